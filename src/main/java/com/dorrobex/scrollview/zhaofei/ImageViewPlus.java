/*
 * Draws the image clipped to the largest circle centred in the view, with the border drawn as a
 * circle inside that clip. Clicks are turned into OnSpeakListener calls.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** An image drawn round, with a round border in lineColor when one is given, that reports its clicks. */
public class ImageViewPlus extends LineImageView {
    /**
     * Reused across draws and rebuilt on each draw, since the size may have changed.
     */
    private final Path mClipPath = new Path();

    public interface OnSpeakListener {
        void onSpeakListener();
    }

    public ImageViewPlus(Context context, String lineColor) {
        super(context, lineColor);
    }

    /**
     * Replaces any click listener set earlier; the listener is called without a null check.
     */
    public void setOnSpeakListener(final OnSpeakListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSpeakListener();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the canvas; the border
        // drawn in super.onDraw stays inside it.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawLine(Canvas canvas, Paint paint) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Subtracting half the stroke keeps the whole ring inside the clip: a 100x80 view with a 2
        // px stroke draws radius 39 around (50, 40).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - paint.getStrokeWidth() / 2, paint);
    }
}
