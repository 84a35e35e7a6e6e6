package app.text;

/**
 * The supported cases for a text
 */
public enum TextCase {
    /**
     * NONE keeps the text exactly as given.
     */
    NONE, UPPER_CASE, LOWER_CASE
}
