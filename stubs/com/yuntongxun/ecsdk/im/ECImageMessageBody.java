/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: an image
 * body; carried like a file. */
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
}
