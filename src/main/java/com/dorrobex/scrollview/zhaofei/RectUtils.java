/*
 * Turns a call's rect into RelativeLayout parameters in pixels, and as a side effect leaves the
 * call's fixedOn and fixed in static fields.
 */
package com.dorrobex.scrollview.zhaofei;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class RectUtils {
    /** The frame and fixing of the view of the last call read, for insertViewToCurWindow. */
    public static String fixedOn;
    /**
     * Static fields shared by all callers and overwritten by every getRlpByContext call, so they
     * must be read before the next one.
     */
    public static boolean fixed;

    /**
     * Reads the call's rect {x, y, w, h} in dip: x and y are 0 when missing, a missing w or h fills the
     * window. Also reads fixedOn and fixed (true when missing).
     */
    public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect == null) {
            rect = new JSONObject();
        }
        // has() decides, so an explicit w of 0 gives a width of 0 px rather than the full window.
        // For example, {"x": 10} gives MATCH_PARENT in both directions with a 10 dip left margin.
        int w = rect.has("w") ? UZCoreUtil.dipToPix(rect.optInt("w")) : RelativeLayout.LayoutParams.MATCH_PARENT;
        int h = rect.has("h") ? UZCoreUtil.dipToPix(rect.optInt("h")) : RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = UZCoreUtil.dipToPix(rect.optInt("x", 0));
        params.topMargin = UZCoreUtil.dipToPix(rect.optInt("y", 0));
        // Never null: a missing fixedOn gives an empty string.
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed", true);
        return params;
    }
}
