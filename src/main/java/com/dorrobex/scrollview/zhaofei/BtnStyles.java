/*
 * Holds one overlay style as plain mutable fields, each with a getter and setter and no checks.
 * Numbers start at 0, flags at false and references at null until they are set. Colors come in two
 * forms: lineColor stays an unparsed string, while textColor, leftColor and rightColor are ints.
 * The video fields url, scalingMode, localCache and localCachePath repeat those of PlayerInfo,
 * whose videoData is one of these objects.
 */
package com.dorrobex.scrollview.zhaofei;

import org.json.JSONObject;

/** One overlay style of a page (button, text, seekBar) or its small video. */
public class BtnStyles {
    private String type;
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * Stored by reference, so later changes to the same JSONObject show through getData.
     */
    private JSONObject data;
    private String picPath;
    /**
     * The unparsed form that LineImageView's constructor takes, where null or empty means no
     * border.
     */
    private String lineColor;
    /**
     * A flag, not a length.
     */
    private boolean radius;
    private String text;
    private int textSize;
    private int textColor;
    private int gravity;
    /**
     * Stored with no range check.
     */
    private int progress;
    private int leftColor;
    private int rightColor;
    private String url;
    private int scalingMode;
    private boolean localCache;
    private String localCachePath;
    /**
     * An int, while BDCloudVideoView.setVolume takes floats per channel.
     */
    private int volume;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public boolean isRadius() {
        return radius;
    }

    public void setRadius(boolean radius) {
        this.radius = radius;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScalingMode() {
        return scalingMode;
    }

    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    public boolean isLocalCache() {
        return localCache;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }

    public String getLocalCachePath() {
        return localCachePath;
    }

    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
