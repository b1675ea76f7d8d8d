// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout.BGARefreshLayout): a vertical
// LinearLayout around one list or scroll view. beginRefreshing() calls the delegate's refresh;
// scrolling the wrapped list to its last row calls the delegate's load-more (when the view holder
// enabled it); endRefreshing()/endLoadingMore() leave those states.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returning true keeps the loading-more state until endLoadingMore(). */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGANormalRefreshViewHolder mRefreshViewHolder;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new EndOfListListener());
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
    }

    public void beginRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        mRefreshing = false;
    }

    public void endLoadingMore() {
        mLoadingMore = false;
    }

    private void beginLoadingMore() {
        if (mRefreshing || mLoadingMore || mDelegate == null
                || mRefreshViewHolder == null || !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        mLoadingMore = true;
        if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = false;
        }
    }

    /**
     * Load-more starts when a scroll brings the last row into view (not when new rows merely
     * land in the list), or, for a list that shows all its rows at once, when a scroll gesture
     * on it ends.
     */
    private class EndOfListListener implements AbsListView.OnScrollListener {
        private int lastFirst;
        private boolean atEnd;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int count = view.getCount();
            if (scrollState == SCROLL_STATE_IDLE && count > 0 && view.getFirstVisiblePosition() == 0
                    && view.getLastVisiblePosition() == count - 1) {
                beginLoadingMore();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            if (end && !atEnd && firstVisibleItem != lastFirst) {
                beginLoadingMore();
            }
            atEnd = end;
            lastFirst = firstVisibleItem;
        }
    }
}
