/*
 * Callback with no arguments that the share widgets call to close their dialog or popup.
 */
package com.welmerex.mobileark.ui.widget;

/**  
 * 取消回调 
 *
 */
public interface CancelCallback {
    void onCancel();
}
