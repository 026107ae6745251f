package com.facebook;

import org.json.JSONObject;

// Stand-in for the Facebook SDK's GraphResponse: the JSON object of an answered request, or an
// error message (then the object is null).
public final class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }
}
