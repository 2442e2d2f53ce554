// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit;

public enum ChatColor {
  /**
   * Only three colours, whereas Bukkit's ChatColor has sixteen plus formats.
   */
  DARK_GREEN('2'), DARK_RED('4'), GRAY('7');

  /** The section sign that starts a colour code in chat text. */
  private static final char MARK = '\u00A7';
  private static final String CODES = "0123456789abcdefklmnor";
  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "" + MARK + code;
  }

  /** Turns each altChar that is followed by a colour or format code into the section sign. */
  public static String translateAlternateColorCodes(char altChar, String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length - 1; i++) {
      char next = Character.toLowerCase(chars[i + 1]);
      if (chars[i] == altChar && CODES.indexOf(next) >= 0) {
        chars[i] = MARK;
        chars[i + 1] = next;
      }
    }
    return new String(chars);
  }
}
