/*
 * Receives callbacks from the WeChat SDK and passes them on to the app as broadcasts. onCreate
 * builds the IWXAPI with ShareConfig.wxAppId, registers that id and hands the launching intent to
 * this handler, and onNewIntent does the same for each later intent. Requests are ignored, and
 * every response ends with the activity finishing.
 */
package com.welmerex.mobileark.wxapi;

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
		
		// setIntent keeps getIntent in step with the intent now being handled.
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
		// Only OK, user-cancel and auth-denied send a broadcast; its action is the code's name as
		// a string, and wxapi_data holds the numeric code. Any other code sends nothing, but
		// finish still runs.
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
