/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the result of
 * an SDK call. 200 is success, 175004 a login on another device, 170004 no answer from the server. */
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError " + errorCode + " " + errorMsg;
    }
}
