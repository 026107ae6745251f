package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/*
 * Stand-in for the WeChat Open SDK's SendAuth: the sign-in request and the WeChat app's answer.
 * Request intent (IWXAPI.sendReq): action Req.ACTION to package com.tencent.mm, extras
 * Req.EXTRA_SCOPE, Req.EXTRA_STATE, Req.EXTRA_PACKAGE (the caller's package), Req.EXTRA_APP_ID.
 * Answer intent (read by IWXAPI.handleIntent in WXEntryActivity): extras Resp.EXTRA_ERR_CODE (int),
 * Resp.EXTRA_CODE, Resp.EXTRA_STATE.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public static final String ACTION = "com.tencent.mm.opensdk.action.SEND_AUTH";
        public static final String EXTRA_SCOPE = "wx.req.scope";
        public static final String EXTRA_STATE = "wx.req.state";
        public static final String EXTRA_PACKAGE = "wx.req.package";
        public static final String EXTRA_APP_ID = "wx.req.appid";

        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public static final String EXTRA_ERR_CODE = "wx.resp.errCode";
        public static final String EXTRA_CODE = "wx.resp.code";
        public static final String EXTRA_STATE = "wx.resp.state";

        public String code;
        public String state;
    }
}
