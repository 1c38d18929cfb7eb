/*
 * Stand-in for the hybrid-app engine's result of a synchronous JS method (the engine is a host program
 * that no registry serves): the JSON that the page gets back at once.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class ModuleResult {
    private final JSONObject result;

    public ModuleResult(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
