/*
 * Runs a friend-search screen: onCreate sets the layout, looks up the list, input and empty-result
 * views, and attaches listener objects that each receive this activity. Searches go through the
 * shared ContactSyncManager with an account id built from the global person and settings info, and
 * the reply is delivered to searchHandler. Search state such as keyword, resultList, pageIndex,
 * pullLoadEnabled and hasSearched is held in package-private fields, not in locals.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ContactListAdapter2;
import com.welmerex.mobileark.ui.adapter.FriendSearchResultAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class SearchMyFriendActivity extends BaseActivity{
	XListView searchListView;
	private ContactListAdapter2 searchAdapter;
	FriendSearchResultAdapter listAdapter;
	ImageView contactInfoImage;
	LinearLayout noResultLayout;
	LinearLayout searchImageLayout;
	TextView noResultText,noResultCenterText,noResultRightText;
	EditText searchInput;
	TextView searchDeleteText;
	ContactSyncManager contactManager;
	
	private final int requestCodeSearch = 1;
	private final int requestCodeAdd = 2;
	
	String keyword = "";
	ArrayList resultList = new ArrayList();
	int pageIndex = 0;
	/**
	 * Fixed page length passed as the row count to requestFriendPage.
	 */
	private final int pageSize = 15;
	boolean pullLoadEnabled = true;
    PersonInfo personInfo = null;
    private OaSetInfo oaSetInfo = null;
	
	/**
	 * Returns a copy of s with every apostrophe removed, for example "it's 'x'" becomes "its x"; a
	 * null s throws from the StringBuffer constructor.
	 */
	public static String stripQuotes(String s)
    {
        int i = -1; 
        StringBuffer stringbuffer = new StringBuffer(s);
        // indexOf searches from the start again after each deletion, so the loop ends only once no
        // apostrophe is left.
        while((i = stringbuffer.indexOf("'")) != -1) 
            stringbuffer.deleteCharAt(i);
 
        return stringbuffer.toString();
    }
	
	/**
	 * Asks for the first page (offset 0) of pageSize rows and leaves the result to be handled by
	 * searchHandler; it does not wait for the reply.
	 */
	final void searchFriends(String key){
		if (contactManager == null)
        {
            contactManager = ContactSyncManager.getInstance();
        }
		// Person and settings info are read again from Global on every call, so a changed login or
		// setting is used on the next search.
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		// Account id is the lowercased account joined to the enterprise id, e.g. account "User1"
		// with ecid "E9" gives "user1@E9".
		contactManager.requestFriendPage(searchHandler, personInfo.getAccount().toLowerCase()+"@"+oaSetInfo.getEcid(), pageSize, 0, keyword);
	}
	
	private void initViews(){
		searchListView = (XListView) findViewById(R.id.search_add_list);
		noResultLayout = (LinearLayout) findViewById(R.id.no_search_result_lay);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.search_parent_lay);
		contactInfoImage = (ImageView) findViewById(R.id.contact_info_img);
		noResultText=(TextView)findViewById(R.id.no_search_result_text);
		noResultCenterText = (TextView) findViewById(R.id.no_search_result_text_center);
		noResultRightText = (TextView) findViewById(R.id.no_search_result_text_right);
		searchInput=(EditText) findViewById(R.id.search_input);
		searchDeleteText=(TextView) findViewById(R.id.search_dele);
		searchImageLayout = (LinearLayout) findView(R.id.search_img);
		searchAdapter=new ContactListAdapter2(this,"search");
		listAdapter = new FriendSearchResultAdapter(this);
		// Only listAdapter is attached to the list; searchAdapter is created and kept in a field.
		searchListView.setAdapter(listAdapter);
		contactManager = ContactSyncManager.getInstance();
		searchImageLayout.setVisibility(View.VISIBLE);
		noResultText.setText(this.getResources().getString(R.string.mobark_search_hide2_text));
	}
	
	private void initTitle(){
		backMenuImage.setVisibility(View.VISIBLE);
		mainTitle.setText(this.getResources().getString(R.string.mobark_add_friend_text));
	}
	
	@Override
	public void initPage() {
	}

	@Override
	public void handleMessage(Message msg) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_search_friend);
		// initViews and initTitle must run after the layout is set, because they look up views and
		// use backMenuImage and mainTitle.
		bindViews();
		initViews();
		initTitle();
		// The list state is reset before the load-more listener and pull-load flag are applied.
		searchListView.resetState();
		// Listeners are attached only after initViews has assigned every view they are bound to.
		searchListView.setXListViewListener(new SearchMyFriendLoadMoreListener(this));


		// pullLoadEnabled starts as true, so pull-to-load is on when the screen opens.
		searchListView.setPullLoadEnable(pullLoadEnabled);
        backMenuImage.setOnClickListener(new SearchMyFriendBackClickListener(this));
		searchInput.setOnEditorActionListener(new SearchMyFriendEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchMyFriendTextWatcher(this));
		searchDeleteText.setOnClickListener(new SearchMyFriendClearClickListener(this));
		searchListView.setOnItemClickListener(new SearchFriendItemClickListener(this));

	}
	
	/**
	 * Both handlers are field initializers, so they exist as soon as the activity is constructed,
	 * before onCreate can send a request.
	 */
	Handler searchHandler = new SearchMyFriendResultHandler(this);
	
	Handler loadHandler = new SearchMyFriendLoadMoreHandler(this);
	boolean hasSearched = true;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
