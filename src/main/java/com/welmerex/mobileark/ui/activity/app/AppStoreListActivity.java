/*
 * Shows the apps of one store category in a pull-to-refresh list that loads pages of 15.
 * AppStoreListPagingListener sets pageIndex and posts message 4004, which sends a
 * GetAppListByCategoryEvent asynchronously. A GetAppListByCategoryRsp arriving under message 1037
 * fills list 3 in AppListManager and notifies its observers. The reply also updates hasMore, so
 * pull-up loading is enabled only while the server reports more pages. The loading flag is set on
 * 4004 and cleared on 1037, and it makes a pull-down refresh do nothing while a request is out.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.event.app.GetAppListByCategoryEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.GetAppListByCategoryRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.AppListAdapter2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class AppStoreListActivity extends BaseActivity {
	XListView listView;

	private AppListAdapter2 adapter;
	/**
	 * 1-based page number. The paging listener writes it before each 4004 request, and it is
	 * lowered again when a later page fails.
	 */
	int pageIndex = 1;
	private final int pageSize = 15;
	/**
	 * Package-visible so AppStoreListPagingListener can read these flags.
	 */
	boolean hasMore = true;
	boolean loading = false;

	private String categoryName;
	private String categoryId;

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_appstorelist);
	}

	@Override
	public void bindViews() {
		super.bindViews();

		listView = (XListView) this.findViewById(R.id.appstorelist_listview);

		this.showBackMenu();
		initList();
	}

	private void initList() {

		listView.setPullLoadEnable(true);
		adapter = new AppListAdapter2(this, getHandler());
		// List type 3 matches the list number this activity clears in AppListManager.
		adapter.setListType(3);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new AppStoreListPagingListener(this));
		// Pull-up loading stays off until a reply arrives; onAppListLoaded then enables it from
		// hasMore.
		listView.setPullLoadEnable(false);
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();

		// Tapping a row opens the detail screen for that app.
		listView.setOnItemClickListener(new AppStoreListItemClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1037: {
			// Cleared before the type check, so any message 1037 unblocks the next refresh.
			loading = false;
			if (msg.obj instanceof GetAppListByCategoryRsp) {
				GetAppListByCategoryRsp rsp = (GetAppListByCategoryRsp) msg.obj;
				if (rsp.isOK()) {
					onAppListLoaded(rsp);
				} else {
					// A failed reply empties the list only when page 1 was asked for.
					if (pageIndex == 1) {
						AppListManager.getInstance().clearList(3);
						AppListManager.getInstance().notifyObservers();
					}
					String message = rsp.getResultmessage();
					if (StringUtils.isNotEmpty(message))
						Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}

				// Page 1 comes from a pull-down refresh, so its header is stopped and the refresh
				// time is stamped. Later pages come from pull-up loads.
				if (pageIndex == 1) {
					listView.stopRefresh();
					listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
				} else {
					listView.stopLoadMore();
					if (!rsp.isOK()) {
						// A failed page is rolled back so the next pull-up asks for it again. For
						// example, if page 3 fails, pageIndex drops to 2 and onLoadMore raises it
						// back to 3.
						pageIndex--;
					}
				}
			}
		}
			break;
		case 4004: {
			// Set before the request so onRefresh ignores pulls until the reply arrives.
			// onLoadMore does not check this flag.
			loading = true;
			GetAppListByCategoryEvent evt = new GetAppListByCategoryEvent(categoryId);
			evt.pageIndex = pageIndex;
			evt.pageSize = pageSize;
			handleResponseAsync(evt, new GetAppListByCategoryRsp());
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These lines rely on super.onCreate having already bound mainTitle and listView.
		categoryName = this.getIntent().getStringExtra("categoryName");
		mainTitle.setText(categoryName);
		categoryId = this.getIntent().getStringExtra("categoryId");

		// List 3 lives in the AppListManager singleton, so it is emptied before the first page of
		// this category arrives.
		AppListManager.getInstance().clearList(3);
		listView.startRefresh();

	}

	/**
	 * Page 1 replaces the list and later pages append to it. Observers are notified after the
	 * page-1 clear and when a page has apps.
	 */
	private void onAppListLoaded(GetAppListByCategoryRsp rsp) {

		ArrayList<AppDataInfo> extraPushapp = rsp.getAppList();

		if (pageIndex == 1) {
			AppListManager.getInstance().clearList(3);
			AppListManager.getInstance().notifyObservers();
		}

		// A null or empty page adds nothing.
		if (extraPushapp != null && extraPushapp.size() > 0) {
			AppListManager.getInstance().addExtraApps(extraPushapp);

			AppListManager.getInstance().notifyObservers();
		}

		// hasMore is taken from the reply, not worked out by comparing the page length with
		// pageSize.
		hasMore = rsp.isHasMore();
		listView.setPullLoadEnable(hasMore);

	}

}
