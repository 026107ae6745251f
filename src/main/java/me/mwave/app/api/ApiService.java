/*
 * Retrofit declarations for four endpoints: account deletion as a form-encoded POST, the version
 * check that IntroActivity calls with "android" and a language code, an OAuth token exchange and a
 * profile fetch. Every path starts with a slash, so Retrofit resolves it against the host root of
 * the base URL.
 */
package me.mwave.app.api;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import me.mwave.app.model.BaseResponse;
import me.mwave.app.model.TokenResponse;
import me.mwave.app.model.UserProfile;
import me.mwave.app.model.VersionCheckResponse;

public interface ApiService {

    @POST("/api/member/IfUser003")
    @retrofit2.http.FormUrlEncoded
    retrofit2.Call<BaseResponse> deleteMember(@retrofit2.http.Field("snsKey") String snsKey, @retrofit2.http.Field("snsTypeCd") String snsTypeCd);

    @GET("/api/system/IfSys004")
    retrofit2.Call<VersionCheckResponse> getVersionCheck(@Query("platformType") String platformType, @Query("langCd") String langCd);

    @GET("/sns/oauth2/access_token")
    retrofit2.Call<TokenResponse> getAccessToken(@Query("appid") String appId, @Query("secret") String appSecret, @Query("code") String code, @Query("grant_type") String grandType);

    @GET("/sns/userinfo")
    retrofit2.Call<UserProfile> getUserProfile(@Query("access_token") String accessToken, @Query("openid") String openId);

}
