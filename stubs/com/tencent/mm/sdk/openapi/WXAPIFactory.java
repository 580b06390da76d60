// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk), which no registry serves. There
// is no WeChat app to talk to: requests are refused, so no payment is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes the IWXAPI handle. The handle registers the app id but sends nothing: WeChat is not
 * installed, so sendReq answers false and no pay result ever arrives (the order stays unpaid).
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApi(appId);
    }

    private static class NoWeChatApi implements IWXAPI {
        private String appId;

        NoWeChatApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
