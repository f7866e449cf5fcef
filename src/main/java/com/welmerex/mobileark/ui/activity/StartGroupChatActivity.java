/*
 * 选择群成员 screen that lists members either through an organisation tree with a my-friends entry or
 * through a paged search list, and tracks how many are picked against a limit. onCreate reads the
 * launch type from the intent to set the title, the limit and any preselected members, then either
 * builds the tree from an ORG_LIST extra or shows a wait dialog and requests the tree through
 * ContactSyncManager. Replies arrive through three Handler fields built with this activity.
 * Selections are shared with other screens through the static selectedMembers and
 * preselectedMembers lists, which onDestroy empties.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.manager.OrgLinearChildBean;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ContactSelectAdapter;
import com.welmerex.mobileark.ui.adapter.OrgExpandableListAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.TagExpandableListView;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员页面
 *
 */
public class StartGroupChatActivity extends BaseActivity {

	private final int pickModeCode = 2; 
	/**
	 * Request code checked in onActivityResult; only results for this code are acted on here.
	 */
	private final int requestCode = 3;
	/**
	 * 组织架构页面群成员列表
	 */
	private TagExpandableListView memberListView;
	/**
	 * 搜索结果页面群成员列表
	 */
	XListView searchListView;
	LinearLayout noResultLayout;
	TextView noResultCenterText,searchDeleteText;
	EditText searchInput;
	private TextView selectedCountText;
	private Button confirmButton;
	/**
	 * 组织架构页面群成员列表adapter
	 */
	OrgExpandableListAdapter orgAdapter;
	/**
	 * 搜索结果页面群成员列表adapter
	 */
	ContactSelectAdapter memberAdapter;
	List orgList = new ArrayList();
	ArrayList friendList = new ArrayList();
	ArrayList selectedList = new ArrayList();
	ArrayList defaultSelected = new ArrayList();
	int loadOffset = 0; // rows of search results already loaded
	/**
	 * Set in onCreate from a string resource and then changed by launch type, so it is only valid
	 * after onCreate.
	 */
	int maxSelectCount ;
	List selectedIds = new ArrayList();
	List defaultIds = new ArrayList();
	/**
	 * Static, so one list is shared by all instances; onActivityResult makes selectedList refer to
	 * this same list object, not a copy.
	 */
	public static ArrayList selectedMembers = new ArrayList();
	public static ArrayList preselectedMembers = new ArrayList();
	String launchType ;
	private ArrayList pendingList = new ArrayList();
	String keyword;
	String searchText;
	LoadingDialog2 loadingDialog;
	ContactSyncManager contactManager;
	PersonInfo personInfo;
	OaSetInfo oaSetInfo;
	boolean isContactsMode;
	boolean isLoading;
	EnterDetailInfo myDetailInfo;
	boolean isSearching;
	
	/**
	 * Requests the first page (offset 0) of 15 matching members for key; the reply is delivered to
	 * groupHandler.
	 */
	final void searchGroupMembers(String key){
        if (contactManager == null)
        {
            contactManager = ContactSyncManager.getInstance();
        }
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		contactManager.requestPage(groupHandler, personInfo.getAccount().toLowerCase()+"@"+oaSetInfo.getEcid(), 15, 0, key);
	}
	/**
	 * Requests up to 500 entries from offset 0 with a null key, which is how onCreate fetches the
	 * tree when no ORG_LIST was passed; the reply is delivered to personHandler.
	 */
	private void loadOrgTree(){
        if (contactManager == null)
        {
            contactManager = ContactSyncManager.getInstance();
        }
        personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		contactManager.requestPagedByKey(personHandler, personInfo.getAccount().toLowerCase()+"@"+oaSetInfo.getEcid(), null, 500, 0);
	}
	/**
	 * The confirm text shows the picked count and the room left, maxSelectCount minus the
	 * defaults, e.g. a limit of 50 with one default gives "0" and "49" when nothing is picked.
	 */
	final void refreshSelectedCount(){
		if(selectedList == null || selectedList.size()==0){
			selectedCountText.setText(R.string.contact_add_group_member_no_person);
			confirmButton.setText(AppUtils.getFormattedString(R.string.contact_add_group_member_checked_number_ensure, new Object[]{selectedList.size()+"",(maxSelectCount-defaultSelected.size()) +""}));
			selectedCountText.setEnabled(false);
			// With nothing picked, confirm stays enabled only in contactFre mode; every other mode
			// needs at least one pick.
			if("contactFre".equals(launchType)){
				confirmButton.setEnabled(true);
			} else {
				confirmButton.setEnabled(false);
			}
		}else {
			selectedCountText.setText(AppUtils.getFormattedString(R.string.contact_add_group_member_checked, new Object[]{selectedList.size()+""}));
			confirmButton.setText(AppUtils.getFormattedString(R.string.contact_add_group_member_checked_number_ensure, new Object[]{selectedList.size()+"",(maxSelectCount-defaultSelected.size()) +""}));
			selectedCountText.setEnabled(true);
			confirmButton.setEnabled(true);
		}
	}
	Handler groupHandler = new ContactLoadHandler(this);
	Handler personHandler = new GroupListHandler(this);
	Handler orgHandler = new GroupActionHandler(this);
	/**
	 * Replaces orgList with two groups: a my-department group filled from the parallel comma
	 * lists, and an organisation group titled from preferences.
	 */
	public void buildOrgList(String ids,String fullds,String names){
		orgList = new ArrayList();
    	OrgLinearBean bean1 = new OrgLinearBean();
    	bean1.imgResId = R.drawable.mobark_contacts_wdbm;
    	bean1.name = getString(R.string.my_department_text);
		
    	// Children are built only when ids, fullds and ContactConfig.groupIds are all non-empty;
    	// otherwise the department group has no children.
    	if(!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(fullds) && !TextUtils.isEmpty(ContactConfig.groupIds)){
    		String[] idArray = ids.split(",");
    		String[] fullArray = fullds.split(",");
    		String[] nameArray = names.split(",");
    		// Uses the shortest list so indexes stay in range, e.g. ids "1,2,3", fullds "a,b" and
    		// names "x,y,z" give two children.
    		int minLength = Math.min(Math.min(idArray.length, fullArray.length),nameArray.length);
    		for(int i=0;i<minLength;i++){
    			OrgLinearChildBean child = new OrgLinearChildBean();
    			child.contactid = idArray[i];
    			child.groupfullid = fullArray[i];
    			child.fullName = nameArray[i];
				// The regex matches one backslash, so the display name is the last path part, e.g.
				// a full name of Head\Sales shows as Sales.
				String[] arr = nameArray[i].split("\\\\");
				child.displayname = arr[arr.length - 1];
    			bean1.childList.add(child);
    		}
    	}
    	// The title comes from the contact.organizationname preference, with
    	// ContactConfig.currentPath as the default.
    	String title = PreferenceUtil.getString(this, "contact.organizationname", ContactConfig.currentPath, false);
    	OrgLinearBean bean2 = new OrgLinearBean();
    	bean2.imgResId = R.drawable.mobark_contacts_jg;
    	bean2.name = title;
    	orgList.add(bean1);
    	orgList.add(bean2);
	}
	
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void initPage() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == this.requestCode){
			// finish() does not end this method, so the data checks below still run after result
			// code 4.
			if(4 == resultCode){
				finish();
			}
			if(data != null){
				// Adopts the shared static selection list as this screen's selection.
				selectedList = selectedMembers;
				String comment = data.getStringExtra("imgroupnewname");
				// The imgroupnewname flag is passed back with RESULT_OK and the screen closes; any
				// other result just refreshes the checkmarks and counts.
				if("imgroupnewname".equals(comment)){
					Intent intent = new Intent();
					selectedList = selectedMembers;
					intent.putExtra("imgroupnewname", "imgroupnewname");
					setResult(Activity.RESULT_OK,intent);
					finish();
				}else{
					refreshSelection();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_activity_start_group_chat);
		bindViews();
		findViews();
		initTitle();
		// The resource must hold a decimal number, or parseInt throws NumberFormatException and
		// onCreate fails.
		maxSelectCount = Integer.parseInt(getString(R.string.max_select_person));
		if(getIntent()!=null){
			launchType = getIntent().getStringExtra("type");
			// personal seeds defaults from one passed item, imgrouppersonal raises the limit by
			// one and takes the static preselected list as its defaults, and contactFre uses a
			// separate limit; any other type keeps the values set above.
			if("personal".equals(launchType)){
				mainTitle.setText(AppUtils.getString2(R.string.contact_launch_group));
				if(getIntent().getSerializableExtra("default_select_item") != null){
					EnterDetailInfo info = (EnterDetailInfo)getIntent().getSerializableExtra("default_select_item");
					defaultSelected.add(info);
				}else{
					defaultSelected = new ArrayList();
				}
			} else if("imgrouppersonal".equals(launchType)){
				mainTitle.setText(AppUtils.getString2(R.string.contact_launch_group));
				maxSelectCount = maxSelectCount+1;
				// Aliases the static list, so the clear in onDestroy also empties defaultSelected.
				defaultSelected = preselectedMembers;
			} else if("contactFre".equals(launchType)){
				mainTitle.setText(AppUtils.getString2(R.string.contact_common_add));
				maxSelectCount = Integer.parseInt(getString(R.string.max_collect_person));
			}
			//不显示组织结构
			if("2".equals(ContactConfig.maxRetries)){
				orgList=new ArrayList();
			}else{
				// The extra is cast to ArrayList, so a serializable of another type would throw
				// ClassCastException.
				orgList = (ArrayList) getIntent().getSerializableExtra("ORG_LIST");
				if(orgList == null || orgList.size() == 0){
					orgList = new ArrayList();
					showWaitDialog();
					loadOrgTree();
					// On this path loadMembers and bindListeners are skipped here.
					return;
				}
			}
		}
		loadMembers();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		// Except for imgrouppersonal, the shared selection is emptied so the next launch starts
		// with none; clearing keeps the same list object, and a null one is replaced.
		if(!"imgrouppersonal".equals(launchType)){
			if(selectedMembers == null){
				selectedMembers = new ArrayList();
			} else {
				selectedMembers.clear();
			}
		}
		if(preselectedMembers == null){
			preselectedMembers = new ArrayList();
		} else {
			preselectedMembers.clear();
		}
		super.onDestroy();
	}
	public void findViews(){
		memberListView = (TagExpandableListView) findViewById(R.id.mobark_content_list);
		searchInput = (EditText) findViewById(R.id.search_groupchat_myfriend_input);
		searchListView = (XListView) findViewById(R.id.search_add_list);
		noResultLayout = (LinearLayout) findViewById(R.id.no_search_result_lay);
		searchDeleteText = (TextView) findViewById(R.id.search_groupchat_myfriend_dele);
		noResultCenterText = (TextView) findViewById(R.id.no_search_result_text_center);
		selectedCountText = (TextView) findViewById(R.id.add_member_counter_textView);
		confirmButton = (Button) findViewById(R.id.add_member_counter_button);
		// The search list is reset here once the views are bound, and reset again in
		// bindListeners.
		searchListView.resetState();
	}
	public void initTitle(){
		backMenuImage.setVisibility(View.VISIBLE);
		mainTitle.setText(AppUtils.getString2(R.string.contact_add_group));
	}
	public void loadMembers(){
		contactManager = ContactSyncManager.getInstance();
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		// When ContactConfig.isDirty is set, the own-entry record is made from the account name
		// alone instead of being looked up.
		if(ContactConfig.isDirty){
		     myDetailInfo = new EnterDetailInfo();
		     myDetailInfo.mName = ContactConfig.account;
		} else {
		     myDetailInfo = contactManager.getContactInfo(ContactConfig.lastModified);
		}
		// In contactFre mode the selection starts from existing contacts or groups, chosen by the
		// same isDirty flag.
		if("contactFre".equals(launchType)){
			if(ContactConfig.isDirty){
				selectedList = contactManager.getAllContacts();
			} else {
				selectedList = contactManager.getAllGroups();
			}
		}
		Log.e("StartGroupChat", ContactConfig.maxRetries);
		if(!"2".equals(ContactConfig.maxRetries)){
		}
		// Any mode other than "1" adds a my-friends entry at index 0 so it comes before the
		// department and organisation groups.
		if(!"1".equals(ContactConfig.maxRetries)){
			OrgLinearBean bean = new OrgLinearBean();
			bean.name = getString(R.string.my_friend_text);
			bean.imgResId = R.drawable.mobark_contacts_myfrieds;
			bean.isShowArrow = false;
			bean.isShowRightArrow = true;
			orgList.add(0, bean);
		}
		memberListView.setHeaderView(getLayoutInflater().inflate(R.layout.mobark_organizational_structure_linear_header, memberListView,false));
		orgAdapter = new OrgExpandableListAdapter(this);
		orgAdapter.setGroups(orgList);
		memberListView.setAdapter(orgAdapter);
		// Every group is expanded at once and its child index set to 1.
		for(int i=0;i<orgAdapter.getGroupCount();i++){
			memberListView.expandGroup(i);
			orgAdapter.setChildIndex(i, 1);
		}
		// Runs last so the counter reflects any selection preloaded above.
		refreshSelectedCount();
	}
	public void bindListeners(){
		backMenuImage.setOnClickListener(new StartGroupChatCloseClickListener(this));
		// The group click handler is bound only when the my-friends entry exists, using the same
		// mode check as loadMembers.
		if(!"1".equals(ContactConfig.maxRetries)){
			// MenuItemClickListener is bound for the my-friends group.
			memberListView.setOnMyGroupClickListener(new MenuItemClickListener(this));
		}
		
		memberListView.setOnChildClickListener(new ChildClickListener(this));
		
		searchListView.setOnItemClickListener(new ContactToggleListener(this));
		searchListView.setOnScrollListener(new ScrollStateListener(this));
		
		searchInput.setOnEditorActionListener(new StartGroupChatSearchEditorActionListener(this));
        searchDeleteText.setOnClickListener(new StartGroupChatClearSearchClickListener(this));

		// Reset again just before the load-more listener is attached.
		searchListView.resetState();
		searchListView.setXListViewListener(new GroupLoadMoreListener(this));
		
		selectedCountText.setOnClickListener(new OpenSelectPersonClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * Rebuilds checkmarks only when a search adapter exists and some ids are already selected; the
	 * counter is refreshed in every case.
	 */
	public void refreshSelection() {
		if(memberAdapter != null && selectedIds!= null && selectedIds.size() != 0){
			selectedIds.clear();
			defaultIds.clear();
			// Keeps the ids present in both friendList and selectedList, matched by mID; the
			// nested loops cost friends times selections, and a duplicate mID in selectedList adds
			// the id twice.
			for(EnterDetailInfo info :(ArrayList<EnterDetailInfo>) friendList){
				for(EnterDetailInfo selectedInfo :(ArrayList<EnterDetailInfo>) selectedList){
					if(info.mID.equals(selectedInfo.mID)){
						selectedIds.add(info.mID);
					}
				}
			}
			// The same match against the defaults gives the ids the adapter shows as disabled, so
			// preselected members cannot be unticked.
			for(EnterDetailInfo info :(ArrayList<EnterDetailInfo>) friendList){
				for(EnterDetailInfo defaultInfo :(ArrayList<EnterDetailInfo>) defaultSelected){
					if(info.mID.equals(defaultInfo.mID)){
						defaultIds.add(info.mID);
					}
				}
			}
			memberAdapter.setSelectedIds(selectedIds);
			memberAdapter.setDisabledIds(defaultIds);
			memberAdapter.notifyDataSetChanged();
		}
		refreshSelectedCount();
	}

}
