/*
 * Gson fills this profile from the JSON nickname and unionid keys, and the class exposes them only
 * through getters.
 */
package me.mwave.app.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("unionid")
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}
