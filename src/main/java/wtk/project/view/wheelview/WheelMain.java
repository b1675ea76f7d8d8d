/*
 * Binds five WheelView widgets, found in a given view, to year, month, day, hour and minute number
 * ranges, and reads the chosen date back as text. initDateTimePicker must run first, because it
 * looks up the wheels that updateDays and getTime later read. The year and month wheels share one
 * listener, which rebuilds the day wheel's range whenever either of them changes. If screenheight
 * is set before initDateTimePicker, it scales the text on all five wheels.
 */
package wtk.project.view.wheelview;

import android.view.View;

import java.util.Locale;

import wtk.project.R;

/**
 * 日期时间选择：在 view 中按 id 找到 年(year)、月(month)、日(day)、时(hour)、分(mins) 五个滚轮。
 * 日的个数随年、月变化（含闰年二月）。hasSelectTime 为 false 时隐藏时、分。
 */
public class WheelMain {

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private View view;
    private boolean hasSelectTime;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    /** 屏幕高度（px），用来决定滚轮的文字大小 */
    public int screenheight;

    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    /**
     * 初始化滚轮，month 从 0 开始（与 Calendar.MONTH 相同）
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.mins);

        // 年
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        // setCyclic has to come before setCurrentItem, because setCurrentItem clamps or wraps the
        // index according to the cyclic flag. The year wheel clamps, so a start year of 1985 shows
        // as 1990.
        wv_year.setCyclic(false);
        wv_year.setLabel("年");
        // The item index is the year minus START_YEAR; for example, 2024 becomes item 34.
        wv_year.setCurrentItem(year - START_YEAR);

        // 月
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // The adapter starts at 1, so the 0-based month is already the item index: item 0 shows
        // "01".
        wv_month.setCurrentItem(month);

        // 日
        wv_day.setAdapter(new NumericWheelAdapter(1, getDays(year, month + 1), "%02d"));
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        // Days are 1-based, so day 15 is item 14. The day wheel wraps, so a day past the month's
        // length lands on an earlier item: day 31 with 28 days gives item 30 % 28 = 2, shown as
        // "03".
        wv_day.setCurrentItem(day - 1);

        // 时
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_hours.setCurrentItem(h);

        // 分
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(m);

        // The hidden wheels still hold their items; getTime ignores them when hasSelectTime is
        // false.
        if (!hasSelectTime) {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }

        // 年、月改变时，日的个数跟着变
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // These listeners are added after the setCurrentItem calls above, so setting the start
        // values does not fire updateDays; the day range for the start date comes from the direct
        // getDays call.
        wv_year.addChangingListener(dayUpdater);
        wv_month.addChangingListener(dayUpdater);

        // This runs only when screenheight was set to a positive value before this call; otherwise
        // each wheel keeps its default 16sp size. Integer division truncates first: 1920 px gives
        // 1920 / 100 * 3 = 57 px.
        if (screenheight > 0) {
            int textSize = screenheight / 100 * 3;
            wv_year.setTextSize(textSize);
            wv_month.setTextSize(textSize);
            wv_day.setTextSize(textSize);
            wv_hours.setTextSize(textSize);
            wv_mins.setTextSize(textSize);
        }
    }

    private void updateDays() {
        // Item indexes are turned back into values: the year item plus START_YEAR, and the month
        // item plus 1, because getDays takes 1-based months.
        int maxDays = getDays(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem() + 1);
        // setAdapter leaves the day wheel's index as it is, so the index only needs clamping when
        // the new month is shorter. Day 31 (item 30) moving to February 2023 (28 days) becomes
        // item 27, the 28th.
        wv_day.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
        if (wv_day.getCurrentItem() > maxDays - 1) {
            wv_day.setCurrentItem(maxDays - 1);
        }
    }

    /**
     * 某年某月（month 从 1 开始）的天数
     */
    private static int getDays(int year, int month) {
        switch (month) {
            case 2:
                // Gregorian leap rule: 2024 and 2000 give 29 days, while 2100 gives 28.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 选中的时间 "yyyy-MM-dd HH:mm"（hasSelectTime 为 false 时 "yyyy-MM-dd"）
     */
    public String getTime() {
        // Each wheel's index is mapped back to a value in the same way initDateTimePicker mapped
        // it. Hours and minutes need no shift because their adapters start at 0.
        int year = wv_year.getCurrentItem() + START_YEAR;
        int month = wv_month.getCurrentItem() + 1;
        int day = wv_day.getCurrentItem() + 1;
        if (!hasSelectTime) {
            // Locale.US keeps the digits ASCII on any device locale, and the zero padding gives
            // forms such as "2024-03-05".
            return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
        }
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", year, month, day,
                wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }
}
