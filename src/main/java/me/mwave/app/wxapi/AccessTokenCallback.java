package me.mwave.app.wxapi;

import e.d_2;
import e.u;

import me.mwave.app.model.TokenResponse;

class AccessTokenCallback implements d_2<TokenResponse> {
    final WeChatGateActivity activity;

    AccessTokenCallback(WeChatGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.b_2<TokenResponse> call, u<TokenResponse> response) {
        TokenResponse tokenResponse = response.a();
        activity.api.getUserInfo(tokenResponse.getAccessToken(), tokenResponse.getOpenid()).a(new UserInfoCallback(this));
    }

    @Override
    public void a(e.b_2<TokenResponse> call, Throwable t) {
    }
}
