package com.welmerex.pushsdk.httpmanager;

import android.content.Context;

/**
 * Told the result of an AjaxMng request (data is the WebResponse) or of a Services.delay.
 */
public interface Callback {
	void run(int requestCode, int errorCode, Object data, Context context);
}
