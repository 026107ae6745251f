package me.mwave.app.wxapi;

import android.app.Activity;
import android.content.Intent;

import e.d_2;
import e.u;

import me.mwave.app.R;
import me.mwave.app.model.UserProfile;

class UserInfoCallback implements d_2<UserProfile> {
    final AccessTokenCallback accessTokenCallback;

    UserInfoCallback(AccessTokenCallback accessTokenCallback) {
        this.accessTokenCallback = accessTokenCallback;
    }

    @Override
    public void a(e.b_2<UserProfile> call, u<UserProfile> response) {
        UserProfile userProfile = response.a();
        Intent data = new Intent();
        data.putExtra("unionid", userProfile.getUnionid());
        data.putExtra("nickname", userProfile.getNickname());

        ((Activity) accessTokenCallback.activity.context5).setResult(Activity.RESULT_OK, data);
        ((Activity) accessTokenCallback.activity.context5).finish();
        ((Activity) accessTokenCallback.activity.context5).overridePendingTransition(R.anim.trans_finish_enter, R.anim.trans_finish_exit);
    }

    @Override
    public void a(e.b_2<UserProfile> call, Throwable t) {
    }
}
