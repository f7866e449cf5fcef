/*
 * Starts a share for one menu key when its cell is clicked. shareInfo on the layout is fetched
 * lazily from shareInfoProvider and consumed: every branch that finds it clears it, so the next
 * click asks the provider again. WeChat branches also store callBackId in pendingCallbackId for
 * the broadcast result, while QQ and QZone pass a QQShareListener instead.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.share.ShareHelper;

class ShareItemClickListener implements View.OnClickListener{
	final ShareAdapter adapter;
	final String menuKey;
	
	ShareItemClickListener(ShareAdapter adapter,String key) {
		super();
		this.adapter = adapter;
		this.menuKey = key;
	}
	
	@Override
	public void onClick(View v) {
		adapter.shareLayout.clickedView = v;
		// An already set shareInfo is used as is, even if it was fetched for another key.
		if(adapter.shareLayout.shareInfo==null){
			adapter.shareLayout.shareInfo = adapter.shareLayout.shareInfoProvider.getShareInfo(menuKey);
		}	
		if ("menuItem:share:appMessage".equalsIgnoreCase(menuKey)) { 
			if(adapter.shareLayout.shareInfo!=null){			
				ShareHelper.sendWebpageToWeChat(adapter.context, adapter.shareLayout.shareInfo,0);
				adapter.pendingCallbackId = adapter.shareLayout.shareInfo.callBackId;
				adapter.shareLayout.shareInfo = null;
			}
		} else if ("menuItem:share:timeline".equalsIgnoreCase(menuKey)) { // 朋友圈				
			if(adapter.shareLayout.shareInfo!=null){
				ShareHelper.shareToWeChat(adapter.context, adapter.shareLayout.shareInfo, 1);
				adapter.pendingCallbackId = adapter.shareLayout.shareInfo.callBackId;
				adapter.shareLayout.shareInfo = null;
			}
		}else if ("menuItem:share:qq".equalsIgnoreCase(menuKey)) { // qq好友
			if(adapter.shareLayout.shareInfo!=null){
				ShareHelper.shareToQQ(adapter.context, adapter.shareLayout.shareInfo, new QQShareListener(adapter,adapter.shareLayout.shareInfo), 1);
				adapter.shareLayout.shareInfo = null;
			}
		}else if ("menuItem:share:sinaWeibo".equalsIgnoreCase(menuKey)) { // sina weibo
			// sinaWeibo only drops the pending shareInfo; no share is sent.
			if(adapter.shareLayout.shareInfo!=null){
				adapter.shareLayout.shareInfo = null;
			}
		}else if ("menuItem:share:QZone".equalsIgnoreCase(menuKey)) { // qzone
			if(adapter.shareLayout.shareInfo!=null){
				ShareHelper.shareToQzone(adapter.context, adapter.shareLayout.shareInfo, new QQShareListener(adapter,adapter.shareLayout.shareInfo), 1);
				adapter.shareLayout.shareInfo = null;
			}
		}
	}
}
