/*
 * Lists 34 int identifiers for mipmap images with the same scheme as the layout ids: upper 16 bits
 * 0x7f0d, lower 16 bits counting from 0x0000 in alphabetical name order and ending at 0x0021.
 */
package resource.mipmap;

public final class MipmapId {
  public static final int app_loading_1 = 0x7f0d0000;

  public static final int back = 0x7f0d0001;

  public static final int close = 0x7f0d0002;

  public static final int close_pre = 0x7f0d0003;

  public static final int close_white = 0x7f0d0004;

  public static final int copy_black = 0x7f0d0005;

  public static final int copy_white = 0x7f0d0006;

  public static final int edit = 0x7f0d0007;

  /**
   * edit2 sorts before edit_no because the digit 2 precedes the underscore in character order, so
   * it takes 0x08.
   */
  public static final int edit2 = 0x7f0d0008;

  public static final int edit_no = 0x7f0d0009;

  public static final int edit_sel = 0x7f0d000a;

  public static final int exchange = 0x7f0d000b;

  public static final int fangsong = 0x7f0d000c;

  public static final int heart = 0x7f0d000d;

  public static final int history = 0x7f0d000e;

  public static final int history_no = 0x7f0d000f;

  public static final int history_sel = 0x7f0d0010;

  public static final int ic_launcher = 0x7f0d0011;

  public static final int ic_launcher_foreground = 0x7f0d0012;

  public static final int ic_launcher_round = 0x7f0d0013;

  public static final int image12 = 0x7f0d0014;

  public static final int more = 0x7f0d0015;

  public static final int more1 = 0x7f0d0016;

  public static final int more1_no = 0x7f0d0017;

  public static final int more1_sel = 0x7f0d0018;

  public static final int next = 0x7f0d0019;

  public static final int photo = 0x7f0d001a;

  public static final int review = 0x7f0d001b;

  public static final int scan = 0x7f0d001c;

  public static final int scan_no = 0x7f0d001d;

  public static final int scan_sel = 0x7f0d001e;

  public static final int version = 0x7f0d001f;

  /**
   * Same name as LayoutId.yinsi but a different value, 0x7f0d0020, so callers must qualify it with
   * the class to pick one.
   */
  public static final int yinsi = 0x7f0d0020;

  public static final int yssm = 0x7f0d0021;

  /**
   * Private constructor, so no code outside the class can create an instance.
   */
  private MipmapId() {
  }
}
