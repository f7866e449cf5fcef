/*
 * Shows contact roots (my department, organization, frequent contacts, group chats) as an
 * expandable tree, plus a paged keyword search list, and opens a chat screen for a chosen entry.
 * onCreate binds views, takes data from the ContactSyncManager singleton and fills departmentList
 * with root nodes. It then builds the tree adapter and attaches listener objects, each created
 * with this activity. Searches go through contactManager.requestPageList with the handler field,
 * which ImUtils also receives. Most fields have package access, so those listener and handler
 * objects can reach them.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.manager.FileBean;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.adapter.ContactSearchAdapter;
import com.welmerex.mobileark.ui.adapter.IMGroupListAdapter;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class TransformInfoActivity extends BaseActivity {
	PersonInfo personInfo = null;
	OaSetInfo oaSetInfo = null;
	ArrayList<GetIMGroupResponse.IMGroupInfo> imGroupList;
	private EnterDetailInfo enterDetailInfo = null;
	ArrayList tempList;
	ArrayList<EnterDetailInfo> selectedList;
	LinearLayout noSearchResultLay;
	ImageView contactInfoImg;
	private TextView companyName;
	private LinearLayout horizontalScrollLay;
	ContactSyncManager contactManager;
	ArrayList<com.welmerex.contact.connect.response.GetGroupResponse.GroupData> structureList;
	/** The friend types, and the friends of the type being added to the tree. */
	ArrayList<com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo> friendTypeList;
	ArrayList typeFriendList;
	ListView contactGroupListView;
	IMGroupListAdapter resultAdapter;
	StructureTreeAdapter structureAdapter;
	private RelativeLayout groupStructureItem;
	ImageView groupStructureImg;
	private ImageView structureImg;
	TextView noSearchResultText;
	TextView noSearchResultTextCenter;
	TextView noSearchResultTextRight;
	TextView searchDelete;
	EditText searchInput;
	ContactSearchAdapter transformAdapter;
	ListView structureAddList;
	XListView searchAddList;
	private List departmentList = new ArrayList();
	private String organizationName = "";
	GetIMGroupResponse.IMGroupInfo imGroupInfo = null;
	ArrayList memberList = new ArrayList();
	/**
	 * Type codes kept alongside the page size of 15 used for paged search results.
	 */
	private final int groupType = 1;
	private final int personType = 2;
	String keyword = "";
	/**
	 * Search paging state: the next page index, starting at 0, and whether more results remain.
	 */
	int pageIndex = 0;
	private final int pageSize = 15;
	boolean hasMore = true;
	ArrayList checkedList = new ArrayList();
	ArrayList pendingSelect = new ArrayList();
	boolean isFirstLoad = true;
	/**
	 * Built with this activity; onCreate registers it with ImUtils and searchContacts passes it to
	 * requestPageList, so results come back on this object.
	 */
	Handler handler = new TransformInfoSearchResultHandler(this);

	/**
	 * Starts MessageChatActivity with a GoMessageChatActivityInfo stored under the key
	 * "msgChatInfo"; the branch depends on the node's extra tag.
	 */
	void openChat(TreeNode node) {
		// Group member nodes open a chat with the first flag true, using the node's name and node
		// id; no account lookup is done.
		if (node.getExtra().equals("GroupMember")) {
			if (node != null) {
				Intent intent = new Intent();
				intent.setClass(TransformInfoActivity.this,
						MessageChatActivity.class);
				GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(
						true, "ContactsFragment", "",
						node.getName(), node.getNodeId());
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgChatInfo",
						chatInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
			// When ContactConfig.isDirty is set, the account and name come from the node itself;
			// otherwise the detail is looked up by node id in the manager.
			if (ContactConfig.isDirty) {
				enterDetailInfo.im_account = node.url;
				enterDetailInfo.mName = node.getName();
			} else {
				enterDetailInfo = contactManager.getEnterDetail(node.getNodeId());
			}
			Intent intent = new Intent();
			intent.setClass(TransformInfoActivity.this,
					MessageChatActivity.class);
			// This branch, unlike the group branch, starts the chat in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If the manager lookup finds no detail, no chat is started and the tap has no effect.
			if (enterDetailInfo != null) {
				GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(
						false,
						"PersonalInfoActivity",
						enterDetailInfo.im_account,
						enterDetailInfo.mName, "");
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgChatInfo",
						chatInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobark_add_contact_lay_phone);
		// findViews sets contactManager, which initData and initDepartments use, so it must run
		// before them.
		bindViews();
		findViews();
		initData();
		// initDepartments must fill departmentList before the tree adapter is built on that list
		// below.
		initDepartments();
		// Registers the search-result handler with ImUtils so results can reach this screen.
		ImUtils.setHandlerAndSync(handler);
		backMenuImage.setOnClickListener(new TransformInfoCloseClickListener(this));
		// The adapter reads departmentList, which is filled by this point. If either reflection
		// exception is thrown, it is only logged.
		try {
			structureAdapter = new StructureTreeAdapter(structureAddList, this,
					departmentList, 10, 0, contactManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		structureAddList.setVisibility(View.VISIBLE);
		structureAddList.setAdapter(structureAdapter);
		// The "transform" mode string is passed to the search adapter for its display.
		transformAdapter = new ContactSearchAdapter(this, "transform");
		searchAddList.setAdapter(transformAdapter);
		structureAdapter.setOnNodeClickListener(new TreeNodeClickHandler(this));
		searchAddList.setOnScrollListener(new ActivityScrollListener(this));
		searchInput.setOnEditorActionListener(new TransformInfoSearchEditorActionListener(
				this));
		searchInput.addTextChangedListener(new TransformInfoSearchTextWatcher(this));
		searchAddList.setOnItemClickListener(new ContactItemClickListener(this));
		searchDelete.setOnClickListener(new TransformInfoClearSearchClickListener(this));
		groupStructureItem.setOnClickListener(new ToggleListClickListener(this));
	}

	private void findViews() {
		structureAddList = (ListView) findView(R.id.structure_add_list);
		searchAddList = (XListView) findView(R.id.search_add_list);
		// Resets the list's state before the load-more listener is attached.
		searchAddList.resetState();
		searchAddList.setXListViewListener(new LoadMoreListener(this));
		horizontalScrollLay = (LinearLayout) findView(R.id.horizontalScrollView_lay);
		noSearchResultLay = (LinearLayout) findView(R.id.no_search_result_lay);
		contactInfoImg = (ImageView) findView(R.id.contact_info_img);
		noSearchResultText = (TextView) findView(R.id.no_search_result_text);
		noSearchResultTextCenter = (TextView) findView(R.id.no_search_result_text_center);
		noSearchResultTextRight = (TextView) findView(R.id.no_search_result_text_right);
		companyName = (TextView) findView(R.id.company_name);
		// The company name row stays hidden on this screen.
		companyName.setVisibility(View.GONE);
		searchDelete = (TextView) findView(R.id.search_dele);
		searchInput = (EditText) findView(R.id.search_input);
		contactGroupListView = (ListView) findView(R.id.cantact_group_listview);
		groupStructureItem = (RelativeLayout) findView(R.id.group_structure_item_lay);
		structureImg = (ImageView) findView(R.id.structure_img);
		groupStructureImg = (ImageView) findView(R.id.group_structure_img);
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		contactManager = ContactSyncManager.getInstance();
	}

	private void initData() {
		backMenuImage.setVisibility(View.VISIBLE);

		// Loads the top-level group data with a null argument, and then the IM group list, from
		// the shared manager.
		structureList = contactManager.queryContactsOnFile(null);
		mainTitle.setText(AppUtils
				.getString2(R.string.contact_transform_select));
		imGroupList = contactManager.getIMGroups();
	}

	private void initDepartments() {
		organizationName = contactManager.getOrganizationName();
		// The name shown on the organization root node is the stored preference value read here,
		// which replaces the manager's value from the line above.
		organizationName = PreferenceUtil.getString(this,
				"contact.organizationname", ContactConfig.currentPath,
				false);
		//我的部门与组织架构
		if (!ContactConfig.maxRetries.equals("2")) {	
			// The my-department node takes the first comma-separated id in groupIds, so for "a,b"
			// its id is "a".
			String[] myDepart = ContactConfig.groupIds.split(",");
			departmentList.add(new FileBean(myDepart[0], "0", AppUtils
					.getString2(R.string.my_department_text),
					"treetypemydepartment", "group", -2));
			// Fixed negative ids mark the special roots: "-1" organization, "-3" frequent
			// contacts, "-2" group chats.
			departmentList.add(new FileBean("-1", "0",
					organizationName, "hehh", "group", -2));
		}
		//高频联系人
		if (!ContactConfig.maxRetries.equals("1")) {
			departmentList.add(new FileBean("-3", "0", AppUtils
				.getString2(R.string.contact_gaoodfriend_text), "hehh", "group", -2));
		}
		//群聊
		departmentList.add(new FileBean("-2", "0", AppUtils
				.getString2(R.string.contact_add_group_group), "hehh", "group", -2));
	}

	@Override
	public void initPage() {

	}

	/**
	 * Requests the first page of contacts that match keyword. Person and setting info are re-read
	 * from Global on each call, and the manager is fetched again if the field is null.
	 */
	final void searchContacts(String keyword) {
		if (contactManager == null) {
			contactManager = ContactSyncManager.getInstance();
		}
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		// The request user is account@ecid; for example, account "li" and ecid "9" give "li@9".
		String userName = personInfo.getAccount() + "@" + oaSetInfo.getEcid();
		String filter = keyword;
		// Always asks for page 0 with 15 items; the results go to handler, not to a return value.
		contactManager.requestPageList(handler, userName, 15, 0, filter);
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
