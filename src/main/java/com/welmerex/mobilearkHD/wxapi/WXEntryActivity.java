/*
 * Receives WeChat SDK callbacks and turns responses into broadcasts. onCreate creates the IWXAPI
 * for ShareConfig.wxAppId, registers the id and dispatches the launching intent to this handler,
 * and onNewIntent dispatches each later intent the same way. Requests are ignored, and the
 * activity finishes after any response.
 */
package com.welmerex.mobilearkHD.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welmerex.mobileark.share.ShareConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, ShareConfig.wxAppId, false);
        api.registerApp(ShareConfig.wxAppId);
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent means getIntent returns the one being dispatched.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = null;
		// Broadcasts go out only for OK, user-cancel and auth-denied, with the code's name as the
		// action and the numeric code in wxapi_data. Other codes send nothing, and finish runs in
		// every case.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				intent = new Intent("ErrCode.ERR_OK");
				intent.putExtra("wxapi_data", BaseResp.ErrCode.ERR_OK);
				sendBroadcast(intent);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				intent = new Intent("ErrCode.ERR_USER_CANCEL");
				intent.putExtra("wxapi_data", BaseResp.ErrCode.ERR_USER_CANCEL);
				sendBroadcast(intent);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				intent = new Intent("ErrCode.ERR_AUTH_DENIED");
				intent.putExtra("wxapi_data", BaseResp.ErrCode.ERR_AUTH_DENIED);
				sendBroadcast(intent);
				break;
			default:
				break;
		}
		finish();
	}
}
