package com.tencent.mm.opensdk.modelbase;

// Stand-in for the WeChat Open SDK's BaseResp: the base of the WeChat app's answers (errCode 0 is success).
public abstract class BaseResp {
    public int errCode;
}
