/*
 * Delivers the outcome of an ARK request as its request id, a success flag and a JSON result
 * string.
 */
package com.welmerex.mobileark.bridge;

public interface ResultCallback {

    void onResult(int requestCode, boolean isSuccess, String resultStr);
}
