/*
 * A SeekBar that returns false for every touch event, so its thumb never moves by hand and touches
 * are not consumed; its progress changes only through code.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** The bar of a seekBar style: it only shows progress, so a touch does not move it. */
public class SeekBarPlus extends SeekBar {

    public SeekBarPlus(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
