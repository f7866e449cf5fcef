/*
 * Sends one GetToken request through SSOHttpHandler on its own thread. It then publishes the
 * outcome to SyncGetToken, either the filled response or null after an exception, and clears
 * netLock to release the waiting loop.
 */
package com.welmerex.mobiark.sso_v2;

import android.content.Context;
import android.util.Log;

import com.welmerex.mobiark.sso_v2.http.SSOHttpHandler;
import com.welmerex.mobiark.sso_v2.http.event.BaseRequest;
import com.welmerex.mobiark.sso_v2.http.event.GetTokenRsp;
import com.welmerex.mobileark.common.exception.CusHttpException;
import com.welmerex.mobileark.common.http.BaseResponse;

//请求GetToken为该方法请求网络的线程
class SyncGetTokenHttpMsgThread extends Thread {

	private BaseRequest request;
	private BaseResponse response;
	private Context context;
	
	public SyncGetTokenHttpMsgThread(Context context,BaseRequest request, BaseResponse response) {
		this.request = request;
		this.response = response;
		this.context = context;
	}


	@Override
	public void run() {
		try {
			SSOHttpHandler httpHandler = new SSOHttpHandler(context);
			httpHandler.sendMessage(request, response);	
			Log.d(getClass().getSimpleName(), "sendhttp over...");
		} catch (Exception e) {
			e.printStackTrace();

			if (e instanceof CusHttpException) {
				((CusHttpException) e).getExNo();
			}
			// Nulling the response makes the waiter see a failure instead of a partly filled
			// response.
			response = null;
		}
		
		// netRsp is written before the volatile netLock is cleared, so a reader that sees netLock
		// false also sees this netRsp.
		SyncGetToken.netRsp = (GetTokenRsp)response;
		SyncGetToken.netLock = false;
	}
}
