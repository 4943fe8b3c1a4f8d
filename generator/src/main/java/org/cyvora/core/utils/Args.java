package org.cyvora.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Command-line flags. A token starting with "-" is a key; it takes the next token as its value
 * unless that token is another key or missing, so switches such as --ios hold no value.
 */
public class Args {

    private final Map<String, String> values = new LinkedHashMap<>();

    public static Args of(String[] argArr) {
        Args args = new Args();
        for (int i = 0; i < argArr.length; i++) {
            String key = argArr[i];
            String value = null;
            if (i + 1 < argArr.length && !argArr[i + 1].startsWith("-")) {
                value = argArr[++i];
            }
            args.values.put(key, value);
        }
        return args;
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getOr(String key, String defaultValue) {
        return has(key) ? get(key) : defaultValue;
    }

    /**
     * Like get, and takes the key out.
     */
    public String pop(String key) {
        return values.remove(key);
    }

    public String popOr(String key, String defaultValue) {
        return has(key) ? pop(key) : defaultValue;
    }
}
