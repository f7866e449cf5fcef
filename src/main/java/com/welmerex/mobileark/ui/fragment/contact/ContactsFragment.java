/*
 * Shows the contacts screen as four pages in a pager: the organization structure, IM groups, an
 * alphabetical frequent-contact list and friends grouped by type. The structure page uses either a
 * classic tree list or a linear expandable list; useClassicList, set in onCreate, picks one, and
 * most methods branch on it. Data comes from the ContactSyncManager singleton, and results of
 * asynchronous requests come back through the Handler fields as numbered messages. onViewCreated
 * must bind the tab views before initPages builds the pages, because that binding creates the page
 * list and sets the selected tab. loadData runs on resume or unhide while the fragment is visible.
 * It either starts the contact login or fills the lists, depending on the sync manager's login
 * status. Public static flags are shared with other classes.
 */
package com.welmerex.mobileark.ui.fragment.contact;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.contact.model.ContactsInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.iminfo.EmptyHolder;
import com.welmerex.im.net.OnlineStatusManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.FileBean;
import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.manager.OrgLinearChildBean;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.adapter.ContactListAdapter;
import com.welmerex.mobileark.ui.adapter.IMGroupListAdapter;
import com.welmerex.mobileark.ui.adapter.OrgExpandableListAdapter;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.adapter.ViewPagerAdapter;
import com.welmerex.mobileark.ui.fragment.BaseFragment;
import com.welmerex.mobileark.ui.widget.ChatMenuPopup;
import com.welmerex.mobileark.ui.widget.CircularProgress;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.NoTouchViewPage;
import com.welmerex.mobileark.ui.widget.RightIndexListView;
import com.welmerex.mobileark.ui.widget.TagExpandableListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Besides the page views, the fragment owns three broadcast receivers and an EventBus
 * registration. These are created in onCreate or startContactSync and released in onDestroy.
 */
public class ContactsFragment extends BaseFragment implements
		View.OnClickListener {
	static final String TAG = ContactsFragment.class.getSimpleName();

	/**
	 * True when the "newcontact" module is absent. Classic mode uses structureList with
	 * StructureTreeAdapter; otherwise structureTagList with OrgExpandableListAdapter and orgBeans
	 * are used.
	 */
	boolean useClassicList = false;

	int pageSize = 10;

	/**
	 * Static and shared; onResume reads it to jump to the frequent-contact page unless resumeState
	 * is 1.
	 */
	public static boolean needRefresh = false;

	public static boolean initDone = false;

	public static boolean dataChanged = false;

	// set while the opened department holds the user; read by the member lists
	public static boolean containsSelf = false;

	public static boolean selfInGroup = false;

	public static boolean checkSelfInGroup = false;

	public static boolean keepExpanded = false;

	public static boolean needRefreshStructure = false;

	static boolean grayed = false;

	// sync progress in percent; 102 once loading has finished
	int progress = 0;

	private View structureView;

	private View commonContactView;

	public RelativeLayout bigLayout;

	RelativeLayout loadFailLayout;

	RelativeLayout reloadDialogLayout;

	TextView reloadBtn;

	private LinearLayout groupImgLayout;

	private LinearLayout contactImgLayout;

	LinearLayout addFriendLayout;

	LinearLayout addContactLayout;

	/**
	 * Request code that onActivityResult matches to copy a returned photo URL into the friend and
	 * member lists.
	 */
	private final int firstRequestCode = 4;

	/**
	 * Second request code with the same photo-update handling, applied to the member list before
	 * the friend list.
	 */
	private final int secondRequestCode = 5;

	int startIndex = 0;

	int endIndex = 0;

	/**
	 * Classic mode only: holds GetGroupResponse.GroupData rows read from the stored file by
	 * loadStructureItems.
	 */
	public ArrayList groupDataList = new ArrayList();

	ArrayList cachedContacts = new ArrayList();

	// 用于公司结构 tab的 数据
	List structureItems = new ArrayList();

	/*
	 * tag:公司结构 联系人数量
	 */
	int contactCount = 0;

	TextView companyNameView;

	TextView companyNumView;

	ListView structureList;

	/*
	 * tag : 第二个群列表
	 */
	private ListView groupListView;

	/*
	 * tag: 第三个 按照字母顺序排序的列表
	 */
	ListView commonContactListView;

	ContactListAdapter contactListAdapter;

	IMGroupListAdapter groupListAdapter;

	/**
	 * IM groups from syncManager.getIMGroups; null and empty both show the empty-group
	 * placeholder.
	 */
	private ArrayList groupList;

	/**
	 * Frequent-contact page data: all contacts when ContactConfig.isDirty is set, otherwise all
	 * groups.
	 */
	ArrayList contactList;

	private ImageView commonContactImg;

	private TextView commonContactText;

	private TextView commonContactAddText;

	private RightIndexListView rightIndexList;

	TextView alphaEffectView;

	private TextView groupNumView;

	private ImageView groupImgView;

	private TextView groupTextView;

	private TextView groupAddView;

	StructureTreeAdapter memberAdapter;

	StructureTreeAdapter structureAdapter;

	private ArrayList friendInfos = new ArrayList();

	private ArrayList friendTypes = new ArrayList();

	private List friendItems = new ArrayList();

	private ListView myFriendList;

	private RelativeLayout newFriendLayout;

	StructureTreeAdapter friendAdapter;

	OrgExpandableListAdapter orgAdapter;

	TagExpandableListView structureTagList;

	/**
	 * Created in bindTabViews and filled by initPages in a fixed order: structure 0, groups 1,
	 * frequent contacts 2, friends 3. Every setCurrentItem call relies on these indices.
	 */
	private List pages;

	/**
	 * Starts as frameworkTab in bindTabViews; selectTabView deselects it, so it must never be null
	 * when a tab is selected.
	 */
	View currentTab;

	ChatMenuPopup menuPopup;

	private RelativeLayout myDepartmentLayout;

	private TextView frameworkTab;

	private TextView groupTab;

	private TextView friendTab;

	ProgressBar textProgressBar;

	TextView rateText;

	TextView loadText;

	/**
	 * Linear mode data: index 0 is the "my department" bean and index 1 the organization bean. The
	 * setOrg* methods quietly skip when fewer than two beans exist.
	 */
	ArrayList orgBeans = new ArrayList();

	ArrayList onlineFriends = new ArrayList();

	ArrayList offlineFriends = new ArrayList();

	/**
	 * onResume skips the automatic switch to the frequent-contact page when this equals 1.
	 */
	int resumeState = 0;

	PersonInfo personInfo = null;

	OaSetInfo settingInfo = null;

	private String contactPolicy = "";

	Context context;

	ContactSyncManager syncManager;

	BroadcastReceiver datachangeReceiver = null;

	private BroadcastReceiver disbandReceiver = null;

	private BroadcastReceiver loginReceiver = null;

	TextView commonTab;

	private CircularProgress contactProgress;

	NoTouchViewPage viewPager;

	private String lastSearchKey = "";

	/**
	 * Main message channel: it is handed to MainActivity in onAttach, to ImUtils in loadData, and
	 * to the status and paged-contact requests. sendTipState and queryFriendStatus post codes
	 * 1223, 1225 and 1024 to it.
	 */
	Handler handler = new ContactsMessageHandler(this);

	/**
	 * Receives the outcome of UpdateFlow.loginContact, which loadData starts for login statuses 0,
	 * 3 and 4.
	 */
	final Handler loginHandler = new LoginResultHandler(ContactsFragment.this);

	private LoadingDialog2 loadingDialog;

	/*
	 * 按首字母查找联系人列表中的位置，未找到返回-1
	 */
	public static int searchFirstNamePositionByChar(String firstChar, ArrayList contacts) {
		// The method compares the first letter of each mShortNamePY in upper case. For example,
		// "b" against "anna" and "bob" returns 1. When the guard fails, as for "#", a blank
		// letter, a null list or an empty list, position stays 0 and 0 is returned.
		int position = 0;
		if (firstChar != null && firstChar.trim().length() != 0
				&& !"#".equalsIgnoreCase(firstChar) && contacts != null
				&& !contacts.isEmpty()) {
			try {
				String upperChar = firstChar.toUpperCase();
				for (position = 0; position < contacts.size(); position++) {
					if (((ContactsInfo) contacts.get(position)).mShortNamePY
							.substring(0, 1).toUpperCase().equals(upperChar)) {
						return position;
					}
				}
			} catch (Exception e) {
				Log.e("error",
						"ContactsActivity.searchFirstNamePositionByChar(): "
								+ e.getMessage());
			}
			// Reached when no entry matches, or after an exception such as an empty mShortNamePY
			// throwing from substring, so both cases return -1.
			position = -1;
		}
		return position;
	}

	final void scheduleDelayedRefresh() {
		// The no-argument Handler binds to the calling thread's looper, so this must be called on
		// a thread that has one, normally the main thread.
		new Handler().postDelayed(new HideViewRunnable(this), 400L);
	}

	/**
	 * Classic mode attaches to structureAdapter, so this must run after refreshStructureView has
	 * built that adapter.
	 */
	public void setStructureClickListeners() {
		if (!useClassicList) {
			structureTagList
					.setOnChildClickListener(new ContactsChildClickListener(
							this));
		} else {
			structureAdapter
					.setOnNodeClickListener(new ContactNodeExpandListener(this));
		}
	}

	/**
	 * Classic mode dereferences memberAdapter, so that adapter must already exist; linear mode
	 * replaces any child-click listener set by setStructureClickListeners.
	 */
	public void setListClickListeners() {
		if (!useClassicList) {
			structureTagList.setOnChildClickListener(new ChildClickListener(
					this));
		} else {
			memberAdapter.setOnNodeClickListener(new ContactNodeClickListener(
					this));
		}
	}

	/*
	 * 更新好友列表和成员列表中的联系人头像
	 */
	public void updateContactPhoto(final String contactId, String photoUrlTemp) {
		// friendAdapter stays null until loadFriendTypes builds it. The member list only exists in
		// classic mode.
		if (friendAdapter != null) {
			friendAdapter.updateItemPhoto(contactId, photoUrlTemp);
		}
		if (useClassicList && memberAdapter != null) {
			memberAdapter.updateItemPhoto(contactId, photoUrlTemp);
		}
	}

	/**
	 * Builds the four pages, binds their views and attaches them to viewPager. It depends on
	 * bindTabViews having set viewPager, pages, the tabs and the fail layout.
	 */
	private void initPages() {
		boolean needsSync = true;
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		if (useClassicList) {
			structureView = inflater.inflate(
					R.layout.mobark_organizational_structure, null);
		} else {
			structureView = inflater.inflate(
					R.layout.mobark_organizational_structure_linear, null);
		}

		bindStructureViews(structureView);

		textProgressBar.setVisibility(View.GONE);
		// Both branches make the same check: needsSync becomes false only for login status 2.
		if (syncManager == null) {
			syncManager = ContactSyncManager.getInstance();
			if (syncManager.getLoginStatus() == 2) {
				needsSync = false;
			}
		} else {
			if (syncManager.getLoginStatus() == 2) {
				needsSync = false;
			}
		}
		/*
		 * 判断登陆失败界面是否显示
		 */
		if (needsSync) {
			// needsSync is false only for status 2, so the failure layout appears exactly when the
			// status is 3.
			if (syncManager.getLoginStatus() == 3) {
				loadFailLayout.setVisibility(View.VISIBLE);
			}
		}

		reloadBtn.setOnClickListener(new LoginRetryClickListener(this));

		View groupPage = inflater.inflate(
				R.layout.mobark_fragment_contact_group_lay, null);

		// Created before bindGroupViews so the group page exists with an adapter even before any
		// group data arrives.
		groupListAdapter = new IMGroupListAdapter(context);

		bindGroupViews(groupPage);

		// The page is hidden but still added to pages below, so the index of every later page
		// stays fixed.
		if (!MenuUtils.containsModule(mActivity, "im")) {
			groupPage.setVisibility(View.GONE);
			groupTab.setVisibility(View.GONE);
		}
		/*
		 * 初始化第三个联系人的按姓名排序的tab
		 */
		commonContactView = inflater.inflate(
				R.layout.mobark_fragment_common_contact_lay, null);
		// Taps on the page background reach onClick, which hides the add-menu overlay.
		commonContactView.setOnClickListener(this);
		contactListAdapter = new ContactListAdapter(context);

		bindCommonViews(commonContactView);

		View friendPage = inflater.inflate(
				R.layout.mobark_fragment_contact_my_friend, null);

		// Same rule as the group page: without the "im" module the friend page and tab are hidden
		// but keep index 3.
		if (!MenuUtils.containsModule(mActivity, "im")) {
			friendPage.setVisibility(View.GONE);
			friendTab.setVisibility(View.GONE);
		}

		bindFriendViews(friendPage);

		// The order of these four adds sets the pager indices used by the tab switches and
		// onResume.
		pages.add(structureView);
		pages.add(groupPage);
		pages.add(commonContactView);
		pages.add(friendPage);

		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(mViewPagerAdapter);
		// Wires the tab and header buttons only after every page view has been bound.
		setTabClickListeners();
	}

	/*
	 * tag:公司结构的树形列表
	 */
	final void setupStructureAdapter() {
		// A fresh adapter is built on each call over the current orgBeans. When called from
		// bindStructureViews, orgBeans is still the empty initial list, so no group is expanded.
		orgAdapter = new OrgExpandableListAdapter(mActivity);
		if (ContactConfig.isDirty) {
			orgAdapter.setShowCount(false);
		} else {
			orgAdapter.setShowCount(true);
		}
		orgAdapter.setGroups(orgBeans);
		structureTagList.setAdapter(orgAdapter);
		// Each group is expanded and gets child index 1; for example, the two beans from
		// setDepartmentData give two expanded groups.
		for (int i = 0; i < orgAdapter.getGroupCount(); i++) {
			structureTagList.expandGroup(i);
			orgAdapter.setChildIndex(i, 1);
		}
	}

	private void hideFriendTab() {
		friendTab.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the structure page from stored data. It sets the title, refills items, creates the
	 * adapter, writes the count and attaches click listeners last, because the classic listener
	 * needs the new structureAdapter.
	 */
	final void refreshStructureView() {
		syncManager = ContactSyncManager.getInstance();
		syncManager.getOrganizationName();
		String orgname = PreferenceUtil.getString(mActivity,
				"contact.organizationname", ContactConfig.currentPath, false);

		if (useClassicList) {
			if (orgname != null) {
				companyNameView.setText(orgname);
			}

			companyNameView.setVisibility(View.VISIBLE);
			companyNumView.setVisibility(View.VISIBLE);
			structureList.setVisibility(View.VISIBLE);
		} else {
			if (orgname != null) {
				setOrgTitle(orgname);
			}
			structureTagList.setVisibility(View.VISIBLE);
		}

		/*
		 * 加载联系人的列表
		 */
		if (!ContactConfig.isDirty && useClassicList) {
			loadStructureItems();
		}
		if (!useClassicList) {
			contactCount = syncManager.getPendingCount();
		}
		// The StructureTreeAdapter constructor can throw reflection exceptions; these are only
		// printed, so on failure structureAdapter keeps its previous value.
		try {
			if (useClassicList) {
				structureAdapter = new StructureTreeAdapter(
						structureList, context, structureItems, 10, 0,syncManager);
				structureList.setAdapter(structureAdapter);
			} else {
				setupStructureAdapter();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		if (useClassicList) {
			companyNumView.setText("" + contactCount);
		} else {
			setOrgNum("" + contactCount);
		}
		setStructureClickListeners();
	}

	/**
	 * Writes into the organization bean at index 1 without notifying orgAdapter, so the text shows
	 * on the next redraw or adapter rebuild.
	 */
	void setOrgTitle(String orgname) {
		if (orgBeans != null && orgBeans.size() >= 2) {
			OrgLinearBean gbean = (OrgLinearBean) orgBeans.get(1);
			gbean.name = orgname;
		}
	}

	/**
	 * An empty string leaves the previous count in place; "42" replaces it.
	 */
	void setOrgNum(String num) {
		if (orgBeans != null && orgBeans.size() >= 2) {
			if (TextUtils.isEmpty(num)) {
			} else {
				OrgLinearBean gbean = (OrgLinearBean) orgBeans.get(1);
				gbean.num = num;
			}
		}
	}

	/**
	 * Replaces the top-level structure rows with the given GroupOrMemberData entries. Classic rows
	 * get parent "-1", making them roots; linear rows become children of orgBeans[1] carrying
	 * memberCountAll. A null list leaves everything unchanged.
	 */
	void setOrgChildren(List dataList) {
		if (dataList != null) {
			if (useClassicList) {
				structureItems.clear();
			} else {
				if (orgBeans != null && orgBeans.size() >= 2) {
					OrgLinearBean gbean = (OrgLinearBean) orgBeans.get(1);
					gbean.childList.clear();
				}
			}
			for (int i = 0; i < dataList.size(); i++) {
				GetOnlineGroupOrMemberResponse.GroupOrMemberData data = (GetOnlineGroupOrMemberResponse.GroupOrMemberData) dataList
						.get(i);
				if (useClassicList) {
					FileBean d = new FileBean(data.contactid, "-1",
							data.displayname, data.jianpin, "group",
							0);
					structureItems.add(d);
				} else {
					if (orgBeans != null && orgBeans.size() >= 2) {
						OrgLinearBean gbean = (OrgLinearBean) orgBeans.get(1);
						OrgLinearChildBean mbean = new OrgLinearChildBean(
								data.contactid, data.displayname,
								data.jianpin, data.memberCountAll);
						gbean.childList.add(mbean);
					}
				}
			}
		}
	}

	/*
	 * 处理自己的分组的数据。
	 */
	final void loadStructureItems() {
		if(!useClassicList){
			contactCount = syncManager.getPendingCount();
			if(orgBeans != null && orgBeans.size() >=2){
				OrgLinearBean gbean = (OrgLinearBean) orgBeans.get(1);
				gbean.childList.clear();
			}
			requestContactsPaged();
		}else{
			groupDataList = syncManager.queryContactsOnFile(null);
			if (groupDataList != null && groupDataList.size() == 0) {
			}
			contactCount = 0;
			structureItems.clear();

			contactCount = syncManager.getPendingCount();

			for (int i = 0; i < groupDataList.size(); i++) {
				// A missing parent id is rewritten to "-1" in the stored row itself, so the group
				// becomes a root in the tree.
				if (((GetGroupResponse.GroupData) groupDataList.get(i)).mParentgroupId == null) {
					((GetGroupResponse.GroupData) groupDataList.get(i)).mParentgroupId = "-1";
				}
				// Only groups with has_privilege above 0 are shown. mCountAll is parsed from its
				// string form, so "12" gives 12, null gives 0, and a non-numeric value throws
				// NumberFormatException.
				if (((GetGroupResponse.GroupData) groupDataList.get(i)).has_privilege > 0) {
					FileBean d = new FileBean(
							((GetGroupResponse.GroupData) groupDataList.get(i)).group_id,
							((GetGroupResponse.GroupData) groupDataList.get(i)).mParentgroupId,
							((GetGroupResponse.GroupData) groupDataList.get(i)).mName,
							((GetGroupResponse.GroupData) groupDataList.get(i)).mPinYin,
							"group",
							((GetGroupResponse.GroupData) groupDataList.get(i)).mCountAll == null ? 0
									: Integer
											.valueOf(((GetGroupResponse.GroupData) groupDataList
													.get(i)).mCountAll
													.toString()).intValue());
					structureItems.add(d);
				}

			}
		}
	}

	/**
	 * Builds one top-level row per friend type and attaches the friend adapter, its listeners and
	 * the new-friend entry. friendItems is appended to and never cleared here, so each call adds
	 * another set of type rows.
	 */
	final void loadFriendTypes() {
		friendTypes = syncManager.getOrganizations();

		if (friendTypes != null) {
			for (int i = 0; i < friendTypes.size(); i++) {
				friendInfos = syncManager
						.queryFriends(((FriendtypeHandleResponse.TypeInfo) friendTypes
								.get(i)).typeid);
				String countDrawString = "";
				// With IM status hidden the label is the total alone, such as "10"; otherwise it
				// is online over total, such as "3/10".
				if (GlobalSet.ImStausGone()) {
					countDrawString = "" + ((FriendtypeHandleResponse.TypeInfo) friendTypes.get(i)).allcount;
				} else {
					countDrawString = ((FriendtypeHandleResponse.TypeInfo) friendTypes.get(i)).onlinecount + "/"
							+ ((FriendtypeHandleResponse.TypeInfo) friendTypes.get(i)).allcount;
				}

				FileBean dataItem = new FileBean(
						((FriendtypeHandleResponse.TypeInfo) friendTypes.get(i)).typeid,
						"-1", ((FriendtypeHandleResponse.TypeInfo) friendTypes.get(i)).typename,
						"", "group", countDrawString);
				friendItems.add(dataItem);
			}
		}
		try {
			friendAdapter = new StructureTreeAdapter(myFriendList, context,
					friendItems, 10, 0,syncManager);
			friendAdapter.setListMode("friend");

			myFriendList.setAdapter(friendAdapter);

			setFriendListeners();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		newFriendLayout.setOnClickListener(new NewFriendClickListener(this));
	}

	public void refreshFriendTypeItems() {
		if (friendAdapter != null) {
			friendAdapter.refreshTypeItems();
		}
	}

	public void rebuildFriendHeaders() {
		if (friendAdapter != null) {
			friendAdapter.rebuildGroupHeaders();
		}
	}

	public void removeStaleFriendGroups() {
		if (friendAdapter != null) {
			friendAdapter.removeStaleGroups();
		}
	}

	public void updateFriendGroupNames() {
		if (friendAdapter != null) {
			friendAdapter.updateGroupNames();
		}
	}

	public void refreshSelfFriendGroup() {
		if (friendAdapter != null) {
			friendAdapter.refreshSelfGroup();
		}
	}

	/**
	 * Skips the refresh when no friend adapter or no last-refresh time exists yet; refreshIfStale
	 * relies on both being present.
	 */
	public void refreshIfLoaded(Handler handler) {
		if (friendAdapter == null || friendAdapter.getCalendar() == null) {
			return;
		}
		refreshIfStale(handler);
	}

	public void refreshFriendPhotos() {
		if (friendAdapter != null) {
			friendAdapter.loadPhotos();
		}
	}

	/**
	 * Queries again only after more than 30000 ms: 45 s since the adapter's timestamp triggers a
	 * query, while 20 s does nothing.
	 */
	public void refreshIfStale(Handler handler) {
		Calendar currentTime = Calendar.getInstance();
		if (currentTime.getTimeInMillis()
				- friendAdapter.getCalendar().getTimeInMillis() > 30000L) {
			queryFriendsStatus(handler);
		}
	}

	/**
	 * Gathers the reqimaccount of every friend across all types and asks OnlineStatusManager for
	 * their states, with replies going to handler. The type list is refreshed only when contacts
	 * are ready; otherwise the last friendTypes is reused. With no accounts, message 1024 is sent
	 * instead.
	 */
	final void queryFriendStatus() {
		List imAccounts = new ArrayList();
		String[] accounts = null;
		if (syncManager.isContactReady()) {
			friendTypes = syncManager.getOrganizations();
		}
		if (friendTypes != null) {
			for (int i = 0; i < friendTypes.size(); i++) {
				friendInfos = syncManager
						.queryFriends(((FriendtypeHandleResponse.TypeInfo) friendTypes
								.get(i)).typeid);
				for (int j = 0; j < friendInfos.size(); j++) {
					imAccounts.add(((GetMyFriendResponse.FriendInfo) friendInfos
							.get(j)).reqimaccount);
				}
			}
		}
		if (imAccounts.size() == 0) {
			handler.sendEmptyMessage(1024);
		} else {
			// The array keeps one slot per collected account; a null or empty account becomes "",
			// so ["a", null, ""] is sent as ["a", "", ""].
			accounts = new String[imAccounts.size()];
			for (int i = 0; i < imAccounts.size(); i++) {
				if (TextUtils.isEmpty((String) imAccounts.get(i))) {
					continue;
				} else {
					accounts[i] = (String) imAccounts.get(i);
				}
			}
			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i] == null) {
					accounts[i] = "";
				}
			}
			OnlineStatusManager.fetchUsersState(accounts,
					handler, true);
		}
	}

	/**
	 * Like queryFriendStatus, but the replies go to the caller's handler and use queryUsers.
	 * Outside dirty mode, each friend's reqloginid is mapped through getEnterDetailByName to
	 * im_account, and friends without a detail are dropped. No accounts sends message 0.
	 */
	public void queryFriendsStatus(Handler handler) {
		List imAccounts = new ArrayList();
		String[] accounts = null;
		if (syncManager == null) {
			syncManager = ContactSyncManager.getInstance();
		}
		friendTypes = syncManager.getOrganizations();
		if (friendTypes != null) {
			for (int i = 0; i < friendTypes.size(); i++) {
				friendInfos = syncManager
						.queryFriends(((FriendtypeHandleResponse.TypeInfo) friendTypes
								.get(i)).typeid);
				for (int j = 0; j < friendInfos.size(); j++) {
					if (ContactConfig.isDirty) {
						imAccounts
								.add(((GetMyFriendResponse.FriendInfo) friendInfos
										.get(j)).reqimaccount);
					} else {
						EnterDetailInfo detail = syncManager
								.getEnterDetailByName(((GetMyFriendResponse.FriendInfo) friendInfos
										.get(j)).reqloginid);
						if (detail != null) {
							imAccounts.add(detail.im_account);
						}
					}
				}
			}
		}
		if (imAccounts.size() == 0) {
			handler.sendEmptyMessage(0);
		} else {
			// Same packing as in queryFriendStatus: array length equals the list size, and null or
			// empty entries become "".
			accounts = new String[imAccounts.size()];
			for (int i = 0; i < imAccounts.size(); i++) {
				if (TextUtils.isEmpty((String) imAccounts.get(i))) {
					continue;
				} else {
					accounts[i] = (String) imAccounts.get(i);
				}
			}
			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i] == null) {
					accounts[i] = "";
				}
			}
			OnlineStatusManager.queryUsers(accounts, handler,
					true);
		}
	}

	public Context getAttachedContext() {
		return context;
	}

	public void setFriendListeners() {
		// The long-press menu is 120 by 41 dp, converted to pixels for the current screen density.
		menuPopup = new ChatMenuPopup(mActivity, KeyboardUtils.dip2px(
				context, 120.0F), KeyboardUtils.dip2px(context,
				41.0F));

		// Needs friendAdapter, so this is called only from loadFriendTypes after the adapter is
		// built.
		friendAdapter
				.setOnNodeClickListener(new ContactRowClickListener(this));

		myFriendList
				.setOnItemLongClickListener(new ContactRowLongClickListener(this));

		menuPopup.setMenuListener(new GroupManageMenuListener(this));
	}

	/*
	 * 构建“我的部门”和机构两项分组数据
	 */
	public void setDepartmentData(String depids, String defpath, String depnames,
			Object num) {
		orgBeans = new ArrayList();
		OrgLinearBean gbean = new OrgLinearBean();
		gbean.imgResId = R.drawable.mobark_contacts_wdbm;
		gbean.name = getString(R.string.my_department_text);
		if (TextUtils.isEmpty(depids) || TextUtils.isEmpty(defpath) || TextUtils.isEmpty(depnames)) {
		} else {
			String[] ids = depids.split(",");
			String[] fullids = defpath.split(",");
			String[] names = depnames.split(",");

			String[] nums = null;
			if (num != null) {
				nums = num.toString().split(",");
			}

			// Only as many children as the shortest of the three lists are built, so extra ids or
			// names are ignored.
			int size = ids.length;
			size = Math.min(size, fullids.length);
			size = Math.min(size, names.length);
			for (int i = 0; i < size; i++) {
				OrgLinearChildBean childBean = new OrgLinearChildBean();
				childBean.contactid = ids[i];
				childBean.groupfullid = fullids[i];
				childBean.fullName = names[i];
				// The full name is split at each backslash and only the last segment is shown;
				// "Co\\Sales" displays "Sales".
				String[] displaynames = names[i].split("\\\\");
				childBean.displayname = displaynames[displaynames.length - 1];
				if (nums == null) {
				} else {
					if (nums.length > 0 && i < nums.length) {
						childBean.num = nums[i];
					}
				}
				gbean.childList.add(childBean);
			}
		}
		OrgLinearBean mbean = new OrgLinearBean();
		mbean.imgResId = R.drawable.mobark_contacts_jg;
		// The organization name starts empty and is filled by setOrgTitle; its children come from
		// setOrgChildren or loadStructureItems.
		mbean.name = "";
		orgBeans.add(gbean);
		orgBeans.add(mbean);
	}

	Handler refreshHandler = new RefreshHandler(this);

	/*
	 * 切换到公司结构tab
	 */
	final void showFrameworkTab() {
		frameworkTab.setVisibility(View.VISIBLE);
		frameworkTab
				.setBackgroundResource(R.drawable.mobark_tabmenu_left_selector);
		friendTab
				.setBackgroundResource(R.drawable.mobark_tabmenu_friend_selector);
		selectTabView(frameworkTab);
		structureView.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
	}

	/**
	 * The friend page is selected only when the "im" module exists, but the structure tab and view
	 * are hidden either way.
	 */
	final void switchToFriendTab() {
		if (MenuUtils.containsModule(mActivity, "im")) {
			friendTab.setVisibility(View.VISIBLE);
			selectTabView(friendTab);
			viewPager.setCurrentItem(3);
		}
		friendTab.setBackgroundResource(R.drawable.mobark_tabmenu_left_selector);
		structureView.setVisibility(View.GONE);
		frameworkTab.setVisibility(View.GONE);
	}

	/**
	 * Makes friends the first tab: it re-enables the tabs, hides the structure tab, gives the
	 * friend tab the left background and moves to page 3.
	 */
	private void showFriendTab() {
		enableTabs();
		frameworkTab.setVisibility(View.GONE);
		friendTab.setBackgroundResource(R.drawable.mobark_tabmenu_left_selector);
		selectTabView(friendTab);
		friendTab.setSelected(true);
		structureView.setVisibility(View.GONE);
		viewPager.setCurrentItem(3);
	}

	/**
	 * The second header button gets DummyClickListener here; setHeaderClickListeners later
	 * replaces it and the first button's listener.
	 */
	private void setTabClickListeners() {
		frameworkTab.setOnClickListener(new FirstTabClickListener(this));
		friendTab.setOnClickListener(new FourthTabClickListener(this));
		if (useClassicList) {
			myDepartmentLayout
					.setOnClickListener(new MyDepartmentClickListener(this));
		}
		groupTab.setOnClickListener(new SecondTabClickListener(this));
		commonTab.setOnClickListener(new ThirdTabClickListener(this));
		viewPager.setOnClickListener(new BlankClickListener(this));
		mobark_img_second.setOnClickListener(new DummyClickListener(this));
		mobark_img_first.setOnClickListener(new SearchAllClickListener(this));
	}

	/**
	 * addFriendLayout keeps its click listener even when it is hidden for a missing "im" module.
	 */
	final void setHeaderClickListeners() {
		mobark_img_first.setOnClickListener(new SearchAllClickListener(this));
		mobark_img_second.setOnClickListener(new AddButtonClickListener(this));
		bigLayout.setOnClickListener(new OverlayHideClickListener(this));

		groupImgLayout.setOnClickListener(new GroupButtonClickListener(this));
		contactImgLayout.setOnClickListener(new FrequentAddClickListener(this));
		/*
		 * 如果不存在IM 模块 则隐藏添加好友button
		 */
		if (!MenuUtils.containsModule(mActivity, "im")) {
			addFriendLayout.setVisibility(View.GONE);
		}
        addFriendLayout.setOnClickListener(new SearchMyFriendClickListener(this));
	}

	/**
	 * 改变选项栏状态
	 * 
	 * @param selectView
	 */
	final void selectTabView(View selectView) {
		// Only one tab is selected at a time, because the previous one is cleared before the new
		// one is marked.
		currentTab.setSelected(false);
		selectView.setSelected(true);
		currentTab = selectView;
	}

	/**
	 * Reloads the frequent-contact page using the same dirty or clean source rule as loadData. The
	 * side index is hidden below 20 entries but never shown here, and an empty or null list shows
	 * the placeholder.
	 */
	final void refreshContactList() {

		if (ContactConfig.isDirty) {
			contactList = syncManager.getAllContacts();
		} else {
			contactList = syncManager.getAllGroups();
		}
		contactListAdapter.setContacts(contactList);

		if (contactListAdapter != null && contactListAdapter.getContacts() != null
				&& contactList.size() < 20) {
			rightIndexList.setVisibility(View.GONE);
		}
		if (contactList != null) {
			commonContactListView.setAdapter(contactListAdapter);
			commonContactImg.setVisibility(View.GONE);
			commonContactText.setVisibility(View.GONE);
			commonContactAddText.setVisibility(View.GONE);
		}
		if (contactList == null || contactList.size() == 0) {
			commonContactImg.setVisibility(View.VISIBLE);
			commonContactText.setVisibility(View.VISIBLE);
			commonContactAddText.setVisibility(View.VISIBLE);
			rightIndexList.setVisibility(View.GONE);
		}

		contactListAdapter.notifyDataSetChanged();
	}

	/*
	 * 获取联系人服务的权限点
	 */
	private String loadContactPolicy() {
		contactPolicy = PreferenceUtil.getString(mActivity,
				"contactpolicy", ContactConfig.maxRetries, false);
		return contactPolicy;
	}

	/**
	 * Refreshes everything shown when the fragment becomes visible. Friend statuses are refreshed
	 * if stale, the organization title and count are updated, and the login status chooses between
	 * logging in and filling the group and contact pages. A periodic sync may start at the end.
	 */
	public void loadData() {
		Log.d(TAG, "onLoad");
		ImUtils.setHandlerAndSync(handler);
		refreshIfLoaded(new OnloadHandler(this));

		if (syncManager != null) {
			syncManager.getOrganizationName();
			String orgname = PreferenceUtil.getString(mActivity,
					"contact.organizationname", ContactConfig.currentPath, false);
			if (orgname != null) {
				if (useClassicList) {
					companyNameView.setText(orgname);
					companyNumView.setText("" + contactCount);
				} else {
					setOrgTitle(orgname);
					setOrgNum("" + contactCount);
				}
			}

			// Statuses 0, 3 and 4 start a login whose result goes to loginHandler; status 2 fills
			// the lists from local data; every other status changes nothing.
			switch (syncManager.getLoginStatus()) {
			case 0:
			case 3:
			case 4:
				UpdateFlow.loginContact(mActivity, loginHandler);
				break;
			case 2:
				if (!ContactConfig.isDirty) {
					contactList = syncManager.getAllGroups();
				} else {
					contactList = syncManager.getAllContacts();
				}
				contactListAdapter.setContacts(contactList);

				groupList = syncManager.getIMGroups();

				groupListAdapter.setGroups(groupList);

				if (groupList == null || groupList.size() == 0) {
					groupImgView.setVisibility(View.VISIBLE);
					groupTextView.setVisibility(View.VISIBLE);
					groupNumView.setVisibility(View.INVISIBLE);
					groupAddView.setVisibility(View.VISIBLE);
				} else {
					groupAddView.setVisibility(View.GONE);
					groupNumView.setVisibility(View.VISIBLE);
					groupImgView.setVisibility(View.GONE);
					groupTextView.setVisibility(View.GONE);
					groupNumView.setText(groupList.size()
							+ AppUtils.getString2(R.string.contact_group_size));
				}

				groupListAdapter.notifyDataSetChanged();
				groupListAdapter.notifyDataSetInvalidated();// 刷新UI

				if (contactList == null || contactList.size() == 0) {
					commonContactImg.setVisibility(View.VISIBLE); // 常用联系人
					commonContactText.setVisibility(View.VISIBLE);
					commonContactAddText.setVisibility(View.VISIBLE);
					rightIndexList.setVisibility(View.GONE);
				} else {
					commonContactImg.setVisibility(View.GONE);// 常用联系人
					commonContactText.setVisibility(View.GONE);
					commonContactAddText.setVisibility(View.GONE);
					// The alphabet index appears only from 20 contacts upward: 19 hides it, 25
					// shows it.
					if (contactList.size() < 20) {
						rightIndexList.setVisibility(View.GONE);
					} else {
						rightIndexList.setVisibility(View.VISIBLE);
					}
				}

				contactListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		// The cast requires the host activity to be MainActivity.
		if (!ContactConfig.isDirty && ((MainActivity) mActivity).contactsLoaded) {
			startContactSync();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		personInfo = Global.getInstance().getPersonInfo();
		settingInfo = Global.getInstance().getSettinfo();
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		useClassicList = MenuUtils.containsModule(mActivity,
				"newcontact") ? false : true;
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("im_groupdisdeldis");
		disbandReceiver = new DisbandReceiver(this);
		mActivity.registerReceiver(disbandReceiver, iFilter);

		IntentFilter loginFilter = new IntentFilter();
		// The action is the application's package name followed by ".contactloginok".
		loginFilter.addAction(mActivity.getApplicationContext().getPackageName() + ".contactloginok");
		loginReceiver = new LoginStatusReceiver(this);
		mActivity.registerReceiver(loginReceiver, loginFilter);
	}

	@Override
	public void initHandler(Message message) {
	}

	/**
	 * Called for EmptyHolder events from the EventBus registration made in onCreate; it rebuilds
	 * the group page.
	 */
	public void onEventMainThread(EmptyHolder holder) {
		refreshGroupList();
	}

	/**
	 * Does nothing before syncManager exists. An empty or null group list shows the placeholder;
	 * otherwise the adapter is reattached and the count label reads the size followed by the
	 * group-size string.
	 */
	public final void refreshGroupList() {
		if (syncManager != null) {
			groupList = syncManager.getIMGroups();
			if (groupList == null || groupList.size() == 0) {
				groupListAdapter.setGroups(groupList);
				groupImgView.setVisibility(View.VISIBLE);
				groupTextView.setVisibility(View.VISIBLE);
				groupAddView.setVisibility(View.VISIBLE);
				groupNumView.setVisibility(View.INVISIBLE);
			} else {
				groupNumView.setVisibility(View.VISIBLE);
				groupImgView.setVisibility(View.GONE);
				groupAddView.setVisibility(View.GONE);
				groupTextView.setVisibility(View.GONE);

				groupListAdapter.setGroups(groupList);
				groupListView.setAdapter(groupListAdapter);
				groupNumView.setText(groupList.size()
						+ AppUtils.getString2(R.string.contact_group_size));
			}
			groupListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the exact string "delete" triggers the four ContactUtil reloads; every other string is
	 * ignored.
	 */
	public void onEventMainThread(String message) {
		if("delete".equals(message)){
			ContactUtil.refreshContacts();
			ContactUtil.reloadContacts();
			ContactUtil.reloadContactList();
			ContactUtil.refreshContactViews();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d(TAG, "onCreateView");
		return inflater.inflate(R.layout.mobark_fragment_contactsmain,
				container, false);
	}

	@Override
	public boolean onCustomBackPressed() {
		if (bigLayout.getVisibility() == View.VISIBLE) {
			mobark_img_second
					.setImageResource(R.drawable.mobark_navbar_add_selector);
			bigLayout.setVisibility(View.GONE);
			setDefaultBack(true);
		} else {
			setDefaultBack(false);
			Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
			HomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			HomeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(HomeIntent);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (datachangeReceiver != null) {
			mActivity.unregisterReceiver(datachangeReceiver);
			datachangeReceiver = null;
		}
		if (disbandReceiver != null) {
			mActivity.unregisterReceiver(disbandReceiver);
		}
		if (loginReceiver != null) {
			mActivity.unregisterReceiver(loginReceiver);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged," + hidden);
		Log.d(TAG, "onHiddenChanged,isVisible:" + isVisible());
		if (!hidden && isVisible()) {
			loadData();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "visible:" + isVisible());
		if (needRefresh && resumeState != 1) {
			commonTab.setPressed(true);
			selectTabView(commonTab);
			viewPager.setCurrentItem(2);
			refreshContactList();
		}
		if (isVisible()) {
			loadData();
		}
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 0:
			if (ContactConfig.isDirty) {
				contactList = syncManager.getAllContacts();
			} else {
				contactList = syncManager.getAllGroups();
			}
			contactListAdapter.setContacts(contactList);
			contactListAdapter.notifyDataSetChanged();
			break;

		case 9527:
		case -1:
			Log.d(TAG, "切换fragment");
			if (null != data) {
				if (requestCode == firstRequestCode) {
					String personPhotoUrl = data.getStringExtra("photoUrl");
					friendAdapter.updateItemPhoto(
							data.getStringExtra("memberId"), personPhotoUrl);
					if (useClassicList) {
						memberAdapter.updateItemPhoto(data
								.getStringExtra("memberId"), personPhotoUrl);
					}
				} else if (requestCode == secondRequestCode) {
					String personPhotoUrl = data.getStringExtra("photoUrl");

					if (useClassicList) {
						memberAdapter.updateItemPhoto(data
								.getStringExtra("memberId"), personPhotoUrl);
					}
					friendAdapter.updateItemPhoto(
							data.getStringExtra("memberId"), personPhotoUrl);
				} else if (requestCode == 1001) {
					// loadData runs only when the returned intent sets todeleteandclose to true.
					if (data.getBooleanExtra("todeleteandclose", false)) {
						loadData();
					}
				}
			}
			break;
		case 6:
			if (requestCode == 1002) {
				if (!ContactConfig.isDirty) {
					// Only clean data in linear mode is reloaded; classic or dirty data keeps the
					// current structure page.
					if (!useClassicList) {
						loadStructureItems();
						setStructureClickListeners();
					}
				}

			}
			break;
		}
	}

	/**
	 * Only classic mode holds these two tree adapters, and each is updated only if it was built.
	 */
	public void refreshAdapters() {
		if (useClassicList) {
			if(memberAdapter != null){
				memberAdapter.updateSelfPhoto();
			}
			if (structureAdapter != null) {
				structureAdapter.updateSelfPhoto();
			}
		}
	}

	/*
	 * 距上次同步超过30分钟时重新同步通讯录，同步进行中则监听数据变化广播
	 */
	public void startContactSync() {
		boolean partialSync = true;
		if (!ContactConfig.isDirty) {
			Calendar currentTime = Calendar.getInstance();
			if (ContactSyncManager.getInstance().getLastSyncTime() == null
					|| currentTime.getTimeInMillis()
							- ContactSyncManager.getInstance()
									.getLastSyncTime().getTimeInMillis() > 1800000L) {
				if (!ContactSyncManager.getInstance().isSyncStarted()
						&& ContactSyncManager.getInstance().getLoginStatus() != 1
						&& ContactSyncManager.getInstance().getLoginStatus() != 5) {

					if (ContactSyncManager.getInstance().getLoginStatus() == 2
							|| ContactSyncManager.getInstance().getLoginStatus() == 4) {
						partialSync = false;
					}
					ContactSyncManager.getInstance().startSync(
							new RefreshHandler(ContactsFragment.this),
							partialSync);
				} else if (datachangeReceiver == null) {
					IntentFilter dataChangeFilter = new IntentFilter();
					dataChangeFilter.addAction("contact.datachange.notify");
					datachangeReceiver = new DataChangeReceiver(
							ContactsFragment.this);
					mActivity.registerReceiver(datachangeReceiver,
							dataChangeFilter);
				}
			}
		}
	}

	/**
	 * "1" or a missing "im" module hides the friend tab, "2" makes friends the first tab, and any
	 * other value leaves the tabs unchanged.
	 */
	public void updatePageByConfig() {
		if (!ContactConfig.maxRetries
				.equals("1")
				&& MenuUtils.containsModule(mActivity, "im")) {
			if (ContactConfig.maxRetries
					.equals("2")) {
				showFriendTab();
			}

		} else {
			hideFriendTab();
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");
		showRightBtnLayout();
		bindTabViews(view);
		initPages();
		//默认选项为公司结构tab
		selectTabView(frameworkTab);
		if (loadContactPolicy().equals("1")
				|| !MenuUtils.containsModule(mActivity, "im")) {
			hideFriendTab();
		} else if (loadContactPolicy().equals(
				"2")) {
			showFriendTab();
		}

		new ContactLoadHandler(this).sendEmptyMessageDelayed(0,
				100);

	}

	/**
	 * Shows the spinner and disables the structure list, three of the tabs and the second header
	 * button while loading. The framework tab stays enabled.
	 */
	public void disableTabs() {
		contactProgress.setVisibility(View.VISIBLE);
		if (useClassicList) {
			structureList.setEnabled(false);
		} else {
			structureTagList.setEnabled(false);
		}
		groupTab.setEnabled(false);
		commonTab.setEnabled(false);
		friendTab.setEnabled(false);
		mobark_img_second.setEnabled(false);
	}

	public void enableTabs() {
		contactProgress.setVisibility(View.GONE);
		if (useClassicList) {
			structureList.setEnabled(true);
		} else {
			structureTagList.setEnabled(true);
		}
		groupTab.setEnabled(true);
		commonTab.setEnabled(true);
		friendTab.setEnabled(true);
		mobark_img_second.setEnabled(true);
	}

	/**
	 * queryFriendStatus runs while the pages are built; initPages has already set syncManager
	 * before calling this.
	 */
	private void bindFriendViews(View friendPage) {
		myFriendList = (ListView) friendPage
				.findViewById(R.id.my_friend_list);
		newFriendLayout = (RelativeLayout) friendPage
				.findViewById(R.id.new_friend_lay);
		queryFriendStatus();
	}

	/**
	 * The key is the account in lower case joined to the ecid by "@"; account "Alice" with ecid
	 * "100" gives "alice@100". The reply arrives on handler, and personInfo and settingInfo must
	 * both be non-null.
	 */
	final void requestContactsPaged() {// 获取联系人信息

		if (syncManager == null) {
			syncManager = ContactSyncManager.getInstance();
		}

		syncManager.requestPagedByKey(handler, personInfo.getAccount()
				.toLowerCase()+"@"+settingInfo.getEcid(), null, 500, 0);

	}

	/**
	 * Tapping a letter in the right index calls ContactIndexSelectListener;
	 * searchFirstNamePositionByChar can map that letter to a list position.
	 */
	private void bindCommonViews(View commonPage) {
		commonContactListView = (ListView) commonPage
				.findViewById(R.id.common_cantact_listview);
		commonContactImg = (ImageView) commonPage
				.findViewById(R.id.common_contact_img);
		commonContactText = (TextView) commonPage
				.findViewById(R.id.common_contact_text);
		commonContactAddText = (TextView) commonPage
				.findViewById(R.id.common_contact_text_add);
		commonContactListView.setOnItemClickListener(new ContactItemClickListener(this));
		commonContactListView.setOnItemLongClickListener(new NoOpLongClickListener(this));
		alphaEffectView = (TextView) commonPage
				.findViewById(R.id.alpha_effect);
		rightIndexList = (RightIndexListView) commonPage
				.findViewById(R.id.rightListView);
		rightIndexList.setOnRightIndexChangeListener(new ContactIndexSelectListener(this));
	}

	private void bindGroupViews(View groupPage) {
		groupNumView = (TextView) groupPage.findViewById(R.id.group_num);
		groupImgView = (ImageView) groupPage.findViewById(R.id.contact_group_img);
		groupTextView = (TextView) groupPage.findViewById(R.id.contact_group_text);

		groupListView = (ListView) groupPage
				.findViewById(R.id.cantact_group_listview);
		groupAddView = (TextView) groupPage.findViewById(R.id.contact_group_text_add);

		groupListView.setOnItemClickListener(new IMGroupItemClickListener(this));
	}

	/**
	 * Classic mode reads myDepartmentLayout from the structureView field, which initPages has
	 * already set to this same page. Linear mode adds the header and builds the expandable adapter
	 * right away.
	 */
	private void bindStructureViews(View page) {
		if (useClassicList) {
			structureList = (ListView) page
					.findViewById(R.id.structure_list);
			companyNameView = (TextView) page
					.findViewById(R.id.company_name);
			companyNumView = (TextView) page
					.findViewById(R.id.company_num);
			myDepartmentLayout = (RelativeLayout) structureView
					.findViewById(R.id.my_department_layout);
		} else {
			structureTagList = (TagExpandableListView) page
					.findViewById(R.id.structure_list);
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View header = inflater
					.inflate(
							R.layout.mobark_organizational_structure_linear_header,
							structureTagList, false);

			structureTagList.setHeaderView(header);
			setupStructureAdapter();
		}

		textProgressBar = (ProgressBar) page
				.findViewById(R.id.text_pb);
		rateText = (TextView) page
				.findViewById(R.id.rate_text);
		loadText = (TextView) page
				.findViewById(R.id.load_text);
	}

	/**
	 * Must run before initPages and any selectTabView call: it creates pages, finds viewPager and
	 * sets currentTab to the framework tab.
	 */
	private void bindTabViews(View fragmentMain) {
		frameworkTab = (TextView) fragmentMain
				.findViewById(R.id.mobark_contact_framework_textview);
		groupTab = (TextView) fragmentMain
				.findViewById(R.id.mobark_contact_group_textview);
		commonTab = (TextView) fragmentMain
				.findViewById(R.id.mobark_contact_common_textview);
		friendTab = (TextView) fragmentMain
				.findViewById(R.id.mobark_contact_friend_textview);
		bigLayout = (RelativeLayout) fragmentMain.findViewById(R.id.big_lay);
		/*
		 * 登陆失败的界面
		 */
		loadFailLayout = (RelativeLayout) fragmentMain.findViewById(R.id.load_false_lay);
		reloadBtn = (TextView) fragmentMain.findViewById(R.id.reload_btn);

		reloadDialogLayout = (RelativeLayout) fragmentMain.findViewById(R.id.reload_dialog);
		groupImgLayout = (LinearLayout) fragmentMain
				.findViewById(R.id.group_img_lay);
		contactImgLayout = (LinearLayout) fragmentMain
				.findViewById(R.id.contact_img_lay);

		addFriendLayout = (LinearLayout) fragmentMain
				.findViewById(R.id.add_friend_lay);
		addContactLayout = (LinearLayout) fragmentMain
				.findViewById(R.id.add_contact_lay);

		currentTab = frameworkTab;
		mobark_img_second
				.setImageResource(R.drawable.mobark_navbar_add_selector);

		viewPager = (NoTouchViewPage) fragmentMain
				.findViewById(R.id.vPager);
		pages = new ArrayList();
		contactProgress = (CircularProgress) fragmentMain
				.findViewById(R.id.circularProgress_contact);
	}

	/**
	 * The dialog is created on the first call while an activity is attached, and later calls reuse
	 * it.
	 */
	public void showLoadingDialog() {
		if(loadingDialog == null && mActivity != null){
			loadingDialog = new LoadingDialog2(mActivity);
		}
		if(loadingDialog != null && !mActivity.isFinishing()){
		}
	}
	public void dismissLoadingDialog() {
		// Dismisses only a dialog that exists, and only while the activity is not finishing.
		if(loadingDialog != null && !mActivity.isFinishing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart visible:" + isVisible());
	}

	@Override
	public void onClick(View v) {
		if (bigLayout != null) {
			if (bigLayout.isShown()) {
				bigLayout.setVisibility(View.GONE);
				setDefaultBack(true);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
		((MainActivity) getActivity()).setHandler(handler);
	}
	
	/** The frequent-contact list's adapter; null until the pages are built. */
	public ContactListAdapter getAdapter() {
		return contactListAdapter;
	}

	/**
	 * Posts 1223 to show the tip and 1225 to hide it; nothing is sent while handler is null.
	 */
	public void sendTipState(boolean isShow) {
		if(handler!=null){
			if (isShow) {
				handler.sendEmptyMessage(1223);
			}else {
				handler.sendEmptyMessage(1225);
			}
		}
	}
}
