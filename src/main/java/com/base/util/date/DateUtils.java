/*
 * Formats the current time with the given SimpleDateFormat pattern, using Chinese locale symbols.
 */
package com.base.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
