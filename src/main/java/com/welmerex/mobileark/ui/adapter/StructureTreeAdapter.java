/*
 * Binds a contact tree to a ListView: organization and department nodes, friend-type headers, IM
 * groups and member rows, with different layouts and counters on tablets (DeviceUtil.isPad) and
 * phones. The insert methods add TreeNode children to visibleNodes after a chosen node and then
 * rebuild displayedNodes, which is the list that row positions index. getItemView chooses
 * visibility, colors, avatars and checkbox state from each node's extra string, its id and the
 * listMode field. The refresh methods reload friend types and friends from the ContactSyncManager
 * singleton, drop a header's old children, insert new ones, and call notifyDataSetChanged.
 * refreshGroupItems and refreshDepartmentItems render whatever setGroupList and setDetailList last
 * supplied, and getItemView keeps selectedIds in step with the tagged views in headerLayout.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.net.OnlineStatusManager;
import com.welmerex.mobileark.manager.TreeAdapter;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.manager.TreeUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.mobileark.ui.widget.CircularImageView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Row positions index into displayedNodes (see getItemAt), while new nodes are spliced into
 * visibleNodes next to their parent before displayedNodes is rebuilt.
 */
public class StructureTreeAdapter extends TreeAdapter {
	List cachedItems = new ArrayList();
	private boolean pendingFlag;
	/**
	 * Compared with MODE_MESSAGE in getItemView; when they are equal, child counts are hidden and
	 * only leaf rows show a checkbox.
	 */
	private int displayMode;
	List memberList = null;
	/**
	 * IMGroupInfo entries that refreshGroupItems turns into "GroupMember" children of the "-2"
	 * node, each with its parsed member count as sortOrder.
	 */
	private ArrayList groupList = new ArrayList();
	/**
	 * Node ids whose header view, tagged with the id, exists in headerLayout; getItemView adds or
	 * removes an id each time it binds that node's row, so the list follows only rows that have
	 * been bound.
	 */
	List selectedIds = new ArrayList();
	/**
	 * Size of the list passed to setSelectedIds; it is not updated when getItemView later changes
	 * that list.
	 */
	private int selectedCount = 0;
	/**
	 * Ids gathered from detailList in "group" list mode; rows with these ids get a disabled
	 * checkbox.
	 */
	List checkedIds = new ArrayList();
	/**
	 * Node id of the current user; its row checkbox is disabled in every list mode, and
	 * setContactManager refreshes that node's photo.
	 */
	private String selfId = "";
	/**
	 * Lowercased account, "@", then ecid; for account "Alice" and ecid "e1" this is "alice@e1". It
	 * matches the node id of the user's own friend type, which rebuildGroupHeaders does not insert
	 * and removeStaleGroups does not remove.
	 */
	private String selfKey = "";
	/**
	 * Compared in getItemView and tintOfflineItem with "friend", "group" and "transfrom" to pick
	 * counters, status text and checkbox rules.
	 */
	private String listMode;
	/**groupMember图片集合*/
	private ArrayList<Bitmap> groupMemberBitmaps;
	/**
	 * One-element list holding defaultBitmap, given to CircularImageView when a group has no
	 * usable set of member bitmaps.
	 */
	private ArrayList<Bitmap> defaultBitmaps;
	private Bitmap defaultBitmap;
	/**所有成员列表*/
	private ArrayList detailList;
	protected ImageLoader imageLoader;

	/**
	 * Replaced with a fresh instance after each type handled in refreshTypeItems and returned by
	 * getCalendar.
	 */
	Calendar calendar;
	/**
	 * The constructor's context, used for the tablet checks, resources and dpToPx.
	 */
	Context context2;
	/**
	 * Reassigned to ContactSyncManager.getInstance() at the start of most refresh methods before
	 * use.
	 */
	ContactSyncManager contactManager;
	/** org type info list */
	ArrayList typeList = new ArrayList();
	/** friends of the current type */
	ArrayList friendList = new ArrayList();
	/**显示太状态灰度过滤*/
	private ColorMatrixColorFilter grayFilter;
	/**
	 * Identity filter (saturation 1); grayFilter, with saturation 0, is what greys offline
	 * friends' avatars.
	 */
	private ColorMatrixColorFilter normalFilter;
	/**
	 * Scratch lists for splitting one type's friends by online state; both are cleared before each
	 * type is processed.
	 */
	private ArrayList onlineList;
	private ArrayList offlineList;

	/**
	 * Detail of the selfId node looked up by setContactManager; its mPhoto becomes that node's
	 * label.
	 */
	private EnterDetailInfo currentContact;
	private PersonInfo selfInfo = null;
	/**
	 * Value of displayMode that switches getItemView to the message contact list layout.
	 */
	final static int MODE_MESSAGE = 1;
	/**
	 * Shared image options: the same default drawable for empty, loading and failed loads, memory
	 * and disk caching, and circular cropping.
	 */
	DisplayImageOptions displayOptions;

	/**
	 * Global person info and settings must already be loaded, because their account and ecid are
	 * dereferenced here to build selfKey.
	 */
	public StructureTreeAdapter(ListView tree, Context context, List items, int defaultIcon, int displayMode, ContactSyncManager contactManager) throws IllegalAccessException {
		super(tree, context, items, defaultIcon, contactManager);
		this.displayMode = displayMode;
		memberList = new ArrayList();
		this.context2 = context;
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1.0f);
		normalFilter = new ColorMatrixColorFilter(cm);
		ColorMatrix corlm = new ColorMatrix();
		corlm.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(corlm);
		// Built once here and reused for every avatar load in getItemView.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mobark_icon_default)
			.showImageOnLoading(R.drawable.mobark_icon_default)
			.showImageOnFail(R.drawable.mobark_icon_default)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();
		detailList = new ArrayList();
		imageLoader = ImageLoader.getInstance();
		calendar = Calendar.getInstance();
		selfKey = Global.getInstance().getPersonInfo().getAccount().toLowerCase() + "@" + Global.getInstance().getSettinfo().getEcid();
		onlineList = new ArrayList();
		offlineList = new ArrayList();
		groupMemberBitmaps = new ArrayList<Bitmap>();
		defaultBitmaps = new ArrayList<Bitmap>();
		// Decoded once so every "GroupMember" row without 2 to 5 member bitmaps can share it.
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobark_info_icon_qz);

		defaultBitmaps.add(defaultBitmap);
	}
	/**
	 * Gives the text avatar a gray background for offline friend rows when IM status is shown: on
	 * tablets for "myFriendMember" nodes, and for any node when listMode is "friend".
	 * node.selectable is read as the online flag, matching the online and offline labels in
	 * getItemView.
	 */
	private void tintOfflineItem(TreeNode node,ContactItemHolder holder){
		if(!GlobalSet.ImStausGone()){
			if(DeviceUtil.isPad(context2)&& node.getExtra().equals("myFriendMember")){
				 if(!node.selectable){
					 // Fixed opaque gray background on the text avatar for an offline friend.
					 holder.placeholderText.setBackgroundColor(Color.parseColor("#ffC0C0C0"));
				 }
			 }else if("friend".equals(listMode)){
				 if(!node.selectable){
					 holder.placeholderText.setBackgroundColor(Color.parseColor("#ffC0C0C0"));
				 }
			 }
		}
	}

	
	/** Sets view data depending on item type (section or content) */
	@Override
	public View getItemView(TreeNode node, final int position, View convertView, ViewGroup parent) {

		// Holder caching the row's subviews so recycled rows skip findViewById.
		ContactItemHolder viewHolder;

		// A row is inflated only when the ListView has no recycled view; every visibility set
		// below must therefore be set on both branches, since a reused row keeps the last node's
		// state.
		if (convertView == null) {
			// inflate new layout and setup its holder
			View rowView = null;

			// Tablets use a separate row layout with the same view ids.
			if (DeviceUtil.isPad(context2)) {
				rowView = inflater.inflate(R.layout.mobark_organizational_structure_item_pad,
				    parent, false);
			} else {
				rowView = inflater.inflate(R.layout.mobark_organizational_structure_item, parent,
				    false);
			}

			viewHolder = new ContactItemHolder(this);

			viewHolder.avatar = (ImageView) rowView.findViewById(R.id.structure_img);
			viewHolder.avatarBadge = (ImageView) rowView.findViewById(R.id.person_img);
			viewHolder.nameText = (TextView) rowView.findViewById(R.id.id_treenode_label);
			viewHolder.detailText = (TextView) rowView.findViewById(R.id.id_treenode_online);
			viewHolder.placeholderText = (TextView) rowView.findViewById(R.id.structure_header);
			viewHolder.labelText = (TextView) rowView.findViewById(R.id.structure_header);
			viewHolder.statusText = (TextView) rowView.findViewById(R.id.node_chile_num);
			viewHolder.rowLayout = (RelativeLayout) rowView.findViewById(R.id.structure_item_lay);
			viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.structrue_check);
			viewHolder.divider = rowView.findViewById(R.id.divider);
			viewHolder.arrowIcon = (ImageView) rowView.findViewById(R.id.new_friend_back_img);
			viewHolder.circleAvatar = (CircularImageView) rowView.findViewById(R.id.group_img);
			// The holder is stored on the row so the else branch can fetch it when the row is
			// recycled.
			rowView.setTag(viewHolder);
			convertView = rowView;
		} else {
			// view already defined, retrieve view holder
			viewHolder = (ContactItemHolder) convertView.getTag();
		}

		// An icon of -1 means the node has none; a label equal to the literal string "null" also
		// hides the icon.
		if (node.getIcon() != -1 && !"null".equals(node.getLabel())) {
			viewHolder.avatar.setVisibility(View.VISIBLE);
			viewHolder.avatar.setImageResource(node.getIcon());
		} else {
			viewHolder.avatar.setVisibility(View.GONE);
		}
		viewHolder.nameText.setText(node.getName());

		boolean isMessageContactList = displayMode == MODE_MESSAGE ? true : false;

		// In message mode and for the "-1" and "-2" nodes, the child count is hidden and only leaf
		// nodes get a checkbox.
		if (isMessageContactList || node.getNodeId().equals("-1") || node.getNodeId().equals("-2")) {
			viewHolder.statusText.setVisibility(View.GONE);
			if (node.isLeaf()) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
		}

		// Header-style rows: roots, organization groups, IM groups and friend-type headers get
		// dark 16dp text and no checkbox.
		if (node.isRoot() || node.getExtra().equals("group") || node.getExtra().equals("GroupMember") || node.getExtra().equals("myFriendGroup")) {

			// "GroupMember" rows leave the icon as set above, since their avatar is the composite
			// CircularImageView.
			if (!node.getExtra().equals("GroupMember")) {
				viewHolder.avatar.setVisibility(View.VISIBLE);
			}

			viewHolder.placeholderText.setVisibility(View.GONE);
			viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.nameText.setTextColor(Color.parseColor("#505050"));
			if (!isMessageContactList)
				viewHolder.statusText.setVisibility(View.VISIBLE);

			// On phones the "-1", "-2" and "-3" headers never show a count.
			if (!DeviceUtil.isPad(context2) && (node.getNodeId().equals("-1") || node.getNodeId().equals("-2") || node.getNodeId().equals("-3"))) {
				viewHolder.statusText.setVisibility(View.GONE);
			}
			// sortOrder carries the child count set by the refresh methods; refreshGroupItems, for
			// example, sets the "-2" node's sortOrder to groupList.size().
			viewHolder.statusText.setText(node.sortOrder + "");
			if ("member".equals(node.getExtra())) {
				viewHolder.statusText.setVisibility(View.GONE);
				viewHolder.avatar.setVisibility(View.GONE);
			}

		} else {

			// Other rows show a text avatar in place of the icon and use lighter gray text.
			viewHolder.placeholderText.setVisibility(View.VISIBLE);
			viewHolder.avatar.setVisibility(View.GONE);
			viewHolder.statusText.setVisibility(View.GONE);
			DeviceUtil.setTextAvatar("node", node, null, 0, viewHolder.placeholderText);
			tintOfflineItem(node, viewHolder);
			viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			viewHolder.nameText.setTextColor(Color.parseColor("#8e8e8e"));
		}

		if (node.getExtra().equals("member") && isMessageContactList) {
		}

		// These modes and department-type nodes never show the count, whatever the branches above
		// chose.
		if ("transfrom".equals(listMode) || ContactConfig.isDirty || "treetypemydepartment".equals(node.getType())) {
			viewHolder.statusText.setVisibility(View.GONE);
		}

		// When DeviceUtil.isPad(context2) is true, friend type headers show remark instead of
		// sortOrder. refreshFriendGroups sets remark to "online/all" such as "3/10", or just "10"
		// when status is hidden.
		if (DeviceUtil.isPad(context2) && "myFriendGroup".equals(node.getExtra())) {
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setText(node.remark);

		} else if ("friend".equals(listMode) && node.isRoot()) {
			viewHolder.statusText.setVisibility(View.VISIBLE);
			viewHolder.statusText.setText(node.remark);
		}

		// Tablet friend rows show an online or offline label from node.selectable; unless IM
		// status is hidden, offline avatars are greyed with grayFilter.
		if (DeviceUtil.isPad(context2) && node.getExtra().equals("myFriendMember")) {
			String showString = "";
			viewHolder.nameText.setTextColor(Color.parseColor("#505050"));
			if (node.selectable)
				showString = AppUtils.getString2(R.string.im_chatmessage_online);
			else
				showString = AppUtils.getString2(R.string.im_chatmessage_offline);

			viewHolder.detailText.setText("[" + showString + "]");
			viewHolder.detailText.setVisibility(View.VISIBLE);
			// With IM status hidden the label is dropped, and the avatar filter is not changed.
			if (GlobalSet.ImStausGone()) {
				viewHolder.detailText.setVisibility(View.GONE);
			} else {
				if (node.selectable) {
					viewHolder.avatarBadge.setColorFilter(null);
				} else {
					viewHolder.avatarBadge.setColorFilter(grayFilter);
				}
			}
		} else if ("friend".equals(listMode) && !node.isRoot()) {

			viewHolder.nameText.setTextColor(Color.parseColor("#505050"));
			String showString = "";
			if (node.selectable) {
				showString = AppUtils.getString2(R.string.im_chatmessage_online);
			} else {
				showString = AppUtils.getString2(R.string.im_chatmessage_offline);
			}
			viewHolder.detailText.setText("[" + showString + "]");
			viewHolder.detailText.setVisibility(View.VISIBLE);
			if (GlobalSet.ImStausGone()) {
				viewHolder.detailText.setVisibility(View.GONE);
			} else {
				if (node.selectable) {
					ColorMatrix cm = new ColorMatrix();
					cm.setSaturation(0.5f);
					ColorMatrixColorFilter cfu = new ColorMatrixColorFilter(cm);
					viewHolder.avatarBadge.setColorFilter(null);

				} else {
					viewHolder.avatarBadge.setColorFilter(grayFilter);
				}
			}
		} else {
			// All other rows clear the status label and any gray filter a recycled row may carry.
			viewHolder.detailText.setVisibility(View.GONE);
			viewHolder.avatarBadge.setColorFilter(null);
		}

		// A new listener each time, because a recycled checkbox must report the node and position
		// it now shows.
		viewHolder.checkBox.setOnCheckedChangeListener(new StructureTreeCheckListener(this, node, position));

		// A row counts as selected when headerLayout holds a view tagged with its node id; binding
		// copies that into node visibility and selectedIds, and clicking the tagged view goes to
		// StructureTreeRemoveListener.
		if (headerLayout != null) {

			View contactsHeaderItemView = headerLayout.findViewWithTag(node.getNodeId());

			if (contactsHeaderItemView != null) {
				contactsHeaderItemView.setOnClickListener(new StructureTreeRemoveListener(this, position, node));
				node.setVisible(true);

				if (selectedIds != null) {
					if (!selectedIds.contains(node.getNodeId())) {
						selectedIds.add(node.getNodeId());
					}
				}
			} else {
				if (selectedIds != null) {
					if (selectedIds.contains(node.getNodeId())) {
						selectedIds.remove(node.getNodeId());
					}
				}
				node.setVisible(false);
			}
		}

		// The text avatar is refreshed for every row, so rows that hid it above can show it again
		// where the label checks below say so.
		DeviceUtil.setTextAvatar("node", node, null, 0, viewHolder.placeholderText);
		tintOfflineItem(node, viewHolder);
		// With no photo label only the text avatar shows; otherwise the badge stays INVISIBLE
		// while imageLoader loads the label, and ImageLoadViewListener receives the holder.
		if (TextUtils.isEmpty(node.getLabel())) {
			viewHolder.avatarBadge.setVisibility(View.GONE);
			viewHolder.placeholderText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.placeholderText.setVisibility(View.VISIBLE);
			viewHolder.avatarBadge.setVisibility(View.INVISIBLE);
			if (!node.getExtra().equals("GroupMember")) {
				imageLoader.displayImage(node.getLabel(), viewHolder.avatarBadge, displayOptions, new ImageLoadViewListener(this, viewHolder));
			}
		}

		// Group and friend-type headers show neither avatar; the label is kept as the
		// placeholder's tag.
		if (node.getExtra().equals("group") || node.getExtra().equals("myFriendGroup")) {
			viewHolder.placeholderText.setVisibility(View.GONE);
			viewHolder.placeholderText.setTag(node.getLabel());
			viewHolder.avatarBadge.setVisibility(View.GONE);
		}

		// IM group rows use a composite avatar built from IMGroupInfoActivity.groupHandlers keyed
		// by node id; only 2 to 5 bitmaps are used, so a group with 1 or 6 falls back to
		// defaultBitmaps.
		if (node.getExtra().equals("GroupMember")) {
			viewHolder.placeholderText.setVisibility(View.INVISIBLE);
			viewHolder.placeholderText.setTag(node.getLabel());
			viewHolder.avatarBadge.setVisibility(View.GONE);
			viewHolder.avatarBadge.setImageResource(R.drawable.mobark_info_icon_qz);
			groupMemberBitmaps = (ArrayList<Bitmap>) IMGroupInfoActivity.groupHandlers.get(node.getNodeId());
			viewHolder.circleAvatar.setVisibility(View.VISIBLE);
			if (groupMemberBitmaps != null && groupMemberBitmaps.size() > 1 && groupMemberBitmaps.size() <= 5)
				viewHolder.circleAvatar.setImageBitmaps(groupMemberBitmaps);
			else {
				viewHolder.circleAvatar.setImageBitmaps(defaultBitmaps);
			}
		} else {
			viewHolder.circleAvatar.setVisibility(View.GONE);
		}

		// The new-friend entry gets a fixed icon and a trailing arrow; the arrow is hidden on
		// every other row.
		if (node.getExtra().equals("new_friend_member")) {
			viewHolder.placeholderText.setVisibility(View.INVISIBLE);
			viewHolder.avatarBadge.setVisibility(View.VISIBLE);
			viewHolder.arrowIcon.setVisibility(View.VISIBLE);
			viewHolder.avatarBadge.setImageResource(R.drawable.mobark_info_tjhy);
		} else {
			viewHolder.arrowIcon.setVisibility(View.GONE);
		}

		// The checkbox mirrors node visibility, which the headerLayout check above has just set.
		viewHolder.checkBox.setChecked(node.isVisible());

		// The current user's own row can never be checked.
		if (node.getNodeId().equals(selfId)) {
			viewHolder.checkBox.setButtonDrawable(context2.getResources().getDrawable(R.drawable.mobark_checkbox_disable));
			viewHolder.checkBox.setEnabled(false);
		} else {
			viewHolder.checkBox.setButtonDrawable(context2.getResources().getDrawable(R.drawable.mobark_structure_checkbox));
			viewHolder.checkBox.setEnabled(true);
		}
		// In "group" mode anyone already in detailList, and the user, gets a disabled checkbox.
		if ("group".equals(listMode)) {
			for (int i = 0; i < detailList.size(); i++) {
				if (detailList.get(i) != null) {
					checkedIds.add(((EnterDetailInfo) detailList.get(i)).mID);
				}
			}
			if (checkedIds.contains(node.getNodeId()) || node.getNodeId().equals(selfId)) {
				viewHolder.checkBox.setButtonDrawable(context2.getResources().getDrawable(R.drawable.mobark_checkbox_disable));
				viewHolder.checkBox.setEnabled(false);
			} else {
				viewHolder.checkBox.setButtonDrawable(context2.getResources().getDrawable(R.drawable.mobark_structure_checkbox));
				viewHolder.checkBox.setEnabled(true);
			}
		}

		// Children of the "-3" node show their remark, the department path set by
		// refreshDepartmentItems, under the name.
		if (node.getParent() != null && "-3".equals(node.getParent().getNodeId())) {
			viewHolder.detailText.setText(node.remark);
			viewHolder.detailText.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns the stored list, which is whatever setMemberList last received or the empty list
	 * from the constructor, cast to ArrayList.
	 */
	public ArrayList getMemberList() {
		return (ArrayList)memberList;
	}

	/** Inserts item after selected position and expands parent node */
	public void insertChildItem(int position, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo, String imAccount) {

		// position indexes displayedNodes; the same node is then found in visibleNodes, and the
		// child goes right after it, so inserting A then B under P gives P, B, A.
		TreeNode selectedNode = (TreeNode) displayedNodes.get(position);
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, imAccount);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);

		// Marks the parent expanded so the rebuilt displayedNodes includes the new child; the
		// caller must still call notifyDataSetChanged.
		selectedNode.setExpanded(true);
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);

	}

	/**
	 * Same as insertChildItem but builds the node with a boolean flag in place of an IM account;
	 * it does not notify the list.
	 */
	public void insertChildItemWithFlag(int position, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo, boolean flag) {

		TreeNode selectedNode = (TreeNode) displayedNodes.get(position);
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, flag);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);

		selectedNode.setExpanded(true);
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);

	}

	/**
	 * Like insertChildItemWithFlag, also passing remark to the node.
	 */
	public void insertChildItemWithTag(int position, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo, boolean flag, String remark) {

		TreeNode selectedNode = (TreeNode) displayedNodes.get(position);
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, flag, remark);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);

		selectedNode.setExpanded(true);
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);

	}

	/**
	 * Like insertChildItemWithTag with an extra IM id, and it notifies the list itself.
	 */
	public void insertChildItemAndRefresh(int position, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo, boolean flag, String remark, String imID) {

		TreeNode selectedNode = (TreeNode) displayedNodes.get(position);
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, flag, remark, imID);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);

		selectedNode.setExpanded(true);
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);
		this.notifyDataSetChanged();
	}
	
	SparseArray imageMap = new SparseArray();

	public void setImageMap(SparseArray imageMap) {
		this.imageMap = imageMap;
	}

	/** Toggles expanded/collapsed state of supplied node */
	public void toggleExpanded(TreeNode currentNode) {
		// Only flips the flag and updates the icon; visibleNodes and displayedNodes are untouched,
		// so children are neither added nor removed here.
		currentNode.setExpanded(!currentNode.isExpanded());
		TreeUtils.updateIcon(currentNode);
	}

	/** Inserts item after supplied node, keeping its expanded state */
	public void insertMemberItem(TreeNode selectedNode, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo) {
		// If selectedNode is not in visibleNodes, indexOf gives -1 and the new node goes to the
		// front of the list.
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, true);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);

		// When DeviceUtil.isPad(context2) is true the list is rebuilt through TreeUtils.prepareNodes.
		// Otherwise displayedNodes becomes the same list object as visibleNodes.
		if (DeviceUtil.isPad(context2)) {
			// The parent's expanded state is kept as it was, unlike insertChildItem, which forces
			// expansion.
			selectedNode.setExpanded(selectedNode.isExpanded());
			displayedNodes = TreeUtils.prepareNodes(visibleNodes);
		} else {
			selectedNode.setExpanded(selectedNode.isExpanded());
			displayedNodes = visibleNodes;
		}
	}

	/**
	 * Same as insertMemberItem, but the last argument goes into remark; refreshDepartmentItems
	 * passes a department path there, which getItemView shows under "-3" children.
	 */
	public void insertMemberItemWithLabel(TreeNode selectedNode, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo, String imAccount) {
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, true);

		introduceNode.remark = imAccount;
		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);

		if (DeviceUtil.isPad(context2)) {
			selectedNode.setExpanded(selectedNode.isExpanded());
			displayedNodes = TreeUtils.prepareNodes(visibleNodes);
		} else {
			selectedNode.setExpanded(selectedNode.isExpanded());
			displayedNodes = visibleNodes;
		}
	}

	/**
	 * Always rebuilds displayedNodes through prepareNodes, on tablets and phones alike; the
	 * refresh methods use it for friend rows with the online flag.
	 */
	public void insertMemberItemFlagged(TreeNode selectedNode, String nodeId, String parentId, String name, String label, String type, int sortOrder, boolean selectable, String photo, String imID, boolean flag) {

		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, name, label, type, sortOrder, selectable, photo, flag, imID);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index + 1, introduceNode);
		selectedNode.setExpanded(selectedNode.isExpanded());
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);

	}

	public void setContactManager(ContactSyncManager contactManager) {
		// Stores nothing in the field: it uses the given manager to fetch the selfId detail,
		// copies its photo into that node's label, and stops at the first match.
		for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
			if (selectedNode.getNodeId().equals(selfId)) {
				currentContact = contactManager.getEnterDetail(selectedNode.getNodeId());
				selectedNode.setLabel(currentContact.mPhoto);
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	public void setListMode(String listModeString) {
		listMode = listModeString;
	}

	/**
	 * Resets the "-1" header: its children leave visibleNodes and the child list, and it takes the
	 * new name and count and stays collapsed.
	 */
	public void renameGroupNode(String newName, int memberCount) {

		for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
			// Only the first "-1" node found is changed, because of the break below.
			if (selectedNode.getNodeId().equals("-1")) {
				selectedNode.setExpanded(false);
				this.notifyDataSetChanged();

				visibleNodes.removeAll(selectedNode.getChildren());
				displayedNodes = TreeUtils.prepareNodes(visibleNodes);

				selectedNode.sortOrder = memberCount;
				selectedNode.setName(newName);
				selectedNode.getChildren().clear();
				selectedNode.setExpanded(false);
				this.notifyDataSetChanged();
				break;
			}
		}

	}

	/**
	 * Every displayed node with this id gets the new photo URL, with a refresh after each match.
	 */
	public void updateItemPhoto(String accountName, String photoUrl) {
		for (TreeNode treeNode : (List<TreeNode>) displayedNodes) {
			if (treeNode.getNodeId().equals(accountName)) {
				treeNode.setLabel(photoUrl);
				this.notifyDataSetChanged();
			}
		}
	}

	public void setDetailList(ArrayList detailList) {
		this.detailList = detailList;
	}

	public void setMemberList(List memberList) {
		this.memberList = memberList;
	}

	/**
	 * Returns null when no list exists or when position is past the end.
	 */
	public TreeNode getItemAt(int position) {
		if (displayedNodes == null)
			return null;
		TreeNode selectedNode = null;
		if (position < displayedNodes.size()) {
			return (TreeNode) displayedNodes.get(position);
		}

		return selectedNode;
	}

	public ArrayList getSelectedIds() {
		return (ArrayList) selectedIds;
	}

	public void setGroupList(ArrayList groupList) {
		this.groupList = groupList;
	}

	/**
	 * The caller's list is kept by reference, so getItemView edits it in place.
	 */
	public void setSelectedIds(List selectedIds) {
		this.selectedIds = selectedIds;
		selectedCount = selectedIds.size();
	}

	public void setSelfId(String selfId) {
		this.selfId = selfId;
	}

	/**
	 * Unlike the other inserts, the node gets no parent and is not added to selectedNode's
	 * children, so removing a header's children leaves it in place; rebuildGroupHeaders uses this
	 * on phones for type headers.
	 */
	public void insertHiddenItem(TreeNode selectedNode, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo) {
		int index = visibleNodes.indexOf(selectedNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, false);

		visibleNodes.add(index + 1, introduceNode);
		selectedNode.setExpanded(selectedNode.isExpanded());
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);
	}

	/** Shows the current user's own photo on the matching node */
	public void updateSelfPhoto() {
		// Runs only when a self photo is known; when ContactConfig.isDirty is false, the own node
		// id is looked up by account and stored in ContactConfig.password, otherwise the value
		// already there is used.
		if (!TextUtils.isEmpty(GlobalSet.PHOTO_MYSELF)) {
			selfInfo = Global.getInstance().getPersonInfo();
			if (!ContactConfig.isDirty) {
				contactManager = ContactSyncManager.getInstance();
				ContactConfig.password = contactManager.getEnterDetailByName(selfInfo.getAccount()).mID;
			}
			for (TreeNode treeNode : (List<TreeNode>) displayedNodes) {
				if (treeNode.getNodeId().equals(ContactConfig.password)) {
					treeNode.setLabel(GlobalSet.PHOTO_MYSELF);
					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void insertBeforeGroupTag(TreeNode selectedNode, String nodeId, String parentId, String label, String name, String type, int sortOrder, boolean selectable, String photo) {
		// The "-2" node is expected in visibleNodes; new nodes go just before it, so inserting T1
		// then T2 gives T1, T2 and then the "-2" node.
		TreeNode groupTreeNode = new TreeNode();
		for (TreeNode treeNode : (List<TreeNode>) visibleNodes) {
			if (treeNode.getNodeId().equals("-2")) {
				groupTreeNode = treeNode;
				break;
			}
		}

		int index = visibleNodes.indexOf(groupTreeNode);
		TreeNode introduceNode = new TreeNode(nodeId, parentId, label, name, type, sortOrder, selectable, photo, false);

		introduceNode.setParent(selectedNode);
		selectedNode.getChildren().add(introduceNode);

		visibleNodes.add(index, introduceNode);
		selectedNode.setExpanded(selectedNode.isExpanded());
		displayedNodes = TreeUtils.prepareNodes(visibleNodes);
	}

	public void collapseChildren(int position) {
		TreeNode selectedNode = (TreeNode) displayedNodes.get(position);

		// Acts only when ContactsFragment.keepExpanded is set; the children leave the list but the
		// node stays marked expanded.
		if (ContactsFragment.keepExpanded) {
			/** Remain open */
			visibleNodes.removeAll(selectedNode.getChildren());
			selectedNode.setExpanded(true);
			displayedNodes = TreeUtils.prepareNodes(visibleNodes);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Converts dp to pixels with the screen density, truncating: 10 dp at density 1.5 gives 15 px.
	 */
	protected int dpToPx(int dps) {
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context2.getResources().getDisplayMetrics());
		return pixels;
	}

	public void refreshDepartmentItems() {
		TreeNode selectedNode;
		for (TreeNode treeNode : (List<TreeNode>) displayedNodes) {
			// Rebuilds the children of the "-3" node from detailList, and its count is
			// detailList.size(), null elements included.
			if (treeNode.getNodeId().equals("-3")) {
				selectedNode = treeNode;
				visibleNodes.removeAll(selectedNode.getChildren());
				displayedNodes = TreeUtils.prepareNodes(visibleNodes);
				selectedNode.getChildren().clear();

				selectedNode.sortOrder = detailList.size();
				// Walking backward while each insert goes right after the header leaves rows in
				// detailList order.
				for (int i = detailList.size() - 1; i >= 0; i--) {
					StringBuffer sb = new StringBuffer();
					if (detailList.get(i) != null) {
						String[] splitStrings = new String[] {};
						// The path comes from full_name when ContactConfig.isDirty is set,
						// otherwise from mDepartment; each is split on single backslashes.
						if (ContactConfig.isDirty) {
							if (!TextUtils.isEmpty(((EnterDetailInfo) detailList.get(i)).full_name))
								splitStrings = ((EnterDetailInfo) detailList.get(i)).full_name.split("\\\\");
						} else {
							splitStrings = ((EnterDetailInfo) detailList.get(i)).mDepartment.split("\\\\");
						}
						// Only the last two path levels are kept: "A\B\C" becomes "B\C", while
						// "A\B" and "A" are used whole.
						if (splitStrings.length > 2) {
							sb.append(splitStrings[splitStrings.length - 2] + "\\" + splitStrings[splitStrings.length - 1]);
						} else {
							sb.append(ContactConfig.isDirty ? (TextUtils.isEmpty(((EnterDetailInfo) detailList.get(i)).full_name) ? "" : ((EnterDetailInfo) detailList.get(i)).full_name) : ((EnterDetailInfo) detailList.get(i)).mDepartment);
						}
					}
					if (detailList.get(i) != null)
						insertMemberItemWithLabel(selectedNode, ((EnterDetailInfo) detailList.get(i)).mID, ((EnterDetailInfo) detailList.get(i)).mGroupID, ((EnterDetailInfo) detailList.get(i)).mName.toString(),
						    ((EnterDetailInfo) detailList.get(i)).mShortNamePY, "member", -1, false, ((EnterDetailInfo) detailList.get(i)).mPhoto, sb.toString());
				}
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	public void refreshGroupItems() {
		TreeNode selectedNode;
		for (TreeNode treeNode : (List<TreeNode>) displayedNodes) {
			// Rebuilds the children of the "-2" node from groupList; a count string that is not a
			// number makes Integer.parseInt throw NumberFormatException.
			if (treeNode.getNodeId().equals("-2")) {
				selectedNode = treeNode;
				visibleNodes.removeAll(selectedNode.getChildren());
				displayedNodes = TreeUtils.prepareNodes(visibleNodes);
				selectedNode.getChildren().clear();

				selectedNode.sortOrder = groupList.size();
				// Walking backward while each insert goes right after the header leaves rows in
				// groupList order.
				for (int i = groupList.size() - 1; i >= 0; i--) {
					insertMemberItem(selectedNode, ((IMGroupInfo) groupList.get(i)).group_id, "-2", ((IMGroupInfo) groupList.get(i)).name, ((IMGroupInfo) groupList.get(i)).name, "GroupMember", Integer
					    .parseInt(((IMGroupInfo) groupList.get(i)).count), false, "null");
				}
				this.notifyDataSetChanged();
				break;
			}
		}
	}

	public void refreshTypeItems() {
		contactManager = ContactSyncManager.getInstance();
		// A null result skips the whole refresh.
		typeList = contactManager.getOrganizations();
		if (typeList != null) {
			// First pass: root headers matching a type get a remark "online/all", such as "3/10",
			// or just "10" when IM status is hidden.
			for (int i = 0; i < typeList.size(); i++) {
				for (int j = 0; j < displayedNodes.size(); j++) {
					if (((TypeInfo) typeList.get(i)).typeid.equals(((TreeNode) displayedNodes.get(j)).getNodeId()) && ((TreeNode) displayedNodes.get(j)).isRoot()) {
						String subTitle = "";
						if (GlobalSet.ImStausGone()) {
							subTitle = "" + ((TypeInfo) typeList.get(i)).allcount;
						} else {
							subTitle = (((TypeInfo) typeList.get(i)).onlinecount + "/" + ((TypeInfo) typeList.get(i)).allcount);
						}
						((TreeNode) displayedNodes.get(j)).remark = subTitle;
					}
				}
			}
			// Second pass: each displayed node matching a type gets its children rebuilt;
			// displayedNodes is replaced inside the loop, so later indexes read the rebuilt list.
			for (int i = 0; i < typeList.size(); i++) {
				for (int j = 0; j < displayedNodes.size(); j++) {
					TreeNode selectedNode = (TreeNode) displayedNodes.get(j);
					if (selectedNode.getNodeId().equals(((TypeInfo) typeList.get(i)).typeid)) {

						visibleNodes.removeAll(selectedNode.getChildren());
						displayedNodes = TreeUtils.prepareNodes(visibleNodes);
						selectedNode.getChildren().clear();

						friendList = contactManager.queryFriends(((TypeInfo) typeList.get(i)).typeid);

						ArrayList invitationItems = new ArrayList();

						selectedNode.sortOrder = friendList.size();
						onlineList.clear();
						offlineList.clear();
						// When ContactConfig.isDirty is set, details are built straight from the
						// FriendInfo fields; otherwise they are looked up by login id and unknown
						// friends are skipped, though sortOrder still counts them.
						if (ContactConfig.isDirty) {
							for (int k = friendList.size() - 1; k >= 0; k--) {
								EnterDetailInfo selectedEnterInfo = new EnterDetailInfo();
								selectedEnterInfo.mName = ((FriendInfo) friendList.get(k)).reqname;
								selectedEnterInfo.username = ((FriendInfo) friendList.get(k)).reqloginid;
								selectedEnterInfo.mID = ((FriendInfo) friendList.get(k)).reqmemberid;
								selectedEnterInfo.mPhoto = ((FriendInfo) friendList.get(k)).reqphoto;
								selectedEnterInfo.mShortNamePY = ((FriendInfo) friendList.get(k)).reqjianpin;
								selectedEnterInfo.mbigPhoto = selectedEnterInfo.mPhoto;
								selectedEnterInfo.im_account = ((FriendInfo) friendList.get(k)).reqimaccount;
								selectedEnterInfo.isOnLine = ((FriendInfo) friendList.get(k)).isonline;
								invitationItems.add(selectedEnterInfo);
							}
						} else {
							for (int k = 0; k < friendList.size(); k++) {
								EnterDetailInfo selectedEnterInfo = contactManager.getEnterDetailByName(((FriendInfo) friendList.get(k)).reqloginid);
								if (selectedEnterInfo != null) {
									selectedEnterInfo.isOnLine = ((FriendInfo) friendList.get(k)).isonline;
									invitationItems.add(selectedEnterInfo);
								}
							}
						}
						onlineList.clear();
						offlineList.clear();
						for (int k = 0; k < invitationItems.size(); k++) {

							if (((EnterDetailInfo) invitationItems.get(k)).isOnLine) {
								onlineList.add(invitationItems.get(k));
							} else {
								offlineList.add(invitationItems.get(k));
							}

						}
						// Offline entries are queued before online ones, and each insert goes
						// right after the header, so the last queued shows first: queue [off1,
						// off2, on1] displays on1, off2, off1.
						invitationItems.clear();

						invitationItems.addAll(offlineList);
						invitationItems.addAll(onlineList);

						for (int k = 0; k < invitationItems.size(); k++) {
							if (invitationItems.get(k) != null) {
								insertMemberItemFlagged(selectedNode, ((EnterDetailInfo) invitationItems.get(k)).mID, ((EnterDetailInfo) invitationItems.get(k)).mID,
								    TextUtils.isEmpty(((EnterDetailInfo) invitationItems.get(k)).mName) ? "" : ((EnterDetailInfo) invitationItems.get(k)).mName.toString(),
								    ((EnterDetailInfo) invitationItems.get(k)).mShortNamePY, "myFriendMember", -1, false, ((EnterDetailInfo) invitationItems.get(k)).mPhoto,
								    ((EnterDetailInfo) invitationItems.get(k)).im_account, ((EnterDetailInfo) invitationItems.get(k)).isOnLine);
							}
						}
						this.notifyDataSetChanged();
					}
				}
				// Fresh instance after each type, read later through getCalendar.
				calendar = Calendar.getInstance();

			}
		}
	}

	/**
	 * Drops from typeList every type that already has a node, so only new types are inserted. When
	 * DeviceUtil.isPad(context) is true the anchor is the "-4" node; otherwise it is the last node in
	 * displayedNodes.
	 */
	public void rebuildGroupHeaders() {
		contactManager = ContactSyncManager.getInstance();
		typeList = contactManager.getOrganizations();
		// Recomputed because the account or ecid may have changed since construction.
		selfKey = Global.getInstance().getPersonInfo().getAccount().toLowerCase() + "@" + Global.getInstance().getSettinfo().getEcid();
		TreeNode whiteLine = new TreeNode();
		for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
			if (DeviceUtil.isPad(context) && selectedNode.getNodeId().equals("-4")) {
				whiteLine = selectedNode;
			}
			// On phones the anchor becomes each visited node in turn, ending as the last node in
			// displayedNodes.
			whiteLine = DeviceUtil.isPad(context) ? whiteLine : selectedNode;
			for (int i = 0; i < typeList.size(); i++) {
				// At most one type entry is removed per node, because of the break; the own
				// selfKey type is kept here and skipped at insertion.
				if (((TypeInfo) typeList.get(i)).typeid.equals(selectedNode.getNodeId())) {
					if (!selectedNode.getNodeId().equals(selfKey)) {
						typeList.remove(i);
						break;
					}
				}
			}
		}
		for (int i = 0; i < typeList.size(); i++) {
			// The friend count of each new type becomes its header's sortOrder.
			friendList = contactManager.queryFriends(((TypeInfo) typeList.get(i)).typeid);
			if (DeviceUtil.isPad(context)) {
				// The user's own type id is never inserted as a header. Nor is any type under a
				// folded "-4" node: one never unfolded loads all types when it unfolds, and the
				// hidden types of one folded again are not in displayedNodes, so would be doubled.
				if (!((TypeInfo) typeList.get(i)).typeid.equals(selfKey) && whiteLine.isExpanded()) {
					insertBeforeGroupTag(whiteLine, ((TypeInfo) typeList.get(i)).typeid, "-1", ((TypeInfo) typeList.get(i)).typename, ((TypeInfo) typeList.get(i)).typename, "myFriendGroup", friendList.size(), false,
					    "");
				}
			} else {
				if (!((TypeInfo) typeList.get(i)).typeid.equals(selfKey)) {
					insertHiddenItem(whiteLine, ((TypeInfo) typeList.get(i)).typeid, "-1", ((TypeInfo) typeList.get(i)).typename, ((TypeInfo) typeList.get(i)).typename, "group", friendList.size(), false,
					    "");
				}
			}
			// The list is notified once per remaining type, even when nothing was inserted.
			this.notifyDataSetChanged();
		}
	}

	public void removeStaleGroups() {
		contactManager = ContactSyncManager.getInstance();
		// Types still returned by the manager are kept; any other header loses its children and,
		// unless it is selfKey, itself.
		typeList = contactManager.getOrganizations();
		List notDeleteList = new ArrayList();
		for (int i = 0; i < typeList.size(); i++) {
			notDeleteList.add(((TypeInfo) typeList.get(i)).typeid);
		}
		if (DeviceUtil.isPad(context2)) {
			// The for-each keeps walking the list it started with, because it holds that list's
			// iterator while displayedNodes is replaced.
			for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
				if (selectedNode.getExtra().equals("myFriendGroup")) {
					if (!notDeleteList.contains(selectedNode.getNodeId())) {
						visibleNodes.removeAll(selectedNode.getChildren());
						if (!selfKey.equals(selectedNode.getNodeId())) {
							visibleNodes.remove(selectedNode);
						}
						displayedNodes = TreeUtils.prepareNodes(visibleNodes);
					}
				}
			}
		} else {
			// On phones every root node is checked against the types, not just friend-type
			// headers.
			for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
				if (selectedNode.isRoot()) {
					if (!notDeleteList.contains(selectedNode.getNodeId())) {
						visibleNodes.removeAll(selectedNode.getChildren());
						if (!selfKey.equals(selectedNode.getNodeId())) {
							visibleNodes.remove(selectedNode);
						}
						displayedNodes = TreeUtils.prepareNodes(visibleNodes);
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public void updateGroupNames() {
		// Only renames headers whose id still matches a type; nothing is added or removed.
		contactManager = ContactSyncManager.getInstance();
		typeList = contactManager.getOrganizations();
		List notDeleteList = new ArrayList();
		for (int i = 0; i < typeList.size(); i++) {
			notDeleteList.add(((TypeInfo) typeList.get(i)).typeid);
		}
		if (DeviceUtil.isPad(context2)) {
			for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
				if (selectedNode.getExtra().equals("myFriendGroup")) {
					for (int i = 0; i < typeList.size(); i++) {
						if (selectedNode.getNodeId().equals(((TypeInfo) typeList.get(i)).typeid)) {
							selectedNode.setName(((TypeInfo) typeList.get(i)).typename);
						}
					}
				}
			}
		} else {
			for (TreeNode selectedNode : (List<TreeNode>) displayedNodes) {
				if (selectedNode.isRoot()) {
					for (int i = 0; i < typeList.size(); i++) {
						if (selectedNode.getNodeId().equals(((TypeInfo) typeList.get(i)).typeid)) {
							selectedNode.setName(((TypeInfo) typeList.get(i)).typename);
						}
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public void refreshFriendGroups() {

		contactManager = ContactSyncManager.getInstance();
		typeList = contactManager.getOrganizations();

		// Friend-type headers get a remark "online/all", such as "3/10", or just "10" when IM
		// status is hidden; getItemView shows it on tablets.
		for (int i = 0; i < typeList.size(); i++) {

			for (int j = 0; j < displayedNodes.size(); j++) {

				if (((TypeInfo) typeList.get(i)).typeid.equals(((TreeNode) displayedNodes.get(j)).getNodeId()) && "myFriendGroup".equals(((TreeNode) displayedNodes.get(j)).getExtra())) {
					String subTitle = "";
					if (GlobalSet.ImStausGone()) {
						subTitle = "" + ((TypeInfo) typeList.get(i)).allcount;
					} else {
						subTitle = (((TypeInfo) typeList.get(i)).onlinecount + "/" + ((TypeInfo) typeList.get(i)).allcount);
					}
					((TreeNode) displayedNodes.get(j)).remark = subTitle;
				}
			}
		}

		for (int i = 0; i < typeList.size(); i++) {
			TreeNode selectedNode;
			for (TreeNode treeNode2 : (List<TreeNode>) displayedNodes) {

				// The "-4" node's count is the sum of friends over every type: types with 3 and 4
				// friends give 7. It is recomputed once per outer type.
				if (treeNode2.getNodeId().equals("-4")) {
					selectedNode = treeNode2;
					int totalSize = 0;
					for (int j = 0; j < typeList.size(); j++) {
						friendList = contactManager.queryFriends(((TypeInfo) typeList.get(j)).typeid);
						totalSize += friendList.size();
					}

					selectedNode.sortOrder = totalSize;
					this.notifyDataSetChanged();
				}
				// Matching type headers get their children rebuilt in the same way, and in the
				// same online-first order, as in refreshTypeItems.
				if (treeNode2.getNodeId().equals(((TypeInfo) typeList.get(i)).typeid)) {
					selectedNode = treeNode2;
					visibleNodes.removeAll(selectedNode.getChildren());
					displayedNodes = TreeUtils.prepareNodes(visibleNodes);
					selectedNode.getChildren().clear();

					friendList = contactManager.queryFriends(((TypeInfo) typeList.get(i)).typeid);
					ArrayList invitationItems = new ArrayList();

					selectedNode.sortOrder = friendList.size();
					onlineList.clear();
					offlineList.clear();
					if (ContactConfig.isDirty) {
						for (int k = friendList.size() - 1; k >= 0; k--) {
							EnterDetailInfo selectedEnterInfo = new EnterDetailInfo();
							selectedEnterInfo.mName = ((FriendInfo) friendList.get(k)).reqname;
							selectedEnterInfo.username = ((FriendInfo) friendList.get(k)).reqloginid;
							selectedEnterInfo.mID = ((FriendInfo) friendList.get(k)).reqmemberid;
							selectedEnterInfo.mPhoto = ((FriendInfo) friendList.get(k)).reqphoto;
							selectedEnterInfo.mShortNamePY = ((FriendInfo) friendList.get(k)).reqjianpin;
							selectedEnterInfo.mbigPhoto = selectedEnterInfo.mPhoto;
							selectedEnterInfo.im_account = ((FriendInfo) friendList.get(k)).reqimaccount;
							selectedEnterInfo.isOnLine = ((FriendInfo) friendList.get(k)).isonline;
							invitationItems.add(selectedEnterInfo);
						}
					} else {
						for (int k = 0; k < friendList.size(); k++) {
							EnterDetailInfo selectedEnterInfo = contactManager.getEnterDetailByName(((FriendInfo) friendList.get(k)).reqloginid);
							if (selectedEnterInfo != null) {
								selectedEnterInfo.isOnLine = ((FriendInfo) friendList.get(k)).isonline;
								invitationItems.add(selectedEnterInfo);
							}
						}
					}
					onlineList.clear();
					offlineList.clear();
					for (int k = 0; k < invitationItems.size(); k++) {

						if (((EnterDetailInfo) invitationItems.get(k)).isOnLine) {
							onlineList.add(invitationItems.get(k));
						} else {
							offlineList.add(invitationItems.get(k));
						}

					}
					invitationItems.clear();

					invitationItems.addAll(offlineList);
					invitationItems.addAll(onlineList);
					for (int k = 0; k < invitationItems.size(); k++) {
						insertMemberItemFlagged(selectedNode, ((EnterDetailInfo) invitationItems.get(k)).mID, ((EnterDetailInfo) invitationItems.get(k)).mID,
						    TextUtils.isEmpty(((EnterDetailInfo) invitationItems.get(k)).mName) ? "" : ((EnterDetailInfo) invitationItems.get(k)).mName.toString(),
						    ((EnterDetailInfo) invitationItems.get(k)).mShortNamePY, "myFriendMember", -1, false, ((EnterDetailInfo) invitationItems.get(k)).mPhoto,
						    ((EnterDetailInfo) invitationItems.get(k)).im_account, ((EnterDetailInfo) invitationItems.get(k)).isOnLine);
					}
					this.notifyDataSetChanged();
				}
			}

		}
	}

	public void refreshSelfGroup() {
		contactManager = ContactSyncManager.getInstance();
		typeList = contactManager.getOrganizations();

		String myGroupID = Global.getInstance().getPersonInfo().getAccount().toLowerCase() + "@" + Global.getInstance().getSettinfo().getEcid();
		// Iterates over a copy, so rebuilding displayedNodes during inserts cannot disturb the
		// loop.
		for (TreeNode selectedNode : new ArrayList<TreeNode>((List<TreeNode>) displayedNodes)) {

			// On tablets the "-4" node's count is the total of friends over all types.
			if (DeviceUtil.isPad(context2) && selectedNode.getNodeId().equals("-4")) {
				int totalSize = 0;
				for (int j = 0; j < typeList.size(); j++) {
					friendList = contactManager.queryFriends(((TypeInfo) typeList.get(j)).typeid);
					totalSize += friendList.size();
				}

				selectedNode.sortOrder = totalSize;
				this.notifyDataSetChanged();
			}

			// The user's own friend group is rebuilt in query order, without sorting by online
			// state.
			if (selectedNode.getNodeId().equals(myGroupID)) {

				ArrayList groupFriendList = contactManager.queryFriends(selectedNode.getNodeId());

				selectedNode.sortOrder = groupFriendList.size();

				// Old children are dropped from visibleNodes and the node before the new ones are
				// inserted after it.
				visibleNodes.removeAll(selectedNode.getChildren());
				selectedNode.getChildren().clear();
				this.notifyDataSetChanged();

				ArrayList invitationItems = new ArrayList();

				for (int k = 0; k < groupFriendList.size(); k++) {
					EnterDetailInfo selectedEnterInfo = new EnterDetailInfo();
					// When ContactConfig.isDirty is set, the detail is built from FriendInfo
					// fields; otherwise it is looked up by login id and may be null.
					if (ContactConfig.isDirty) {
						selectedEnterInfo = new EnterDetailInfo();
						selectedEnterInfo.mName = ((FriendInfo) groupFriendList.get(k)).reqname;
						selectedEnterInfo.username = ((FriendInfo) groupFriendList.get(k)).reqloginid;
						selectedEnterInfo.mID = ((FriendInfo) groupFriendList.get(k)).reqmemberid;
						selectedEnterInfo.mPhoto = ((FriendInfo) groupFriendList.get(k)).reqphoto;
						selectedEnterInfo.mShortNamePY = ((FriendInfo) groupFriendList.get(k)).reqjianpin;
						selectedEnterInfo.mbigPhoto = selectedEnterInfo.mPhoto;
					} else {
						selectedEnterInfo = contactManager.getEnterDetailByName(((FriendInfo) groupFriendList.get(k)).reqloginid);
					}
					invitationItems.add(selectedEnterInfo);
				}
				if (invitationItems != null) {
					// Inserting backwards at index + 1 keeps query order. Null entries are
					// skipped, so entries before them are still shown.
					for (int k = invitationItems.size() - 1; k >= 0; k--) {
						if (invitationItems.get(k) == null) {
							continue;
						}
						insertMemberItem(selectedNode, ((EnterDetailInfo) invitationItems.get(k)).mID, selectedNode.getNodeId(), ((EnterDetailInfo) invitationItems.get(k)).mName.toString(),
						    ((EnterDetailInfo) invitationItems.get(k)).mShortNamePY, "myFriendMember", -1, false, ((EnterDetailInfo) invitationItems.get(k)).mPhoto);
					}
				}

			}
		}
	}

	public Calendar getCalendar() {
		return calendar;
	}

	/** 预加载头像功能 */
	public void loadPhotos() {
		// Each displayed node's url goes into the slot at its position, and empty slots become "",
		// before the array is sent to OnlineStatusManager.queryUsers with a FriendTypeHandler
		// callback.
		String[] entries = new String[visibleNodes.size()];
		for (int i = 0; i < displayedNodes.size(); i++) {
			if (!TextUtils.isEmpty(((TreeNode) displayedNodes.get(i)).url)) {
				entries[i] = ((TreeNode) displayedNodes.get(i)).url;
			}
		}
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] == null) {
				entries[i] = "";
			}
		}
		contactManager = ContactSyncManager.getInstance();
		OnlineStatusManager.queryUsers(entries, new FriendTypeHandler(this), true);
	}

}
