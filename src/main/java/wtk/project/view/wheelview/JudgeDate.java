/*
 * Reports whether date parses with pattern; parsing is lenient and needs only a leading match, so
 * trailing text or rolled-over fields still count.
 */
package wtk.project.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 判断字符串是否是指定格式的日期
 */
public class JudgeDate {

    public static boolean isDate(String date, String pattern) {
        try {
            new SimpleDateFormat(pattern, Locale.US).parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
