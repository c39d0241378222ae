package cn.calnevan.ybbutilslibrary.commTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public class DateUtils {

    /** Now, with milliseconds: "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getCurDateTimeMillisecondAsString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }

    /** A time in milliseconds since 1970, given as text, formatted with the pattern. */
    public static String tampToDate(String timestampMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timestampMillis.trim())));
    }
}
