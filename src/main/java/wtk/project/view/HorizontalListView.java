/*
 * A horizontal AdapterView that places every adapter item left to right and attaches only those
 * overlapping the visible width. Drags reach a GestureDetector whose scroll callback moves
 * mOffset, clamped to 0..mMaxOffset, and requests layout. onLayout then recycles all current
 * children, fetches each position again through obtainView and adds only the visible ones.
 * mRecycled is shared by onMeasure and onLayout as the source of convertViews. Adapter changes
 * arrive through the registered observer, which triggers a new layout.
 */
package wtk.project.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * 横向列表：按适配器的顺序从左到右排列子项，可左右拖动。
 * 只添加可见的子项，移出的子项作为 convertView 复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 已向左拖过的像素 */
    private int mOffset;
    /** 可拖动的最大像素（内容宽度 - 可见宽度） */
    private int mMaxOffset;
    /**
     * These views have no parent and are handed out one per getView call; poll returns null when
     * the list is empty, so the adapter then creates a view.
     */
    private final LinkedList<View> mRecycled = new LinkedList<View>();
    private GestureDetector mGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set may be entirely different, so scrolling restarts from the
            // left edge.
            mOffset = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scrolls for this
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // reveals items further right.
                scrollBy((int) distanceX);
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // The old adapter's views are dropped so none is passed to the new adapter as a
        // convertView.
        mOffset = 0;
        mRecycled.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollBy(int dx) {
        // With mMaxOffset 300 and mOffset 280, dx 50 clamps to 300 rather than 330; an unchanged
        // offset skips the layout.
        int offset = Math.max(0, Math.min(mMaxOffset, mOffset + dx));
        if (offset != mOffset) {
            mOffset = offset;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = mGesture.onTouchEvent(ev);
        // The detector sees every event, yet children still receive it, so taps on items keep
        // working while drags scroll.
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度为 wrap_content 时取子项的最大高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null) {
            int height = 0;
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Every item is fetched and measured to find the tallest, then put back on the
                // recycle list for onLayout to reuse.
                View child = obtainView(i);
                measureChild(child, childHeightSpec);
                height = Math.max(height, child.getMeasuredHeight());
                mRecycled.add(child);
            }
            height += getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each pass starts by returning all children to the recycle list, so the visible set is
        // rebuilt from scratch.
        for (int i = 0; i < getChildCount(); i++) {
            mRecycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
        int x = -mOffset;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = obtainView(i);
            measureChild(child, childHeightSpec);
            int w = child.getMeasuredWidth();
            // An item is attached if any part overlaps 0..innerWidth: with offset 120, an item at
            // 100..200 lands at -20..80 and is shown.
            if (x + w > 0 && x < innerWidth) {
                addViewInLayout(child, -1, child.getLayoutParams(), true);
                int childLeft = getPaddingLeft() + x;
                int childTop = getPaddingTop();
                child.layout(childLeft, childTop, childLeft + w, childTop + child.getMeasuredHeight());
            } else {
                mRecycled.add(child);
            }
            x += w;
        }
        // x + mOffset is the total content width: five 100-px items in a 300-px area give 500 -
        // 300 = 200.
        mMaxOffset = Math.max(0, x + mOffset - innerWidth);
        if (mOffset > mMaxOffset) {
            // 数据变少后回到可见范围
            mOffset = mMaxOffset;
            // The offset changed during layout, so another layout is posted to place the children
            // at the corrected position.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private View obtainView(int position) {
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        // Views inflated without a parent may have no layout params; wrap_content is assumed so
        // that measureChild can read them.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return child;
    }

    private void measureChild(View child, int childHeightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Only a positive fixed size is forced; wrap_content and match_parent are negative
        // constants, so width is measured without a limit and height falls back to the given spec.
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : childHeightSpec;
        child.measure(widthSpec, heightSpec);
    }
}
