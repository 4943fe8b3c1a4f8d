/*
 * Prints one String.format-ed line to standard output.
 */
package org.cyvora.core.utils;

public class Logger {

    public static void println(String format, Object... args) {
        // The message is always formatted, so a literal % must be written %%.
        System.out.println(String.format(format, args));
    }
}
