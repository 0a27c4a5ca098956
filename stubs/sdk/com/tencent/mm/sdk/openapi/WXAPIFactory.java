// Stand-in for the WeChat SDK, which can't be had here. There is no WeChat app to pay with:
// sendReq only keeps the request (see getLastSentReq) and answers false, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static PayReq lastSentReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastSentReq = req;
                return false;
            }
        };
    }

    /** The last request passed to sendReq, or null. */
    public static PayReq getLastSentReq() {
        return lastSentReq;
    }
}
