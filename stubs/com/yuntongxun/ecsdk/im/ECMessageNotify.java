/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a notice
 * about a message already delivered. The relay sends none, so the app's handler is never called. */
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
