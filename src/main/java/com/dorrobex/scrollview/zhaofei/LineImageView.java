/*
 * Draws an ImageView's image and then, only when a line color was given at construction, a 1 dip
 * stroke over it through drawLine, which subclasses override to change the shape.
 */
package com.dorrobex.scrollview.zhaofei;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.UZCoreUtil;

/** An image with a border in lineColor, when one is given. */
public class LineImageView extends ImageView {
    /**
     * Null means no border; it is fixed at construction, so the color cannot change later.
     */
    private final Paint mLinePaint;

    public LineImageView(Context context, String lineColor) {
        super(context);
        if (TextUtils.isEmpty(lineColor)) {
            mLinePaint = null;
        } else {
            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(UZCoreUtil.dipToPix(1));
            mLinePaint.setColor(UZCoreUtil.parseColor(lineColor));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLinePaint != null) {
            drawLine(canvas, mLinePaint);
        }
    }

    protected void drawLine(Canvas canvas, Paint paint) {
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view; a 2 px stroke draws the rectangle from 1 to width - 1.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
