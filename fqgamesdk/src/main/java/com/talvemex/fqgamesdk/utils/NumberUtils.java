package com.talvemex.fqgamesdk.utils;

/**
 * Int parsing for page numbers and view tags.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses the text, giving 0 when it is null or not a number.
     */
    public static int parseInt(String text) {
        return parseIntOr(text, 0);
    }

    /**
     * Parses the text, giving fallback when it is null or not a number.
     */
    public static int parseIntOr(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
