/*
 * Draws an adapter's items in a vertical column, clipped to the padded area, with the current item
 * centred between two lines and its label to the right. Touch events go to a GestureDetector:
 * drags feed doScroll directly, and flings start a Scroller whose positions the animation runnable
 * replays through doScroll frame by frame. doScroll keeps scrollingOffset smaller than one item by
 * moving currentItem whole items at a time, and setCurrent notifies listeners only on a real
 * change. When motion ends, justify animates the leftover offset to the nearest item, and
 * finishScrolling zeroes it.
 */
package wtk.project.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：竖直排列适配器的各项，中间一行为当前项。
 * 上下拖动或快速滑动改变当前项，松手后对齐到最近的一项；当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ITEMS_TEXT_COLOR = 0xFFAAAAAA;
    private static final int VALUE_TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int JUSTIFY_DURATION = 200;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;

    private int textSize;
    /**
     * Always twice the text size and at least 1, so the divisions by itemHeight in doScroll and
     * onDraw never divide by zero.
     */
    private int itemHeight;
    private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    /** 当前项相对中间位置的偏移（px），正值表示内容向下移 */
    private int scrollingOffset;
    /**
     * Tells the animation runnable whether the scroll that just ended was the snap (then finish)
     * or a fling (then snap).
     */
    private boolean justifying;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The Scroller reports absolute positions from 0, so each frame's movement is the current Y
     * minus this value; it is reset to 0 whenever a new scroll starts.
     */
    private int lastScrollY;

    /**
     * Listeners are called in the order they were added, on every change of currentItem.
     */
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemsPaint.setColor(ITEMS_TEXT_COLOR);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(VALUE_TEXT_COLOR);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(VALUE_TEXT_COLOR);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setColor(LINE_COLOR);
        // 16sp is converted to pixels here; setTextSize also derives itemHeight, so the wheel has
        // a usable height before any caller sets a size.
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress, so the finger takes over from
                // the current offset.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so negating it makes a downward
                // drag positive, matching scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // For a cyclic wheel the fling is effectively unbounded.
                int minY = Integer.MIN_VALUE / 2;
                int maxY = Integer.MAX_VALUE / 2;
                if (!cyclic) {
                    // 不循环时最多滑到第一项或最后一项
                    maxY = currentItem * itemHeight - scrollingOffset;
                    minY = -(getItemsCount() - 1 - currentItem) * itemHeight - scrollingOffset;
                }
                // The fling starts at 0, and the animation runnable turns each new Y into a
                // doScroll delta.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
                post(animation);
                return true;
            }
        });
        // With long press disabled, a finger that rests before dragging still produces scroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter can change the widest item's length, which onMeasure uses for the width.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * 显示在当前项右边的单位，如 "年"
     */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /**
     * 文字大小（px）
     */
    public void setTextSize(int size) {
        textSize = size;
        // Changing the size re-measures the wheel, because the measured width and height both
        // depend on textSize.
        itemHeight = Math.max(1, textSize * 2);
        itemsPaint.setTextSize(textSize);
        valuePaint.setTextSize(textSize);
        labelPaint.setTextSize(textSize * 0.8f);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；循环时超出范围的序号取模，不循环时限制在范围内
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the call is ignored, so the adapter must be set first.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The wrap also handles negative indexes: -1 with 12 items gives ((-1 % 12) + 12) % 12
            // = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Any running fling or snap is cancelled, and the offset is zeroed, so the new item shows
        // exactly centred.
        scroller.forceFinished(true);
        removeCallbacks(animation);
        justifying = false;
        scrollingOffset = 0;
        setCurrent(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setCurrent(int index) {
        // Setting the same index again sends no notification.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * 内容移动 delta 像素；越过半项以上的整项时改变当前项
     */
    private void doScroll(int delta) {
        int itemsCount = getItemsCount();
        if (itemsCount == 0) {
            return;
        }
        scrollingOffset += delta;
        // Division truncates toward zero, so only whole items move currentItem. With itemHeight 40
        // and an offset of 95, count is 2, pos is currentItem - 2, and the offset left over is 95
        // - 80 = 15.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        if (cyclic) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // Without wrapping, the move is cut at the first item: count becomes the number of
            // steps actually taken, so the offset is reduced only by those.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        scrollingOffset -= count * itemHeight;
        // At the first or last item, any leftover offset pointing past the end is dropped, so a
        // non-cyclic wheel cannot be dragged beyond its ends. For example, current 1 with delta
        // 100 and itemHeight 40 stops at item 0 with offset 0.
        if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == itemsCount - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        setCurrent(pos);
        invalidate();
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the Scroller to the current time and returns false once
            // the scroll has finished.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // While the Scroller runs, the runnable reposts itself for the next frame; after that,
            // a finished snap ends the scroll and a finished fling is followed by a snap.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        int distance;
        // Snapping goes to whichever neighbour is nearer. With itemHeight 40, an offset of 25
        // needs +15 to reach 40, which doScroll turns into one whole item; an offset of -25 needs
        // -15; an offset of 10 goes back by -10 to 0.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            distance = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        } else {
            distance = -scrollingOffset;
        }
        // justifying is set before the runnable is posted, so the runnable finishes instead of
        // snapping again once this short scroll ends.
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        post(animation);
    }

    private void finishScrolling() {
        justifying = false;
        scrollingOffset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops parent views such as scroll containers from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A release the detector did not consume, such as the end of a plain drag or a tap, snaps
        // at once; after a fling, the animation runnable snaps later instead.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private int getMaxTextWidth() {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // The width is estimated as maxLength copies of the digit "0" in the value paint.
        return (int) Math.ceil(maxLength * valuePaint.measureText("0"));
    }

    private int getLabelWidth() {
        // A quarter of the text size is added as a gap before the label; a null or empty label
        // gives 0, which also stops the label from being drawn.
        return label == null || label.length() == 0 ? 0 : (int) Math.ceil(labelPaint.measureText(label)) + textSize / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra textSize adds horizontal space around the text.
        int width = getMaxTextWidth() + getLabelWidth() + textSize + getPaddingLeft() + getPaddingRight();
        // Five rows of item height are requested; resolveSize then fits both sizes to the parent's
        // measure specs.
        int height = itemHeight * DEFAULT_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemsCount = getItemsCount();
        int top = getPaddingTop();
        int innerHeight = getHeight() - top - getPaddingBottom();
        int centerY = top + innerHeight / 2;
        int labelWidth = getLabelWidth();
        // Items are centred in the padded width left after reserving room for the label.
        float textCenterX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth) / 2f;

        // 当前项上下的分隔线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        if (itemsCount > 0) {
            canvas.save();
            canvas.clipRect(0, top, getWidth(), top + innerHeight);
            Paint.FontMetrics fm = valuePaint.getFontMetrics();
            // Ascent is negative, so this shift moves the baseline so that the text's vertical
            // middle sits on the given Y.
            float baselineShift = -(fm.ascent + fm.descent) / 2f;
            // One row is added so that partly visible rows are drawn during a scroll. An inner
            // height of 200 with itemHeight 40 gives 200 / 40 / 2 + 1 = 3, so rows -3 to 3 are
            // drawn.
            int half = innerHeight / itemHeight / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % itemsCount) + itemsCount) % itemsCount;
                } else if (index < 0 || index >= itemsCount) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                float itemCenter = centerY + i * itemHeight + scrollingOffset;
                // The row whose centre lies within half an item of the middle uses the value
                // colour, so during a drag the highlight moves with the row nearest the lines.
                Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2f ? valuePaint : itemsPaint;
                canvas.drawText(text, textCenterX, itemCenter + baselineShift, paint);
            }
            canvas.restore();
        }

        if (labelWidth > 0) {
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            // The label starts just right of the widest possible item text, plus the same
            // quarter-size gap that getLabelWidth reserves.
            float x = textCenterX + getMaxTextWidth() / 2f + textSize / 4f;
            canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2f, labelPaint);
        }
    }
}
