package com.tencent.mm.opensdk.modelbase;

// Stand-in for the WeChat Open SDK's BaseReq: the base of requests sent to the WeChat app.
public abstract class BaseReq {
}
