/*
 * Stand-in for the hybrid-app engine's utilities (the engine is a host program that no registry serves).
 */
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;
import android.graphics.Color;

import java.security.MessageDigest;

public class UZCoreUtil {

    /** A page's colour: #RGB, #RRGGBB, #AARRGGBB or rgba(r, g, b, a) with a from 0 to 1. */
    public static int parseColor(String color) {
        String value = color.trim();
        if (value.startsWith("rgba(") && value.endsWith(")")) {
            String[] parts = value.substring(5, value.length() - 1).split(",");
            int alpha = Math.round(Float.parseFloat(parts[3].trim()) * 255);
            return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        }
        if (value.length() == 4 && value.startsWith("#")) {
            char r = value.charAt(1), g = value.charAt(2), b = value.charAt(3);
            value = "#" + r + r + g + g + b + b;
        }
        return Color.parseColor(value);
    }

    /** Pixels for dip by the display's density. */
    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The MD5 digest of the string's UTF-8 bytes, as lower-case hex. */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
