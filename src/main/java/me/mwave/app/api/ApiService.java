package me.mwave.app.api;

import e.b.e_2;
import e.b.l;
import e.b.q;

import me.mwave.app.model.BaseResponse;
import me.mwave.app.model.TokenResponse;
import me.mwave.app.model.UserProfile;
import me.mwave.app.model.VersionCheckResponse;

public interface ApiService {

    /**
     * Each parameter is sent under the name in its annotation, and those names must match what the
     * server expects.
     */
    @l("/api/member/IfUser003")
    @e.b.d_2
    e.b_2<BaseResponse> loginWithSns(@e.b.b_2("snsKey") String snsKey, @e.b.b_2("snsTypeCd") String snsTypeCd);

    @e_2("/api/system/IfSys004")
    e.b_2<VersionCheckResponse> getVersionCheck(@q("platformType") String platformType, @q("langCd") String langCd);

    /**
     * The Java name grandType differs from the wire name "grant_type"; only the annotation name
     * reaches the server.
     */
    @e_2("/sns/oauth2/access_token")
    e.b_2<TokenResponse> getAccessToken(@q("appid") String appId, @q("secret") String appSecret, @q("code") String code, @q("grant_type") String grandType);

    @e_2("/sns/userinfo")
    e.b_2<UserProfile> getUserProfile(@q("access_token") String accessToken, @q("openid") String openId);

}
