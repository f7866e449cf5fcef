/*
 * Stand-in for the QQ share and sign-in SDK (com.tencent.tauth), not the vendor's code: the
 * listener that gets the result of a share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
