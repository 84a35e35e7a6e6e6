/*
 * Holds three shared Kotlin Regex objects for splitting and checking locale and language codes,
 * reached through the single INSTANCE and its getters.
 */
package app.consent.switches;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import org.jetbrains.annotations.NotNull;

public final class Patterns {
  @NotNull
  public static final Patterns INSTANCE = new Patterns();
  
  @NotNull
  private static final Regex separatorRegex = new Regex("[_-]");
  
  /**
   * The ignore-case pattern matches text starting with two letters, a hyphen or underscore and two
   * letters, or text ending with two letters.
   */
  @NotNull
  private static final Regex localeRegex = new Regex("^[a-z]{2}[_-][A-Z]{2}|[a-z]{2}$", RegexOption.IGNORE_CASE);
  
  /**
   * Accepts exactly two ASCII letters of either case.
   */
  @NotNull
  private static final Regex languageRegex = new Regex("^[A-Za-z]{2}$");
  
  private Patterns() {
  }
  
  @NotNull
  public final Regex getSeparatorRegex() {
    return separatorRegex;
  }
  
  @NotNull
  public final Regex getLocaleRegex() {
    return localeRegex;
  }
  
  @NotNull
  public final Regex getLanguageRegex() {
    return languageRegex;
  }
}
