/*
 * Last step of the login chain, which turns the profile response into the gate activity's result.
 * It reaches the activity through the token callback that created it, so both callbacks act on the
 * same screen.
 */
package me.mwave.app.wxapi;

import android.app.Activity;
import android.content.Intent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import me.mwave.app.R;
import me.mwave.app.model.UserProfile;

class UserInfoCallback implements Callback<UserProfile> {
    final AccessTokenCallback accessTokenCallback;

    UserInfoCallback(AccessTokenCallback accessTokenCallback) {
        this.accessTokenCallback = accessTokenCallback;
    }

    @Override
    public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
        UserProfile userProfile = response.body();
        // Retrofit gives a null body for non-2xx replies. The activity then closes without
        // setResult, so the caller gets no unionid or nickname.
        if (userProfile == null) {
            accessTokenCallback.activity.finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("unionid", userProfile.getUnionid());
        data.putExtra("nickname", userProfile.getNickname());

        accessTokenCallback.activity.setResult(Activity.RESULT_OK, data);
        accessTokenCallback.activity.finish();
        accessTokenCallback.activity.overridePendingTransition(R.anim.trans_finish_enter, R.anim.trans_finish_exit);
    }

    @Override
    public void onFailure(Call<UserProfile> call, Throwable t) {
        accessTokenCallback.activity.finish();
    }
}
