/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code: WeChat's answer to a
 * request, with its result code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
