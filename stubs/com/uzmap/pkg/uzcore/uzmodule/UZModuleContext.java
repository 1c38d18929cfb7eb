/*
 * Stand-in for the hybrid-app engine's context of one JS call (the engine is a host program that no
 * registry serves): the call's JSON params, and its callback, which gets what the module answers.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The page's callback of the call: function(ret, err). */
    public interface Callback {
        void onResult(JSONObject ret, JSONObject err);
    }

    private final JSONObject params;
    private Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params != null ? params : new JSONObject();
        this.callback = callback;
    }

    public JSONObject get() {
        return params;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name, int defaultValue) {
        return params.optInt(name, defaultValue);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return params.optBoolean(name, defaultValue);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public void success(JSONObject ret, boolean delete) {
        callBack(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callBack(ret, err, delete);
    }

    /** With delete true the callback is dropped after this answer; false keeps it for later ones (events). */
    private void callBack(JSONObject ret, JSONObject err, boolean delete) {
        Callback target = callback;
        if (delete) {
            callback = null;
        }
        if (target != null) {
            target.onResult(ret, err);
        }
    }
}
