package com.dorrobex.scrollview.zhaofei;

import android.view.View;

/** What PagerLayoutManager reports of its pages. */
public interface OnViewPagerListener {

    /** The first page is laid out. */
    void onInitComplete(View itemView);

    /** A page left the screen; isNext tells that the move went to the next page. */
    void onPageRelease(boolean isNext, int position, View itemView);

    /** A scroll came to rest on this page; isBottom on the last one. */
    void onPageSelected(int position, boolean isBottom, View itemView);
}
