/*
 * Second step of the login chain. It reads the token exchange response, and when that response
 * holds an access token it requests the user profile with that token and the openid. Any other
 * outcome closes the gate activity without a result.
 */
package me.mwave.app.wxapi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import me.mwave.app.model.TokenResponse;

class AccessTokenCallback implements Callback<TokenResponse> {
    final WeChatGateActivity activity;

    AccessTokenCallback(WeChatGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
        TokenResponse tokenResponse = response.body();
        if (tokenResponse == null || tokenResponse.getAccessToken() == null) {
            activity.finish();
            return;
        }
        // The new callback holds this one so it can reach the same activity.
        activity.api.getUserProfile(tokenResponse.getAccessToken(), tokenResponse.getOpenid()).enqueue(new UserInfoCallback(this));
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {
        activity.finish();
    }
}
