/*
 * Null and zero-length strings count as empty; whitespace does not.
 */
package com.base.util.text;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
