/*
 * Lets the user pick contacts on a tablet screen, either from a department tree or from a paged
 * search list, and shows each pick as an avatar in a row with a confirm count. onCreate finds the
 * views, reads the launch type from the intent and wires the listeners. It then either builds the
 * tree at once or, when ContactConfig.isDirty is set, asks ContactSyncManager for contacts and
 * builds the tree once AddContactHandler gets message 1105. updateContactViews creates both list
 * adapters and hands them the same selectedIds list, so a pick made in either list shows in the
 * other. Search requests also report back through AddContactHandler, which fills searchResults and
 * checkStates, and launch opens the screen for a result.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.manager.FileBean;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.adapter.ContactListAdapter2;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AddContactActivityPad extends BasePadActivity {

	/**
	 * Request code passed to startActivityForResult in launch; the calling fragment gets the picks
	 * back under this code.
	 */
	public static int ADD_REQUEST_CODE = 1001;
	/**
	 * Set in onCreate and cleared in onDestroy; while it is non-null, launch returns without
	 * starting another screen.
	 */
	private static AddContactActivityPad currentInstance = null;
	/**
	 * 返回菜单
	 */
	private TextView backButton;

	/**
	 * 标题
	 */
	private TextView titleView;

	private TextView companyNameView;

	/**
	 * 搜索页面
	 */
	private View searchLayout;

	ImageView searchIcon;

	EditText searchInput;

	LinearLayout noResultLayout;

	ImageView contactInfoImage;

	TextView noResultText;

	TextView noResultCenterText;

	TextView noResultRightText;

	TextView searchDeleteView;

	ListView structureListView;

	XListView searchListView;

	LoadingDialog2 contactFilter;

	EditText groupNameInput;

	View rootLayout;

	private LinearLayout groupLayout;

	/**
	 * 选择的联系人布局（头像框那层布局）
	 */
	LinearLayout selectedAvatarLayout;
	/**
	 * 选择的联系人数量
	 */
	TextView selectedCountView;

	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	StructureTreeAdapter groupAdapter;
	ContactListAdapter2 searchAdapter;
	HorizontalScrollView selectedScrollView;
	EnterDetailInfo currentDetail = null;//当前联系人
	PersonInfo personInfo = null;
	OaSetInfo settingInfo = null;
	EnterDetailInfo selectedMember;//单人进入的联系人
	/**
	 * Root FileBean nodes of the tree, filled by applyRoundedBars or addGroupEntries;
	 * updateContactViews hands this list to StructureTreeAdapter, so it has to be filled before
	 * the adapter is built.
	 */
	private List departmentItems = new ArrayList();
	ArrayList<GetGroupResponse.GroupData> groupList;//未使用
	ArrayList<EnterDetailInfo> pendingList;
	ArrayList contactCache;
	private String companyName = "";// 公司名称
	private ArrayList imGroupMembers = new ArrayList();//传入的群成员
	List selectedIds = new ArrayList();//选中的id数组
	List<String[]> selectedImAccounts = new ArrayList();//选中的imaccount数组
	List checkedIds = new ArrayList();//选中的id数组，给treeadapter用的
	List pendingIds = new ArrayList();
	ArrayList<EnterDetailInfo> searchResults = new ArrayList();//搜索结果
	EnterDetailInfo lastDetail = null;
	ArrayList cachedList = new ArrayList();
	String launchType = "";//进入的方式
	Intent launchIntent;

	// 选中的总联系人数
	int selectedCount = 0;
	List lastSelectedIds = new ArrayList();
	/**
	 * Check flag for each row of searchResults, keyed by row index; AddContactHandler sets new
	 * rows to false and passes the array to the search adapter.
	 */
	SparseArray<Boolean> checkStates = new SparseArray();
	ArrayList<EnterDetailInfo> selectedMembers = new ArrayList();
	List memberList = new ArrayList();
	String lastKeyword = "";

	private final int TYPE_SEARCH = 1;
	private final int TYPE_GROUP = 2;

	// 进入时已选中的联系人
	ArrayList selectedContacts;
	// 联系人管理
	ContactSyncManager contactManager;
	// 搜索关键字
	String searchKey = "";
	int pageIndex = 0;
	/**
	 * Same size as the literal 15 used by requestSearch and by AddContactHandler to decide whether
	 * another page may exist.
	 */
	private final int PAGE_SIZE = 15;
	/**
	 * Tracks whether pull-to-load is enabled; AddContactHandler sets it true only when a returned
	 * page holds a full 15 rows.
	 */
	boolean hasMore = true;
	ArrayList<FriendtypeHandleResponse.TypeInfo> resultBuffer = new ArrayList();
	ArrayList tempList = new ArrayList();
	/**
	 * AddContactHandler sets this back to true once a page load (1109) or a failed load (1110) is
	 * handled.
	 */
	boolean isIdle = true;
	boolean isReady = true;

	TextView groupTextView;
	TextView discussGroupTextView;

	/**
	 * Receives the replies to requestContactList and requestSearch; the handler keeps a reference
	 * to this activity so it can update its views and fields.
	 */
	Handler resultHandler = new AddContactHandler(this);
	Handler uiHandler = new AddContactResultHandler(this);

	@Override
	public void initData() {
		setContentView(R.layout.mobark_pad_addcontact);

	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Truncates toward zero, so 40 dp at a display density of 2.0 gives 80 px, and 40 dp at 1.5
	 * gives 60 px.
	 */
	protected int dpToPx(int dpValue) {
		// 计算dp对应的px值
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, getResources().getDisplayMetrics());
	}

	@Override
	public void findBackMenu() {
		super.findBackMenu();
	}

	@Override
	public void bindBackMenu() {
	}

	/**
	 * Needs groupAdapter to exist, so updateContactViews calls this as its last step, after it
	 * builds the adapter.
	 */
	public void setTreeListener(){
		groupAdapter.setOnNodeClickListener(new ContactTreeListener(this));
	}
	/**
	 * Fetches up to 500 contacts from offset 0 with no search key, for an account written as
	 * account@ecid; the reply arrives on resultHandler.
	 */
	private void requestContactList(){
		if(null == this.contactManager) {
			this.contactManager = ContactSyncManager.getInstance();
		}
		
		String account = this.personInfo.getAccount() + "@" + this.settingInfo.getEcid();
		this.contactManager.requestPagedByKey(resultHandler, account, null, 500, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs.
		displayMode = 2;
		super.onCreate(savedInstanceState);
		// The views must be found before setListeners attaches listeners to them, and the
		// findViewById calls need the layout that initData sets.
		onResumeInit();
		setListeners();
		// The search list loads further pages through LoadMoreListener; pull-to-load starts out
		// matching hasMore.
		searchListView.setXListViewListener(new LoadMoreListener(this));
		searchListView.setPullLoadEnable(hasMore);
		searchListView.resetState();
		// When ContactConfig.isDirty is set, the tree is built later from the manager's reply
		// (message 1105); otherwise it is built now from local data.
		if(ContactConfig.isDirty) {
			this.showProgressDialog();
			requestContactList();
		}else {
			updateContactViews(false, null);
		}
		currentInstance=AddContactActivityPad.this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentInstance = null;

		// Drops any pending messages and callbacks on the base class's handler so none run against
		// the destroyed screen.
		if(this.getHandler() != null) {
			this.getHandler().removeCallbacksAndMessages((Object)null);
		}
	}

	/**
	 * Every view used here is assigned in onResumeInit, and searchListView must already exist, so
	 * this only runs after onResumeInit.
	 */
	private void setListeners() {
		this.structureListView.setOnScrollListener(new ListScrollListener(this));
		this.searchLayout.setOnClickListener(new SearchOpenListener(this));
		this.backButton.setOnClickListener(new CloseClickListener(this));
		this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
		this.searchDeleteView.setOnClickListener(new ClearSearchClickListener(this));
		this.rootLayout.setOnClickListener(new HideKeyboardClickListener(this));
		this.selectedCountView.setOnClickListener(new GroupCreateClickListener(this));
		this.searchListView.setOnScrollListener(new ContactListScrollListener(this));
		this.searchListView.setOnItemClickListener(new ContactItemClickListener(this));
		this.groupTextView.setOnClickListener(new GroupNameModeClickListener(this));
		this.discussGroupTextView.setOnClickListener(new DiscussGroupModeClickListener(this));

	}

	/**
	 * Called once from onCreate. It binds views, loads the current person and settings from
	 * Global, reads the launch type and picks the title, and loads the initially selected
	 * contacts.
	 */
	private void onResumeInit() {
		this.structureListView = (ListView)this.findViewById(R.id.pad_structure_add_list);
		this.searchListView = (XListView)this.findViewById(R.id.search_add_list);
		this.selectedAvatarLayout = (LinearLayout)this.findViewById(R.id.horizontalScrollView_lay_pad);
		this.noResultLayout = (LinearLayout)this.findViewById(R.id.no_search_result_lay);
		this.contactInfoImage = (ImageView)this.findViewById(R.id.contact_info_img);
		this.selectedScrollView = (HorizontalScrollView)this.findViewById(R.id.horizontalScrollView_pad);
		this.noResultText = (TextView)this.findViewById(R.id.no_search_result_text);
		this.noResultCenterText = (TextView)this.findViewById(R.id.no_search_result_text_center);
		this.noResultRightText = (TextView)this.findViewById(R.id.no_search_result_text_right);
		this.companyNameView = (TextView)this.findViewById(R.id.company_name);
		this.companyNameView.setVisibility(View.GONE);
		this.selectedCountView = (TextView)this.findViewById(R.id.contact_num_pad);
		this.searchDeleteView = (TextView)this.findViewById(R.id.search_dele);
		this.groupLayout = (LinearLayout)this.findViewById(R.id.mobark_contact_grouplayout);
		this.groupTextView = (TextView)this.findViewById(R.id.mobark_group_textview);
		this.discussGroupTextView = (TextView)this.findViewById(R.id.mobark_discuss_group_textview);
		this.groupTextView.setSelected(true);
		this.personInfo = Global.getInstance().getPersonInfo();
		this.settingInfo = Global.getInstance().getSettinfo();
		this.backButton = (TextView)this.findViewById(R.id.mobark_text_backmenu);
		this.titleView = (TextView)this.findViewById(R.id.mobark_pad_maintitle);
		this.searchLayout = (RelativeLayout)this.findViewById(R.id.search_layout_control);
		this.searchIcon= (ImageView) findViewById(R.id.search_img);
		this.searchInput = (EditText)this.findViewById(R.id.search_input_pad);
		this.groupNameInput = (EditText)this.findViewById(R.id.group_input_name);
		this.contactManager = ContactSyncManager.getInstance();
		this.displayOptions = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.mobark_icon_default).showImageOnLoading(R.drawable.mobark_icon_default).showImageOnFail(R.drawable.mobark_icon_default).cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		this.imageLoader = ImageLoader.getInstance();
		this.launchIntent = this.getIntent();
		this.launchType = this.launchIntent.getStringExtra("type");
		// Only the "group" and "personal" types show the group-name field.
		if("group".equals(this.launchType) || "personal".equals(this.launchType)) {
			this.groupNameInput.setVisibility(View.VISIBLE);
		}

		if("group".equals(this.launchType)) {
			this.titleView.setText(AppUtils.getString2(R.string.contact_add_group));
            // "group" starts with an empty selection; "contactFre" only changes the title; any
            // other type, including a null type, reads the members passed in the intent.
            this.selectedIds.clear();
		} else if("contactFre".equals(this.launchType)){
			this.titleView.setText(AppUtils.getString2(R.string.contact_common_add));
		}else {
			this.readIntentMembers();
			this.titleView.setText(AppUtils.getString2(R.string.contact_launch_group));
		}

		// Which list becomes selectedContacts depends on ContactConfig.isDirty: all contacts when
		// it is set, all groups otherwise.
		if(ContactConfig.isDirty) {
			this.selectedContacts = this.contactManager.getAllContacts();
		} else {
			this.selectedContacts = this.contactManager.getAllGroups();
		}

		this.rootLayout = (RelativeLayout)this.findViewById(R.id.add_contact_parent_lay);
	}

	/**
	 * 底部选中
	 */
	private void showSelectedAvatars() {
		// The confirm label shows the number of preselected contacts, so 3 contacts show the
		// confirm text followed by "(3)".
		int contactTotal = this.selectedContacts.size();
		this.selectedCount = contactTotal;
		this.selectedCountView.setText(AppUtils.getString2(R.string.contact_sure) + "(" + contactTotal+ ")" );

		for(int i = 0; i < this.selectedContacts.size(); ++i) {
			String memberId = ((EnterDetailInfo)this.selectedContacts.get(i)).mID;
			// Each avatar is a 40 dp square with a 5 px right margin, laid out in the horizontal
			// row.
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
			para.setMargins(0, 0, 5, 0);
			para.height = this.dpToPx(40);
			para.width = this.dpToPx(40);
			// Contacts with a photo get a round ImageView loaded through the image loader;
			// contacts without one get a CircleView.
			if(!TextUtils.isEmpty(((EnterDetailInfo)this.selectedContacts.get(i)).mPhoto)) {
				final ImageView avatarImg = new ImageView(this);
				avatarImg.setTag(memberId);
				avatarImg.setLayoutParams(para);
				this.imageLoader.displayImage(((EnterDetailInfo)this.selectedContacts.get(i)).mPhoto, avatarImg, this.displayOptions);
				selectedAvatarLayout.addView(avatarImg);
				// Each avatar's id goes into selectedIds and checkedIds; only the photo branch
				// also stores the id together with its im_account.
				selectedIds.add(memberId);
				selectedImAccounts.add(new String[] { memberId, ((EnterDetailInfo) selectedContacts.get(i)).im_account });
				groupAdapter.setMemberList(checkedIds);
				checkedIds.add(memberId);
				// The avatar's tag and click listener carry the member id, so tapping it removes
				// that contact from the selection.
				avatarImg.setOnClickListener(new RemoveSelectedContactListener(this, memberId));
			} else {
				final CircleView avatarView = new CircleView(this);
				avatarView.setText("测试");
				selectedIds.add(memberId);
				groupAdapter.setSelectedIds(selectedIds);
				searchAdapter.setCheckedIds(selectedIds);
				groupAdapter.setMemberList(checkedIds);
				avatarView.setTag(memberId);
				selectedAvatarLayout.addView(avatarView);
				checkedIds.add(memberId);
				avatarView.setTextColor(Color.parseColor("#ffffff"));
				avatarView.setGravity(Gravity.CENTER);
				avatarView.setWidth(80);
				avatarView.setHeight(80);
				avatarView.setLayoutParams(para);
				avatarView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
				// DeviceUtil fills the CircleView from the contact at index i of selectedContacts.
				DeviceUtil.setupView("search", new TreeNode(), selectedContacts, i, avatarView);
				avatarView.setOnClickListener(new RemoveSelectedMemberListener(this, memberId));
			}
		}

	}
	/**
	 * Launch type for adding common contacts; updateContactViews compares the intent's "type"
	 * extra with it.
	 */
	private static final String PAD_CONTACT_FRE = "contactFre";
	/**
	 * 加载联系人列表
	 */
	void updateContactViews(boolean isSearchView, List contacts) {
		// isSearchView selects how the tree roots are added: false uses applyRoundedBars, true
		// uses addGroupEntries with the given contacts.
		try {
			if(!isSearchView) {
				this.applyRoundedBars();
			} else {
				this.addGroupEntries(contacts);
			}


			this.companyNameView.setText(this.companyName);
			// Both adapters are rebuilt on every call, so a second call drops any state the old
			// adapters held.
			this.groupAdapter = new StructureTreeAdapter(this.structureListView, this, this.departmentItems, 10, 1, this.contactManager);
			this.searchAdapter = new ContactListAdapter2(this,"add");
			this.searchListView.setAdapter(this.searchAdapter);
			this.groupAdapter.setHeaderViews(this.selectedAvatarLayout, this.selectedScrollView, this.selectedCountView);
			this.searchAdapter.setSelectedViews(this.selectedAvatarLayout, this.selectedScrollView, this.selectedCountView);
			this.structureListView.setAdapter(this.groupAdapter);
			// Both adapters get the same selectedIds list, so a pick made in either list shows in
			// the other.
			this.groupAdapter.setSelectedIds(this.selectedIds);
			this.searchAdapter.setCheckedIds(this.selectedIds);
			this.searchAdapter.setCheckStates(this.checkStates);
			// For the two group launch types, both adapters switch to group mode and get the
			// existing members as their detail list.
			if("imgrouppersonal".equals(this.launchType)) {
				this.groupAdapter.setListMode("group");
				this.searchAdapter.setGroupType("group");
				ArrayList members = new ArrayList();


				// A null imGroupMembers (no "imgrouppersonal" extra) leaves the member list empty
				// instead of failing.
				for(int i = 0; this.imGroupMembers != null && i < this.imGroupMembers.size(); ++i) {
					members.add(((IMGroupMemberInfo)this.imGroupMembers.get(i)).info);
				}
				this.selectedMembers = members;
				this.groupAdapter.setDetailList(members);
				this.searchAdapter.setGroupItems(members);
			} else if("personal".equals(this.launchType)) {
				this.groupAdapter.setListMode("group");
				this.searchAdapter.setGroupType("group");
				ArrayList members = new ArrayList();
				// The list holds the single EnterDetailInfo from the intent, which can be null if
				// that extra was absent.
				members.add(this.selectedMember);
				this.selectedMembers = members;
				this.groupAdapter.setDetailList(members);
				this.searchAdapter.setGroupItems(members);
			}
			//初始化选中状态，如果是增加常用联系人。
			if(PAD_CONTACT_FRE.equals(this.launchIntent.getStringExtra("type"))) {
				this.showSelectedAvatars();
				Handler scrollHandler = new ContactListScrollHandler(this);
				// Scrolling is posted 10 ms later, and only when every selected id has an avatar
				// in the row.
				if(this.selectedIds.size() == this.selectedAvatarLayout.getChildCount()) {
					scrollHandler.sendEmptyMessageDelayed(0, 10L);
				}

				// Assigns the same list object, not a copy, so later changes to selectedIds also
				// show through lastSelectedIds.
				this.lastSelectedIds = this.selectedIds;
			}
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so it needs groupAdapter to have been assigned before the
		// exception happened.
		this.setTreeListener();
	}

	/**
	 * Requests the first page of 15 matches for the keyword from offset 0; the reply arrives on
	 * resultHandler.
	 */
	void requestSearch(String keyword) {
		if(null == this.contactManager) {
			this.contactManager = ContactSyncManager.getInstance();
		}

		// Person and settings are read from Global on each search; the account is lowercased
		// before "@" and the ecid are added.
		this.personInfo = Global.getInstance().getPersonInfo();
		this.settingInfo = Global.getInstance().getSettinfo();
		this.contactManager.requestPageList(this.resultHandler, this.personInfo.getAccount().toLowerCase() + "@" + this.settingInfo.getEcid(), 15, 0, keyword);
	}

	/**
	 * Builds the tree's root nodes from local data and sets the company name shown in the header.
	 */
	private void applyRoundedBars() {
		if(!TextUtils.isEmpty(ContactConfig.lastModified)) {
			// Looks up the contact stored in ContactConfig.lastModified only when that value is
			// non-empty.
			this.currentDetail = this.contactManager.getContactInfo(ContactConfig.lastModified);
		}

		this.groupList = this.contactManager.queryContactsOnFile((String)null);
		this.companyName = this.contactManager.getOrganizationName();
		// The name read from preferences replaces the one taken from the manager.
		this.companyName = PreferenceUtil.getStringValue(this, "contact.organizationname", ContactConfig.currentPath, false);
		String userName;
		// Unless ContactConfig.maxRetries is "2", the department and company roots are added;
		// unless it is "1", the friend root is added. So "1" gives two roots, "2" gives one, and
		// any other value gives all three.
		if(!ContactConfig.maxRetries.equals("2")) {
			userName = ContactConfig.groupIds;
			// Only the first id is used, so groupIds "12,34" gives a department root with id "12".
			String[] orgId = userName.split(",");
			userName = orgId[0];
			this.departmentItems.add(new FileBean(userName, "0", AppUtils.getString2(R.string.my_department_text), "hehh", "group", -2));
		}

		if(!ContactConfig.maxRetries.equals("2")) {
			this.departmentItems.add(new FileBean("-1", "0", this.companyName, "hehh", "group", -2));
		}

		if(!ContactConfig.maxRetries.equals("1")) {
			this.departmentItems.add(new FileBean("-3", "0", AppUtils.getString2(R.string.contact_gaoodfriend_text), "hehh", "group", -2));
		}

		this.companyNameView.setText(this.companyName);
	}

	/**
	 * 添加群组的结构
	 * @param contacts
	 */
	private void addGroupEntries(List contacts) {
		//添加组数据
		if(contacts != null) {
                // Only a null check is made on contacts; its entries are never read, and the roots
                // follow the same maxRetries rules as applyRoundedBars.
                this.currentDetail = new EnterDetailInfo();
                this.currentDetail.mName = ContactConfig.account;
				this.companyName = this.contactManager.getOrganizationName();
                String his;
				if(!ContactConfig.maxRetries.equals("2")) {
					his = ContactConfig.groupIds;
					String[] history = his.split(",");
					// The department node here has type "treetypemydepartment", while
					// applyRoundedBars uses "hehh" for the same node.
					this.departmentItems.add(new FileBean(history[0], "0", AppUtils.getString2(R.string.my_department_text), "treetypemydepartment", "group", -2));
				}
				if(!ContactConfig.maxRetries.equals("2")) {
					this.departmentItems.add(new FileBean("-1", "0", this.companyName, "hehh", "group", -2));
				}

				if(!ContactConfig.maxRetries.equals("1")) {
					this.departmentItems.add(new FileBean("-3", "0", AppUtils.getString2(R.string.contact_gaoodfriend_text), "hehh", "group", -2));
				}
		}

	}

	private void readIntentMembers() {
		Intent intent = this.getIntent();
		// Either extra may be missing; launch sets at most one of "imgrouppersonal" and
		// "EnterDetailInfo".
		this.imGroupMembers = (ArrayList)intent.getSerializableExtra("imgrouppersonal");
		this.selectedMember = (EnterDetailInfo)intent.getSerializableExtra("EnterDetailInfo");
	}
	/**
	 * Starts the screen for a result, delivered to the fragment under ADD_REQUEST_CODE. Nothing
	 * happens if context, fragment or type is null.
	 */
	public static void launch(Context context, Fragment fragment, String type, ArrayList members, EnterDetailInfo member) {
		if (context != null && fragment != null && type != null)
		{
			// A screen already alive blocks a second launch until its onDestroy clears
			// currentInstance.
			if (currentInstance != null) {
				return;
			}

			Intent intent = new Intent(context, AddContactActivityPad.class);

			intent.putExtra("type", type);
			// A members list takes precedence; member is only added when members is null.
			if (members != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("imgrouppersonal", members);
				intent.putExtras(bundle);
			} else if (member != null) {
				intent.putExtra("EnterDetailInfo", member);
			}

			fragment.startActivityForResult(intent, ADD_REQUEST_CODE);
		}
	}

}
