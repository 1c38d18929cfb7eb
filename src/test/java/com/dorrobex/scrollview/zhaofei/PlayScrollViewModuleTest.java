/*
 * Drives PlayScrollViewModule under Robolectric the way a page would. Each test opens the vertical
 * video pager with a JSON argument, lets the main looper run, and then checks three things: the
 * views put into the activity's content frame, the ShadowMediaPlayer instances behind the players,
 * and the events sent to the listener registered in setUp. Every data source is faked as the same
 * short clip, and each player shadow is recorded as it is created so that player(url) can find it
 * by its data source. ctx resets ret and err, so a test always reads the answer to the last call
 * made through it. Module calls that post work must be followed by open or idle before asserting,
 * since nothing runs until the looper is advanced.
 */
package com.dorrobex.scrollview.zhaofei;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.scrollview.widget.BDCloudVideoView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayScrollViewModuleTest {
    private static final String SMALL = "smallVideo:{x:10,y:10,w:80,h:120,videoUrl:'widget://s.mp4',volume:1}";
    /**
     * Two pages, uid a and b: the smallest list that most tests open.
     */
    private static final String PAGES = "{userData:[{uid:'a',videoUrl:'http://v/a.mp4'},{uid:'b',videoUrl:'http://v/b.mp4'}]}";
    /**
     * Compared verbatim with err.msg wherever a call needs an open pager and none is there.
     */
    private static final String NOT_OPEN = "openScrollVideo is no runing";

    /**
     * Every answer on the addEventListener callback, in arrival order; it is never cleared within
     * a test, so lastEvent and last(type) see the whole history.
     */
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * Shadows of all MediaPlayers created, including ones already released or belonging to pages
     * that were scrolled away.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Activity activity;
    private PlayScrollViewModule module;
    /**
     * Filled by the callback of the last context made with ctx; both stay null if the module never
     * answers that call.
     */
    private JSONObject ret;
    private JSONObject err;

    @Before
    public void setUp() {
        // Every source, local or remote, gets the same media: a 10000 ms duration and a 10 ms
        // preparation delay that the looper idling covers.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 10);
            // Fires once playback passes 1 ms, so after open's idle the player has reported
            // rendering start, and tests can expect the cover at alpha 0.
            info.scheduleInfoAtOffset(1, 3 /* rendering start */, 0);
            return info;
        });
        // Registered before the module exists, so no player it creates is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new PlayScrollViewModule(new UZWebView(activity));
        // The listener keeps only ret, so events are collected whether or not they carry an err;
        // null params become an empty object in the stub.
        module.jsmethod_addEventListener(new UZModuleContext(null, (r, e) -> events.add(r)));
    }

    /**
     * Clears the previous answer first, so an assertion can never read a stale ret or err from an
     * earlier call.
     */
    private UZModuleContext ctx(String json) throws Exception {
        ret = null;
        err = null;
        return new UZModuleContext(new JSONObject(json), (r, e) -> {
            ret = r;
            err = e;
        });
    }

    /**
     * The 500 ms idle lets preparation, the rendering-start info and posted layout work finish; a
     * rejected open still idles, which is harmless.
     */
    private void open(String json) throws Exception {
        module.jsmethod_openScrollVideo(ctx(json));
        idle(500);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock and runs everything due within it;
        // SystemClock.uptimeMillis moves with it, and the timing in tap, swipe and the long-press
        // check depends on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecyclerView pager() {
        // The module's view is expected to be the only child of android.R.id.content, since the
        // stub inserts it there; with no child the result is null, meaning nothing is open.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : (RecyclerView) content.getChildAt(0);
    }

    private View page(int position) {
        // Only positions that are currently laid out are found; any other position gives null.
        return pager().getLayoutManager().findViewByPosition(position);
    }

    private RelativeLayout overlay(int position) {
        return page(position).findViewById(R.id.mMainBtnsView);
    }

    private JSONObject lastEvent() {
        return events.get(events.size() - 1);
    }

    /**
     * Returns the most recent event of the given type, or null if there is none; the key is
     * evenType, spelled as the module sends it.
     */
    private JSONObject last(String evenType) {
        JSONObject found = null;
        for (JSONObject event : events) {
            if (evenType.equals(event.optString("evenType"))) {
                found = event;
            }
        }
        return found;
    }

    private ShadowMediaPlayer player(String url) {
        ShadowMediaPlayer found = null;
        for (ShadowMediaPlayer shadow : players) {
            // Compares through DataSource.toDataSource, so the url must equal what reached
            // MediaPlayer after the stub drops any cache prefix; the last match wins, so a
            // reopened url finds its newest player.
            if (DataSource.toDataSource(url).equals(shadow.getDataSource())) {
                found = shadow;
            }
        }
        return found;
    }

    private static void touch(View view, int action, long downTime) {
        // A single event at (40, 40) in view coordinates; downTime ties the events of one gesture
        // together, while eventTime follows the idled clock.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 40, 40, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up are 50 ms apart, far short of a long press, so this counts as a single
     * touch-and-release.
     */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down);
        idle(50);
        touch(view, MotionEvent.ACTION_UP, down);
    }

    /**
     * Drags the pager in ten 10 ms steps. For example, 400 to 50 moves 35 px up per step, a quick
     * upward drag that advances one page, while 50 to 400 goes back one. The final 1000 ms idle
     * lets the pager settle and the new page's player start.
     */
    private void swipe(int fromY, int toY) {
        RecyclerView pager = pager();
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            idle(10);
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, toY, 0));
        idle(1000);
    }

    @Test
    public void eventsReachTheListenerWithThePage() throws Exception {
        open(PAGES);
        // The first event after open is the selection of the start page, with xh 0 and that page's
        // entry as itemData; onPrepared follows once the fake player is ready.
        JSONObject first = events.get(0);
        assertTrue(first.getBoolean("status"));
        assertEquals("onPageSelected", first.getString("evenType"));
        assertEquals(0, first.getInt("xh"));
        assertEquals("a", first.getJSONObject("itemData").getString("uid"));
        assertNotNull(last("onPrepared"));
    }

    @Test
    public void openPlacesThePagerAtRectAndPlaysPosition() throws Exception {
        // position 1 starts on the second entry. The rect values come out unchanged as margins and
        // size, and '#FF0000' becomes opaque red 0xFFFF0000.
        open("{position:1,backgroundColor:'#FF0000',rect:{x:10,y:20,w:200,h:300},userData:"
                + "[{uid:'a',videoUrl:'http://v/a.mp4'},{uid:'b',videoUrl:'http://v/b.mp4'}]}");
        assertTrue(ret.getBoolean("status"));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pager().getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(200, pager().getWidth());
        assertEquals(300, pager().getHeight());
        assertEquals(0xFFFF0000, ((ColorDrawable) pager().getBackground()).getColor());
        assertEquals(1, last("onPageSelected").getInt("xh"));
        assertTrue(module.jsmethod_isPlaying_sync(null).getResult().getBoolean("isPlaying"));

        // Opening again while a pager is open must replace it rather than stack: content keeps a
        // single child, a new RecyclerView, and the first player created is released (END).
        RecyclerView first = pager();
        open(PAGES);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(first != pager());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void swipeMovesOnePageAndBack() throws Exception {
        open(PAGES);
        View first = page(0);
        BDCloudVideoView firstVideo = first.findViewById(R.id.mVideoView);
        // The cover is already hidden, because rendering start was reported during open's idle.
        assertEquals(0f, first.findViewById(R.id.mThumbBackground).getAlpha(), 0f);

        // Swiping up stops page 0's player and brings its cover back to alpha 1, while page 1
        // plays; first and firstVideo are views held from before the swipe.
        swipe(400, 50);
        assertEquals(1, last("onPageSelected").getInt("xh"));
        assertEquals("b", last("onPageSelected").getJSONObject("itemData").getString("uid"));
        assertFalse(firstVideo.isPlaying());
        assertEquals(1f, first.findViewById(R.id.mThumbBackground).getAlpha(), 0f);
        assertTrue(((BDCloudVideoView) page(1).findViewById(R.id.mVideoView)).isPlaying());

        swipe(50, 400);
        assertEquals(0, last("onPageSelected").getInt("xh"));
        assertTrue(((BDCloudVideoView) page(0).findViewById(R.id.mVideoView)).isPlaying());
    }

    @Test
    public void coverShowsUntilRenderingAndComesBackOnError() throws Exception {
        // imageType 1 gives a FIT_CENTER thumbnail, and placeholderColor becomes the cover's
        // background.
        open("{userData:[{uid:'a',videoUrl:'http://v/a.mp4',imageType:1,placeholderColor:'#112233'}]}");
        View cover = page(0).findViewById(R.id.mThumbBackground);
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) page(0).findViewById(R.id.mThumbView)).getScaleType());
        assertEquals(0xFF112233, ((ColorDrawable) cover.getBackground()).getColor());
        assertEquals("onPrepared", lastEvent().getString("evenType"));
        assertEquals(0f, cover.getAlpha(), 0f);

        // 701 and 702 are the buffering start and end info codes, and 1 is the unknown error; the
        // error event and the cover's return only show after the idle.
        player("http://v/a.mp4").invokeInfoListener(701, 0);
        assertEquals("onBufferingStart", lastEvent().getString("evenType"));
        player("http://v/a.mp4").invokeInfoListener(702, 0);
        assertEquals("onBufferingEnd", lastEvent().getString("evenType"));
        player("http://v/a.mp4").invokeErrorListener(1, 0);
        idle(500);
        assertEquals("onErrorVideo", lastEvent().getString("evenType"));
        assertEquals(1f, cover.getAlpha(), 0f);
    }

    @Test
    public void overlayStylesShowAndReportClicks() throws Exception {
        // Children follow the order of styles. isRadius turns a button into an ImageViewPlus; the
        // other buttons, including the GIF url, become LineImageView. The x and y values become
        // the child's margins.
        open("{userData:[{uid:'a',videoUrl:'http://v/a.mp4',styles:["
                + "{type:'button',id:1,x:5,y:6,w:40,h:40,pic:'example/button.png',lineColor:'#FFFFFF'},"
                + "{type:'button',id:2,w:40,h:40,pic:'example/button.png',isRadius:true},"
                + "{type:'button',id:3,w:40,h:40,pic:'http://v/b.gif'},"
                + "{type:'text',id:4,text:'hi',textSize:20,gravity:2},"
                + "{type:'seekBar',progress:30,w:100,h:4}]}]}");
        RelativeLayout overlay = overlay(0);
        assertEquals(5, overlay.getChildCount());
        View plain = overlay.getChildAt(0);
        assertTrue(plain instanceof LineImageView && !(plain instanceof ImageViewPlus));
        assertEquals(5, ((RelativeLayout.LayoutParams) plain.getLayoutParams()).leftMargin);
        assertEquals(6, ((RelativeLayout.LayoutParams) plain.getLayoutParams()).topMargin);
        assertTrue(overlay.getChildAt(1) instanceof ImageViewPlus);
        assertTrue(overlay.getChildAt(2) instanceof LineImageView);
        TextView text = (TextView) overlay.getChildAt(3);
        assertEquals("hi", text.getText().toString());
        assertEquals(20f, text.getTextSize(), 0f);
        assertEquals(30, ((SeekBarPlus) overlay.getChildAt(4)).getProgress());

        // Only the first four children carry an id and are clicked: buttons report onBtnClick,
        // text reports onTextClick, and each clickData.id matches the style's id.
        for (int i = 0; i < 4; i++) {
            assertTrue(overlay.getChildAt(i).performClick());
            assertEquals(i < 3 ? "onBtnClick" : "onTextClick", lastEvent().getString("evenType"));
            assertEquals(i + 1, lastEvent().getJSONObject("clickData").getInt("id"));
        }
    }

    @Test
    public void tapsOnTheOverlaySendGestures() throws Exception {
        open(PAGES);
        RelativeLayout overlay = overlay(0);
        // The single tap is only reported after 500 ms, once no second tap can follow.
        tap(overlay);
        idle(500);
        assertEquals("onSingleTapUp", lastEvent().getString("evenType"));
        // Two taps 100 ms apart, plus the 50 ms inside each, give onDoubleTap.
        tap(overlay);
        idle(100);
        tap(overlay);
        idle(500);
        assertEquals("onDoubleTap", lastEvent().getString("evenType"));
        long down = SystemClock.uptimeMillis();
        // A down held for 1000 ms with no up gives onLongPress.
        touch(overlay, MotionEvent.ACTION_DOWN, down);
        idle(1000);
        assertEquals("onLongPress", lastEvent().getString("evenType"));
    }

    @Test
    public void smallVideoPlaysAndSwapsOnTap() throws Exception {
        open("{userData:[{uid:'a',videoUrl:'http://v/a.mp4'," + SMALL + "}]}");
        // With no styles, the small player is the overlay's first child, and it starts at volume
        // 1.
        assertTrue(module.jsmethod_smallIsPlaying_sync(null).getResult().getBoolean("isPlaying"));
        assertEquals(1f, player("file:///android_asset/widget/s.mp4").getLeftVolume(), 0f);
        ViewGroup root = page(0).findViewById(R.id.mRootVideo);
        BDCloudVideoView main = page(0).findViewById(R.id.mVideoView);
        BDCloudVideoView small = (BDCloudVideoView) overlay(0).getChildAt(0);

        // Tapping the small video swaps the two players: it becomes the root's first child and the
        // main player moves into the overlay, and tapping main swaps them back.
        tap(small);
        idle(500);
        assertEquals("onSwitchPlayer", lastEvent().getString("evenType"));
        assertSame(small, root.getChildAt(0));
        assertSame(overlay(0), main.getParent());
        tap(main);
        idle(500);
        assertSame(main, root.getChildAt(0));
        assertSame(overlay(0), small.getParent());

        module.jsmethod_smallPause(ctx("{}"));
        assertFalse(module.jsmethod_smallIsPlaying_sync(null).getResult().getBoolean("isPlaying"));
        module.jsmethod_smallPlay(ctx("{}"));
        assertTrue(small.isPlaying());
        // A volume of 0 reaches the small player's left channel.
        module.jsmethod_smallVolume(ctx("{volume:0}"));
        assertTrue(ret.getBoolean("status"));
        assertEquals(0f, player("file:///android_asset/widget/s.mp4").getLeftVolume(), 0f);
    }

    @Test
    public void hideShowCloseAndClean() throws Exception {
        open(PAGES);
        module.jsmethod_hideScrollVideo(ctx("{}"));
        // Hiding uses INVISIBLE, not GONE, so the pager keeps its layout.
        assertEquals(View.INVISIBLE, pager().getVisibility());
        module.jsmethod_showScrollVideo(ctx("{}"));
        assertEquals(View.VISIBLE, pager().getVisibility());
        BDCloudVideoView main = page(0).findViewById(R.id.mVideoView);
        // Closing answers status true, removes the pager and stops the main player, and later
        // calls fail with NOT_OPEN.
        module.jsmethod_closeScrollVideo(ctx("{}"));
        assertTrue(ret.getBoolean("status"));
        assertNull(pager());
        assertFalse(main.isPlaying());
        module.jsmethod_pause(ctx("{}"));
        assertEquals(NOT_OPEN, err.getString("msg"));

        open(PAGES);
        // onClean tears down like close but answers nobody; afterwards isPlaying_sync answers
        // status false.
        module.onClean();
        assertNull(pager());
        assertFalse(module.jsmethod_isPlaying_sync(null).getResult().getBoolean("status"));
    }

    @Test
    public void updateVideoStyleRebuildsTheOverlayAndKeepsTheSmallPlayer() throws Exception {
        open("{userData:[{uid:'a',videoUrl:'http://v/a.mp4',styles:[{type:'text',text:'old'}]," + SMALL + "}]}");
        // On open, styles come before the small player, so here it sits at index 1.
        BDCloudVideoView small = (BDCloudVideoView) overlay(0).getChildAt(1);
        // The update rebuilds the overlay with the small player moved to index 0 and still
        // playing, followed by the new styles. That gives three children: the small player, the
        // text and the seek bar.
        module.jsmethod_updateVideoStyle(ctx("{styles:[{type:'text',text:'new'},{type:'seekBar'}]}"));
        assertTrue(ret.getBoolean("status"));
        RelativeLayout overlay = overlay(0);
        assertEquals(3, overlay.getChildCount());
        assertSame(small, overlay.getChildAt(0));
        assertTrue(small.isPlaying());
        assertEquals("new", ((TextView) overlay.getChildAt(1)).getText().toString());
        assertTrue(overlay.getChildAt(2) instanceof SeekBarPlus);

        // The click's itemData carries the new styles, so the update also replaces them in the
        // page's entry.
        overlay.getChildAt(1).performClick();
        assertEquals("new", lastEvent().getJSONObject("itemData").getJSONArray("styles").getJSONObject(0).getString("text"));
    }

    @Test
    public void addVideoDataAppendsAPage() throws Exception {
        open(PAGES);
        // itemCount_sync sees the new entry at once, but the adapter only after the 100 ms idle;
        // two swipes then reach page 2, whose small video plays.
        module.jsmethod_addVideoData(ctx("{uid:'c',videoUrl:'http://v/c.mp4',smallVideo:{videoUrl:'widget://c.mp4'}}"));
        assertTrue(ret.getBoolean("status"));
        assertEquals(3, module.jsmethod_itemCount_sync(null).getResult().getInt("count"));
        idle(100);
        assertEquals(3, pager().getAdapter().getItemCount());
        swipe(400, 50);
        swipe(400, 50);
        assertEquals("c", last("onPageSelected").getJSONObject("itemData").getString("uid"));
        assertEquals(ShadowMediaPlayer.State.STARTED, player("file:///android_asset/widget/c.mp4").getState());

        // An entry without videoUrl is rejected.
        module.jsmethod_addVideoData(ctx("{uid:'d'}"));
        assertEquals("uid or videoUrl is null", err.getString("msg"));
    }

    @Test
    public void playerCallsAnswerFromThePlayer() throws Exception {
        open(PAGES);
        // 10000 is the duration that setUp gives every source; the position is above 0 because the
        // clock advanced during open.
        assertEquals(10000, module.jsmethod_getDuration_sync(null).getResult().getLong("duration"));
        assertTrue(module.jsmethod_getCurrentPosition_sync(null).getResult().getLong("currentPosition") > 0);
        module.jsmethod_pause(ctx("{}"));
        assertFalse(module.jsmethod_isPlaying_sync(null).getResult().getBoolean("isPlaying"));
        module.jsmethod_play(ctx("{}"));
        assertTrue(module.jsmethod_isPlaying_sync(null).getResult().getBoolean("isPlaying"));
        // The volume reaches a.mp4's player; only the right channel is checked.
        module.jsmethod_setVolume(ctx("{volume:0}"));
        assertEquals(0f, player("http://v/a.mp4").getRightVolume(), 0f);
        assertEquals(2, module.jsmethod_itemCount_sync(null).getResult().getInt("count"));
    }

    @Test
    public void scalingModeAndLocalCacheReachThePlayers() throws Exception {
        open("{userData:[{uid:'a',videoUrl:'http://v/a.mp4',scalingMode:2},{uid:'b',videoUrl:'rtmp://v/b'}]}");
        BDCloudVideoView main = page(0).findViewById(R.id.mVideoView);
        // The fake media has no size, so the shadow's fields are set directly. For scalingMode 2,
        // a 640x360 video in a 320x480 view is measured at 480*640/360 = 853.3, giving a width of
        // 853: it fills the height and overflows the width.
        ReflectionHelpers.setField(player("http://v/a.mp4"), "videoWidth", 640);
        ReflectionHelpers.setField(player("http://v/a.mp4"), "videoHeight", 360);
        main.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        assertEquals(853, main.getChildAt(0).getMeasuredWidth());
        IjkMediaPlayer cached = ReflectionHelpers.getField(main, "mMediaPlayer");
        // The http mp4 gets a cache_file_path option, while the rtmp page, which counts as live,
        // gets none.
        assertNotNull(cached.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path"));

        swipe(400, 50);
        BDCloudVideoView live = page(1).findViewById(R.id.mVideoView);
        IjkMediaPlayer notCached = ReflectionHelpers.getField(live, "mMediaPlayer");
        assertNull(notCached.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path"));
    }

    @Test
    public void callsBeforeOpenAnswerThatNothingRuns() throws Exception {
        String[] methods = {"hideScrollVideo", "showScrollVideo", "closeScrollVideo", "updateVideoStyle", "addVideoData",
                "pause", "play", "setVolume", "smallPause", "smallPlay", "smallVolume"};
        for (String method : methods) {
            // Before open, every async method answers status false: small* methods with "small
            // video is no runing", and the rest with NOT_OPEN.
            PlayScrollViewModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, ctx("{}"));
            assertFalse(ret.getBoolean("status"));
            assertEquals(method.startsWith("small") ? "small video is no runing" : NOT_OPEN, err.getString("msg"));
        }
        for (String method : new String[]{"getDuration", "getCurrentPosition", "isPlaying", "itemCount", "smallIsPlaying"}) {
            // The sync methods give the same answers, but in their ModuleResult rather than
            // through a callback.
            Object result = PlayScrollViewModule.class.getMethod("jsmethod_" + method + "_sync", UZModuleContext.class).invoke(module, ctx("{}"));
            JSONObject answer = ((com.uzmap.pkg.uzcore.uzmodule.ModuleResult) result).getResult();
            assertFalse(answer.getBoolean("status"));
            assertEquals(method.startsWith("small") ? "small video is no runing" : NOT_OPEN, answer.getString("msg"));
        }
        // An empty list is rejected, and the message names 1 as the minimum.
        open("{userData:[]}");
        assertEquals("userData size must be more than 1", err.getString("msg"));
    }

    @Test
    public void openCountsEntriesTwiceAndFallsBackToTheFirstPage() throws Exception {
        // One of the three entries lacks videoUrl, so the list falls short of minCount 3 and
        // nothing is opened.
        open("{minCount:3,userData:[{uid:'a',videoUrl:'http://v/a.mp4'},{uid:'b',videoUrl:'http://v/b.mp4'},{uid:'c'}]}");
        assertEquals("userData size must be more than 3", err.getString("msg"));
        assertNull(pager());
        open(PAGES);
        // A rejected reopen leaves the PAGES pager in place: the swipe still reaches uid b.
        open("{minCount:2,userData:[{uid:'x',videoUrl:'http://v/x.mp4'},{uid:'c'}]}");
        assertEquals("userData size must be more than 2", err.getString("msg"));
        swipe(400, 50);
        assertEquals("b", last("onPageSelected").getJSONObject("itemData").getString("uid"));
        // minCount 0 accepts a single entry, and position 5, beyond the list, falls back to page
        // 0.
        open("{minCount:0,position:5,userData:[{uid:'a',videoUrl:'http://v/a.mp4'}]}");
        assertTrue(ret.getBoolean("status"));
        assertEquals(0, last("onPageSelected").getInt("xh"));
    }

    @Test
    public void stylesWithoutTheirContentAreDropped() throws Exception {
        // A button without pic, a text without text and the image entry are all dropped; a seekBar
        // needs nothing, so it alone remains.
        open("{userData:[{uid:'a',videoUrl:'http://v/a.mp4',styles:[{type:'button'},{type:'text'},{type:'image',pic:'x.png'},"
                + "{type:'seekBar'}]}]}");
        assertEquals(1, overlay(0).getChildCount());
        assertTrue(overlay(0).getChildAt(0) instanceof SeekBarPlus);
    }

    @Test
    public void liveMeansRtmpRtspOrHttpM3u8() {
        for (String live : new String[]{"rtmp://h/a", "rtsp://h/a", "http://h/a.m3u8"}) {
            assertTrue(live, module.checkIsLive(live));
        }
        for (String notLive : new String[]{"https://h/a.m3u8", "http://h/a.m3u8?t=1", "http://h/a.mp4", "", null}) {
            assertFalse(notLive, module.checkIsLive(notLive));
        }
    }

    @Test
    public void rectDefaultsFillTheWindow() throws Exception {
        // Without a rect, the params fill the window with zero margins and fixed true.
        RelativeLayout.LayoutParams params = RectUtils.getRlpByContext(ctx("{}"));
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(0, params.leftMargin);
        assertTrue(RectUtils.fixed);
        // A partial rect sets only the values it gives, so the missing h stays MATCH_PARENT.
        // fixedOn and fixed are static fields of RectUtils, so each call overwrites what the
        // previous one left.
        params = RectUtils.getRlpByContext(ctx("{rect:{x:3,w:50},fixedOn:'main',fixed:false}"));
        assertEquals(3, params.leftMargin);
        assertEquals(50, params.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.height);
        assertEquals("main", RectUtils.fixedOn);
        assertFalse(RectUtils.fixed);
    }
}
