/*
 * Runs a keyword search for apps and shows the matches in a list. A search starts in doSearch,
 * which reads the input box, stores the keyword and posts message 4003 to the fragment's own
 * handler. handleMessage then sends the keyword request, and the reply comes back as message 1036,
 * which is passed to showResult. Results are stored in AppListManager's list 3, not in the
 * fragment, and the adapter is set to that same list type. Resuming or unhiding the fragment
 * reruns the search with whatever text is still in the box.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.event.app.GetAppListForKeywordEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppListForKeywordRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.AppListAdapter2;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AppSearchPadFragment extends BasePadFragment {
	private static final String TAG = AppSearchPadFragment.class.getSimpleName();
	EditText searchInput;
	ImageView clearButton;
	TextView goButton;
	private TextView tipView;
	private TextView countView;
	private ListView resultList;
	private AppListAdapter2 resultAdapter;
	/**
	 * Last non-empty input. Message 4003 reads it when it builds the request, so it must be set
	 * before that message is posted.
	 */
	private String keyword;
	
	// the first empty search stays silent; later ones show a hint
	private boolean ignoreEmptyTip=true;
	
	/**
	 * Empty input sends no request and leaves the previous keyword and results in place. The first
	 * empty call only clears ignoreEmptyTip. So the search triggered on resume with a blank box
	 * stays quiet, and a second empty search shows the tip toast.
	 */
	void doSearch(EditText editText) {
		String input = editText.getText().toString();
		if (StringUtils.isNotEmpty(input)) {
			tipView.setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard(editText);
			keyword = input;
			resultAdapter.setFilterKeyword(keyword);
			
			// Posting to the handler instead of sending here moves the request into handleMessage,
			// which shows progress before sendRequest.
			this.getHandler().sendEmptyMessage(4003);
		} else {
			if(ignoreEmptyTip) {
				ignoreEmptyTip = false;
			} else {
				showToastRes(R.string.app_search_tip);
			}
		}
	}
	
	/**
	 * A non-empty reply replaces list 3's extra apps and reveals the list. A null or empty reply
	 * hides the list, shows the tip and clears list 3, so results from an earlier keyword are not
	 * left on screen.
	 */
	private void showResult(GetAppListForKeywordRsp rsp) {
		ArrayList apps = rsp.getAppList();
		if (null != apps && apps.size() > 0) {
			AppListManager.getInstance().setExtraApps(
					apps);
			AppListManager.getInstance().notifyObservers();
			
			tipView.setVisibility(View.GONE);
			
			resultList.setVisibility(View.VISIBLE);
		} else {
			LogUtil.d(TAG,"current apps is null or size is 0");
			
			tipView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);	
			resetAppList();
		}
		
		resultList.postInvalidate();
		// The total is read back from list 3 after it was replaced or cleared, so it matches what
		// the list now holds.
		countView.setText(AppUtils.getString2(R.string.app_search_total)
				+ AppListManager.getInstance().getCount(3)
				+ AppUtils.getString2(R.string.app_search_result));
	}

	public static AppSearchPadFragment newInstance(){
		return new AppSearchPadFragment();
	}
	
	private void resetAppList() {
		AppListManager.getInstance().clearList(3);
		AppListManager.getInstance().notifyObservers();
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The request carries the keyword field as it stands when this message is handled, not
		// when it was posted.
		case 4003:
			showProgress();
			
			GetAppListForKeywordEvent getAppListForKeywordEvent = new GetAppListForKeywordEvent(keyword);
			sendRequest(getAppListForKeywordEvent, new GetAppListForKeywordRsp());			
			
			break;
		// The progress dialog is dismissed for any object in msg.obj, but only a
		// GetAppListForKeywordRsp is acted on. A failed reply shows the server message and leaves
		// the list unchanged.
		case 1036:
			dismissDialogs();
			
			if (msg.obj instanceof GetAppListForKeywordRsp) {
				GetAppListForKeywordRsp resp = (GetAppListForKeywordRsp) msg.obj;
				if (resp.isOK()) {
					showResult(resp);
				} else {
					showToast(resp.getResultmessage());
				}
			}
			
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// List 3 is shared with the category app list, so it is emptied here so that apps from
		// that screen do not appear as search results.
		AppListManager.getInstance().clearList(3);

	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(
				R.layout.mobark_pad_fragment_app_search, container, false);

		// These views are used in onViewCreated and the lifecycle callbacks, so they must be found
		// before any of those run.
		searchInput = (EditText) root.findViewById(R.id.et_app_search_input);
		clearButton = (ImageView) root.findViewById(R.id.iv_app_search_clear);
		goButton = (TextView) root.findViewById(R.id.tv_app_search_go);
		tipView = (TextView) root.findViewById(R.id.tv_app_search_tip);
		countView = (TextView) root.findViewById(R.id.tv_app_search_count);
		resultList = (ListView) root.findViewById(R.id.lv_app_search_result);

		return root;
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only an unhide that leaves the fragment visible reruns the search.
		if (!hidden && isVisible()) {
			searchNow();
		}

		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (isVisible()) {
			searchNow();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setTitleRes(R.string.app_search);

		// Shows a total of 0 until the first reply arrives.
		countView.setText(AppUtils
				.getString2(R.string.app_search_total) + "0"
				+ AppUtils.getString2(R.string.app_search_result));

		// List type 3 is the same list number that showResult and resetAppList write to.
		resultAdapter = new AppListAdapter2(
				activity, getHandler());
		resultAdapter.setListType(3);
		resultList.setAdapter(resultAdapter);

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
		searchInput
				.setOnEditorActionListener(new AppSearchEditorActionListener(
						this));

		clearButton.setOnClickListener(new AppSearchClearClickListener(
				this));

		goButton.setOnClickListener(new AppSearchButtonClickListener(this));

		resultList.setOnItemClickListener(new AppSearchItemClickListener(
				this));

	}
	
	/**
	 * Searches with the current text of the input box. The resume and unhide callbacks call it,
	 * and it is public so other classes can call it too.
	 */
	public void searchNow(){
		doSearch(searchInput);
	}
	
}
