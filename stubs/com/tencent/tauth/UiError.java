/*
 * Stand-in for the QQ share and sign-in SDK (com.tencent.tauth), not the vendor's code: an error
 * handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
