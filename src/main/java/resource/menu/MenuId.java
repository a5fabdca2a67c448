/*
 * Three menu identifiers sharing the upper 16 bits 0x7f0c, numbered 0 to 2 in alphabetical order.
 */
package resource.menu;

public final class MenuId {
  public static final int action_menu_main = 0x7f0c0000;

  public static final int crop_image_menu = 0x7f0c0001;

  public static final int del_menu_item = 0x7f0c0002;

  private MenuId() {
  }
}
