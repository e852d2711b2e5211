package util;

import java.util.regex.Pattern;

public final class TemplatePattern {

  /**
   * Not read anywhere in this class.
   */
  public static final int DEFAULT_VALUE = 0;

  static {
    // The compiled ${...} pattern is not kept.
    Pattern.compile("\\$\\{(.*?)\\}");
  }
}
