/*
 * Shows the apps of one category in a paged pull-to-refresh list. The category id and name come
 * from the fragment arguments. Message 4004 requests page pageIndex with 10 items, and message
 * 1037 brings the reply, which appendCategoryApps merges into AppListManager's list 3. Page 1
 * replaces the list and later pages append to it. This class never advances pageIndex itself; it
 * is package-visible, and a failed later page lowers it by one. The loading and hasMore flags
 * record whether a request is outstanding and whether the server has another page.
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
import com.welmerex.mobileark.net.event.app.GetAppListByCategoryEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppListByCategoryRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.AppListAdapter2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DateUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

public class AppStoreCategoryListPadFragment extends BasePadFragment {
	private static final String TAG = AppStoreCategoryListPadFragment.class.getSimpleName();
	XListView listView;
	private AppListAdapter2 adapter;

	/**
	 * 1-based page number sent with each request. Page 1 means a refresh that replaces the list.
	 */
	int pageIndex = 1;

	private final int pageSize = 10;
	
	private String categoryName;
	private String categoryId;

	BasePadFragment detailFragment, searchFragment;

	boolean hasMore = true;
	boolean loading = false;

	/**
	 * On page 1, list 3 is cleared first, so after a refresh it holds only the new page. On page
	 * 2, the new apps are added after the ones already shown. hasMore from the reply turns the
	 * pull-to-load footer on or off.
	 */
	private void appendCategoryApps(GetAppListByCategoryRsp resp) {

		ArrayList apps = resp.getAppList();

		if (pageIndex == 1) {
			AppListManager.getInstance().clearList(3);
			AppListManager.getInstance().notifyObservers();
		}

		if (null != apps && apps.size() > 0) {
			AppListManager.getInstance().addExtraApps(apps);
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
		searchView.setOnClickListener(new AppStoreCategoryListSearchClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 4004:
			// Marks a request as outstanding. This handler does not check the flag before sending.
			loading = true;
			GetAppListByCategoryEvent event = new GetAppListByCategoryEvent(categoryId);

			event.pageIndex = pageIndex;
			event.pageSize = pageSize;

			sendRequest(event, new GetAppListByCategoryRsp());

			
			break;
			
		case 1037:
			loading = false;
			if (msg.obj instanceof GetAppListByCategoryRsp) {
				GetAppListByCategoryRsp resp = (GetAppListByCategoryRsp) msg.obj;
				if (resp.isOK()) {
					appendCategoryApps(resp);
				} else {
					// A failed reply empties list 3 only when page 1 was asked for.
					if (pageIndex == 1) {
						AppListManager.getInstance().clearList(3);
						AppListManager.getInstance().notifyObservers();
					}

					showToast(resp.getResultmessage());
				}

				// A page-1 reply ends a pull-down refresh and stamps the refresh time. A later
				// page ends a load-more instead.
				if (pageIndex == 1) {
					listView.stopRefresh();
					listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(),
							"yyyy-MM-dd HH:mm:ss"));
				} else {
					listView.stopLoadMore();
					if (!resp.isOK()) {
						// For example, a failed page 3 sets pageIndex back to 2.
						pageIndex--;
					}
				}

			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.d(TAG,"onCreate");
		
		Bundle extras = getArguments();
		
		// Arguments are required; without them, extras is null and this line throws a
		// NullPointerException.
		categoryName = extras.getString("categoryName");
		categoryId = extras.getString("categoryId");

		// List 3 is shared with the search screen, so it is emptied to keep search results out of
		// this category.
		AppListManager.getInstance().clearList(3);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		// Both branches refresh, so the list refreshes on every resume except when the fragment is
		// hidden.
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
		
		setMainTitle(categoryName);
		
		setupSearchButton(view);

		listView = (XListView) view.findViewById(R.id.app_all_list);

		adapter = new AppListAdapter2(
				activity, getHandler());
		adapter.setListType(3);
		listView.setAdapter(adapter);

		listView.setXListViewListener(new AppStoreCategoryListRefreshListener(
				this));

		// Load-more stays off until the first successful reply sets it from hasMore.
		listView.setPullLoadEnable(false);
		
		this.setBackMenuType(true);
		
		listView.setOnItemClickListener(new AppStoreCategoryListItemClickListener(this));
	}

	/**
	 * Starts the XListView refresh; the XListView listener for it was set in onViewCreated.
	 */
	public void selectRightLayout(){
		Log.d(TAG, "onLoad");
		listView.startRefresh();
	}
}
