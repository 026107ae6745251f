/*
 * Gson maps a token reply into this class, reading the JSON access_token and openid keys into
 * fields with read-only getters.
 */
package me.mwave.app.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("openid")
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
