/*
 * Friend search screen: results are requested from ContactSyncManager in pages of 15 and delivered
 * to searchHandler, while loadHandler and FriendSearchLoadMoreListener are set up for later pages.
 * The keyword, page index, hasMore flag and result list are package-visible so the listener and
 * handler classes built with this fragment can read and change them. onViewCreated binds the views
 * first, then sets up the XListView, then attaches the input listeners. It may also post a first
 * search.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.ContactListAdapter2;
import com.welmerex.mobileark.ui.adapter.FriendSearchResultAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class SearchMyFriendFragmentPad extends BasePadFragment {

	XListView resultListView;
	TextView searchDeleteView;
	EditText searchInput;
	FriendSearchResultAdapter friendAdapter;
	ImageView contactInfoImageView;
	LinearLayout emptyResultLayout;
	LinearLayout searchImageLayout;
	TextView noResultText;
	TextView noResultCenterText;
	TextView noResultRightText;
	private ImageView backImageView;
	private TextView titleView;
	private final int typeFriend = 1;
	private final int typeGroup = 2;
	String searchKeyword = "";
	ArrayList<EnterDetailInfo> personList = new ArrayList();
	int pageIndex = 0;
	private final int pageSize = 15;
	/**
	 * Feeds setPullLoadEnable in onViewCreated, so pull-to-load-more starts out enabled.
	 */
	boolean hasMore = true;
	PersonInfo personInfo = null;
	private OaSetInfo oaSetInfo = null;
	ContactSyncManager friendService;
	boolean firstLoad = true;
	private int createCount = 0;
	private ContactListAdapter2 searchAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createCount++;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_search_friend_pad, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		selectRightLayout();
		initTopBar(view);

		resultListView.resetState();
		resultListView.setXListViewListener(new FriendSearchLoadMoreListener(this));

		resultListView.setPullLoadEnable(hasMore);

		resultListView.setOnScrollListener(new ListScrollListener(this));

		// Only when the box is empty is searchKeyword set (to the empty text) and message 2 posted
		// to searchHandler after 10 ms. If text is already present, no search is sent here.
		if (searchInput != null && TextUtils.isEmpty(searchInput.getText().toString())) {
			searchKeyword = removeQuotes(searchInput.getText().toString());
			searchHandler.sendEmptyMessageDelayed(2, 10);
		}

		searchInput.setOnEditorActionListener(new FriendSearchEditorActionListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		searchDeleteView.setOnClickListener(new ClearSearchClickListener(this));

		resultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
	}

	private void initViews(View parentView) {
		backImageView = (ImageView) parentView
				.findViewById(R.id.mobark_img_backmenu);
		backImageView.setVisibility(View.VISIBLE);
		backMenuText = (TextView) parentView
				.findViewById(R.id.mobark_text_backmenu);

		setBackMenuType(true);
		backMenuText.setText(getResources().getString(
				R.string.mobark_back_text));

		backImageView.setOnClickListener(new SearchBackClickListener(this));
		backMenuText.setOnClickListener(new SearchCloseClickListener(this));

		titleView = (TextView) parentView.findViewById(R.id.mobark_pad_maintitle);
		titleView.setText(getResources().getString(
				R.string.mobark_add_friend_text));

		resultListView = (XListView) parentView.findViewById(R.id.search_add_list);
		emptyResultLayout = (LinearLayout) parentView.findViewById(R.id.no_search_result_lay);
		contactInfoImageView = (ImageView) parentView.findViewById(R.id.contact_info_img);
		noResultText = (TextView) parentView.findViewById(R.id.no_search_result_text);
		noResultCenterText = (TextView) parentView.findViewById(R.id.no_search_result_text_center);
		noResultRightText = (TextView) parentView.findViewById(R.id.no_search_result_text_right);
		searchInput = (EditText) parentView.findViewById(R.id.search_input);
		searchDeleteView = (TextView) parentView.findViewById(R.id.search_dele);
		searchImageLayout = (LinearLayout) parentView.findViewById(R.id.search_img);
		searchAdapter = new ContactListAdapter2(activity, "search");
		friendAdapter = new FriendSearchResultAdapter(activity);
		resultListView.setAdapter(friendAdapter);
		friendService = ContactSyncManager.getInstance();
		searchImageLayout.setVisibility(View.VISIBLE);
		noResultText.setText(getResources()
				.getString(R.string.mobark_search_hide2_text));
	}

	private void selectRightLayout() {
	}

	/**
	 * Removes every single quote and keeps all other characters; for example, "o'ne'il" becomes
	 * "oneil". A null argument throws NullPointerException.
	 */
	public static String removeQuotes(String username) {
		String temp = username;
		temp = temp.replaceAll("'", "");
		return temp;
	}

	/**
	 * Requests the first page (offset 0) of at most pageSize results using the stored
	 * searchKeyword. The user id is the lower-cased account, then "@", then the enterprise id; for
	 * example, account "ABC" and ecid "e1" give "abc@e1".
	 */
	final void searchFriends(String keyword) {
		// initViews normally sets friendService, and this lookup covers calls made before that.
		if (friendService == null) {
			friendService = ContactSyncManager.getInstance();
		}
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		friendService.requestFriendPage(searchHandler, personInfo.getAccount().toLowerCase() + "@" + oaSetInfo.getEcid(), pageSize, 0, searchKeyword);

	}

	/**
	 * Kept separate from searchHandler so that load-more results and first-page results are
	 * handled apart.
	 */
	Handler loadHandler = new LoadMoreResultHandler(this);

	Handler searchHandler = new SearchResultHandler(this);

}
