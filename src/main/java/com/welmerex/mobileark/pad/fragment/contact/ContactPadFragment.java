/*
 * Runs the tablet contact screen: a tree of top-level contact rows, a keyword search over contacts
 * or IM groups, and a periodic contact sync. onCreateView binds views and listeners, reads cached
 * contacts and IM groups from the ContactSyncManager singleton, and then shows a load-failure
 * layout, a progress spinner, or starts loading friend accounts and IM groups. Background results
 * come back as numbered messages to dataHandler, which is also handed to MainPadActivity and
 * ImUtils. loadDepartmentAndGroups fills contentList, which initStructureList passes to a
 * StructureTreeAdapter. When the screen is shown, selectRightLayout may start a sync, and EventBus
 * events refresh the IM group rows until onDestroy.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.EmptyHolder;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.net.OnlineStatusManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.FileBean;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter2;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.mobileark.ui.widget.ChatMenuPopup;
import com.welmerex.mobileark.ui.widget.CircularProgress;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPadFragment extends BasePadFragment {
	static final String logTag = ContactPadFragment.class.getSimpleName();
	/**
	 * Static one-shot flag shared by every instance: when it is true and the adapter exists,
	 * applyPendingRefresh gives the adapter the data manager again and clears it.
	 */
	public static boolean needRefresh = false;
	public static boolean needReload = false;
	/**
	 * Set to true by selectRightLayout; nothing in this class sets it back to false.
	 */
	public static boolean isLoaded = false;
	/**
	 * The ContactSyncManager singleton. It is assigned in onCreateView, initDataManager or
	 * loadImAccounts, and several public methods return early while it is still null.
	 */
	ContactSyncManager dataManager;
	ArrayList<EnterDetailInfo> tempList;
	private String orgName;
	private View searchLayoutControl;
	ImageView searchImg;
	EditText searchInput;
	ImageView addContactBtn;
	private LinearLayout groupLayout;
	private LinearLayout addContactLayout;
	ImageView contactInfoImg;
	ListView searchListView;
	TextView noResultText;
	TextView noResultTextCenter;
	TextView noResultTextRight;
	LinearLayout noResultLayout;
	TextView searchDelete;
	LinearLayout searchLayout;
	RelativeLayout addRelationShipLayout;
	PersonalInfoPadFragment personalInfoFragment;
	ChatMenuPopup structurePopup;
	private CircularProgress progressView;
	SearchResultAdapter groupAdapter;
	private ImDataManager imManager;
	XListView searchXListView;
	SearchResultAdapter2 searchAdapter;
	ImageView searchBackBtn;
	private LoadingDialog2 syncDialog;
	View parentLayout;
	RelativeLayout loadFailLayout;
	RelativeLayout reloadDialog;
	TextView reloadBtn;
	public ArrayList<GetGroupResponse.GroupData> dataList;
	public RelativeLayout bigLayout;
	ListView structureListView;
	StructureTreeAdapter structureAdapter;
	Context context;
	/**
	 * Top-level rows of the structure tree, rebuilt by loadDepartmentAndGroups; initStructureList
	 * passes this same list object to the StructureTreeAdapter constructor.
	 */
	private List contentList = new ArrayList();
	GetIMGroupResponse.IMGroupInfo imGroupInfo = null;
	/**
	 * Its size is the count on the common-contacts row, and refreshSearchList replaces it with the
	 * current search page, so the row shows whatever list was assigned last.
	 */
	ArrayList<EnterDetailInfo> commonFriendList = new ArrayList();
	ArrayList searchFriendList = new ArrayList();
	/**
	 * Its size is the count on the IM group row; it is reloaded by onCreateView, loadImGroups and
	 * refreshImGroups.
	 */
	ArrayList<GetIMGroupResponse.IMGroupInfo> imGroupList = new ArrayList();
	PersonInfo personInfo = null;
	OaSetInfo oaSetInfo = null;
	boolean isSearching = false;
	int departmentCount = 0;
	private final int REQ_ONE = 1;
	private final int REQ_TWO = 2;
	/**
	 * Current search text, read by prepareSearchData and refreshSearchList.
	 */
	String keyword = "";
	ArrayList<GetIMGroupResponse.IMGroupInfo> groupSearchList = new ArrayList();
	List listA = new ArrayList();
	List chatNoticeList = new ArrayList();
	ArrayList<EnterDetailInfo> listC = new ArrayList();
	private Map cacheMap = null;
	// 首次 onResume 时不刷新
	private int resumeCount = 0;
	Intent goIntent = null;
	/**
	 * Picks the branch in refreshSearchList; any value other than "contact" or "group" leaves the
	 * result list unchanged.
	 */
	String searchType = "contact";
	String lastKeyword = "";
	boolean hasMore = true;// 查询结果是否还有下一页
	boolean isAdapterSet = false;// 是否将搜索结果绑定ListView的适配器
	int pageIndex = 0;
	/**
	 * initDataManager uses this as the page limit only when isLargeScreen is true, and 7
	 * otherwise; refreshSearchList always pages contact search by it.
	 */
	private final int PAGE_SIZE = 15;// 联系人分页大小
	boolean isLargeScreen = false;
	String lastKeywordSnapshot = "";
	boolean isFirstLoad = true;
	Handler mainHandler = new ContactLoginHandler(this);
	/**
	 * Receives the what-codes this class posts (1024, 1986, 1223, 1225). It is also passed to
	 * MainPadActivity, ImUtils.setHandlerAndSync and requestPageList, so those components post to
	 * it as well.
	 */
	Handler dataHandler = new ContactHandler(this);

	/**
	 * Each listener receives this fragment. Every view used here is assigned in bindViews, so
	 * bindViews must run first or these calls throw NullPointerException.
	 */
	private void bindListeners() {

		addRelationShipLayout.setOnClickListener(new AddRelationshipClickListener(this));
		addContactBtn.setOnClickListener(new AddContactClickListener(this));
		// 加载失败页面按钮单击
		reloadBtn.setOnClickListener(new QrCodeClickListener(this));

		// 搜索框单击
		searchLayoutControl.setOnClickListener(new SearchBoxShowListener(this));

		// 搜索框中键盘中确定和回车键的监听
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		// 搜索框焦点改变监听
		searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		// 搜索框值改变监听
		searchInput.addTextChangedListener(new ContactSearchTextWatcher(this));
		// 搜索框删除
		searchDelete.setOnClickListener(new SearchClearClickListener(this));
		// 隐藏键盘
		parentLayout.setOnClickListener(new HideKeyboardClickListener(this));
		searchBackBtn.setOnClickListener(new SearchCancelClickListener(this));
		searchListView.setOnItemClickListener(new ContactListItemClickListener(this));
		// 控制搜索联系人list上下滑动影藏键盘
		searchListView.setOnScrollListener(new ContactListScrollListener(this));
		// 控制搜索联系人多余点击事件 监听
		searchXListView.setOnScrollListener(new SearchResultScrollListener(this));
		// 搜索结果点击条目
		searchXListView.setOnItemClickListener(new ContactSearchResultItemClickListener(this));

		addContactLayout.setOnClickListener(new AddFrequentContactClickListener(this));

		groupLayout.setOnClickListener(new AddGroupClickListener2(this));

	}

	/**
	 * typeList and friendList are overwritten on each pass of the friend-loading loops, so after a
	 * loop friendList holds the friends of the last type.
	 */
	ArrayList<FriendtypeHandleResponse.TypeInfo> typeList = new ArrayList();
	ArrayList friendList = new ArrayList();
	private List tempFriendList = new ArrayList<GetMyFriendResponse.FriendInfo>();
	private int friendCount = 0;

	/**
	 * 加载部门和群选项
	 */
	final void loadDepartmentAndGroups() {
		// Builds the rows in display order: -4 friends (IM module present and maxRetries not "1"),
		// -2 IM groups (IM module), -3 common contacts (always), then -5 my department and -1
		// organization (maxRetries not "2"). For example, with IM present and maxRetries "1", the
		// rows are -2, -3, -5, -1.
		orgName = dataManager.getOrganizationName();
		orgName = PreferenceUtil.getString(activity, "contact.organizationname", ContactConfig.currentPath, false);
		departmentCount = dataManager.getPendingCount();
		// The list is cleared first, so repeated calls rebuild the rows instead of appending
		// duplicates.
		contentList.clear();
		if (MenuUtils.containsModule(activity, "im")) {
			// Must run before the -4 row is built, because that row reads friendCount.
			loadTypeFriendCount();
			if (!ContactConfig.maxRetries.equals("1")) {
				contentList.add(
						new FileBean("-4", "0", AppUtils.getString2(R.string.contact_friend), "hehh", "group", friendCount));
			}
			contentList
					.add(new FileBean("-2", "0", AppUtils.getString2(R.string.contact_group), "hehh", "group", imGroupList.size()));
		}
		contentList.add(new FileBean("-3", "0", AppUtils.getString2(R.string.contact_common), "hehh", "group", commonFriendList.size()));
		if (!ContactConfig.maxRetries.equals("2")) {
			// A null result from queryContacts gives the department row a count of 0.
			ArrayList list = dataManager.queryContacts(ContactConfig.groupIds);
			contentList.add(new FileBean("-5", "0", AppUtils.getString2(R.string.my_department_text), "hehh", "group",
					list != null ? list.size() : 0));
			contentList.add(new FileBean("-1", "0", orgName, "hehh", "group", departmentCount));
		}

	}

	/**
	 * Sums the friends of every friend type into friendCount. For types holding 2, 0 and 5 friends
	 * the count is 7. If getOrganizations returns null, the count stays 0 because it is reset
	 * first.
	 */
	private void loadTypeFriendCount() {

		friendCount = 0;
		typeList = dataManager.getOrganizations();

		if (typeList != null) {
			for (int i = 0; i < typeList.size(); i++) {
				friendList = dataManager.queryFriends(typeList.get(i).typeid);
				friendCount += friendList.size();
			}
		}
	}

	/**
	 * 获取好友分组下所有好友的IM账号用于查询好友详情
	 */
	final void loadFriendAccounts() {
		// Collects the IM account of every friend across all types. If typeList is null nothing is
		// posted; if there are no friends, what 1024 is posted; otherwise the account array is
		// handed to ContactSyncRunnable 50 ms later.
		List list = new ArrayList();
		typeList = dataManager.getOrganizations();
		if (typeList != null) {
			for (int i = 0; i < typeList.size(); i++) {
				friendList = dataManager.queryFriends(typeList.get(i).typeid);
				for (int j = 0; j < friendList.size(); j++) {
					list.add(((GetMyFriendResponse.FriendInfo) friendList.get(j)).reqimaccount);
				}
			}
			if (list.size() == 0) {
				dataHandler.sendEmptyMessage(1024);
			} else {
				// The array has one slot per friend. Null or empty accounts leave their slot null
				// and the next loop turns it into "", so ["a", null, ""] becomes ["a", "", ""].
				String userArray[] = new String[list.size()];// 用于存储所有好友的IM账号
				for (int i = 0; i < list.size(); i++) {
					if (!TextUtils.isEmpty((String) list.get(i))) {
						userArray[i] = (String) list.get(i);
					}
				}
				for (int j = 0; j < userArray.length; j++) {
					if (userArray[j] == null)
						userArray[j] = "";
				}
				// A Handler made with no arguments binds to the calling thread's Looper, so this
				// method must run on a thread that has one, such as the main thread in
				// onCreateView.
				Handler handler = new Handler();
				handler.postDelayed(new ContactSyncRunnable(this, userArray), 50);
			}
		}
	}

	/**
	 * Looks up every view and creates both search adapters. The add-contact button starts hidden,
	 * and the search result list gets searchAdapter right away so later refreshes only change its
	 * data.
	 */
	private void bindViews(final View view) {
		structureListView = (ListView) view.findViewById(R.id.pad_structure_list);
		searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
		searchLayoutControl = (RelativeLayout) view.findViewById(R.id.search_layout_control);
		searchImg = (ImageView) view.findViewById(R.id.search_img);
		searchInput = (EditText) view.findViewById(R.id.search_input_pad);
		addContactBtn = (ImageView) view.findViewById(R.id.mobark_contact_add);
		addContactBtn.setVisibility(View.GONE);
		bigLayout = (RelativeLayout) view.findViewById(R.id.big_lay);
		groupLayout = (LinearLayout) view.findViewById(R.id.group_lay);
		addContactLayout = (LinearLayout) view.findViewById(R.id.add_contact_lay);
		searchListView = (ListView) view.findViewById(R.id.search_list_pad);
		noResultLayout = (LinearLayout) view.findViewById(R.id.no_search_result_lay);
		contactInfoImg = (ImageView) view.findViewById(R.id.contact_info_img);
		noResultText = (TextView) view.findViewById(R.id.no_search_result_text);
		noResultTextCenter = (TextView) view.findViewById(R.id.no_search_result_text_center);
		noResultTextRight = (TextView) view.findViewById(R.id.no_search_result_text_right);
		searchDelete = (TextView) view.findViewById(R.id.search_dele);
		searchImg = (ImageView) view.findViewById(R.id.search_img);
		searchXListView = (XListView) view.findViewById(R.id.search_add_xlist_pad);
		searchAdapter = new SearchResultAdapter2(activity);
		searchXListView.setAdapter(searchAdapter);
		searchBackBtn = (ImageView) view.findViewById(R.id.search_back_pad);
		groupAdapter = new SearchResultAdapter(activity);
		imManager = ImDataManager.getInstance(activity);
		parentLayout = (RelativeLayout) view.findViewById(R.id.parent_lay);
		loadFailLayout = (RelativeLayout) view.findViewById(R.id.load_false_lay);
		reloadBtn = (TextView) view.findViewById(R.id.reload_btn);
		reloadDialog = (RelativeLayout) view.findViewById(R.id.reload_dialog);
		addRelationShipLayout = (RelativeLayout) view.findViewById(R.id.add_relation_ship_lay);
		progressView = (CircularProgress) view.findViewById(R.id.circularProgress_contact);
	}

	/**
	 * 去除字符串中的单引号
	 */
	public static String stripQuotes(String in) {
		// Removes every single quote, so "O'Neil" becomes "ONeil". A null argument throws
		// NullPointerException.
		String out;
		out = in.replaceAll("'", "");
		return out;
	}

	/**
	 * 初始化用户设置信息 和 通讯录分组信息
	 */
	final void initDataManager(String keyword) {
		// Requests the first page (offset 0) of contacts that match keyword, with results
		// delivered to dataHandler. The owner id is the lowercased account plus "@" plus the ecid,
		// so account "Alice" with ecid "100" gives "alice@100". personInfo and oaSetInfo must be
		// non-null, since both are dereferenced.
		if (dataManager == null)
			dataManager = ContactSyncManager.getInstance();
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		// 分页查询
		int limit = 7;
		if (isLargeScreen) {
			limit = PAGE_SIZE;
		}
		dataManager.requestPageList(dataHandler, personInfo.getAccount().toLowerCase() + "@" + oaSetInfo.getEcid(), limit, 0,
				keyword);

	}

	/**
	 * 刷新通讯录列表
	 */
	public void refreshList() {

		// Only redraws the existing rows and does not reload data; it does nothing before the data
		// manager and adapter exist.
		if (dataManager == null)
			return;
		if (structureAdapter != null) {
			structureAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 重建通讯录列表结构
	 */
	public void refreshStructure() {

		// Gives the adapter all contacts when ContactConfig.isDirty is true and all groups
		// otherwise, then rebuilds the department rows.
		if (dataManager == null)
			return;
		if (structureAdapter != null) {
			structureAdapter.setDetailList(ContactConfig.isDirty ? dataManager.getAllContacts()
					: dataManager.getAllGroups());
			structureAdapter.refreshDepartmentItems();
		}
	}

	/**
	 * 获取群部门及分组
	 */
	public void loadImGroups() {
		// Posts what 1986 on both branches, so the handler sees it once per call whether or not
		// the IM module exists; only the IM branch reloads imGroupList first.
		if (MenuUtils.containsModule(activity, "im")) {
			imGroupList = dataManager.getIMGroups();
			dataHandler.sendEmptyMessage(1986);
		} else {
			dataHandler.sendEmptyMessage(1986);
		}
	}

	/**
	 * 刷新并且加载好友列表
	 */
	public void refreshFriendInfo() {
		// After refreshing the friend groups, closes the personal-info pane if the friend it shows
		// no longer has a detail record or friend id. It returns early when that pane has no
		// FragmentManager, because popBackStack needs one.
		if (dataManager == null || structureAdapter == null)
			return;
		structureAdapter.refreshFriendGroups();
		if (personalInfoFragment != null && personalInfoFragment.selectRightLayout() != null) {
			if (personalInfoFragment.getFragmentManager() == null) {
				return;
			}
			GetMyFriendResponse.FriendInfo info = dataManager.getFriendDetail(personalInfoFragment.selectRightLayout().username);
			if (info == null || info.friendid == null) {
				personalInfoFragment.getFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * The search entry, shown once the contacts are ready.
	 */
	public View getSearchBar() {
		return searchLayoutControl;
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
	 */
	public void setSearchBarVisible(boolean visible) {
		searchLayoutControl.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Guarded against a null adapter, unlike the three methods below, which must only be called
	 * after initStructureList has built structureAdapter.
	 */
	public void notifyStructureChanged() {
		if (structureAdapter != null) {
			structureAdapter.rebuildGroupHeaders();
		}
	}

	public void showStructureFooter() {
		structureAdapter.updateGroupNames();
	}

	public void hideStructureFooter() {
		structureAdapter.removeStaleGroups();
	}

	public void onRefreshComplete() {
		structureAdapter.refreshSelfGroup();
	}

	/**
	 * Returns the Activity stored in onAttach, so it is null until the fragment is attached.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Like loadFriendAccounts, but when isDirty is false it maps each friend's login id to an
	 * EnterDetailInfo and uses its IM account, dropping friends with no detail. The online status
	 * of the accounts is then queried with the caller's handler. Nothing is queried if typeList is
	 * null or the list is empty.
	 */
	public void loadImAccounts(Handler handler) {
		List list = new ArrayList();
		if (dataManager == null) {
			dataManager = ContactSyncManager.getInstance();
		}
		typeList = dataManager.getOrganizations();
		if (typeList != null) {
			for (int i = 0; i < typeList.size(); i++) {
				friendList = dataManager.queryFriends(typeList.get(i).typeid);
				for (int j = 0; j < friendList.size(); j++) {
					if (ContactConfig.isDirty) {
						list.add(((GetMyFriendResponse.FriendInfo) friendList.get(j)).reqimaccount);
					} else {
						EnterDetailInfo detailInfo = dataManager
								.getEnterDetailByName(((GetMyFriendResponse.FriendInfo) friendList.get(j)).reqloginid);
						if (detailInfo != null) {
							list.add(detailInfo.im_account);
						}
					}
				}
			}
			if (list.size() != 0) {
				String userArray[] = new String[list.size()];// 用于存储所有好友的IM账号
				for (int i = 0; i < list.size(); i++) {
					if (!TextUtils.isEmpty((String) list.get(i))) {
						userArray[i] = (String) list.get(i);
					}
				}
				for (int j = 0; j < userArray.length; j++) {
					if (userArray[j] == null)
						userArray[j] = "";
				}
				OnlineStatusManager.queryUsers(userArray, handler, true);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}

	public void updateGroupItem(String groupCid, String phoneUrl) {
		if (dataManager == null)
			return;
		if (structureAdapter != null) {
			structureAdapter.updateItemPhoto(groupCid, phoneUrl);
		}
	}

	/**
	 * Posts what 1223 to start loading and what 1225 to end it; nothing is posted if dataHandler
	 * is null.
	 */
	public void setLoading(boolean isLoading) {
		if (dataHandler != null) {
			if (isLoading) {
				dataHandler.sendEmptyMessage(1223);
			} else {
				dataHandler.sendEmptyMessage(1225);
			}
		}
	}

	/**
	 * The structure list is disabled while the spinner shows, so its rows cannot be tapped;
	 * dismissDialogs reverses both changes.
	 */
	@Override
	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
		structureListView.setEnabled(false);
	}

	@Override
	public void dismissDialogs() {
		progressView.setVisibility(View.GONE);
		structureListView.setEnabled(true);
	}

	/**
	 * 接收选择联系人页面回传数据
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            回传码
	 * @param data
	 *            回传数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The RESULT_CANCELED test comes first and short-circuits, so a cancelled result with null
		// data never reaches data.getExtras(). A chat is opened only for an OK result from
		// AddContactActivityPad's request code that carries extras.
		if (resultCode != Activity.RESULT_CANCELED && data.getExtras() != null
				&& requestCode == AddContactActivityPad.ADD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			MessageChatPadFragment fragment = new MessageChatPadFragment();
			fragment.setChatInfo((GoMessageChatActivityInfo) data.getSerializableExtra("GoMessageChatActivityInfo"));
			navigateTo(fragment, true);
		}
	}

	/**
	 * context is stored before super.onAttach, so getContext already works during the rest of
	 * attachment.
	 */
	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	/**
	 * Registers with EventBus, which onDestroy undoes. resumeCount is set to 1 so that the first
	 * onResume skips its refresh, and activity is assumed to be a MainPadActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate");
		EventBus.getDefault().register(this);
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		resumeCount = 1;
		((MainPadActivity) activity).setHandler(dataHandler);
		super.onCreate(savedInstanceState);
	}

	/**
	 * If the activity is ready but the login status is not 2, the failure layout is shown with a
	 * clickable reload button. If it is ready and the status is 2, friend accounts and IM groups
	 * load. If it is not ready, an empty cache shows the spinner and a non-empty cache loads at
	 * once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(logTag, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_pad_fragment_contact, container, false);
		bindViews(view);
		bindListeners();
		dataManager = ContactSyncManager.getInstance();
		dataList = dataManager.queryContactsOnFile(null);
		imGroupList = dataManager.getIMGroups();
		if (((MainPadActivity) activity).isReady) {
			if (dataManager.getLoginStatus() != 2) {
				structureListView.setVisibility(View.GONE);
				loadFailLayout.setVisibility(View.VISIBLE);
				reloadDialog.setVisibility(View.GONE);
				reloadBtn.setClickable(true);
			} else {
				if (ContactConfig.isDirty) {
					loadFriendAccounts();
					loadImGroups();
				} else {
					loadFriendAccounts();
					loadImGroups();
				}
			}
		} else {// 缓存没有数据的时候显示进度，否则直接加载
			// Queries the cache a second time instead of reusing dataList.
			if (dataManager.queryContactsOnFile(null).size() == 0) {
				showProgress();
			} else {
				loadFriendAccounts();
				loadImGroups();
			}
		}
		ImUtils.setHandlerAndSync(dataHandler);
		return view;
	}

	/**
	 * The receiver is unregistered only if startSyncCheck registered it; clearing the field keeps
	 * a later call from unregistering it twice.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (dataChangeReceiver != null) {
			activity.unregisterReceiver(dataChangeReceiver);
			dataChangeReceiver = null;
		}
	}

	/**
	 * EmptyHolder and Boolean events both refresh the IM group rows on the main thread; the
	 * Boolean's value is ignored.
	 */
	public void onEventMainThread(EmptyHolder emptyHolder) {
		refreshImGroups();
	}

	public void onEventMainThread(Boolean isUpdate) {
		refreshImGroups();
	}

	/**
	 * Reloads the screen when it goes from hidden to visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(logTag, "onHiddenChanged-->hidden:" + hidden + ",isVisible:" + isVisible() + ",resumed:" + this.isResumed());
		if (!hidden && isVisible()) {
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		Log.d(logTag, "onResume");
		Log.d(logTag, "isResumed:" + this.isResumed());
		Log.d(logTag, "visible:" + this.isVisible());
		Log.d(logTag, "hide:" + this.isHidden());
		if (this.isVisible()) {
			// The post-increment compares the old value, so the first visible resume after
			// onCreate sees 1 and skips, while later ones see 2, 3, and so on and refresh. Skipped
			// resumes still increment the counter.
			if (resumeCount++ != 1) {
				applyPendingRefresh();
				selectRightLayout();
				if (MenuUtils.containsModule(activity, "im")) {
					refreshImGroups();
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(logTag, "onStart visible:" + this.isVisible());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(logTag, "onViewCreated");
		setRoundedBackground(getResources().getColor(R.color.m_pad_topbar_bgcolor), R.id.parent_lay, true, false);
	}

	// 页面显示时加载通讯录数据
	public void selectRightLayout() {
		// Marks the screen loaded and starts a sync check when isDirty is false and the activity
		// is ready. It registers the IM listener when the IM module exists and applies the
		// one-shot structure-refresh flag from ContactsFragment, clearing it. It then asks
		// ContactUtil to update the pad contacts, with results going to FriendInfoRefreshHandler.
		Log.d(logTag, "onLoad");
		isLoaded = true;
		if (!ContactConfig.isDirty && ((MainPadActivity) activity).isReady) {
			startSyncCheck();
		}
		if (MenuUtils.containsModule(activity, "im")) {
			registerImListener();// 刷新群以及人员的监听
		}

		if (ContactsFragment.needRefreshStructure) {
			refreshStructure();
			ContactsFragment.needRefreshStructure = false;
		}

		ContactUtil.updatePadContacts(new FriendInfoRefreshHandler(this));
		Log.e(logTag, "onLoad" + isLoaded);
	}

	public void applyPendingRefresh() {
		if (structureAdapter != null && needRefresh) {
			structureAdapter.setContactManager(this.dataManager);
			needRefresh = false;
		}
	}

	public void registerImListener() {
		// The new RefreshHandler is not kept in any field.
		new RefreshHandler(this);
	}

	public void initStructureList() {
		// If the adapter constructor throws either caught exception, the trace is printed and
		// bindStructureAdapter never runs. The popup size is 120 by 41 dp converted to pixels.
		try {
			structureAdapter = new StructureTreeAdapter(structureListView, context, contentList, 10, 0, dataManager);
			structurePopup = new ChatMenuPopup(activity, KeyboardUtils.dip2px(context, 120.0F), KeyboardUtils.dip2px(context, 41.0F));
			structureListView.setAdapter(structureAdapter);
			structureListView.setOnScrollListener(new ContactScrollListener(this));
			structureListView.setOnItemLongClickListener(new ContactLongClickListener(this));
			structurePopup.setMenuListener(new ContactGroupManageListener(this));
			structureAdapter.notifyDataSetChanged();
			bindStructureAdapter();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询全部分组和群组信息
	 */
	public void prepareSearchData() {
		// When isDirty is false, loads the first 7 contacts that match keyword. Matching IM groups
		// are loaded every time, and the auxiliary lists are reset.
		if (!ContactConfig.isDirty) {
			searchFriendList = dataManager.queryContactsPage(keyword, -1, 0, 7);// 分页查询
		}
		groupSearchList = ImUtils.getGroupInfoList(activity, keyword);
		listA.clear();
		chatNoticeList.clear();
		listC = new ArrayList();
	}

	/**
	 * 根据搜索类型刷新搜索结果列表
	 */
	public void refreshSearchList() {
		// Each refresh re-attaches the load-more listener, ends any load-more in progress and
		// re-applies hasMore before either branch changes it.
		searchXListView.setXListViewListener(new SearchLoadMoreListener(this));
		searchXListView.stopLoadMore();
		searchXListView.setPullLoadEnable(hasMore);

		// The contact branch highlights with the lowercased keyword; the group branch sets the
		// keyword again in its original case.
		searchAdapter.setKeyword(keyword.toLowerCase());
		if ("contact".equals(searchType)) {
			// With isDirty true, the results come from searchFriendList as prepareSearchData last
			// left it; otherwise page 0 of PAGE_SIZE rows is queried here.
			if (ContactConfig.isDirty) {
				commonFriendList = searchFriendList;
			} else {
				commonFriendList = dataManager.queryContactsPage(keyword, -1, 0, PAGE_SIZE);// 分页查询
			}
			if (commonFriendList.size() == 0) {
				searchXListView.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
				noResultText.setVisibility(View.VISIBLE);
				noResultTextCenter.setVisibility(View.VISIBLE);
				noResultTextRight.setVisibility(View.VISIBLE);
				contactInfoImg.setVisibility(View.GONE);
				noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
				searchImg.setVisibility(View.GONE);
				searchDelete.setVisibility(View.VISIBLE);
				// Keywords of 20 characters or more are cut to 20 characters plus "...", so a
				// 25-character keyword is shown as 23 characters. The keyword field itself is
				// left whole.
				String shownKeyword = keyword;
				if (shownKeyword.length() >= 20) {
					shownKeyword = shownKeyword.substring(0, 20) + "...";

				}
				noResultTextCenter.setText(shownKeyword);
				noResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
			} else {
				searchXListView.setVisibility(View.VISIBLE);
				searchAdapter.setContacts(commonFriendList);
				noResultText.setVisibility(View.GONE);
				noResultTextRight.setVisibility(View.GONE);
				noResultTextCenter.setVisibility(View.GONE);
				// A short page means the results are exhausted: 9 results disable load-more, while
				// exactly 15 keep it enabled because another page may follow.
				if (commonFriendList.size() < PAGE_SIZE) {
					searchXListView.setPullLoadEnable(false);
					hasMore = false;
				} else {
					searchXListView.setPullLoadEnable(true);
					hasMore = true;
				}
				searchXListView.setVisibility(View.VISIBLE);
				if (!isAdapterSet) {
					searchXListView.setAdapter(searchAdapter);
				}
			}
		} else if ("group".equals(searchType)) {
			groupSearchList = ImUtils.getGroupInfoList(activity, keyword);
			searchAdapter.setKeyword(keyword);
			searchAdapter.setGroups(groupSearchList);
			if (groupSearchList.size() == 0) {
				searchXListView.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
				noResultText.setVisibility(View.VISIBLE);
				noResultTextCenter.setVisibility(View.VISIBLE);
				noResultTextRight.setVisibility(View.VISIBLE);
				contactInfoImg.setVisibility(View.GONE);
				noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
				searchImg.setVisibility(View.GONE);
				searchDelete.setVisibility(View.VISIBLE);
				// The no-result text cuts the keyword to 20 characters plus "..." in the same way
				// as the contact branch.
				String shownKeyword = keyword;
				if (shownKeyword.length() >= 20) {
					shownKeyword = shownKeyword.substring(0, 20) + "...";

				}
				noResultTextCenter.setText(shownKeyword);
				noResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
			} else {
				// Uses the same short-page test as the contact branch to set hasMore and the
				// load-more switch.
				if (groupSearchList.size() < PAGE_SIZE) {
					searchXListView.setPullLoadEnable(false);
					hasMore = false;
				} else {
					searchXListView.setPullLoadEnable(true);
					hasMore = true;
				}
				searchXListView.setVisibility(View.VISIBLE);
				searchXListView.setAdapter(searchAdapter);
				noResultText.setVisibility(View.GONE);
				noResultTextRight.setVisibility(View.GONE);
				noResultTextCenter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Requires structureAdapter to be non-null.
	 */
	public void bindStructureAdapter() {
		structureAdapter.setOnNodeClickListener(new ContactStructureClickListener(this));
	}

	/**
	 * 通讯录同步逻辑
	 */
	public void startSyncCheck() {
		// A sync is due when no sync time is recorded or more than 30 * 60 * 1000 = 1,800,000 ms
		// (30 minutes) have passed. A sync 31 minutes ago triggers one, while 10 minutes ago does
		// nothing.
		Calendar cal = Calendar.getInstance();
		boolean needSync = false;
		if (ContactSyncManager.getInstance().getLastSyncTime() != null) {
			needSync = (cal.getTimeInMillis() - ContactSyncManager.getInstance().getLastSyncTime().getTimeInMillis()) > 30 * 60 * 1000;
		} else {
			needSync = true;
		}
		if (needSync) {
			// While a sync is running or the login status is 1 or 5, no second sync starts.
			// Instead a receiver for "contact.datachange.notify" is registered once; the null
			// check prevents registering it twice. Otherwise startSync runs, and its flag is true
			// unless the status is 2 or 4.
			if (ContactSyncManager.getInstance().isSyncStarted() || ContactSyncManager.getInstance().getLoginStatus() == 1
					|| ContactSyncManager.getInstance().getLoginStatus() == 5) {
				if (dataChangeReceiver == null) {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter.addAction("contact.datachange.notify");
					dataChangeReceiver = new ContactDataChangeReceiver(this);
					activity.registerReceiver(dataChangeReceiver, intentFilter);
				}
			} else {
				ContactSyncManager.getInstance().startSync(new ContactLoginHandler(this),
						ContactSyncManager.getInstance().getLoginStatus() != 2 &&
								ContactSyncManager.getInstance().getLoginStatus() != 4);
			}
		}
	}

	/**
	 * null whenever no receiver is registered.
	 */
	BroadcastReceiver dataChangeReceiver = null;

	private HashMap imAccountMap = new HashMap();

	/**
	 * 显示同步对框框
	 */
	public void showSyncDialog() {
		// The dialog is created lazily, and showing or dismissing it is skipped once the activity
		// is finishing.
		if (syncDialog == null && activity != null) {
			syncDialog = new LoadingDialog2(activity);
		}

		if (syncDialog != null && !activity.isFinishing())
			syncDialog.showMessage(getResources().getString(R.string.mobark_contact_issync_text));
	}

	/**
	 * 销毁同步消息对框框
	 */
	public void dismissSyncDialog() {
		if (syncDialog != null && !activity.isFinishing())
			syncDialog.dismiss();
	}

	/**
	 * 更新群成员以及群列表
	 */
	public void refreshImGroups() {
		// Reloads the IM groups into both the field and the adapter; it does nothing before
		// initStructureList has built the adapter.
		if (dataManager == null || structureAdapter == null)
			return;
		imGroupList = dataManager.getIMGroups();
		structureAdapter.setGroupList(imGroupList);
		structureAdapter.refreshGroupItems();
	}

}
