/*
 * Lets the user choose a contact from a contact tree or from a keyword search, and opens a chat
 * with the choice. initViews must run first in onViewCreated because the later steps use the
 * views, user, settings and friendService it sets. selectRightLayout reads the groups,
 * loadDepartments builds the root tree entries and bindListeners wires the search controls. After
 * that, a StructureTreeAdapter is built over those entries. Search pages of 15 come back on
 * searchHandler, and picking a node leads to openChat, which replaces the content with a
 * MessageChatPadFragment.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.os.Handler;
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
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.manager.FileBean;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.adapter.ContactSearchAdapter;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class TransformInfoFragment extends BasePadFragment {
	TextView searchDeleteView;
	EditText searchInput;
	StructureTreeAdapter structureAdapter;
	ContactSyncManager friendService;
	ArrayList<GetGroupResponse.GroupData> groupList;
	ArrayList<EnterDetailInfo> selectedList;
	ContactSearchAdapter transformAdapter;
	ArrayList<GetIMGroupResponse.IMGroupInfo> departmentList;
	ArrayList imGroupList;
	View parentLayout;
	public ImageView backImageView;
	public TextView titleView;
	YuntxBaseMsg pendingMsg;
	ListView structureListView;
	XListView resultListView;
	LinearLayout noResultLayout;
	ImageView contactInfoImageView;
	private TextView companyNameView;
	TextView noResultText;
	TextView noResultCenterText;
	TextView noResultRightText;
	PersonInfo personInfo = null;
	OaSetInfo oaSetInfo = null;
	private EnterDetailInfo detailInfo = null;
	private String orgName = "";
	/**
	 * Root entries of the contact tree, filled by loadDepartments and then handed to
	 * StructureTreeAdapter.
	 */
	private List fileBeanList = new ArrayList();
	GetIMGroupResponse.IMGroupInfo groupInfo = null;
	ArrayList memberList = new ArrayList();
	private final int typeOne = 1;
	private final int typeTwo = 2;
	String searchKeyword = "";
	int pageIndex = 0;
	private final int pageSize = 15;
	boolean hasMore = true;
	ArrayList<FriendtypeHandleResponse.TypeInfo> friendList = new ArrayList();
	ArrayList myFriendMemberList = new ArrayList();
	boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_transform_pad_lay, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		selectRightLayout();
		// loadDepartments must fill fileBeanList before the tree adapter below is built, because
		// the adapter receives that list.
		loadDepartments();
		bindListeners();
		// Results for this screen arrive on searchHandler, the same handler searchFriends posts to.
		ImUtils.setHandlerAndSync(searchHandler);

		backImageView.setOnClickListener(new BackClickListener(this));

		// The adapter's constructor declares reflection exceptions; here they are only logged and
		// setup carries on.
		try {
			structureAdapter = new StructureTreeAdapter(structureListView,
					activity, fileBeanList, 10, 0, friendService);
			structureAdapter.setListMode("transfrom");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		structureListView.setVisibility(View.VISIBLE);
		structureListView.setAdapter(structureAdapter);

		transformAdapter = new ContactSearchAdapter(activity, "transform");
		resultListView.setAdapter(transformAdapter);

		// Taps on tree nodes go to ContactItemClickListener, which is set last, once the adapter
		// is attached.
		structureAdapter.setOnNodeClickListener(new ContactItemClickListener(this));
	}

	private void initViews(View parentView) {

		structureListView = (ListView) parentView
				.findViewById(R.id.structure_add_list);
		parentLayout = (RelativeLayout) parentView
				.findViewById(R.id.transform_parent_lay_pad);
		parentLayout.setOnClickListener(new ActionClickListener(this));

		backImageView = (ImageView) parentView
				.findViewById(R.id.mobark_img_backmenu);
		titleView = (TextView) parentView
				.findViewById(R.id.mobark_pad_maintitle);

		resultListView = (XListView) parentView
				.findViewById(R.id.search_add_list);
		// The XListView is reset and given its load-more listener here, before bindListeners adds
		// the scroll and item listeners.
		resultListView.resetState();
		resultListView.setXListViewListener(new TransformSearchLoadMoreListener(this));
		noResultLayout = (LinearLayout) parentView
				.findViewById(R.id.no_search_result_lay);
		contactInfoImageView = (ImageView) parentView
				.findViewById(R.id.contact_info_img);
		noResultText = (TextView) parentView
				.findViewById(R.id.no_search_result_text);
		noResultCenterText = (TextView) parentView
				.findViewById(R.id.no_search_result_text_center);
		noResultRightText = (TextView) parentView
				.findViewById(R.id.no_search_result_text_right);
		companyNameView = (TextView) parentView
				.findViewById(R.id.company_name);
		companyNameView.setVisibility(View.GONE);
		searchDeleteView = (TextView) parentView.findViewById(R.id.search_dele);
		searchInput = (EditText) parentView.findViewById(R.id.search_input);

		// friendService must be set here because selectRightLayout, which runs next, uses it
		// directly.
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		friendService = ContactSyncManager.getInstance();
	}

	/**
	 * Requests page 0 of at most pageSize matches for keyword, with the user id written as account
	 * "@" ecid; for example, "abc" and "e1" give "abc@e1". The user and settings are read again
	 * from Global on each call, so any change since the view was built is picked up.
	 */
	final void searchFriends(String keyword) {
		if (friendService == null) {
			friendService = ContactSyncManager.getInstance();
		}
		personInfo = Global.getInstance().getPersonInfo();
		oaSetInfo = Global.getInstance().getSettinfo();
		friendService.requestPageList(searchHandler, personInfo.getAccount()
				+ "@" + oaSetInfo.getEcid(), pageSize, 0, keyword);
	}

	/**
	 * Loads the groups (queried with a null argument) and the IM groups into fields, hides the
	 * main title, and uses the back text as the screen's heading.
	 */
	private void selectRightLayout() {

		groupList = friendService.queryContactsOnFile((String) null);
		titleView.setVisibility(View.GONE);
		setBackMenuType(true);

		backMenuText.setText(AppUtils
				.getString2(R.string.contact_transform_select));
		departmentList = friendService.getIMGroups();
	}

	private void loadDepartments() {
		orgName = friendService.getOrganizationName();

		// This PreferenceUtil value replaces the one from getOrganizationName and is the name the
		// organization entry shows.
		orgName = PreferenceUtil.getString(activity,
				"contact.organizationname", ContactConfig.currentPath,
				false);
		// Which root entries appear depends on ContactConfig.maxRetries. "1" gives my-department,
		// organization and add-group. "2" gives friends and add-group. Any other value gives all
		// four, in that order.
		if (!ContactConfig.maxRetries.equals("2")) {
			// The first comma-separated part of ContactConfig.groupIds becomes the id of the "my
			// department" entry, e.g. "a,b" gives "a".
			String[]tokens= ContactConfig.groupIds.split(",");

			fileBeanList
					.add(new FileBean(tokens[0], "0", AppUtils
							.getString2(R.string.my_department_text),
							"treetypemydepartment", "group", -2));
			fileBeanList.add(new FileBean("-1", "0", orgName,
					"hehh", "group", -2));

		}
		if (!ContactConfig.maxRetries.equals("1")) {
			fileBeanList.add(new FileBean("-3", "0",
					AppUtils.getString2(R.string.contact_gaoodfriend_text),
					"hehh", "group", -2));
		}
		// The "-2" entry is added in every case and is always the last one.
		fileBeanList
				.add(new FileBean(
						"-2",
						"0",
						AppUtils.getString2(R.string.contact_add_group_group),
						"hehh", "group", -2));
	}

	Handler searchHandler = new TransformSearchResultHandler(this);

	private void bindListeners() {
		resultListView
				.setOnScrollListener(new TransformInfoScrollListener(this));

		searchInput
				.setOnEditorActionListener(new TransformSearchEditorActionListener(this));

		searchInput.addTextChangedListener(new TransformSearchTextWatcher(this));

		resultListView
				.setOnItemClickListener(new FriendItemClickListener(this));

		searchDeleteView.setOnClickListener(new SearchClearListener(this));

	}
	/**
	 * For a node whose extra is "GroupMember", the chat opens as a group with the node's name and
	 * id and an empty IM account. Otherwise, when ContactConfig.isDirty is set, the person is
	 * built from the node itself, with url as the IM account. When it is not set, the person is
	 * looked up through friendService by node id, and id stays empty. The chat fragment then
	 * replaces this screen's content.
	 */
	void openChat(TreeNode node) {
		EnterDetailInfo info;
		String im_account = "";
		String name = "";
		String id = "";
		boolean isGroup = node.getExtra().equals("GroupMember");
		if (isGroup) {
			name = node.getName();
			id = node.getNodeId();
		} else {
			info = new EnterDetailInfo();
			if (ContactConfig.isDirty) {
				info.im_account = node.url;
				info.mName = node.getName();
			} else {
				info = friendService.getEnterDetail(node.getNodeId());
			}
			im_account = info.im_account;
			name = info.mName;
		}
		GoMessageChatActivityInfo goChat = new GoMessageChatActivityInfo(isGroup,
				"imfragment", im_account, name, id);

		MessageChatPadFragment fragment = new MessageChatPadFragment();
		fragment.setChatInfo(goChat);
		replaceContent(fragment);
	}

}
