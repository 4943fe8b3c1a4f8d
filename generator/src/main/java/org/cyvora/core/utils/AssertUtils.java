/*
 * Argument checks that throw IllegalArgumentException with a String.format message when the given
 * condition is true.
 */
package org.cyvora.core.utils;

public class AssertUtils {

    /**
     * Throws when failed is true.
     */
    public static void exception(boolean failed) {
        // Falls back to a fixed default message.
        exception(failed, "參數錯誤");
    }

    public static void exception(boolean failed, String format, Object... args) {
        if (failed) {
            // The message is formatted only when the check fails.
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
