/*
 * Shares a ShareInfo web page to WeChat, QQ or Qzone, returning silently when its title or link is
 * blank. WeChat requests go out at once through an IWXAPI built with the configured app ID, while
 * QQ and Qzone build a parameter Bundle and post a share task through MainHandler for later
 * execution.
 */
package com.welmerex.mobileark.share;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.loc.util.XLog;
import com.welmerex.mobileark.model.ShareInfo;
import com.gzcentaline.mcoaark.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享微信QQ辅助类
 * 
 */
public final class ShareHelper {

	private static final String TAG = ShareHelper.class.getSimpleName();

	/**
	 * Appends the current time in milliseconds to the type, so "text" at 1234 ms gives "text1234";
	 * a null type yields only the time.
	 */
	private static String buildTransactionId(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) :
			type + System.currentTimeMillis();
	}

	public static final void sendWebpageToWeChat(final Context context, final ShareInfo share, final int scene){
		if(StringValidator.isBlank(share.title) || 
				StringValidator.isBlank(share.link)){
			return;
		}
		
		// 通过WXAPIFactory工厂, 获取IWXAPI的实例
		final IWXAPI api = WXAPIFactory.createWXAPI(context,
				ShareConfig.wxAppId);
		// Without the WeChat app installed, a short toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, R.string.uninstallwechat,
					Toast.LENGTH_SHORT).show();
			return;
		}
		final WXWebpageObject webPage = new WXWebpageObject();
		// Only the link is trimmed; title and description pass through unchanged.
		webPage.webpageUrl = share.link.trim();

		final WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = share.title;
		msg.description = share.desc;
		
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("text");
		req.message = msg;
		// The caller's scene value decides where WeChat delivers the page; it is passed through
		// without checks.
		req.scene = scene;
		api.sendReq(req);
	}
	
	public static final void shareToQQ(final Context context, final ShareInfo share,
										final IUiListener listener, final int type) {
		// Any exception, including one from a null share, is logged and swallowed, so callers get
		// no error signal.
		try {
			if(StringValidator.isBlank(share.title) || 
					StringValidator.isBlank(share.link)){
				return;
			}
			
			final Tencent tencent = Tencent.createInstance(ShareConfig.qqAppId, context);
			final Bundle params = new Bundle();
			// Only type 1 fills the bundle; any other type still posts a task, with an empty
			// bundle.
			switch (type) {
			case 1:
				params.putString("title", share.title);						// 标题
				params.putString("summary", share.desc);			// 摘要
				params.putString("targetUrl", share.link);				// 内容地址
				params.putString("imageUrl", share.imgUrl);				// 网络图片地址
				break;
			default:
				break;
			}
			
			MainHandler.getInstance().post(new QQShareTask(tencent, context, params, listener));
		} catch (Exception e) {
			XLog.errorWithException(TAG, e);
		}
	}
	
	/**
	 * Thin alias for sendWebpageToWeChat; the blank checks and install check happen there.
	 */
	public static final void shareToWeChat(final Context context, final ShareInfo share, final int scene) {
		sendWebpageToWeChat(context, share, scene);
	}

	public static final void shareToQzone(final Context context, final ShareInfo share,
										  final IUiListener listener, final int type) {
		try {
			if(StringValidator.isBlank(share.title) || 
					StringValidator.isBlank(share.link)){
				return;
			}
			
			final Tencent tencent = Tencent.createInstance(ShareConfig.qqAppId, context);
			final Bundle params = new Bundle();
			
			final ArrayList<String> imageUrls = new ArrayList<String>();
			switch (type) {
			case 1:
				// For type 1 the request type key is set to that same value, 1.
				params.putInt("req_type", type);
				params.putString("title", share.title);
				params.putString("summary", share.desc);
				params.putString("targetUrl", share.link);    // 内容地址
				imageUrls.add(share.link);
				params.putStringArrayList("imageUrl", imageUrls);// 图片地址
				break;
			case 4:
				params.putString("videoPath", null);// 视频文件路径
				break;
			default:
				break;
			}
			
			MainHandler.getInstance().post(new QzoneShareTask(tencent, context, params, listener));
		} catch (Exception e) {
			XLog.errorWithException(TAG, e);
		}
	}
}
