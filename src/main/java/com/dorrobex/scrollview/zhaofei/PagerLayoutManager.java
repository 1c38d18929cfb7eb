/*
 * Combines LinearLayoutManager with a PagerSnapHelper that is attached and detached together with
 * the RecyclerView, so scrolls settle on one item. It reports the first child after the first
 * completed layout, and each child that leaves the window as released. When scrolling goes idle
 * exactly on the snap target, that item is reported as selected. The direction given on release
 * comes from the last dy seen by scrollVerticallyBy.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager whose pages each fill the pager and that moves one page at a time, reporting its
 * pages to an OnViewPagerListener.
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Never reset, so onInitComplete fires at most once per manager, even after the data changes.
     */
    private boolean mInitReported;
    /**
     * Only vertical scrolls update it; it starts at 0, so releases before any such scroll report
     * isNext as true.
     */
    private int mLastDy;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mOnViewPagerListener != null) {
                // isNext is true for dy >= 0, meaning a scroll toward later items.
                mOnViewPagerListener.onPageRelease(mLastDy >= 0, getPosition(view), view);
            }
        }
    };

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView installs the helper's fling listener; detaching with null removes
        // it, which lets the helper attach again later.
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mSnapHelper.attachToRecyclerView(null);
        view.removeOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mInitReported && mOnViewPagerListener != null && getChildCount() > 0) {
            mInitReported = true;
            // The first child in layout order, which is the page on screen after the first layout.
            mOnViewPagerListener.onInitComplete(getChildAt(0));
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mLastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /** At rest, the page that the snap settled on is selected. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View view = mSnapHelper.findSnapView(this);
        // Index 1 is the vertical distance still left to snap; only 0 counts, so a scroll that
        // stops short of the page selects nothing.
        if (view != null && mSnapHelper.calculateDistanceToFinalSnap(this, view)[1] == 0) {
            int position = getPosition(view);
            // isBottom holds for the last adapter position, e.g. position 4 of 5 items.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1, view);
        }
    }
}
