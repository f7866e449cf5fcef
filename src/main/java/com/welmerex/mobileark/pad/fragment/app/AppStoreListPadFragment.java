/*
 * Shows all store apps in a paged pull-to-refresh list backed by AppListManager's list 2. Message
 * 2003 requests page pageIndex with 10 items, and message 1002 brings the reply. appendApps clears
 * list 2 for page 1 and appends for later pages, and hasMore from the reply enables or disables
 * loading more. A refresh starts by itself only the first time the view is built after onCreate,
 * guarded by needsRefresh. Resuming or unhiding only logs here, unlike the category screens.
 * Failed later pages step pageIndex back, and this class never advances it itself.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.event.app.GetAppListEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.AppListAdapter2;
import com.welmerex.mobileark.ui.widget.AnimationFactory;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DateUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

public class AppStoreListPadFragment extends BasePadFragment {
	private static final String TAG = AppStoreListPadFragment.class.getSimpleName();
	XListView listView;
	private AppListAdapter2 adapter;

	/**
	 * 1-based page number; page 1 means a refresh that replaces list 2.
	 */
	int pageIndex = 1;

	private final int pageSize = 10;

	BasePadFragment siblingFragment;

	boolean hasMore = true;
	boolean loading = false;
	
	/**
	 * Set in onCreate and cleared on the first onViewCreated, so a view rebuilt later by the same
	 * instance does not refresh again on its own.
	 */
	private boolean needsRefresh=false;
	private void appendApps(GetAppListRsp resp) {

		ArrayList apps = resp.getAppList();

		// When list 2 is still empty, the list gets a layout animation made with 250. Otherwise,
		// any animation is cleared so that appended pages do not animate.
		if (AppListManager.getInstance().getCount(2) == 0) {
			listView.setLayoutAnimation(AnimationFactory.getInstance().create(
					250));
		} else {
			listView.clearAnimation();
		}

		// Clearing before the add means a refresh shows only the new first page, never the old
		// pages as well.
		if (pageIndex == 1) {
			AppListManager.getInstance().clearList(2);
			AppListManager.getInstance().notifyObservers();
		}

		if (null != apps && apps.size() > 0) {
			AppListManager.getInstance().addStoreApps(
					apps);
			AppListManager.getInstance().notifyObservers();
		}

		hasMore = resp.isHasMore();

		listView.setPullLoadEnable(hasMore);
	}

	private void setupSearchButton(View rootView) {
		ImageView searchView = (ImageView) rootView
				.findViewById(R.id.mobark_img_first);
		searchView.setImageResource(R.drawable.mobark_navbar_search);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnClickListener(new AppStoreListSearchClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2003:
			// Marks a request as outstanding until the 1002 reply. The flag is not checked before
			// sending.
			loading = true;
			GetAppListEvent event = new GetAppListEvent();

			event.pageIndex = pageIndex;
			event.pageSize = pageSize;
			
			sendRequest(event, new GetAppListRsp());

			break;
		// loading is reset only after the reply is handled, and it is reset for any 1002 message,
		// even one whose obj is not a GetAppListRsp.
		case 1002:
			if (msg.obj instanceof GetAppListRsp) {
				GetAppListRsp resp = (GetAppListRsp) msg.obj;
				if (resp.isOK()) {
					appendApps(resp);
				} else {
					// A failed reply empties list 2 only when page 1 was requested.
					if (pageIndex == 1) {
						AppListManager.getInstance().clearList(2);
						AppListManager.getInstance().notifyObservers();
					}
					showToast(resp.getResultmessage());
				}
				// 刷新
				if (pageIndex == 1) {
					listView.stopRefresh();
					listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(),
							"yyyy-MM-dd HH:mm:ss"));
				} else {
					listView.stopLoadMore();
					if (!resp.isOK()) {
						// For example, a failed page 2 sets pageIndex back to 1.
						pageIndex--;
					}
				}
			}

			loading = false;
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.d(TAG, "onCreate");
		
		// Emptied before the first refresh so apps left in list 2 are not shown under the new
		// view.
		AppListManager.getInstance().clearList(2);
		
		this.needsRefresh = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.d(TAG, "onCreateView");
		View root = inflater.inflate(R.layout.mobark_pad_fragment_app_storelist,
				container, false);

		return root;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtil.d(TAG,"onHiddenChanged,"+hidden);
		LogUtil.d(TAG,"onHiddenChanged,isVisible:"+isVisible());
		
		if (!hidden && isVisible()) {
			selectRightLayout();
		}

		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		LogUtil.d(TAG,"onResume");
		LogUtil.d(TAG,"visible:"+isVisible());
		LogUtil.d(TAG,"isInLayout:"+isInLayout()+",isDetached:"+isDetached()+",isHidden:"+isHidden());
		// Both branches call selectRightLayout, which here only logs, so resuming does not reload.
		if (isVisible()) {
			selectRightLayout();
		} else if(!isHidden()){
			selectRightLayout();
		}

		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		LogUtil.d(TAG,"onViewCreated");

		setTitleRes(R.string.app_store_all_pad);

		setupSearchButton(view);

		listView = (XListView) view.findViewById(R.id.app_all_list);

		adapter = new AppListAdapter2(
				activity, getHandler());
		adapter.setListType(2);
		listView.setAdapter(adapter);

		listView.setXListViewListener(new AppStoreListRefreshListener(this));

		listView.setPullLoadEnable(false);

		listView.setOnItemClickListener(new AppStoreListItemClickListener(this));
		
		// Sets the refresh time before starting, so the header shows a time during the first
		// refresh.
		if (needsRefresh){
			listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(),
					"yyyy-MM-dd HH:mm:ss"));
			
			needsRefresh = false;

			listView.startRefresh();
		}
	}

	/**
	 * Only logs. Reloading is done by the refresh started in onViewCreated, not by visibility
	 * changes.
	 */
	public void selectRightLayout(){
		Log.d(TAG, "onLoad");
	}
}
