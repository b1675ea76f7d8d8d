/*
 * Formats dates with a new US-locale SimpleDateFormat per call, in the default time zone.
 * formateStringH parses and re-formats with one pattern; parsing is lenient, so with "yyyy-MM-dd"
 * the text "2017-13-01" comes back as "2018-01-01".
 */
package wtk.project.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 当前月份，如 "2017-03"
     */
    public static String currentMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }

    /**
     * 按 pattern 解析 date 再按同一 pattern 输出（补零），如 "2017-3-5 9:05" -> "2017-03-05 09:05"。
     * 解析失败时原样返回。
     */
    public static String formateStringH(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        try {
            return format.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
