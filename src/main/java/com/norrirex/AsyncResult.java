/*
 * Callback that hands a parsed JSONObject from a background download to its caller.
 */
package com.norrirex;

import org.json.JSONObject;

interface AsyncResult {
    void onResult(JSONObject object);
}
