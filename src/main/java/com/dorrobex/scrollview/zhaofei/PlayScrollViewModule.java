/*
 * Shows a vertically paged, full-screen list of looping videos to the hybrid web layer, where each
 * page can carry overlaid buttons, text, progress bars and an optional second, smaller video.
 * jsmethod_openScrollVideo turns the JSON entries into PlayerInfo objects and builds a
 * RecyclerView driven by PagerLayoutManager and MyAdapter. Each page change calls playVideo, which
 * binds the shared fields mPlayer, mSmallPlayer, mBtnsView, rootVideo and the two layout-param
 * fields to the visible page. The later jsmethod calls all act on those fields, so they fail with
 * a "no runing" error until a page has been opened and bound. Touches, clicks, buffering, errors
 * and page changes are reported as JSON events through the context stored by
 * jsmethod_addEventListener.
 */
package com.dorrobex.scrollview.zhaofei;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.scrollview.widget.BDCloudVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayScrollViewModule extends UZModule {
    /**
     * Null until a successful open and again after close or cleanup; hide, show and close check it
     * to tell whether the list exists.
     */
    private RecyclerView mRecyclerView;
    /**
     * The same object is handed to MyAdapter.setData, so the adapter and the module read one list;
     * adding to it changes what the adapter sees.
     */
    private ArrayList<PlayerInfo> list = new ArrayList<>();
    /**
     * Main video of the page playVideo last bound. It stays that player object even after a tap
     * swaps it into the small overlay slot, because the swap moves views but not these references.
     */
    private BDCloudVideoView mPlayer;
    /**
     * First BDCloudVideoView found in the bound page's overlay, or null when that page has no
     * small video.
     */
    private BDCloudVideoView mSmallPlayer;
    /**
     * Index into list of the page currently treated as selected; event payloads and button clicks
     * read it at the moment they fire.
     */
    private int indexRow;
    /**
     * Overlay layout of the bound page that holds the buttons, texts, progress bars and the small
     * video.
     */
    private RelativeLayout mBtnsView;
    private MyAdapter mAdapter;
    /**
     * Full-size container of the bound page; the swap code empties it and puts whichever player
     * should fill the page into it.
     */
    private FrameLayout rootVideo;
    /**
     * True while the small video fills the page and the main player sits in the overlay.
     * coverSetStyleUI reads it to know which player to put back into a rebuilt overlay.
     */
    private boolean mIsInShowBig = false;
    /**
     * Layout params of the main video in its full-size slot, captured in playVideo and reused when
     * a player is moved into rootVideo.
     */
    private ViewGroup.LayoutParams bigParams;
    /**
     * Layout params of the small video in the overlay, reused when a player is moved into the
     * overlay slot.
     */
    private ViewGroup.LayoutParams smallParams;
    /**
     * Callback for events. Events are sent with success(ret, false), while one-shot replies to
     * calls pass true.
     */
    private UZModuleContext addEventContext;

    public PlayScrollViewModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 添加事件监听
     *
     * @param moduleContext
     */
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        // Only the most recent listener is kept; a second call replaces the first.
        this.addEventContext = moduleContext;
    }

    public void jsmethod_openScrollVideo(final UZModuleContext moduleContext) {
        JSONArray userData = moduleContext.optJSONArray("userData");
        String backgroundColor = moduleContext.optString("backgroundColor");
        // Minimum number of usable entries. Values of 0 or below are raised to 1, so an empty list
        // is always rejected.
        int minCount = moduleContext.optInt("minCount", 1);
        int position = moduleContext.optInt("position", 0);

        if (minCount <= 0) {
            minCount = 1;
        }

        // First check on the raw array length. Entries dropped later are checked again below.
        if (userData != null && userData.length() >= minCount) {
            // Filled apart from the shown list, which is replaced only when this open succeeds.
            ArrayList<PlayerInfo> newList = new ArrayList<>();
            for (int i = 0; i < userData.length(); i++) {
                JSONObject userInfo = userData.optJSONObject(i);
                // An entry is kept only if it has both uid and videoUrl; any other entry is
                // skipped without an error.
                String uid = userInfo.optString("uid");
                String imageBackground = userInfo.optString("placeholderColor");
                String imageUrl = userInfo.optString("imageUrl");
                int imageType = userInfo.optInt("imageType", 0);
                String videoUrl = userInfo.optString("videoUrl");
                // Mode 4 by default, which MyAdapter maps to aspect-ratio code 3.
                int scalingMode = userInfo.optInt("scalingMode", 4);

                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(videoUrl)) {
                    PlayerInfo playerInfo = new PlayerInfo();
                    playerInfo.setData(userInfo);
                    playerInfo.setUid(uid);
                    playerInfo.setImageUrl(makeRealPath(imageUrl));
                    // Only values starting with "#" are stored. Without one, onBindViewHolder
                    // falls back to black.
                    if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
                        playerInfo.setImageBackground(imageBackground);
                    }
                    playerInfo.setImageType(imageType);
                    playerInfo.setUrl(makeRealPath(videoUrl));
                    playerInfo.setScalingMode(scalingMode);
                    // 增加缓存对象
                    boolean isLocalCache = userInfo.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));
                    playerInfo.setLocalCache(isLocalCache);
                    playerInfo.setLocalCachePath(makeRealPath("cache://"));

                    // 解析按钮等
                    JSONArray styles = userInfo.optJSONArray("styles");
                    // Only valid button, text and seekBar entries come back; a small video, if
                    // any, is appended after them.
                    List<BtnStyles> stylesList = coverStyleToList(styles);

                    // 解析playerInfo 提供一个小窗口视频播放
                    JSONObject smallVideo = userInfo.optJSONObject("smallVideo");
                    // The small video becomes a BtnStyles of type "video" at the end of the styles
                    // list, so coverSetStyleUI creates it as an overlay child. It is also kept as
                    // videoData, where playVideo reads its volume and updateVideoStyle re-appends
                    // it.
                    if (smallVideo != null) {
                        int x = smallVideo.optInt("x", 0);
                        int y = smallVideo.optInt("y", 0);
                        int w = smallVideo.optInt("w", 0);
                        int h = smallVideo.optInt("h", 0);
                        String smallVideoUrl = smallVideo.optString("videoUrl");
                        int smallScalingMode = smallVideo.optInt("scalingMode", 4);
                        int volume = smallVideo.optInt("volume", 0);

                        if (!TextUtils.isEmpty(smallVideoUrl)) {
                            boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));

                            BtnStyles btnStyles = new BtnStyles();
                            btnStyles.setX(x);
                            btnStyles.setY(y);
                            btnStyles.setW(w);
                            btnStyles.setH(h);
                            btnStyles.setType("video");
                            btnStyles.setScalingMode(smallScalingMode);
                            btnStyles.setUrl(makeRealPath(smallVideoUrl));
                            btnStyles.setLocalCache(smallIsLocalCache);
                            btnStyles.setLocalCachePath(makeRealPath("cache://"));
                            btnStyles.setVolume(volume);
                            btnStyles.setData(smallVideo);

                            stylesList.add(btnStyles);
                            playerInfo.setVideoData(btnStyles);
                        }
                    }

                    playerInfo.setStyles(stylesList);
                    newList.add(playerInfo);
                }
            }

            // Second check on the entries that passed filtering. For example, with minCount 2 and
            // three entries of which two lack videoUrl, newList has size 1, so this errors and the
            // current list and view stay untouched.
            if (newList.size() < minCount) {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret, "status", false);
                setJSONObject(err, "msg", "userData size must be more than " + minCount);
                moduleContext.error(ret, err, true);
            } else {
                list = newList;
                // An out-of-range position, such as 5 for a 3-item list or -1, falls back to the
                // first page.
                if (position >= 0 && position < list.size()) {
                    indexRow = position;
                } else {
                    indexRow = 0;
                }

                // Stops and forgets the players, layout params and overlay of any previous open
                // before the old view is removed, so nothing keeps playing from the replaced list.
                if (mPlayer != null) {
                    mPlayer.stopPlayback();
                    mPlayer = null;
                }

                if (mSmallPlayer != null) {
                    mSmallPlayer.stopPlayback();
                    mSmallPlayer = null;
                }
                bigParams = null;
                smallParams = null;
                mBtnsView = null;
                mIsInShowBig = false;

                if (mRecyclerView != null) {
                    removeViewFromCurWindow(mRecyclerView);
                    mRecyclerView = null;
                }

                // A new RecyclerView is built on every successful open rather than reusing the
                // removed one.
                mRecyclerView = new RecyclerView(context());

                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // 更改上下滚动的背景色
                if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.startsWith("#")) {
                    mRecyclerView.setBackgroundColor(UZCoreUtil.parseColor(backgroundColor));
                } else {
                    mRecyclerView.setBackgroundColor(Color.BLACK);
                }
                // Vertical paging is provided by PagerLayoutManager, whose listener below drives
                // playback.
                PagerLayoutManager layoutManager = new PagerLayoutManager(context(), OrientationHelper.VERTICAL);
                mAdapter = new MyAdapter();

                // The adapter holds the same list object as the module, which
                // jsmethod_addVideoData relies on.
                mAdapter.setData(list);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(mAdapter);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mRecyclerView.setDefaultFocusHighlightEnabled(false);//消除边框 和 点击后的高亮显示
                }
                // The start page is set before the view is attached, and onInitComplete then plays
                // indexRow.
                mRecyclerView.scrollToPosition(indexRow);

                // 判断是插入那个布局
                RelativeLayout.LayoutParams params = RectUtils.getRlpByContext(moduleContext);
                insertViewToCurWindow(mRecyclerView, params, RectUtils.fixedOn, RectUtils.fixed);

                // 翻页时停止旧页面并播放新页面
                layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
                    @Override
                    public void onInitComplete(View itemView) {
                        // The first play uses indexRow, the page scrolled to above, rather than
                        // reading a position from the view.
                        playVideo(indexRow, itemView);
                    }

                    @Override
                    public void onPageRelease(boolean isNext, int position, View itemView) {
                        // Stops the page being left: its main video first, then the first video
                        // found in its overlay.
                        if (itemView != null) {
                            BDCloudVideoView videoView = itemView.findViewById(R.id.mVideoView);
                            if (videoView != null) {
                                videoView.stopPlayback();
                            }

                            RelativeLayout btnsView = itemView.findViewById(R.id.mMainBtnsView);
                            int childCount = btnsView.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View view = btnsView.getChildAt(i);
                                if (view instanceof BDCloudVideoView) {
                                    ((BDCloudVideoView) view).stopPlayback();
                                    break;
                                }
                            }

                            // The cover image is made fully opaque again, so the page shows its
                            // cover when it comes back until rendering starts and onInfo fades it
                            // out.
                            LinearLayout thumbly = itemView.findViewById(R.id.mThumbBackground);
                            thumbly.animate().alpha(1f).start();
                        }
                    }

                    @Override
                    public void onPageSelected(int position, boolean isBottom, View itemView) {
                        // Selecting the page that is already current does nothing, so a settle on
                        // the same page does not restart playback or send another event.
                        if (indexRow != position) {
                            indexRow = position;
                            playVideo(indexRow, itemView);
                        }
                    }
                });

                // The reply is sent after the view and listener are in place; the first
                // onPageSelected event comes later from onInitComplete.
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                moduleContext.success(ret, true);
            }
        } else {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than " + minCount);
            moduleContext.error(ret, err, true);
        }
    }


    /**
     * Makes the page at position current. It sends an onPageSelected event, stops the previous
     * small player, binds the shared fields to this page's views and starts both players. The page
     * being left has its main video stopped by onPageRelease.
     */
    private void playVideo(int position, View itemView) {
        PlayerInfo page = list.get(position);
        // The event carries the page index as "xh" and the entry's JSON as "itemData".
        if (addEventContext != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "onPageSelected");
            setJSONObject(ret, "xh", position);
            setJSONObject(ret, "itemData", page.getData());
            addEventContext.success(ret, false);
        }

        // The old small player and both saved layout params are cleared so a page without a small
        // video leaves them null.
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
            bigParams = null;
            smallParams = null;
        }
        // Each newly bound page starts with its original layout, main video full size.
        mIsInShowBig = false;
        if (itemView != null) {
            rootVideo = itemView.findViewById(R.id.mRootVideo);
            mPlayer = itemView.findViewById(R.id.mVideoView);
            mBtnsView = itemView.findViewById(R.id.mMainBtnsView);
            // Captured before any swap so later swaps can return a player to the full-size slot
            // with its original params.
            bigParams = mPlayer.getLayoutParams();

            // Only the first video child of the overlay counts as the small player.
            int childCount = mBtnsView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mBtnsView.getChildAt(i);
                if (view instanceof BDCloudVideoView) {
                    mSmallPlayer = (BDCloudVideoView) view;
                    smallParams = mSmallPlayer.getLayoutParams();
                    break;
                }
            }

            // Both players loop, so a page keeps replaying while it stays selected.
            mPlayer.setLooping(true);
            mPlayer.start();

            // The small player's volume comes from the smallVideo "volume" value, 0 when absent.
            if (mSmallPlayer != null) {
                mSmallPlayer.setVolume(page.getVideoData().getVolume(), page.getVideoData().getVolume());
                mSmallPlayer.setLooping(true);
                mSmallPlayer.start();
            }
        }
    }


    /**
     * 隐藏
     *
     * @param moduleContext
     */
    public void jsmethod_hideScrollVideo(final UZModuleContext moduleContext) {
        // Fails when no list is open.
        if (mRecyclerView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            // INVISIBLE keeps the view's space and its players; playback is not paused here.
            mRecyclerView.setVisibility(View.INVISIBLE);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 显示
     *
     * @param moduleContext
     */
    public void jsmethod_showScrollVideo(final UZModuleContext moduleContext) {
        if (mRecyclerView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 关闭
     *
     * @param moduleContext
     */
    public void jsmethod_closeScrollVideo(final UZModuleContext moduleContext) {
        // Fails when no list is open; otherwise stops both players, removes the view and clears
        // the view references.
        if (mRecyclerView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            if (mPlayer != null) {
                mPlayer.stopPlayback();
                mPlayer = null;
            }
            if (mSmallPlayer != null) {
                mSmallPlayer.stopPlayback();
                mSmallPlayer = null;
            }
            bigParams = null;
            smallParams = null;

            // list, mAdapter and indexRow are left as they are.
            removeViewFromCurWindow(mRecyclerView);
            mRecyclerView = null;
            mBtnsView = null;

            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 更新当前视频的样式
     *
     * @param moduleContext
     */
    public void jsmethod_updateVideoStyle(final UZModuleContext moduleContext) {
        // Needs a bound page because the new controls go into mBtnsView, the overlay of the
        // current page.
        if (mBtnsView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            JSONArray styles = moduleContext.optJSONArray("styles");
            List<BtnStyles> stylesList = coverStyleToList(styles);
            // With isUpdate true, the small-video style is skipped and the player already in the
            // overlay is re-added, so the running small video is kept instead of rebuilt.
            coverSetStyleUI(mBtnsView, stylesList, true);

            // The stored styles are updated too, so a later rebind of this page rebuilds the new
            // controls instead of the old ones.
            PlayerInfo page = list.get(indexRow);

            // The small video is appended again, because the parsed list has only button, text and
            // seekBar entries and a rebind would otherwise drop it.
            if (page.getVideoData() != null) {
                stylesList.add(page.getVideoData());
            }
            // The page's JSON is changed in place, so later events carry the new "styles" array in
            // itemData.
            JSONObject data = page.getData();
            setJSONObject(data, "styles", styles);
            page.setStyles(stylesList);

            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 添加上下滚动视频数据
     *
     * @param moduleContext
     */
    public void jsmethod_addVideoData(final UZModuleContext moduleContext) {
        // mAdapter is set on the first successful open, so this fails only before any open.
        if (mAdapter == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            String uid = moduleContext.optString("uid");
            String imageBackground = moduleContext.optString("placeholderColor");
            String imageUrl = moduleContext.optString("imageUrl");
            int imageType = moduleContext.optInt("imageType", 0);
            String videoUrl = moduleContext.optString("videoUrl");
            int scalingMode = moduleContext.optInt("scalingMode", 4);

            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(videoUrl)) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setUid(uid);
                playerInfo.setImageUrl(makeRealPath(imageUrl));
                if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
                    playerInfo.setImageBackground(imageBackground);
                }
                playerInfo.setImageType(imageType);
                playerInfo.setUrl(makeRealPath(videoUrl));
                playerInfo.setScalingMode(scalingMode);

                // 增加缓存对象
                boolean isLocalCache = moduleContext.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));
                playerInfo.setLocalCache(isLocalCache);
                playerInfo.setLocalCachePath(makeRealPath("cache://"));


                // 解析按钮等
                JSONArray styles = moduleContext.optJSONArray("styles");
                List<BtnStyles> stylesList = coverStyleToList(styles);

                // 解析playerInfo 提供一个小窗口视频播放
                JSONObject smallVideo = moduleContext.optJSONObject("smallVideo");
                if (smallVideo != null) {
                    int x = smallVideo.optInt("x", 0);
                    int y = smallVideo.optInt("y", 0);
                    int w = smallVideo.optInt("w", 0);
                    int h = smallVideo.optInt("h", 0);
                    // Unlike openScrollVideo, this path also reads lineColor for the small video.
                    String smallLineColor = smallVideo.optString("lineColor");
                    String smallVideoUrl = smallVideo.optString("videoUrl");
                    int smallScalingMode = smallVideo.optInt("scalingMode", 4);
                    int volume = smallVideo.optInt("volume", 0);

                    if (!TextUtils.isEmpty(smallVideoUrl)) {
                        boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));

                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType("video");
                        btnStyles.setLineColor(smallLineColor);
                        btnStyles.setScalingMode(smallScalingMode);
                        btnStyles.setUrl(makeRealPath(smallVideoUrl));
                        btnStyles.setLocalCache(smallIsLocalCache);
                        btnStyles.setLocalCachePath(makeRealPath("cache://"));
                        btnStyles.setVolume(volume);
                        btnStyles.setData(smallVideo);

                        stylesList.add(btnStyles);
                        playerInfo.setVideoData(btnStyles);
                    }
                }

                playerInfo.setStyles(stylesList);
                // The whole call argument becomes the page's itemData for events.
                playerInfo.setData(moduleContext.get());

                // 添加前保留旧列表的快照,用于计算差异
                ArrayList<PlayerInfo> oldPlayerInfo = new ArrayList<>(mAdapter.getData());
                // The new page always goes at the end, so positions of existing pages and the
                // positions their listeners captured stay valid.
                list.add(playerInfo);
                // For an old size of 3 and new size of 4 with the first three entries unchanged,
                // the diff is a single insertion at position 3, which dispatchUpdatesTo reports as
                // one item insertion.
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyCallback(oldPlayerInfo, list), true);
                mAdapter.setData(list);
                // Dispatching after setData lets the adapter read the new size when it handles the
                // insertion.
                result.dispatchUpdatesTo(mAdapter);

                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                moduleContext.success(ret, true);
            } else {
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret, "status", false);
                setJSONObject(err, "msg", "uid or videoUrl is null");
                moduleContext.error(ret, err, true);
            }
        }
    }

    /**
     * 暂停
     *
     * @param moduleContext
     */
    public void jsmethod_pause(final UZModuleContext moduleContext) {
        // Pauses only the main player; after a swap that is the video in the small slot. The small
        // video has its own pause call.
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            mPlayer.pause();
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 播放
     *
     * @param moduleContext
     */
    public void jsmethod_play(final UZModuleContext moduleContext) {
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            // Resumes the main player only.
            mPlayer.start();
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 获取视频总时长
     *
     * @param moduleContext
     */
    public ModuleResult jsmethod_getDuration_sync(final UZModuleContext moduleContext) {
        // Synchronous calls return one object, with the error text in the same object under "msg"
        // instead of a separate error object.
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        } else {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            // Value as returned by the player's getDuration.
            setJSONObject(ret, "duration", mPlayer.getDuration());
            return new ModuleResult(ret);
        }
    }

    /**
     * 获取当前位置
     *
     * @param moduleContext
     */
    public ModuleResult jsmethod_getCurrentPosition_sync(final UZModuleContext moduleContext) {
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        } else {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "currentPosition", mPlayer.getCurrentPosition());
            return new ModuleResult(ret);
        }
    }

    /**
     * 设置音量
     *
     * @param moduleContext
     */
    public void jsmethod_setVolume(final UZModuleContext moduleContext) {
        // The same volume is used for both channels; a missing "volume" gives 0.
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
        } else {
            int volume = moduleContext.optInt("volume", 0);
            mPlayer.setVolume(volume, volume);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 检查是否正在播放
     *
     * @param moduleContext
     */
    public ModuleResult jsmethod_isPlaying_sync(final UZModuleContext moduleContext) {
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        } else {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "isPlaying", mPlayer.isPlaying());
            return new ModuleResult(ret);
        }
    }

    /**
     * 获取当前列表个数
     *
     * @param moduleContext
     */
    public ModuleResult jsmethod_itemCount_sync(final UZModuleContext moduleContext) {
        // Needs a bound main player, not just an open list; "count" is the size of the shared
        // list, pages added later included.
        if (mPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        } else {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "count", list.size());
            return new ModuleResult(ret);
        }
    }

    /**
     * 小窗口暂停
     *
     * @param moduleContext
     */
    public void jsmethod_smallPause(final UZModuleContext moduleContext) {
        // Small-player calls fail when the bound page has no small video, even if the list is
        // open.
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
        } else {
            mSmallPlayer.pause();
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 小窗口播放
     *
     * @param moduleContext
     */
    public void jsmethod_smallPlay(final UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
        } else {
            mSmallPlayer.start();
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 小窗口设置音量
     *
     * @param moduleContext
     */
    public void jsmethod_smallVolume(final UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
        } else {
            int volume = moduleContext.optInt("volume", 0);
            mSmallPlayer.setVolume(volume, volume);
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            moduleContext.success(ret, true);
        }
    }

    /**
     * 小窗口是否在播放
     *
     * @param moduleContext
     */
    public ModuleResult jsmethod_smallIsPlaying_sync(final UZModuleContext moduleContext) {
        if (mSmallPlayer == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "small video is no runing");
            return new ModuleResult(ret);
        } else {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "isPlaying", mSmallPlayer.isPlaying());
            return new ModuleResult(ret);
        }
    }

    @Override
    protected void onClean() {
        // Runs the same teardown as close when the module is cleaned up, without sending any
        // reply.
        super.onClean();
        if (mRecyclerView != null) {
            removeViewFromCurWindow(mRecyclerView);
            mRecyclerView = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
        if (mSmallPlayer != null) {
            mSmallPlayer.stopPlayback();
            mSmallPlayer = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
    }

    /**
     * Builds each page: cover image, main video, overlay controls and the listeners that turn
     * player and touch events into JSON events.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private ArrayList<PlayerInfo> data;

        public MyAdapter() {

        }

        public ArrayList<PlayerInfo> getData() {
            return data;
        }

        /**
         * Stores the reference, not a copy, so the caller and adapter share one list.
         */
        public void setData(ArrayList<PlayerInfo> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_view_pager, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Listeners created here capture this position; they stay correct because pages are
            // only added at the end.
            final PlayerInfo page = data.get(position);

            // Fallback color for both the cover background and the image placeholder when no "#"
            // color was given.
            int color = Color.BLACK;
            if (!TextUtils.isEmpty(page.getImageBackground())) {
                color = UZCoreUtil.parseColor(page.getImageBackground());
            }
            holder.thumbly.setBackgroundColor(color);

            // imageType 1 gives FIT_CENTER, 2 gives CENTER_CROP, and anything else, the default 0
            // included, gives FIT_XY.
            if (page.getImageType() == 1) {
                holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (page.getImageType() == 2) {
                holder.img_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // The image is loaded with the application instance rather than the page's context,
            // and the placeholder is a plain drawable of the same background color.
            Glide.with(UZApplication.instance()).load(page.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(new ColorDrawable(color)).dontAnimate().into(holder.img_thumb);

            // scalingMode 2 to 6 map to aspect-ratio codes 1 to 5, and any other value maps to 0.
            // The default 4 gives 3.
            if (page.getScalingMode() == 2) {
                holder.videoViewBig.setAspectRatio(1);
            } else if (page.getScalingMode() == 3) {
                holder.videoViewBig.setAspectRatio(2);
            } else if (page.getScalingMode() == 4) {
                holder.videoViewBig.setAspectRatio(3);
            } else if (page.getScalingMode() == 5) {
                holder.videoViewBig.setAspectRatio(4);
            } else if (page.getScalingMode() == 6) {
                holder.videoViewBig.setAspectRatio(5);
            } else {
                holder.videoViewBig.setAspectRatio(0);
            }

            // On error the cover is shown again over the failed video and an onErrorVideo event is
            // sent.
            holder.videoViewBig.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    holder.thumbly.animate().alpha(1f).start();
                    if (addEventContext != null) {
                        JSONObject ret = new JSONObject();
                        setJSONObject(ret, "status", true);
                        setJSONObject(ret, "evenType", "onErrorVideo");
                        setJSONObject(ret, "xh", position);
                        setJSONObject(ret, "itemData", list.get(position).getData());
                        addEventContext.success(ret, false);
                    }
                    // Returning true tells the player the error was handled here.
                    return true;
                }
            });

            // Buffering start and end become onBufferingStart and onBufferingEnd events; other
            // codes except rendering start are ignored.
            holder.videoViewBig.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBufferingStart");
                                setJSONObject(ret, "xh", position);
                                setJSONObject(ret, "itemData", list.get(position).getData());
                                addEventContext.success(ret, false);
                            }
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBufferingEnd");
                                setJSONObject(ret, "xh", position);
                                setJSONObject(ret, "itemData", list.get(position).getData());
                                addEventContext.success(ret, false);
                            }
                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // When the first frame renders, the cover fades out over 300 ms and an
                            // onPrepared event is sent, so the event follows visible video rather
                            // than preparation.
                            holder.thumbly.animate().alpha(0f).setDuration(300).start();
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onPrepared");
                                setJSONObject(ret, "xh", position);
                                setJSONObject(ret, "itemData", list.get(position).getData());
                                addEventContext.success(ret, false);
                            }
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });

            // Cache options are set before the path is assigned.
            holder.videoViewBig.setLocalCache(page.isLocalCache());
            holder.videoViewBig.setLocalCachePath(page.getLocalCachePath());
            holder.videoViewBig.setVideoPath(page.getUrl());
            // The player starts as soon as it is prepared, apart from the start called in
            // playVideo.
            holder.videoViewBig.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.start();
                }
            });

            // A tap on the main video runs the swap with the isBig branch, the branch that returns
            // the main player to the full-size slot.
            final GestureDetector smallDetector = new GestureDetector(activity(), new SmallVideoGestureListener(true));
            holder.videoViewBig.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (smallDetector.onTouchEvent(motionEvent)) {
                        // 消耗掉了
                    }
                    // Returning true takes the whole gesture, so the detector sees both down and
                    // up events and can confirm a tap.
                    return true;
                }
            });

            // Taps, double taps and long presses on the overlay are reported with this page's
            // bound position.
            final GestureDetector gestureDetector = new GestureDetector(activity(), new ScrollGestureListener(position));
            holder.mainBtnsView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (gestureDetector.onTouchEvent(motionEvent)) {
                        // 消耗掉了
                    }
                    return true;
                }
            });

            // isUpdate false creates a new small video from the "video" style, if present, each
            // time the page is bound.
            coverSetStyleUI(holder.mainBtnsView, page.getStyles(), false);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            FrameLayout rootVideo;
            LinearLayout thumbly;
            ImageView img_thumb;
            BDCloudVideoView videoViewBig;
            RelativeLayout mainBtnsView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootVideo = itemView.findViewById(R.id.mRootVideo);
                thumbly = itemView.findViewById(R.id.mThumbBackground);
                img_thumb = itemView.findViewById(R.id.mThumbView);
                videoViewBig = itemView.findViewById(R.id.mVideoView);
                mainBtnsView = itemView.findViewById(R.id.mMainBtnsView);
            }
        }
    }

    /**
     * Tells DiffUtil which pages match by comparing MD5 text of uid, image URL and video URL
     * joined without a separator.
     */
    private class MyCallback extends DiffUtil.Callback {

        private ArrayList<PlayerInfo> oldList;
        private ArrayList<PlayerInfo> newList;

        MyCallback(ArrayList<PlayerInfo> oldList, ArrayList<PlayerInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // For uid "a", imageUrl "b" and url "c" the hashed text is "abc", so two entries with
            // those values count as the same page.
            String oldMd5 = UZCoreUtil.toMD5(oldList.get(oldItemPosition).getUid() + oldList.get(oldItemPosition).getImageUrl() + oldList.get(oldItemPosition).getUrl());
            String newMd5 = UZCoreUtil.toMD5(newList.get(newItemPosition).getUid() + newList.get(newItemPosition).getImageUrl() + newList.get(newItemPosition).getUrl());

            // Identity compares the hash codes of the two MD5 strings.
            return oldMd5.hashCode() == newMd5.hashCode();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            String oldMd5 = UZCoreUtil.toMD5(oldList.get(oldItemPosition).getUid() + oldList.get(oldItemPosition).getImageUrl() + oldList.get(oldItemPosition).getUrl());
            String newMd5 = UZCoreUtil.toMD5(newList.get(newItemPosition).getUid() + newList.get(newItemPosition).getImageUrl() + newList.get(newItemPosition).getUrl());

            // Content equality compares the MD5 strings themselves.
            return oldMd5.equals(newMd5);
        }
    }

    public boolean checkIsLive(String currentUrl) {
        boolean result = false;
        if (!TextUtils.isEmpty(currentUrl)) {
            result = currentUrl.startsWith("rtmp://") || currentUrl.startsWith("rtsp://") || (currentUrl.startsWith("http://") && currentUrl.endsWith(".m3u8"));
        }
        return result;
    }

    /**
     * Reports overlay gestures for the page position given at bind time, not the current indexRow.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int mPosition; // 列表位置

        public ScrollGestureListener(int position) {
            this.mPosition = position;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onDoubleTap");
                setJSONObject(ret, "xh", mPosition);
                setJSONObject(ret, "itemData", list.get(mPosition).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onSingleTapUp");
                setJSONObject(ret, "xh", mPosition);
                setJSONObject(ret, "itemData", list.get(mPosition).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }

        /**
         * A long press sends an event and consumes nothing further, since this callback returns no
         * value.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onLongPress");
                setJSONObject(ret, "xh", mPosition);
                setJSONObject(ret, "itemData", list.get(mPosition).getData());
                addEventContext.success(ret, false);
            }

        }
    }

    /**
     * Swaps the main and small videos between the full-size container and the overlay on a
     * confirmed single tap; mIsBig picks which player goes back to full size.
     */
    public class SmallVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean mIsBig;

        public SmallVideoGestureListener(boolean isBig) {
            this.mIsBig = isBig;
        }

        // 单击时交换大小窗口的播放器
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Emptying the container detaches the player currently in it, so it can be added to
            // the overlay without already having a parent.
            rootVideo.removeAllViews();
            if (mIsBig) { // 大屏放小屏切换
                mBtnsView.removeView(mPlayer);
                rootVideo.addView(mPlayer, -1, bigParams);
                mBtnsView.addView(mSmallPlayer, -1, smallParams);
                mIsInShowBig = false;
            } else { // 小屏放大屏切换
                // The small player leaves the overlay for the full-size slot with bigParams, and
                // the main player takes the overlay slot with smallParams.
                mBtnsView.removeView(mSmallPlayer);
                rootVideo.addView(mSmallPlayer, -1, bigParams);
                mBtnsView.addView(mPlayer, -1, smallParams);
                mIsInShowBig = true;
            }

            // The event reports indexRow, the current page, not a bind-time position.
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onSwitchPlayer");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", list.get(indexRow).getData());
                addEventContext.success(ret, false);
            }

            return true;
        }
    }

    /**
     * Puts a key only when the key is not empty; any exception from put is discarded, so the key
     * is simply left unset.
     */
    public void setJSONObject(JSONObject data, String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                data.put(key, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts the JSON styles array into BtnStyles. A null array gives an empty list, and entries
     * of unknown type or missing required fields are dropped.
     */
    private List<BtnStyles> coverStyleToList(JSONArray styles) {
        List<BtnStyles> stylesList = new ArrayList<>();

        if (styles != null) {
            // Position and size are read with 0 as the default for every type.
            for (int j = 0; j < styles.length(); j++) {
                JSONObject style = styles.optJSONObject(j);
                String type = style.optString("type");
                int x = style.optInt("x", 0);
                int y = style.optInt("y", 0);
                int w = style.optInt("w", 0);
                int h = style.optInt("h", 0);
                String picPath = style.optString("pic");
                String text = style.optString("text");
                // A button needs a "pic" path, which is resolved with makeRealPath.
                if ("button".equals(type)) {
                    if (!TextUtils.isEmpty(picPath)) {
                        boolean isRadius = style.optBoolean("isRadius", false);
                        String lineColor = style.optString("lineColor");
                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType(type);
                        btnStyles.setPicPath(makeRealPath(picPath));
                        btnStyles.setData(style);
                        btnStyles.setLineColor(lineColor);
                        btnStyles.setRadius(isRadius);
                        stylesList.add(btnStyles);
                    }
                } else if ("text".equals(type)) {
                    if (!TextUtils.isEmpty(text)) {
                        // Text entries need non-empty text; size defaults to 12, color to white
                        // when absent.
                        int textSize = style.optInt("textSize", 12);
                        String textColor = style.optString("textColor");
                        int gravity = style.optInt("gravity");

                        BtnStyles btnStyles = new BtnStyles();
                        btnStyles.setX(x);
                        btnStyles.setY(y);
                        btnStyles.setW(w);
                        btnStyles.setH(h);
                        btnStyles.setType(type);
                        btnStyles.setText(text);
                        btnStyles.setTextSize(textSize);
                        if (!TextUtils.isEmpty(textColor)) {
                            btnStyles.setTextColor(UZCoreUtil.parseColor(textColor));
                        } else {
                            btnStyles.setTextColor(Color.WHITE);
                        }
                        // gravity 1 gives LEFT, 2 gives RIGHT, and anything else, the missing
                        // value 0 included, gives CENTER.
                        if (gravity == 1) {
                            btnStyles.setGravity(Gravity.LEFT);
                        } else if (gravity == 2) {
                            btnStyles.setGravity(Gravity.RIGHT);
                        } else {
                            btnStyles.setGravity(Gravity.CENTER);
                        }
                        btnStyles.setData(style);
                        stylesList.add(btnStyles);
                    }
                } else if ("seekBar".equals(type)) {
                    // A seekBar needs no field: progress defaults to 0, the left color to blue and
                    // the right color to green.
                    int progress = style.optInt("progress");
                    String leftColor = style.optString("leftColor");
                    String rightColor = style.optString("rightColor");

                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);
                    btnStyles.setProgress(progress);
                    if (!TextUtils.isEmpty(leftColor)) {
                        btnStyles.setLeftColor(UZCoreUtil.parseColor(leftColor));
                    } else {
                        btnStyles.setLeftColor(Color.BLUE);
                    }
                    if (!TextUtils.isEmpty(rightColor)) {
                        btnStyles.setRightColor(UZCoreUtil.parseColor(rightColor));
                    } else {
                        btnStyles.setRightColor(Color.GREEN);
                    }
                    btnStyles.setData(style);
                    stylesList.add(btnStyles);
                }
            }
        }

        return stylesList;
    }

    /**
     * Rebuilds an overlay from a styles list, adding a view for each button, text, seekBar and,
     * when not updating, video entry. Views are added in list order, so later entries are drawn on
     * top.
     */
    private void coverSetStyleUI(RelativeLayout mainBtnsView, List<BtnStyles> stylesList, boolean isUpdate) {
        // Every existing child is removed first, the small player included, which is why the
        // update path puts one player back below.
        mainBtnsView.removeAllViews();

        if (stylesList != null && stylesList.size() != 0) {
            // On update, whichever player is in the overlay slot goes back first: the main player
            // if a swap is active, otherwise the small player. addView with only an index keeps
            // the child's existing layout params.
            if (isUpdate && mSmallPlayer != null) {
                if (mIsInShowBig) {
                    mainBtnsView.addView(mPlayer, -1);
                } else {
                    mainBtnsView.addView(mSmallPlayer, -1);
                }
            }

            for (BtnStyles style : stylesList) {
                if ("button".equals(style.getType())) {
                    // Sizes and offsets are given in dp and converted to pixels; x and y become
                    // left and top margins in the RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                    params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                    params.topMargin = UZCoreUtil.dipToPix(style.getY());
                    // isRadius picks ImageViewPlus with its own speak listener; otherwise a
                    // LineImageView with a normal click listener is used, both drawn with the
                    // style's line color.
                    if (style.isRadius()) {
                        final ImageViewPlus imageView = new ImageViewPlus(context(), style.getLineColor());
                        if (style.getPicPath().endsWith(".gif")) {
                            Glide.with(context())
                                    .load(style.getPicPath())
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .dontAnimate()
                                    .into(imageView);
                        } else {
                            // Paths ending in ".gif" load as animated GIFs; others load as a
                            // center-cropped bitmap that the target sets straight on the view.
                            Glide.with(context()).load(style.getPicPath()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(new BitmapImageViewTarget(imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    imageView.setImageBitmap(resource);
                                }
                            });
                        }

                        imageView.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                            @Override
                            public void onSpeakListener() {
                                if (addEventContext != null) {
                                    JSONObject ret = new JSONObject();
                                    setJSONObject(ret, "status", true);
                                    setJSONObject(ret, "evenType", "onBtnClick");
                                    // Clicks report indexRow at click time together with the
                                    // style's own JSON as clickData.
                                    setJSONObject(ret, "xh", indexRow);
                                    setJSONObject(ret, "itemData", list.get(indexRow).getData());
                                    setJSONObject(ret, "clickData", style.getData());
                                    addEventContext.success(ret, false);
                                }
                            }
                        });
                        mainBtnsView.addView(imageView, params);
                    } else {
                        final LineImageView imageView = new LineImageView(context(), style.getLineColor());
                        if (style.getPicPath().endsWith(".gif")) {
                            Glide.with(context())
                                    .load(style.getPicPath())
                                    .asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .dontAnimate()
                                    .into(imageView);
                        } else {
                            Glide.with(context()).load(style.getPicPath()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(new BitmapImageViewTarget(imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    imageView.setImageBitmap(resource);
                                }
                            });
                        }

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (addEventContext != null) {
                                    JSONObject ret = new JSONObject();
                                    setJSONObject(ret, "status", true);
                                    setJSONObject(ret, "evenType", "onBtnClick");
                                    setJSONObject(ret, "xh", indexRow);
                                    setJSONObject(ret, "itemData", list.get(indexRow).getData());
                                    setJSONObject(ret, "clickData", style.getData());
                                    addEventContext.success(ret, false);
                                }
                            }
                        });
                        mainBtnsView.addView(imageView, params);
                    }
                } else if ("text".equals(style.getType())) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                    params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                    params.topMargin = UZCoreUtil.dipToPix(style.getY());
                    TextView textView = new TextView(context());
                    textView.setText(style.getText());
                    textView.setTextSize(style.getTextSize());
                    textView.setGravity(style.getGravity());
                    // A text color of 0 is shown as white, so a parsed fully transparent black
                    // also ends up white.
                    if (style.getTextColor() != 0) {
                        textView.setTextColor(style.getTextColor());
                    } else {
                        textView.setTextColor(Color.WHITE);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onTextClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", list.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });
                    mainBtnsView.addView(textView, params);
                } else if ("seekBar".equals(style.getType())) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                    params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                    params.topMargin = UZCoreUtil.dipToPix(style.getY());
                    SeekBarPlus seekBar = new SeekBarPlus(context());
                    // With max 100 the progress reads as a percentage; for example progress 30
                    // fills the left 30% of the bar.
                    seekBar.setMax(100);
                    seekBar.setProgress(style.getProgress());
                    seekBar.setThumb(null);
                    // 设置进度条
                    //背景分段
                    GradientDrawable backgroundDrawable = new GradientDrawable();
                    backgroundDrawable.setColor(style.getLeftColor());
                    //加载分段
                    GradientDrawable progressDrawable = new GradientDrawable();
                    progressDrawable.setColor(style.getRightColor());
                    // The right color is clipped from the left by the bar's level, so it covers
                    // the filled part, while the left color fills the whole track behind it.
                    ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    //整合背景和分段

                    Drawable[] drawables = {backgroundDrawable, clipDrawable};
                    LayerDrawable layerDrawable = new LayerDrawable(drawables);
                    // The layer ids let the progress bar find its track and the layer to clip.
                    layerDrawable.setId(0, android.R.id.background);
                    layerDrawable.setId(1, android.R.id.progress);
                    seekBar.setProgressDrawable(layerDrawable);

                    mainBtnsView.addView(seekBar, params);
                } else if ("video".equals(style.getType()) && !isUpdate) { // 更新UI不能更新这个控件
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                    params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                    params.topMargin = UZCoreUtil.dipToPix(style.getY());
                    // The overlay video takes the same scaling-mode mapping, cache options and
                    // start-on-prepare as the main video, but has no error or info listener.
                    BDCloudVideoView videoView = new BDCloudVideoView(context());
                    if (style.getScalingMode() == 2) {
                        videoView.setAspectRatio(1);
                    } else if (style.getScalingMode() == 3) {
                        videoView.setAspectRatio(2);
                    } else if (style.getScalingMode() == 4) {
                        videoView.setAspectRatio(3);
                    } else if (style.getScalingMode() == 5) {
                        videoView.setAspectRatio(4);
                    } else if (style.getScalingMode() == 6) {
                        videoView.setAspectRatio(5);
                    } else {
                        videoView.setAspectRatio(0);
                    }

                    videoView.setLocalCache(style.isLocalCache());
                    videoView.setLocalCachePath(style.getLocalCachePath());
                    videoView.setVideoPath(style.getUrl());
                    videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(IMediaPlayer iMediaPlayer) {
                            iMediaPlayer.start();
                        }
                    });

                    // isBig false: a tap on this view moves it to the full-size slot and the main
                    // player to the overlay.
                    final GestureDetector smallDetector = new GestureDetector(activity(), new SmallVideoGestureListener(false));
                    videoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (smallDetector.onTouchEvent(motionEvent)) {
                                // 消耗掉了
                            }
                            return true;
                        }
                    });
                    mainBtnsView.addView(videoView, params);
                }
            }
        }
    }

}
