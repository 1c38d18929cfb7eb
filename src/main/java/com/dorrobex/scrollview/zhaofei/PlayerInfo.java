/*
 * Carries one page's data as mutable fields, each with a getter and setter and no checks: numbers
 * default to 0, flags to false and references to null. The page's video settings are stored here
 * as url, scalingMode, localCache and localCachePath, and again in videoData, which is a BtnStyles
 * holding the same kinds of fields. The JSON object and the styles list are stored as given, so
 * later changes made by the caller show through the getters.
 */
package com.dorrobex.scrollview.zhaofei;

import org.json.JSONObject;

import java.util.List;

/** One page of the pager: its entry of userData, its cover, its video and its overlay styles. */
public class PlayerInfo {
    private JSONObject data;
    private String uid;
    private String imageUrl;
    private String imageBackground;
    private int imageType;
    private String url;
    private int scalingMode;
    private boolean localCache;
    private String localCachePath;
    /**
     * Null until setStyles is called, so code that iterates it must check for null.
     */
    private List<BtnStyles> styles;
    /**
     * A BtnStyles rather than a separate video type, so it carries overlay fields as well.
     */
    private BtnStyles videoData;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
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

    public List<BtnStyles> getStyles() {
        return styles;
    }

    public void setStyles(List<BtnStyles> styles) {
        this.styles = styles;
    }

    public BtnStyles getVideoData() {
        return videoData;
    }

    public void setVideoData(BtnStyles videoData) {
        this.videoData = videoData;
    }
}
