/*
 * Receives the yes-or-no result of a lookup; every caller shown passes null for code and data.
 */
package com.welmerex.mobileark.bridge;

/**
 * 校验结果回调
 */
public interface OperationCallback {

    void onResult(boolean success, String code, ResultData data);
}
