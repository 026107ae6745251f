/*
 * The IWXAPI made here ignores checkSignature, and sendReq casts every request to SendAuth.Req, so
 * any other request type throws ClassCastException. Its handleIntent builds only a SendAuth.Resp
 * and never calls onReq, whereas the real SDK handles many message types.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/*
 * Stand-in for the WeChat Open SDK's WXAPIFactory. The IWXAPI it makes talks to the WeChat app
 * (package com.tencent.mm) by intents: sendReq starts action SendAuth.Req.ACTION in that package
 * with the request extras; handleIntent reads the answer extras (SendAuth.Resp.EXTRA_*) from the
 * intent that opened the caller's WXEntryActivity.
 */
public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            Intent intent = new Intent(SendAuth.Req.ACTION);
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SendAuth.Req.EXTRA_SCOPE, auth.scope);
            intent.putExtra(SendAuth.Req.EXTRA_STATE, auth.state);
            intent.putExtra(SendAuth.Req.EXTRA_PACKAGE, context.getPackageName());
            intent.putExtra(SendAuth.Req.EXTRA_APP_ID, appId);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(SendAuth.Resp.EXTRA_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(SendAuth.Resp.EXTRA_ERR_CODE, 0);
            resp.code = intent.getStringExtra(SendAuth.Resp.EXTRA_CODE);
            resp.state = intent.getStringExtra(SendAuth.Resp.EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
