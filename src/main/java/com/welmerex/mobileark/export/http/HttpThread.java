/*
 * Runs one MDM request off the calling thread and reports the result to a Handler. run posts the
 * event through HttpManager.doPostEvent and tries once more if the result is null or not valid.
 * The final response goes out in a Message: what is the command type, obj is the response, and
 * arg1 is SUCC_OPERATE or FAIL_OPERATE.
 */
package com.welmerex.mobileark.export.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.mobileark.export.http.event.MDMEvent;
import com.welmerex.mobileark.export.http.event.RspMDMEvent;

/**
 * 连接通讯的后台线程
 */
public class HttpThread extends Thread {
	private MDMEvent event;
	private RspMDMEvent rspEvent;
	private Handler mHandler;
	public static final int SUCC_OPERATE = 2001;
	public static final int FAIL_OPERATE = 2002;
	/**
	 * A message is sent only while this is false.
	 */
	private Boolean postresult = false;
	private android.content.Context context;

	public HttpThread(Handler handler, MDMEvent event, android.content.Context ctx) {
		this.context = ctx;
		this.mHandler = handler;
		this.event = event;
	}

	private void postOperationResult(boolean succeeded) {
		Message msg = new Message();
		msg.what = event.getCmdType();
		msg.obj = rspEvent;
		if (succeeded) {
			msg.arg1 = SUCC_OPERATE;
		} else {
			msg.arg1 = FAIL_OPERATE;
		}

		// With a null handler the result is dropped without notice.
		if (mHandler != null && (!postresult)) {
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			// doPostEvent catches its own network errors, and returns null when the HTTPS scheme
			// cannot be set up.
			rspEvent = HttpManager.doPostEvent(event, context);
			if (rspEvent != null && rspEvent.isValidResult()) {
				Log.e("MobialeArkSDK", "接口通信成功!!!");
				postOperationResult(true);
			} else {
				Log.e("MobialeArkSDK", "再次尝试与接口通信!!!");
				// At most two posts. A server that accepts the connection but never answers costs
				// about 30 s of read timeout per attempt, so about 60 s before failure is
				// reported.
				rspEvent = HttpManager.doPostEvent(event, context);
				if (rspEvent != null && rspEvent.isValidResult()) {
					Log.e("MobialeArkSDK", "再次连接,接口通信成功!!!");
					postOperationResult(true);
				} else {
					Log.e("MobialeArkSDK", "接口通信失败!!!，原因是:" + rspEvent.detail);
					postOperationResult(false);
				}
			}
		} catch (Exception e) {
			Log.e("MobialeArkSDK", "接口通信异常,原因是：" + e.getMessage());
			postOperationResult(false);
		}
	}

}
