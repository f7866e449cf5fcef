/*
 * Lists the app categories in a pull-to-refresh list with a search button in the title bar.
 * Message 2003 sends a category request, and message 1012 brings the reply; its categories replace
 * the adapter's contents. A failed reply empties the adapter and shows the server message.
 * Categories live in the CategoryAdapter itself rather than in AppListManager, and there is no
 * paging: load-more stays disabled and every reply ends a refresh. The list refreshes when the
 * fragment resumes while not hidden, or when it is unhidden while visible.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmerex.mobileark.net.event.app.GetAppCategoryListEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppCategoryListRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.CategoryAdapter;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DateUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

public class AppStoreCategoryPadFragment extends BasePadFragment {
	private static final String TAG = AppStoreCategoryPadFragment.class.getSimpleName();
	XListView listView;
	private CategoryAdapter categoryAdapter;

	BasePadFragment siblingFragment;
	boolean pending = true;

	/**
	 * True from sending the request until message 1012 arrives.
	 */
	boolean loadingMore = false;

	private void setupSearchButton(View rootView) {
		ImageView searchView = (ImageView) rootView
				.findViewById(R.id.mobark_img_first);
		searchView.setImageResource(R.drawable.mobark_navbar_search);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnClickListener(new AppStoreCategorySearchClickListener(this));
	}
	
	private void bindItemClick(){
			listView.setOnItemClickListener(new AppStoreCategoryItemClickListener(this));

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2003:
			loadingMore = true;
			GetAppCategoryListEvent event = new GetAppCategoryListEvent();
			sendRequest(event, new GetAppCategoryListRsp());

			break;
		case 1012:
			// Cleared before the type check, so any 1012 message ends the loading state, even one
			// without a category reply.
			loadingMore = false;

			if (msg.obj instanceof GetAppCategoryListRsp) {
				GetAppCategoryListRsp resp = (GetAppCategoryListRsp) msg.obj;
				if (resp.isOK()) {
					ArrayList cates = resp
							.getfCategoryList();
					// Replaces the old categories instead of appending, since the request carries
					// no page number.
					categoryAdapter.setCategories(cates);
					categoryAdapter.notifyDataSetChanged();

				} else {
					categoryAdapter.clearCategories();
					categoryAdapter.notifyDataSetChanged();
					showToast(resp.getResultmessage());
				}
				// Runs after both success and failure, so the refresh header closes for every
				// category reply.
				listView.stopRefresh();

				listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(),
						"yyyy-MM-dd HH:mm:ss"));
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LogUtil.d(TAG, "onCreate");
		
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
		// Either branch refreshes, so a resume refreshes unless the fragment is hidden.
		if (isVisible()) {
			selectRightLayout();
		} else if(!isHidden()){
			selectRightLayout();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		
		super.onStart();
		
		LogUtil.d(TAG, "onStart");
		
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		LogUtil.d(TAG,"onViewCreated");

		setTitleRes(R.string.app_store_category_pad);

		setupSearchButton(view);

		listView = (XListView) view.findViewById(R.id.app_all_list);

		
		// The adapter must exist before any refresh reply arrives, since 1012 writes straight into
		// it.
		categoryAdapter = new CategoryAdapter(activity);
		listView.setAdapter(categoryAdapter);

		listView.setXListViewListener(new AppStoreCategoryRefreshListener(this));

		// Categories come in one reply, so loading more is never enabled.
		listView.setPullLoadEnable(false);

		bindItemClick();
	}

	/**
	 * Starts the XListView refresh through the listener set in onViewCreated.
	 */
	public void selectRightLayout(){
		Log.d(TAG, "onLoad");
		listView.startRefresh();
	}
}
