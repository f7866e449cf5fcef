/*
 * Backs the share popup grid: each cell is a share target key, drawn as an icon and label, whose
 * click starts the share through ShareItemClickListener. Results come back two ways, WeChat
 * through broadcasts caught by ShareResultReceiver and QQ through QQShareListener, and both end in
 * notifySuccess, notifyCancel or notifyError. Those show a toast when fromWhere is 2 and otherwise
 * hand a one-entry map to the Html5Fragment callback for the given id. Construction loads the
 * default keys from ShareConfig and registers the receiver.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.share.ShareConfig;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.welmerex.mobileark.ui.widget.ShareLinearlayout;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAdapter extends BaseAdapter {

	/**
	 * Created on first registration and also handed to shareLayout through setShareReceiver.
	 */
	private BroadcastReceiver receiver;
	/**
	 * Share keys such as "menuItem:share:qq", in display order.
	 */
	private List menuItems = new ArrayList();

	private Html5Fragment html5Fragment;
	ShareLinearlayout shareLayout;
	private LayoutInflater inflater;
	Context context;
	/**
	 * callBackId of the last WeChat share started, read by ShareResultReceiver when a result
	 * broadcast arrives; QQ and QZone shares don't set it.
	 */
	int pendingCallbackId;

	public ShareAdapter(Context ctx,ShareLinearlayout layout,Html5Fragment html5Fragment) {
		this.inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		this.shareLayout = layout;
		this.html5Fragment = html5Fragment;
		this.loadMenuItems();
		this.registerShareReceiver(this.context);
	}

	/**
	 * Every outcome goes through html5Fragment.callbackCancel with a differently keyed map:
	 * "success" here, "cancelMsg" and "errMsg" in the other two. With no fragment the result is
	 * dropped.
	 */
	void notifySuccess(int fromWhere,int callbackId){
		if(fromWhere==2){
			Toast.makeText(context, context.getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();;
		}else{
			Map<String,String> params = new HashMap<String, String>();
			params.put("success", context.getResources().getString(R.string.share_success));
			if(html5Fragment!=null){
				html5Fragment.callbackCancel(callbackId, params);
			}
		}
	}

	void notifyCancel(int fromWhere,int callbackId){
		if(fromWhere==2){
			Toast.makeText(context, context.getResources().getString(R.string.share_cancel), Toast.LENGTH_LONG).show();;
		}else{
			Map<String,String> params = new HashMap<String, String>();
			params.put("cancelMsg", context.getResources().getString(R.string.share_cancel));
			if(html5Fragment!=null){
				html5Fragment.callbackCancel(callbackId, params);
			}
		}
	}

	void notifyError(int fromWhere,int callbackId,String errMsg){
		if(fromWhere==2){
			Toast.makeText(context,errMsg , Toast.LENGTH_LONG).show();;
		}else{
			Map<String,String> params = new HashMap<String, String>();
			params.put("errMsg",errMsg);
			if(html5Fragment!=null){
				html5Fragment.callbackCancel(callbackId, params);
			}

		}
	}

	/**
	 * Each call registers the receiver with ctx for all seven result actions; an existing receiver
	 * object is reused rather than replaced.
	 */
	private void registerShareReceiver(Context ctx){
		if(receiver==null){
			receiver = new ShareResultReceiver(this);
			shareLayout.setShareReceiver(receiver);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("ErrCode.ERR_OK");
		filter.addAction("ErrCode.ERR_USER_CANCEL");
		filter.addAction("ErrCode.ERR_AUTH_DENIED");
		filter.addAction("ErrCode.ERR_SENT_FAILED");
		filter.addAction("ErrCode.ERR_UNSUPPORT");
		filter.addAction("ErrCode.ERR_COMM");
		filter.addAction("ErrCode.ERR_BAN");
		ctx.registerReceiver(receiver, filter);
	}

	/**
	 * E.g. both app ids set gives timeline, appMessage, qq, QZone in that order; an id that is
	 * null or one character long leaves its pair out.
	 */
	private void loadMenuItems() {
		this.menuItems.clear();

		if(ShareConfig.wxAppId!=null&&ShareConfig.wxAppId.length()>1){
			menuItems.add("menuItem:share:timeline");
			menuItems.add("menuItem:share:appMessage");
		}

		if(ShareConfig.qqAppId!=null&&ShareConfig.qqAppId.length()>1){
			menuItems.add("menuItem:share:qq");
			menuItems.add("menuItem:share:QZone");
		}
	}

	/**
	 * Only valid for positions below menuItems.size(), which excludes both filler cells.
	 */
	public String getMenuItem(int position) {
		return (String) this.menuItems.get(position);
	}

	public void reloadMenuItems() {
		this.loadMenuItems();
		this.notifyDataSetChanged();
	}

	/**
	 * Copies the given keys one by one, so later changes to the caller's list don't show here.
	 */
	public void setMenuItems(List menuItems) {
		this.menuItems.clear();

		for (int i = 0; i < menuItems.size(); ++i) {
			this.menuItems.add(menuItems.get(i));
		}

		this.notifyDataSetChanged();
	}

	public void clearMenuItems() {
		this.menuItems.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Starts from the ShareConfig defaults, not the current list, so any earlier setMenuItems or
	 * clearMenuItems is undone before the items are removed.
	 */
	public void removeMenuItems(List items) {
		this.loadMenuItems();

		for (int i = 0; i < items.size(); ++i) {
			this.menuItems.remove(items.get(i));
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Unknown keys give 0 here and an empty label below; sinaWeibo has an icon and label though
	 * loadMenuItems never adds it, so it appears only through setMenuItems.
	 */
	private int getShareIconRes(String label) {
		int icon = 0;

		if ("menuItem:share:appMessage".equalsIgnoreCase(label)) {
			icon = R.drawable.mobark_share_wx_selecter;
		} else if ("menuItem:share:timeline".equalsIgnoreCase(label)) {
			icon = R.drawable.mobark_share_pyq_selecter;
		}else if ("menuItem:share:sinaWeibo".equalsIgnoreCase(label)) {
			icon = R.drawable.mobark_share_wb_selecter;
		}else if ("menuItem:share:qq".equalsIgnoreCase(label)) {
			icon = R.drawable.mobark_share_qq_selecter;
		}else if ("menuItem:share:QZone".equalsIgnoreCase(label)) {
			icon = R.drawable.mobark_share_qzone_selecter;
		}
		return icon;
	}

	private String getShareLabel(String label) {
		String shareLabel = "";

		if ("menuItem:share:appMessage".equalsIgnoreCase(label)) {
			shareLabel = context.getResources().getString(R.string.share_wx);
		} else if ("menuItem:share:timeline".equalsIgnoreCase(label)) {
			shareLabel=context.getResources().getString(R.string.share_pyq);
		}else if ("menuItem:share:sinaWeibo".equalsIgnoreCase(label)) {
			shareLabel=context.getResources().getString(R.string.share_wb);
		}else if ("menuItem:share:qq".equalsIgnoreCase(label)) {
			shareLabel = "QQ";
		}else if ("menuItem:share:QZone".equalsIgnoreCase(label)) {
			shareLabel=context.getResources().getString(R.string.share_qzone);
		}
		return shareLabel;
	}

	/**
	 * Two filler cells follow the real items; e.g. 4 keys give 6 cells, positions 4 and 5 being
	 * blank.
	 */
	public int getCount() {
		return this.menuItems.size()+2;
	}

	public Object getItem(int position) {
		return this.getMenuItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled cells keep their ShareItemHolder in the view tag; a fresh click listener with the
	 * cell's key is set on every bind, since a recycled view may have served another key or a
	 * filler.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position<menuItems.size()){
			ShareItemHolder holder;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.mobark_share_popup_window_item,
						null);
				holder = new ShareItemHolder(this);
				holder.thumb = (ImageView) convertView
						.findViewById(R.id.iv_share_item_thumb);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_share_item_name);

				convertView.setTag(holder);

			} else {
				holder = (ShareItemHolder) convertView.getTag();
			}
			String shareType = this.getMenuItem(position);
			holder.thumb.setImageResource(getShareIconRes(shareType));
			holder.nameText.setText(getShareLabel(shareType));
			convertView.setOnClickListener(new ShareItemClickListener(this,shareType));
		}else{
			// Filler cell: makes sure a view with a holder exists. A recycled view has its icon,
			// label and listener cleared.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.mobark_share_popup_window_item,
						null);

				ShareItemHolder holder = new ShareItemHolder(this);
				holder.thumb = (ImageView) convertView
						.findViewById(R.id.iv_share_item_thumb);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_share_item_name);

				convertView.setTag(holder);

			} else {
				ShareItemHolder holder = (ShareItemHolder) convertView.getTag();
				holder.thumb.setImageDrawable(null);
				holder.nameText.setText("");
				convertView.setOnClickListener(null);
			}
		}

		return convertView;
	}

}
