/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code: receives the requests
 * and answers that WeChat sends back to the app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
