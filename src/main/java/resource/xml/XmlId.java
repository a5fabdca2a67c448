/*
 * Single xml identifier, with upper 16 bits 0x7f11 and lower 16 bits 0x0000.
 */
package resource.xml;

public final class XmlId {
  public static final int library_file_paths = 0x7f110000;

  private XmlId() {
  }
}
