/*
 * Shows the installed-app list and keeps its update badges current. Each time the fragment is
 * resumed or un-hidden, it posts message 2004, which requests the server's update list. The 1003
 * reply is merged into the apps held by AppListManager, and the adapter is then refreshed. Message
 * 2005 carries a tapped AppDataInfo and triggers a check request. Its 1010 reply is passed to
 * AppActionHelper together with the app remembered from 2005. A broadcast receiver lives from
 * onCreate until onDestroy.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.event.app.GetAppUpdateListEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.net.rsp.app.GetAppUpdateListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.applist.InstalledAppAdapter;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class AppInstalledPadFragment extends BasePadFragment {
	private static final String logTag = AppInstalledPadFragment.class.getSimpleName();
	private InstalledAppAdapter adapter;
	private ListView listView;
	private BroadcastReceiver refreshReceiver;
	private boolean registered = false;

	/**
	 * The receiver is registered on the host activity, so onDestroy must unregister it through
	 * that same activity.
	 */
	private void registerRefreshReceiver() {
		refreshReceiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fh.refresh.action");
		activity.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 2005 and 2004 start requests, while codes 1010 and 1003 handle the matching
		// response objects that arrive in msg.obj.
		switch (msg.what) {
		case 2005:
			Object obj = msg.obj;
			if (obj instanceof AppDataInfo) {
				// The app is kept in a field because the later 1010 reply needs it. If a second
				// tap arrives before that reply, it overwrites the field.
				selectedApp = (AppDataInfo) obj;
				showProgress();
				CheckAppInfoReqEvent req = new CheckAppInfoReqEvent();
				req.appid_ = selectedApp.appid_;
				req.appVersion = selectedApp.version_;
				req.apptype = selectedApp.apptype;
				sendRequest(req, new CheckAppInfoRsp());
			}
			break;

		case 1010:// 单个应用的请求处理url
			// The progress shown at 2005 is dismissed before the type check, so it closes even if
			// msg.obj is not a CheckAppInfoRsp.
			dismissDialogs();
			obj = msg.obj;
			if (obj instanceof CheckAppInfoRsp) {
				CheckAppInfoRsp rsp = (CheckAppInfoRsp) obj;
				if (rsp.isOK()) {
					AppActionHelper.handleAppClick(activity, rsp, selectedApp);
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;
		case 2004:
			sendRequest(new GetAppUpdateListEvent(activity), new GetAppUpdateListRsp());
			break;

		case 1003:
			// instanceof also rejects a null obj, so an empty reply is ignored silently.
			if (msg.obj instanceof GetAppUpdateListRsp) {
				GetAppUpdateListRsp rsp = (GetAppUpdateListRsp) msg.obj;
				if (rsp.isOK()) {
					ArrayList<AppDataInfo> updateList = rsp.getUpdateAppList();
					mergeUpdateList(updateList);
				}else{
					showToast(rsp.getResultmessage());
				}
			}
			break;
		}
	}

	private AppDataInfo selectedApp;

	/**
	 * For each server entry, every visible installed app with the same appid gets the update flag,
	 * server version and download URL. For example, updates for ids a and c against local apps a
	 * and b mark only a. A null or empty list changes nothing and skips the refresh.
	 */
	private void mergeUpdateList(ArrayList<AppDataInfo> updateList) {
		if (updateList != null && updateList.size() > 0) {
			for (AppDataInfo app : updateList) {
				String appid = app.appid_;
				ArrayList<AppDataInfo> localApps = AppListManager.getInstance().getVisibleInstalledApps();
				for (AppDataInfo localApp : localApps) {
					if (appid.equals(localApp.appid_)) {
						localApp.hasUpdateVersion = true;
						localApp.updateflag = app.updateflag;
						localApp.serversion_ = app.serversion_;
						localApp.downloadurl = app.downloadurl;

					}
				}
			}
			// The adapter is null until onViewCreated, and the merged data is picked up on the
			// next bind.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		LogUtil.log(logTag, "onResume");
		LogUtil.log(logTag, "visible:" + isVisible());
		LogUtil.log(logTag, "isInLayout:" + isInLayout() + ",isDetached:" + isDetached() + ",isHidden:" + isHidden());
		// isVisible() implies not hidden, so both branches together reload whenever the fragment
		// is not hidden, even before its view is visible.
		if (isVisible()) {
			selectRightLayout();
		} else {
			if (!isHidden()) {
				selectRightLayout();
			}
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(logTag, "onCreate");
		registerRefreshReceiver();
		registered = true;
	}

	@Override
	public void onDestroy() {
		// Clearing the field after unregistering keeps a second onDestroy from unregistering
		// twice.
		if (refreshReceiver != null) {
			activity.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.log(logTag, "onCreateView");
		return inflater.inflate(R.layout.mobark_pad_fragment_app_installed, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.log(logTag, "onViewCreated");
		setTitleRes(R.string.app_installed);
		listView = (ListView) view.findViewById(R.id.app_installed_list);
		adapter = new InstalledAppAdapter(this, getHandler());
		listView.setAdapter(adapter);
		if (registered) {
			registered = false;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtil.log(logTag, "onHiddenChanged," + hidden);
		LogUtil.log(logTag, "onHiddenChanged,isVisible:" + this.isVisible());
		// The reload runs only when the fragment is both shown and visible, which avoids a request
		// while it stays in the background.
		if (!hidden) {
			if (isVisible()) {
				selectRightLayout();
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * The request is not sent directly here. Posting 2004 means it is issued when the handler
	 * processes that message.
	 */
	public void selectRightLayout() {
		Log.d(logTag, "onLoad");
		getHandler().sendEmptyMessage(2004);
	}

}
