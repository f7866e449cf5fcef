/*
 * Shows the members of one organization group or friend group, either for viewing (type 2) or for
 * multi-selection (types 1 and 3), plus a separate search list. onCreate finds the views, reads
 * the intent, then loads members. Type 3 reads a friend group from ContactSyncManager at once.
 * Other types ask it for group members, and the reply goes to loadHandler. For types 1 and 3,
 * selectedMembers is the list held by StartGroupChatActivity, so both screens see the same
 * entries. refreshCheckState turns the selection into id lists for the adapters and redraws the
 * check-all box and counter.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OrgLinearChildBean;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ContactSelectAdapter;
import com.welmerex.mobileark.ui.adapter.GroupChatMemberAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.NavigationHorizontalScrollView;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends BaseActivity {
	ListView contactListView;
	XListView searchListView;
	ContactSelectAdapter groupMemberAdapter;
	EditText searchInput;
	TextView clearSearchView;// 清空输入内容文本

	/**
	 * Type 3 is also multi-select but lists a friend group and hides the organization path; the
	 * intent extra defaults to 0, which matches none of setupListViews' branches.
	 */
	int type; // 2代表查看 1代表多选
	String comeFromType; // 区分由个人名片接口跳转过来的
	GroupChatMemberAdapter contactAdapter;
	PersonInfo personInfo;
	OaSetInfo settingInfo;
	RelativeLayout noContentLayout;
	ContactSyncManager imManager;
	LoadingDialog2 dialog;
	EnterDetailInfo enterDetailInfo;
	String groupName;
	int maxSelect;
	boolean multiSelect;
	boolean searchMode;
	int clickedPosition;
	/**
	 * Request code for the photo screen; a result with it writes the returned photo URL into the
	 * memberList row at clickedPosition.
	 */
	private final int requestPhoto = 5;
	private BroadcastReceiver receiver;
	private TextView counterText;
	private Button counterButton;
	private View counterBar;
	private RelativeLayout checkAllLayout;
	CheckBox checkAllBox;
	/**
	 * Compared against type, so it is the same value 2 that marks view mode.
	 */
	private final int modeFriend = 2;
	NavigationHorizontalScrollView orgPathView;
	ArrayList contactsAll;
	TextView emptyText;
	LinearLayout noResultLayout;
	NameValuePair currentPath;
	List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> memberList = new ArrayList<GetOnlineGroupOrMemberResponse.GroupOrMemberData>();
	ArrayList<EnterDetailInfo> allMembers = new ArrayList<EnterDetailInfo>();
	List<NameValuePair> pathItems = new ArrayList<NameValuePair>();
	ArrayList<EnterDetailInfo> selectedMembers = new ArrayList<EnterDetailInfo>();// 选中的成员
	ArrayList<EnterDetailInfo> preselectedMembers = new ArrayList<EnterDetailInfo>();// 群聊里已经有的成员；
	/**
	 * checkedIds and disabledIdsInGroup hold contactids from memberList for contactAdapter, while
	 * checkedIdsInGroup and disabledIds hold mIDs from allMembers for the search adapter.
	 */
	List checkedIds = new ArrayList(),
			checkedIdsInGroup = new ArrayList(), disabledIds = new ArrayList(),
			disabledIdsInGroup = new ArrayList();
	int selectedCount = 0;
	boolean allChecked = false, selectedAll;
	String selfId = "";
	int lastClickedIndex = -1;
	String lastSearchKey;
	String currentGroupId;
	String lastGroupId; // group whose members the list shows now
	/**
	 * Each handler receives an asynchronous reply: loadHandler gets group member pages and
	 * searchHandler gets search results; all three are built with a reference to this activity.
	 */
	Handler loadHandler = new ContactsLoadHandler(this);
	Handler searchHandler = new SearchHandler(this);
	Handler updateHandler = new ContactsListMessageHandler(this);

	@Override
	public void initPage() {
	}

	@Override
	public void handleMessage(Message msg) {

	}

	private void bindListeners() {
		// Binds the search-side listeners; the search list is reset before its load-more listener
		// is attached.
		searchListView.setOnScrollListener(new ContactsListScrollListener(this));
		searchInput.setOnEditorActionListener(new ContactsSearchEditorListener(
				this));

		clearSearchView
				.setOnClickListener(new ContactsSearchClearListener(this));
		searchListView.resetState();
		searchListView
				.setXListViewListener(new ContactsListLoadListener(this));
		this.searchListView
				.setOnItemClickListener(new ContactsListItemClickListener(this));
	}

	private void bindViewListeners() {
		// Only the multi-select types show the check-all box and counter bar, so only they get
		// those listeners; view mode leaves them unbound.
		if (this.type == 1 || this.type == 3) {
			checkAllBox.setOnClickListener(new CheckAllListener(this));
			counterText.setOnClickListener(new CounterTextClickListener(this));
			counterButton.setOnClickListener(new CounterButtonClickListener(
					this));
		}
		backMenuImage.setOnClickListener(new BackClickListener(this));
		getSwipeBackLayout().setOnScrollToFinishListener(
				new ScrollToFinishListener(this));
		contactListView.setOnItemClickListener(new OrgItemClickListener(this));

	}

	/**
	 * 更新 已选中人数 按钮文字 , 以及屏幕底部布局
	 */
	final void updateCounter() {
		// Both branches show the remaining room as maxSelect minus the preselected count; with
		// maxSelect 50, 3 existing members and 2 picked, the button reads 2 and 47. With nothing
		// picked, the counter text is disabled and the button stays enabled only for the
		// contactFre entry.
		if (selectedMembers == null || selectedMembers.size() == 0) {
			counterText
					.setText(R.string.contact_add_group_member_no_person);
			counterButton
					.setText(AppUtils
							.getFormattedString(
									R.string.contact_add_group_member_checked_number_ensure,
									new Object[] {
											"" + selectedMembers.size(),
											"" + (maxSelect - preselectedMembers.size()) }));
			counterText.setEnabled(false);
			if ("contactFre".equals(this.comeFromType)) {
				this.counterButton.setEnabled(true);
			} else {
				this.counterButton.setEnabled(false);
			}
		} else {
			counterText.setText(AppUtils.getFormattedString(
					R.string.contact_add_group_member_checked,
					new Object[] { "" + selectedMembers.size() }));
			counterButton
					.setText(AppUtils
							.getFormattedString(
									R.string.contact_add_group_member_checked_number_ensure,
									new Object[] {
											"" + selectedMembers.size(),
											"" + (maxSelect - preselectedMembers.size()) }));
			counterText.setEnabled(true);
			counterButton.setEnabled(true);
		}

	}

	/**
	 * 显示 工作组的路径
	 */
	private void showOrgPath(String title, OrgLinearChildBean groupName) {
		// The path always starts with the title entry, whose id is empty. If either the full name
		// or the full id is missing, the group is one item. Otherwise names split on backslash and
		// ids split on @ are paired by index, stopping at the shorter list, so A\B\C with 1@2
		// gives title, A/1, B/2.
		pathItems.clear();
		NameValuePair pathItem = new NameValuePair(title, "");
		pathItems.add(pathItem);
		if (TextUtils.isEmpty(groupName.fullName)
				|| TextUtils.isEmpty(groupName.groupfullid)) {
			NameValuePair deptInfo = new NameValuePair(groupName.displayname,
					groupName.contactid);// 工作组单独显示
			pathItems.add(deptInfo);
		} else {
			String[] deptNames = groupName.fullName.split("\\\\");
			String[] deptIds = groupName.groupfullid.split("@");
			int len = Math.min(deptNames.length, deptIds.length);
			for (int i = 0; i < len; i++) {
				NameValuePair deptInfo = new NameValuePair(deptNames[i],
						deptIds[i]);
				pathItems.add(deptInfo);
			}
		}
		orgPathView.setItems(pathItems);
		orgPathView.setOnItemClickListener(new OrgPathItemClickListener(this));
	}

	/**
	 * 登录状态为 2 时，进行群成员加载。
	 */
	private void loadIfOnline(String contactID) {
		// Any login status other than 2 skips the load entirely: no wait dialog, no request,
		// memberList unchanged.
		boolean isOnline = ContactSyncManager.getInstance().getLoginStatus() == 2;
		if (isOnline) {
			this.loadGroupMembers(contactID);
		}
	}

	/**
	 * 加载联系人分类的好友数据
	 */
	private void loadFriendGroup(String friendGroupID) {
		// Each friend becomes a member row with type "2", the value isAllSelected and
		// hasSelectableMember treat as a selectable person; rows are appended to memberList
		// without clearing it first.
		ArrayList<GetMyFriendResponse.FriendInfo> friendInfos = imManager
				.queryFriends(friendGroupID);
		String[] ims = new String[friendInfos.size()];
		for (int i = 0; i < friendInfos.size(); i++) {
			new GetOnlineGroupOrMemberResponse.GroupOrMemberData();
			GetOnlineGroupOrMemberResponse.GroupOrMemberData ui = new GetOnlineGroupOrMemberResponse.GroupOrMemberData();
			ui.displayname = friendInfos.get(i).reqname;
			ui.username = friendInfos.get(i).reqloginid;
			ui.contactid = friendInfos.get(i).reqmemberid;
			ui.photo = friendInfos.get(i).reqphoto;
			ui.jianpin = friendInfos.get(i).reqjianpin;
			ui.type = "2";
			ui.im_account = friendInfos.get(i).reqimaccount;
			ims[i] = friendInfos.get(i).reqimaccount;
			memberList.add(ui);
		}

	}

	final void loadGroupMembers(String contactID) {
		// The wait dialog is shown before the request and the reply arrives through loadHandler.
		// The key is the lower-cased account, @ and the ecid, so account Bob with ecid 7 gives
		// bob@7; 500 and 0 follow the group id.
		showWaitDialog();
		personInfo = Global.getInstance().getPersonInfo();
		settingInfo = Global.getInstance().getSettinfo();
		this.currentGroupId = contactID;
		ContactSyncManager manager = ContactSyncManager.getInstance();
		manager.requestPagedByKey(
				loadHandler,
				personInfo.getAccount().toLowerCase() + "@"
						+ settingInfo.getEcid(), contactID,
				500, 0);
	}

	final void searchContacts(String key) {
		// Search uses the same account key as loadGroupMembers and passes 15 and 0 with the key.
		// View mode (type 2) goes through requestRecords and every other type through
		// requestPageList, both replying to searchHandler.
		if (imManager == null) {
			imManager = ContactSyncManager.getInstance();
		}
		personInfo = Global.getInstance().getPersonInfo();
		settingInfo = Global.getInstance().getSettinfo();
		if (type == modeFriend) {
			imManager.requestRecords(
					searchHandler,
					personInfo.getAccount().toLowerCase() + "@"
							+ settingInfo.getEcid(),
					15, 0, key);
		} else {
			imManager.requestPageList(
					searchHandler,
					personInfo.getAccount().toLowerCase() + "@"
							+ settingInfo.getEcid(),
					15, 0, key);
		}
	}

	/**
	 * A new search starts: no page is loaded yet, so load-more waits for the first result.
	 */
	final void prepareSearch() {
		multiSelect = false;
		showWaitDialog();
	}

	/**
	 * 查找视图
	 */
	private void findViews() {
		searchInput = (EditText) this
				.findViewById(R.id.search_groupchat_myfriend_input);
		orgPathView = (NavigationHorizontalScrollView) this
				.findViewById(R.id.search_contact_groupchat_myfriend_organization_chart_relativeLayout);
		checkAllLayout = (RelativeLayout) this
				.findViewById(R.id.search_contact_groupchat_myfriend_check_all_relativeLayout);
		checkAllBox = (CheckBox) this.findViewById(R.id.checkBox);
		contactListView = (ListView) this
				.findViewById(R.id.search_contact_groupchat_myfriend_listview);
		searchListView = (XListView) this.findViewById(R.id.search_add_list);
		noResultLayout = (LinearLayout) this
				.findViewById(R.id.no_search_result_lay);
		clearSearchView = (TextView) this
				.findViewById(R.id.search_groupchat_myfriend_dele);
		emptyText = (TextView) this
				.findViewById(R.id.no_search_result_text_center);
		counterText = (TextView) this
				.findViewById(R.id.add_member_counter_textView);
		counterButton = (Button) this
				.findViewById(R.id.add_member_counter_button);
		counterBar = this
				.findViewById(R.id.mobark_groupchat_myfriend_counterbar);
		noContentLayout = (RelativeLayout) this
				.findViewById(R.id.no_content_data_layout);

		// Set here because initIntentData, through loadFriendGroup, and setupListViews both use it
		// after findViews runs.
		imManager = ContactSyncManager.getInstance();
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		// initTitleBar runs before initIntentData, which may overwrite this title depending on
		// type and comfrom_type.
		this.backMenuImage.setVisibility(View.VISIBLE);// 显示标题左侧图标
		this.mainTitle.setText(
				AppUtils.getString2(R.string.contact_add_group));
	}

	private void initIntentData() {
		// max_select_person must hold a decimal integer, otherwise parseInt throws and the screen
		// fails to open.
		maxSelect = Integer.parseInt(this
				.getString(R.string.max_select_person));
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
			if (type == 1 || type == 3) {
				// Assigns the list held by StartGroupChatActivity, not a copy, so selections made
				// here are seen there.
				selectedMembers = StartGroupChatActivity.selectedMembers;
				comeFromType = getIntent().getStringExtra("comfrom_type");
				if ("imgrouppersonal".equals(comeFromType)
						|| "personal".equals(comeFromType)) {// 群聊从个人详细信息跳过来.
					mainTitle.setText(
							AppUtils.getString2(R.string.contact_launch_group));
					if ("imgrouppersonal".equals(comeFromType)) {
						// The imgrouppersonal entry allows one more pick than the personal entry.
						maxSelect++;
					}
					// Only these two entries take preselected members; for any other entry the
					// list stays empty, so no ids are disabled.
					preselectedMembers = StartGroupChatActivity.preselectedMembers;
				} else if ("contactFre".equals(comeFromType)) {// 联系人常用
					mainTitle.setText(
							AppUtils.getString2(R.string.contact_common_add));
					maxSelect = Integer.parseInt(this
							.getString(R.string.max_collect_person));
				}
			} else {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
					mainTitle.setText(getIntent().getStringExtra("title"));
				} else {
					mainTitle.setText(
							AppUtils.getString2(R.string.contact_search_contact));
				}
			}
			if (type == 3) {
				String friendGroupID = getIntent().getStringExtra(
						"friend_group_id");
				// Members must be loaded before the adapter is built and before refreshCheckState,
				// which needs contactAdapter; groupMemberAdapter is still null here, and
				// refreshCheckState only touches it when set.
				loadFriendGroup(friendGroupID);
				contactAdapter = new GroupChatMemberAdapter(
						ContactsListActivity.this, memberList, type);
				refreshCheckState();
				contactListView.setAdapter(contactAdapter);
			} else {
				OrgLinearChildBean groupItem = (OrgLinearChildBean) getIntent()
						.getSerializableExtra("group_item");
				if (groupItem == null) {
					return;
				}
				// A blank contactid skips loading, but the org path is still shown.
				if (!TextUtils.isEmpty(groupItem.contactid)) {
					loadIfOnline(groupItem.contactid);
				}
				String companyName = getIntent().getStringExtra(
						"company_name");
				contactsAll = (ArrayList) getIntent().getSerializableExtra(
						"contactsAll");
				showOrgPath(companyName, groupItem);
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("contact.datachange.notify");
		receiver = new ContactsDataChangeReceiver(this);
		this.registerReceiver(receiver, filter);
	}

	/**
	 * 设置列表
	 */
	private void setupListViews() {
		// 列表初始化
		contactListView.setVisibility(View.VISIBLE);
		// Type 1 shows the path, counter and check-all; type 3 shows the same without the path;
		// type 2 shows only the path; any other type keeps the layout defaults.
		if (type == 1) {// 显示组织结构视图
			orgPathView.setVisibility(View.VISIBLE);
			counterBar.setVisibility(View.VISIBLE);
			checkAllLayout.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			orgPathView.setVisibility(View.GONE);
			counterBar.setVisibility(View.VISIBLE);
			checkAllLayout.setVisibility(View.VISIBLE);
			orgPathView.setVisibility(View.GONE);
		} else if (type == modeFriend) {
			orgPathView.setVisibility(View.VISIBLE);
			counterBar.setVisibility(View.GONE);
			checkAllLayout.setVisibility(View.GONE);
		}
		// 获得用户详细信息
		if (ContactConfig.isDirty) {
			enterDetailInfo = new EnterDetailInfo();
			enterDetailInfo.mName = ContactConfig.account;
		} else {
			enterDetailInfo = imManager
					.getContactInfo(ContactConfig.lastModified);
		}
		personInfo = Global.getInstance().getPersonInfo();
		settingInfo = Global.getInstance().getSettinfo();
		// The search list always gets a fresh adapter for the current type; updateCounter runs
		// even in view mode, where the counter bar is hidden.
		groupMemberAdapter = new ContactSelectAdapter(this, type);
		searchListView.setAdapter(groupMemberAdapter);
		updateCounter();
	}

	/**
	 * 当前群中可选成员是否全部选中
	 */
	public boolean isAllSelected() {
		// A member blocks the all-selected state only if it is a person (type "2"), not the user,
		// not preselected and not checked. With no such member, including an empty list, the
		// result is true. Members A checked and B preselected give true; adding an unchecked C
		// gives false.
		boolean isAllselected = false;

		for (GetOnlineGroupOrMemberResponse.GroupOrMemberData it : memberList) {
			if ("2".equals(it.type)// ignore child node
					&& !it.contactid.equals(selfId) // ignore himself
					&& !disabledIdsInGroup.contains(it.contactid) // not
																	// disabled
					&& !checkedIds.contains(it.contactid)) { // not selected
				isAllselected = false;
				return isAllselected;
			}
		}
		isAllselected = true;
		return isAllselected;
	}

	/**
	 * 当前群中是否有可选成员
	 */
	public boolean hasSelectableMember() {
		boolean isAllselected = false;
		// Same filter as isAllSelected without the checked test; an empty list, or one holding
		// only sub-groups, the user and preselected members, gives false.
		List<GetOnlineGroupOrMemberResponse.GroupOrMemberData> pp = memberList;
		for (GetOnlineGroupOrMemberResponse.GroupOrMemberData it : pp) {
			if ("2".equals(it.type) // ignore child node
					&& !it.contactid.equals(selfId) // ignore himself
					&& !disabledIdsInGroup.contains(it.contactid)) { // not
																		// disabled
				isAllselected = true;
				return isAllselected;
			}
		}
		isAllselected = false;
		return isAllselected;
	}

	public void finishWithSelection() {
		// The result intent carries no extras; the selection travels only through the shared
		// StartGroupChatActivity.selectedMembers list.
		Intent selectedData = new Intent();
		selectedMembers = StartGroupChatActivity.selectedMembers;
		setResult(RESULT_OK, selectedData);
		this.finish();
	}

	/**
	 * 更新打勾后的联系人集合 refresh ids of checked ones and disabled(existing) ones
	 */
	public void refreshCheckState() {
		// Both id lists are rebuilt from scratch: a memberList contactid is checked when it
		// matches a selected member's mID and disabled when it matches a preselected member's.
		checkedIds.clear();
		disabledIdsInGroup.clear();
		for (GetOnlineGroupOrMemberResponse.GroupOrMemberData e : memberList) {
			for (EnterDetailInfo pMember : selectedMembers) {
				if (e.contactid.equals(pMember.mID)) checkedIds.add(e.contactid);
			}
		}
		for (GetOnlineGroupOrMemberResponse.GroupOrMemberData e : memberList) {
			for (EnterDetailInfo pMember : preselectedMembers) {
				if (e.contactid.equals(pMember.mID))
					disabledIdsInGroup.add(e.contactid);
			}
		}
		// init multi-select contact list
		contactAdapter.setSelectedIds(checkedIds);
		contactAdapter.setDisabledIds(disabledIdsInGroup);
		contactAdapter.notifyDataSetChanged();
		if (groupMemberAdapter == null || checkedIdsInGroup == null
				|| 0 == checkedIdsInGroup.size()) {
		} else {
			checkedIdsInGroup.clear();
			disabledIds.clear();
			for (EnterDetailInfo e : allMembers) {
				for (EnterDetailInfo pMember : selectedMembers) {
					if (e.mID.equals(pMember.mID)) {
						checkedIdsInGroup.add(e.mID);
					}
				}
			}
			for (EnterDetailInfo e : allMembers) {
				for (EnterDetailInfo pMember : preselectedMembers) {
					if (e.mID.equals(pMember.mID)) {
						disabledIds.add(e.mID);
					}
				}
			}
			groupMemberAdapter.setSelectedIds(checkedIdsInGroup);
			groupMemberAdapter.setDisabledIds(disabledIds);
			groupMemberAdapter.notifyDataSetChanged();
		}

		// The check-all box and allChecked both follow isAllSelected's result.
		checkAllBox.setChecked(isAllSelected());
		allChecked = isAllSelected();
		// Runs last so the counter reflects the selection just applied.
		updateCounter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// clickedPosition must still index the row that opened the photo screen; the whole list is
		// then handed back to the adapter.
		if (requestCode == requestPhoto && resultCode == RESULT_OK) {
			if (data != null) {
				String photoUrl = data.getStringExtra("photoUrl");
				memberList.get(clickedPosition).photo = photoUrl;
				contactAdapter.replaceAll(memberList);
				contactAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 4
				&& resultCode == RESULT_OK) {
			// A result with data in a multi-select type re-reads the shared selection and redraws
			// the checks; a result without data changes nothing.
			if (data != null && (type == 1 || type == 3)) {// 在这页勾选后，返回群聊组织图,刷新result
				selectedMembers = StartGroupChatActivity.selectedMembers;
				refreshCheckState();
			}
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views are found before intent handling uses them, adapters exist
		// before updateCounter, and listeners are bound last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_activity_groupchat_myfriend_select);
		bindViews();
		findViews();
		initTitleBar();
		initIntentData();
		setupListViews();
		bindViewListeners();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 未注册时（如缺少 group_item 提前返回）不能注销
		if (this.receiver != null) {
			unregisterReceiver(this.receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, so a held key does not finish twice; back always
		// returns RESULT_OK with the current selection rather than cancelling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithSelection();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
