/*
 * Supplies the integers from minValue to maxValue inclusive as wheel items, each computed on
 * demand from its index.
 */
package wtk.project.view.wheelview;

import java.util.Locale;

/**
 * 数字滚轮的数据：min 到 max 的整数，format 为 String.format 的格式（如 "%02d"）
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 0..59 gives 60 items; a minValue above maxValue gives a count
        // of zero or less.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // The widest digit count, plus one for a minus sign when minValue is negative: -5..12
        // gives 2 + 1 = 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
