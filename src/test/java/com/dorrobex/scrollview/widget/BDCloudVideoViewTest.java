/*
 * Tests BDCloudVideoView under Robolectric, relying on ShadowMediaPlayer to back its players. URL
 * is registered as 5000 ms long with a 10 ms preparation delay, and each new player's shadow is
 * added to players. Each test sets a path, then advances the main looper with idle so that
 * preparation runs. It then checks the playing state, the error count, the surface sizes or the
 * cache options. prepared collects players in the order they finish preparing.
 */
package com.dorrobex.scrollview.widget;

import android.os.Looper;
import android.view.View;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BDCloudVideoViewTest {
    private static final String URL = "http://v/a.mp4";
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<IMediaPlayer> prepared = new ArrayList<>();
    private BDCloudVideoView view;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 10));
        // players.size() therefore counts how many players openVideo has made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        view = new BDCloudVideoView(RuntimeEnvironment.getApplication());
        view.setOnPreparedListener(prepared::add);
    }

    private static void idle() {
        // 100 ms is well beyond the 10 ms preparation delay, so one call completes a prepare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void startBeforePrepareAndAfterStopPlays() {
        view.setVideoPath(URL);
        view.start();
        // The player is still preparing, so mPrepared is false and isPlaying is false.
        assertFalse(view.isPlaying());
        idle();
        assertTrue(view.isPlaying());
        assertEquals(5000, view.getDuration());

        view.stopPlayback();
        assertFalse(view.isPlaying());
        view.start();
        idle();
        assertTrue(view.isPlaying());
        // stopPlayback released the first player, and start made a second one for the same path.
        assertEquals(2, players.size());
    }

    @Test
    public void errorsGoToTheListener() {
        final int[] errors = {0};
        // Counts each error and reports it as handled.
        view.setOnErrorListener((mp, what, extra) -> ++errors[0] > 0);
        view.setVideoPath("http://v/unknown.mp4");
        // The unknown URL fails while the data source is set, so the error arrives inside
        // setVideoPath, before any idle.
        assertEquals(1, errors[0]);
        view.start();
        idle();
        // start found no player after the error, opened the path again, and it failed again.
        assertEquals(2, errors[0]);
        assertFalse(view.isPlaying());
    }

    @Test
    public void aspectRatiosSizeTheSurface() {
        view.setVideoPath(URL);
        idle();
        // The video size is set directly on the shadow to 640x360.
        ReflectionHelpers.setField(players.get(0), "videoWidth", 640);
        ReflectionHelpers.setField(players.get(0), "videoHeight", 360);
        // For a 640x360 video in a 320x480 view, modes 0 to 5 give: fit 320x180, fill 853x480 (480
        // * 16/9 = 853.3), native 640x360, stretch 320x480, 16:9 320x180, and 4:3 320x240.
        int[][] expected = {{320, 180}, {853, 480}, {640, 360}, {320, 480}, {320, 180}, {320, 240}};
        for (int mode = 0; mode < expected.length; mode++) {
            view.setAspectRatio(mode);
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            View surface = view.getChildAt(0);
            assertEquals("mode " + mode, expected[mode][0], surface.getMeasuredWidth());
            assertEquals("mode " + mode, expected[mode][1], surface.getMeasuredHeight());
        }
    }

    @Test
    public void localCacheGivesThePlayerCacheFiles() {
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        view.setLocalCache(true);
        view.setLocalCachePath(dir);
        view.setVideoPath(URL);
        idle();
        // Turning the cache off takes effect with the next setVideoPath, which makes a second
        // player without cache options.
        view.setLocalCache(false);
        view.setVideoPath(URL);
        idle();
        // Index 0 is the cached player, since it prepared first.
        IjkMediaPlayer cached = (IjkMediaPlayer) prepared.get(0);
        String name = UZCoreUtil.toMD5(URL);
        assertEquals(new File(dir, name).getPath(), cached.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path"));
        assertEquals(new File(dir, name + ".map").getPath(), cached.getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path"));
        assertEquals(DataSource.toDataSource(URL), players.get(0).getDataSource());
        assertNull(((IjkMediaPlayer) prepared.get(1)).getOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path"));
    }
}
