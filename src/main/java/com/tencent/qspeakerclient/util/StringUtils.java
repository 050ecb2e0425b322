/*
 * String helpers: a date format factory, a null-or-empty test and a separator counter.
 */
package com.tencent.qspeakerclient.util;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class StringUtils {

    public static SimpleDateFormat newDateFormat(String pattern){
        // SimpleDateFormat is not thread-safe, so each call returns a new instance using the
        // default locale.
        return new SimpleDateFormat(pattern);
    }


    public static boolean isEmpty(String string) {
        boolean result = false;

        if (string == null) {
            result = true;
        } else if (string.length() < 1) {
            result = true;
        }

        return result;
    }

    @SuppressWarnings("PMD.ShortVariable")
    public static int countSeparators(String source, String tag) {
        int result = 0;
        // Pattern.quote makes tag literal and limit -1 keeps trailing empty pieces, so pieces
        // minus one equals the number of occurrences: "a,b," split on "," gives three pieces and a
        // result of 2. source must not be null.
        String[] str = source.split(Pattern.quote(tag), -1);
        if (str == null) {
            result = 0;
        } else {
            result = str.length - 1;
        }
        return result;
    }


}
