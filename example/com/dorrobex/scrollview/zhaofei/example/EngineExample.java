/*
 * The start: does the engine's part, and no more, under Robolectric (the Android host). It creates the page
 * (an Activity and its UZWebView), creates the module named in module.json, and makes the calls of the
 * calls file given on the command line, printing every callback and event on its own line.
 *
 * Calls file: {"media": {"<video URL>": <duration in ms>, ...}, "calls": [{"method": NAME, "params": {...}},
 * {"wait": <ms>}, ...]}. The media are the device's part: they go to Robolectric's ShadowMediaPlayer, which
 * reports rendering start as playback begins. A "wait" lets the page run (main looper and clock).
 */
package com.dorrobex.scrollview.zhaofei.example;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under RobolectricTestRunner, which supplies the Android classes and the shadows used below,
 * so run() must go through a JUnit runner and cannot be called from main directly.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    /**
     * Expects args[0] to be the path of the calls file; with no argument, args[0] throws before
     * any test runs.
     */
    public static void main(String[] args) {
        // A system property, since Robolectric loads this class again in its sandbox.
        System.setProperty("calls", args[0]);
        // JUnitCore runs the single @Test method run; the process exits with 0 only when it
        // passes, and with 1 after any failure.
        Result result = new JUnitCore().run(EngineExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static JSONObject readJson(String path) throws Exception {
        // Reads the whole file as UTF-8 and parses it as one JSON object, so a missing file or a
        // top-level array fails the run.
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void run() throws Exception {
        JSONObject calls = readJson(System.getProperty("calls"));
        final Map<DataSource, Integer> media = new HashMap<>();
        // getJSONObject and getJSONArray throw when a key is absent, so a calls file must hold
        // both "media" and "calls", even if they are empty.
        JSONObject mediaJson = calls.getJSONObject("media");
        for (Iterator<String> urls = mediaJson.keys(); urls.hasNext(); ) {
            String url = urls.next();
            // Keys are turned into DataSource objects here, so the provider below can look up the
            // DataSource it is handed.
            media.put(DataSource.toDataSource(url), mediaJson.getInt(url));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            if (!media.containsKey(source)) {
                // An unlisted URL gets no media info; BDCloudVideoViewTest relies on such a URL
                // reaching the view's error listener.
                return null;
            }
            // The second argument is the preparation delay: prepareAsync completes 100 ms later on
            // the looper clock. So a "wait" of at least 100 ms is needed before onPrepared fires,
            // and a duration of 5000 makes getDuration report 5000.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(media.get(source), 100);
            // The info event is scheduled 1 ms into playback, so it arrives only after the player
            // is started and the looper is advanced.
            info.scheduleInfoAtOffset(1, 3 /* MEDIA_INFO_VIDEO_RENDERING_START */, 0);
            return info;
        });

        // setup() takes the activity through its start-up states, giving the UZWebView a live
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // module.json is read from the working directory; its "class" must name a class with a
        // public constructor taking a UZWebView.
        String className = readJson("module.json").getString("class");
        Object module = Class.forName(className).getConstructor(UZWebView.class).newInstance(new UZWebView(activity));

        JSONArray list = calls.getJSONArray("calls");
        for (int i = 0; i < list.length(); i++) {
            JSONObject call = list.getJSONObject(i);
            // A wait entry makes no call: idleFor advances the main looper clock by the given
            // milliseconds and runs every task that falls due. For example, {"wait": 150} lets the
            // 100 ms preparation finish.
            if (call.has("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(call.getLong("wait")));
                continue;
            }
            final String name = call.getString("method");
            // An absent "params" gives null, which is passed on to UZModuleContext as it is.
            JSONObject params = call.optJSONObject("params");
            // A jsmethod_NAME_sync method takes precedence and its ModuleResult prints at once.
            // Otherwise jsmethod_NAME is invoked, and its callbacks print whenever they come.
            Method sync = findMethod(module, "jsmethod_" + name + "_sync");
            if (sync != null) {
                ModuleResult result = (ModuleResult) sync.invoke(module, new UZModuleContext(params, null));
                System.out.println(name + ": " + result.getResult());
            } else {
                findMethod(module, "jsmethod_" + name).invoke(module, new UZModuleContext(params,
                        (ret, err) -> System.out.println(name + ": " + ret + (err != null ? " " + err : ""))));
            }
            // idle() runs only tasks that are already due, without moving the clock, so delayed
            // work waits for a later "wait" entry.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Matches by name alone among public methods, including inherited ones, and returns the first
     * match whatever its parameters. A missing _sync variant gives null so that run falls back to
     * the plain method; any other missing name throws and fails the test.
     */
    private static Method findMethod(Object module, String name) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        if (name.endsWith("_sync")) {
            return null;
        }
        throw new NoSuchMethodException(name);
    }
}
