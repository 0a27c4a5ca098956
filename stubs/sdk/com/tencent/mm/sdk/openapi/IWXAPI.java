// Stand-in for the WeChat SDK, which can't be had here. The app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Only these two methods are declared; WeChat's IWXAPI has more, such as handleIntent.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
