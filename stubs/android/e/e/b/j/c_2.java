package e.e.b.j;

/** Stand-in for the list popup library's item-select listener (obfuscated name kept; not served by any registry). */
public interface c_2 {
    void a(int position, String text);
}
