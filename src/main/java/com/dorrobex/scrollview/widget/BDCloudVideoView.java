/*
 * Plays a video path through an IjkMediaPlayer shown on the single SurfaceView child, which is
 * sized to match the aspect mode. setVideoPath, and a start that finds no player, call openVideo:
 * it releases the old player, applies the stored looping, volume, cache and surface settings, and
 * prepares asynchronously. The inner PlayerListener receives the player's prepare, size, info and
 * error events as well as the surface lifecycle. mPrepared tells whether the current player may be
 * queried, and mTargetPlaying whether it should play, so a start given before preparation is
 * carried out in onPrepared.
 */
package com.dorrobex.scrollview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over an ijkplayer player, with a surface that it sizes by the aspect ratio. Like Android's
 * VideoView, a start before the player is prepared is done once it is, and errors go to the error listener.
 */
public class BDCloudVideoView extends FrameLayout {
    /**
     * Put in front of the URL passed to setDataSource only when caching, together with the two
     * cache file options.
     */
    private static final String CACHE_PREFIX = "ijkio:cache:ffio:";

    private final SurfaceView mSurfaceView;
    /**
     * Null until the surface is created and again after it is destroyed; openVideo passes whatever
     * it holds, and surfaceCreated attaches a later surface.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * The current player, or null after release; PlayerListener compares each callback's player
     * with it and ignores callbacks from any other player.
     */
    private IjkMediaPlayer mMediaPlayer;
    private final PlayerListener mPlayerListener = new PlayerListener();
    private String mPath;
    /**
     * True only from onPrepared until the next release; the getters, pause and start check it
     * before touching the player.
     */
    private boolean mPrepared;
    /**
     * Whether the caller wants playback; onPrepared starts the player when it is set, so a start
     * issued before preparation is not lost.
     */
    private boolean mTargetPlaying;
    /**
     * Looping and the two volumes are kept here so that each new player made by openVideo gets
     * them; volume defaults to 1f on both sides.
     */
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    /**
     * Only onMeasure reads it, and any value other than 1 to 5 behaves like 0.
     */
    private int mAspectRatio;
    /**
     * The cache settings are read only in openVideo, so a change takes effect at the next
     * setVideoPath, or at a start after the player was released.
     */
    private boolean mLocalCache;
    private String mLocalCachePath;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public BDCloudVideoView(Context context) {
        this(context, null);
    }

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // The surface holder reaches the view only through this callback; until it does, a player
        // has no display.
        mSurfaceView.getHolder().addCallback(mPlayerListener);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Always replaces the player, even for the same path, but keeps mTargetPlaying, so a view
        // that was asked to play starts the new video once it is prepared.
        openVideo();
    }

    /** With local cache on, the player caches the video in files of the cache folder named by its URL's MD5. */
    private void openVideo() {
        // Releasing first means only one player exists at a time; callbacks from the old one then
        // fail the mp == mMediaPlayer checks.
        release();
        // With no path the view stays without a player, and a later start comes back here and does
        // nothing.
        if (mPath == null) {
            return;
        }
        IjkMediaPlayer player = new IjkMediaPlayer();
        String url = mPath;
        // Both the flag and a folder are needed. For a folder /c, the player gets /c/<md5 of path>
        // as its cache file and the same name with .map as its map.
        if (mLocalCache && mLocalCachePath != null) {
            String name = UZCoreUtil.toMD5(mPath);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", new File(mLocalCachePath, name).getPath());
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", new File(mLocalCachePath, name + ".map").getPath());
            url = CACHE_PREFIX + url;
        }
        player.setOnPreparedListener(mPlayerListener);
        player.setOnVideoSizeChangedListener(mPlayerListener);
        player.setOnInfoListener(mPlayerListener);
        player.setOnErrorListener(mPlayerListener);
        // Set before setDataSource so that an error raised during setup matches mMediaPlayer in
        // onError and is handled rather than ignored.
        mMediaPlayer = player;
        try {
            player.setDataSource(url);
            // The holder may still be null here; surfaceCreated gives the player its display
            // later.
            player.setDisplay(mSurfaceHolder);
            player.setLooping(mLooping);
            player.setVolume(mLeftVolume, mRightVolume);
            player.prepareAsync();
        } catch (Exception e) {
            // Any setup failure goes through the same path as a player error: the player is
            // released and the error listener is called, so setVideoPath itself does not throw.
            mPlayerListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cleared even when there was no player, so the getters fall back to -1 and 0.
        mPrepared = false;
    }

    /** Plays; after stopPlayback or an error the same path is opened again. */
    public void start() {
        mTargetPlaying = true;
        if (mMediaPlayer == null) {
            openVideo();
        } else if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared) {
            mMediaPlayer.pause();
        }
        // Cleared even before preparation, so a pause cancels a pending start.
        mTargetPlaying = false;
    }

    public void stopPlayback() {
        release();
        mTargetPlaying = false;
    }

    public boolean isPlaying() {
        // mMediaPlayer is never null while mPrepared is true, because release clears both
        // together.
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        // -1 means unknown; after preparing a 5000 ms clip it returns 5000.
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        // The stored values also go to any player that openVideo makes later.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /**
     * 0 fits the video inside the view, 1 fills the view (cropped), both keeping its aspect; 2 is the
     * video's own size, 3 stretches it to the view, 4 and 5 fit 16:9 and 4:3 inside the view.
     */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        // Only onMeasure resizes the surface, hence the new layout pass.
        requestLayout();
    }

    public void setLocalCache(boolean localCache) {
        mLocalCache = localCache;
    }

    public void setLocalCachePath(String localCachePath) {
        mLocalCachePath = localCachePath;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an AT_MOST or EXACTLY spec gives its own size and UNSPECIFIED gives
        // 0. The view itself always takes that size; only the surface varies.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int surfaceWidth = width;
        int surfaceHeight = height;
        int videoWidth = mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
        int videoHeight = mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
        // Until the video size is known, or while the view is empty, the surface fills the view in
        // every mode; mode 3 keeps that fill permanently.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if (mAspectRatio == 2) {
                surfaceWidth = videoWidth;
                surfaceHeight = videoHeight;
            } else if (mAspectRatio != 3) {
                // Example: a 640x360 video in a 320x480 view gives a ratio of 1.778, greater than
                // 0.667, so wider is true. Mode 0 gives 320x180, mode 1 gives 853x480, and mode 5
                // (ratio 1.333) gives 320x240.
                float ratio = mAspectRatio == 4 ? 16f / 9 : mAspectRatio == 5 ? 4f / 3 : (float) videoWidth / videoHeight;
                boolean wider = ratio > (float) width / height;
                // Fitting takes the full width for a wider video, filling the full height.
                if (wider == (mAspectRatio != 1)) {
                    // Fit modes derive the height from the full width, e.g. 320 / 1.778 = 180;
                    // mode 1 in the other case lets the derived side exceed the view.
                    surfaceHeight = Math.round(width / ratio);
                } else {
                    surfaceWidth = Math.round(height * ratio);
                }
            }
        }
        // EXACTLY forces the computed size; the child's centre gravity then places it in the
        // middle of the view during layout.
        mSurfaceView.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
    }

    /**
     * One object handles both the player's and the surface's callbacks, working directly on the
     * outer view's fields.
     */
    private class PlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener,
            IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, SurfaceHolder.Callback {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Drops preparation of a player that was since replaced or released.
            if (mp != mMediaPlayer) {
                return;
            }
            mPrepared = true;
            // The video size is now known, so the surface is measured again.
            requestLayout();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // Rechecked because the prepared listener may have set a new path, stopped playback or
            // started the player itself.
            if (mTargetPlaying && mp == mMediaPlayer && !mp.isPlaying()) {
                mp.start();
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            requestLayout();
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Returns false for another player's events or when no listener is set; otherwise the
            // listener's answer is returned.
            return mp == mMediaPlayer && mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }

        /** The failed player is released, so that a later start opens the path again. */
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (mp != mMediaPlayer) {
                // Events from another player are swallowed; every path reports the error as
                // handled.
                return true;
            }
            // Released before the listener runs, so the listener sees a stopped view, and a start
            // from inside it opens the path again.
            stopPlayback();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            return true;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The next openVideo also uses this holder; a player that already exists gets it now.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player keeps its state without a display; the next surfaceCreated hands it the
            // new surface.
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    }
}
