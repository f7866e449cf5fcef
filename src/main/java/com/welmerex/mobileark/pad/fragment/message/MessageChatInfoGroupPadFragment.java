/*
 * Shows a group chat's info pane: its name, its notice, a member grid, a do-not-disturb toggle,
 * clearing history, and leaving or dissolving the group. newInstance stores chatInfo, and
 * onCreateView binds the views, sets the image options and click listeners, and registers the
 * disband receiver. onViewCreated then runs initViews, which checks chatInfo, loads the group
 * through loadGroupInfo and requests members through infoHandler. The name and notice editors
 * report back through restoreState, which sends update requests to ImManager. resultArgs carries
 * "notNotify" and "groupName" back to the caller, and is dispatched on back, in popBackStack2 and
 * in onDestroy. onActivityResult turns contacts picked in the add screen into a group invite.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.pad.chat.adapter.GroupMemberAdapter;
import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.mobileark.ui.fragment.ImGroupNoticeFragment;
import com.welmerex.mobileark.ui.widget.FHGridView;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 群组聊天信息页面
 */
public class MessageChatInfoGroupPadFragment extends BasePadFragment implements
		View.OnClickListener, BundleConsumer {

	/**
	 * The fragment itself, used as the click listener and as the callback target of the name and
	 * notice editors.
	 */
	final MessageChatInfoGroupPadFragment listener = this;

	private final int maxLength = 1024;

	// Views
	private TextView groupNameView;

	private TextView deleteView;

	private Button dissolveButton;

	private FHGridView membersGrid;

	TextView groupNoticeView;

	private ImageView disturbIcon;

	ToggleButton notifyToggle;

	private LinearLayout backMenu2;
	private ImageView backImage;
	private TextView backText;

	/**
	 * Created once in registerGroupReceiver and unregistered in onDestroy.
	 */
	private GroupDisbandReceiver groupReceiver;

	// Adapter
	GroupMemberAdapter membersAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	// ids
	ArrayList selectedIds = new ArrayList<>();

	// 传过来的参数
	GoMessageChatActivityInfo chatInfo;

	// 操作所需要
	GetIMGroupResponse.IMGroupInfo groupInfo;
	/**
	 * Given to updateGroupNotice, so it receives the notice-update result.
	 */
	private Handler nameHandler = new GroupInfoHandler(this);
	/**
	 * Receives member loads, name-update results and invite results.
	 */
	Handler infoHandler = new GroupInfoHandler2(this);
	/**
	 * The group name as loaded. restoreState compares each new name against it.
	 */
	private String groupNameCache;

	private String newGroupName;

	/**
	 * Holds the value from ImMessageUtils.getIMGroupDeclared, which is also shown in the notice
	 * view.
	 */
	private String displayGroupId;
	//群公告原有的
	String groupNotice;
	/** 标志去判断当前用户是都有清楚聊天记录/删除成员/解散群组的权限 */
	private boolean isAdmin = false;

	// 临时存储获取的群成员
	ArrayList<IMGroupMemberInfo> chatMessages = new ArrayList<>();

	/**
	 * Passed to inviteJoinGroup as the first of its two handlers.
	 */
	Handler addMemberHandler = new GroupExitHandler(this);

	/**
	 * 返回给回调的结果
	 */
	final Bundle resultArgs = new Bundle();


	String blankText = " ";

    /**
     * The chatInfo is stored serialized under "chatInfo", which initViews reads back.
     */
    public static MessageChatInfoGroupPadFragment newInstance(GoMessageChatActivityInfo goInfo) {
        MessageChatInfoGroupPadFragment fragment = new MessageChatInfoGroupPadFragment();
        Bundle b = new Bundle();
        b.putSerializable("chatInfo", goInfo);
        fragment.setArguments(b);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mobark_pad_fragment_message_chat_info_group,
				container, false);
		groupNameView = (TextView) root
				.findViewById(R.id.tv_message_chat_info_group_name);
		groupNoticeView = (TextView) root
				.findViewById(R.id.message_chat_info_group_notice);
		membersGrid = (FHGridView) root
				.findViewById(R.id.gv_message_chat_info_group_people);
		notifyToggle = (ToggleButton) root
				.findViewById(R.id.tb_message_chat_info_group_notify);
		deleteView = (TextView) root
				.findViewById(R.id.tv_message_chat_info_group_delete);
		dissolveButton = (Button) root
				.findViewById(R.id.btn_message_chat_info_group_dissolution);

		backImage = (ImageView) root.findViewById(R.id.mobark_img_backmenu);
		backText = (TextView) root.findViewById(R.id.mobark_text_backmenu);
		backMenu2 = (LinearLayout) root.findViewById(R.id.mobark_backmenu);
		disturbIcon = (ImageView) root.findViewById(R.id.mobark_img_center);
		disturbIcon.setImageResource(R.drawable.pad_mplus_info_disturb);

		// Avatars are shown as circles. The default icon is used while loading, on failure and for
		// an empty URI, and images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();

		groupNameView.setOnClickListener(listener);
		groupNoticeView.setOnClickListener(listener);
		deleteView.setOnClickListener(listener);
		dissolveButton.setOnClickListener(listener);

		// initViews calls this again, but the null check in registerGroupReceiver makes the second
		// call do nothing.
		registerGroupReceiver();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.im_group_chatmessage));
		// initViews may pop the fragment and return early, yet the back-menu setup below still
		// runs.
		initViews(view);
		backImage.setVisibility(View.VISIBLE);
		backText.setVisibility(View.VISIBLE);
		backText.setText(AppUtils.getString2(R.string.item_back));
		backMenu2.setOnClickListener(listener);

		// 设置是否接受群消息通知
		resultArgs.putBoolean("notNotify", notifyToggle.isChecked());
	}

	@Override
	public void onDestroy() {
		// 销毁时，取消广播注册
		activity.unregisterReceiver(groupReceiver);
		// The displayed name is added to the result only when it is not blank. The result then
		// goes to the callback before the fragment is destroyed.
		if (!StringValidator.isBlank((String) groupNameView.getText())) {
			resultArgs.putString("groupName",
					(String) groupNameView.getText());
		}
		dispatchBundle(resultArgs);
		super.onDestroy();
	}

	public void selectRightLayout() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden && isVisible()) {
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
        if (isVisible()) {
            selectRightLayout();
        } else if (!isHidden()) {
            selectRightLayout();
        }
        super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The result is dispatched before popping, so the caller sees it even on a plain back.
		case R.id.mobark_backmenu:
			dispatchBundle(resultArgs);
			popBackStackSafe();
			break;
		case R.id.tv_message_chat_info_group_name:
			// Only the owner can open the name editor. Taps from other users are ignored.
			if (isAdmin) {
				String name = groupNameView.getText().toString();
				MessageChatInfoGroupNamePadFragment fragment = MessageChatInfoGroupNamePadFragment
						.newInstance(name);
				fragment.setCallback(listener);
				showDetailFragment(fragment);
			}
			break;
		case R.id.message_chat_info_group_notice:
			// The notice editor opens for everyone, and isAdmin is passed in so it can decide what
			// may be edited.
			ImGroupNoticeFragment noticeFragment = ImGroupNoticeFragment
					.newInstance(isAdmin, groupNoticeView.getText().toString());
			noticeFragment.setCallback(listener);
			showDetailFragment(noticeFragment);
			break;
		// A one-item popup for clearing history, offset by a quarter of the view's width.
		case R.id.tv_message_chat_info_group_delete:
			// 清空聊天记录
			new PopupWindowBuilder(activity)
					.addItem(AppUtils.getString2(R.string.im_delallchatmessage),
							new ClearHistoryListener(this)).create(1)
					.showAsDropDown(view, view.getWidth() / 4, 0);
			break;
		// Member edit mode is turned off before either popup appears.
		case R.id.btn_message_chat_info_group_dissolution:
			// 退出群组
			membersAdapter.setEditable(false);
			// Since && binds tighter than ||, this reads (not alt backend and group is
			// NOT_DISCUSS) or not admin, and leads to a plain exit. An admin on the alt backend
			// gets the delete-and-exit popup instead.
			if (!ImManager.useAltBackend
					&& GroupInfo.NOT_DISCUSS.equals(groupInfo.isdiscuss)
					|| !isAdmin) {
				new PopupWindowBuilder(activity)
						.setTitle(
								AppUtils.getString2(R.string.im_dialog_exitgroup))
						.addItem(AppUtils.getString2(R.string.im_dialog_ensure),
								new UnsubscribeGroupListener(this))
						.create(1)
						.showAsDropDown(view, view.getWidth() / 4, 0);
			} else {
                new PopupWindowBuilder(activity)
						.setTitle(
								AppUtils.getString2(R.string.im_dialog_delandexitgroup))
						.addItem(AppUtils.getString2(R.string.im_dialog_ensure),
								new RefreshGroupListener(this))
						.create(1)
						.showAsDropDown(view, view.getWidth() / 4, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 主要动作：载入群组信息，初始化监听器，注册广播
	 */
	private void initViews(View view) {
		// 真正初始化之前要检测是否使用Bundle来获取对象
		chatInfo = (GoMessageChatActivityInfo) getArguments().getSerializable(
                "chatInfo");
		// Each failed check pops the fragment and returns. The non-group case and the missing-ID
		// case also show a toast.
		if (chatInfo == null) {
			popBackStackSafe();
			return;
		}
		if (!chatInfo.isGroup()) {
			// 非群聊消息不能进入该界面
			showToast(AppUtils.getString2(R.string.toast_im_group_nogroup));
			popBackStackSafe();
			return;
		}
		if (chatInfo.getGroupID()==null) {
			// 不能获取群组信息
			showToast(AppUtils.getString2(R.string.toast_im_group_nogetgroupdetail));
			popBackStackSafe();
			return;
		}
		// 初始化界面数据
		loadGroupInfo();
		// loadGroupInfo already pops the fragment when the group is unknown, so setup stops here.
		// Otherwise members are requested again, with infoHandler as the receiver.
		if (groupInfo == null) {
			return;
		}
		// 通过infoHandler更新群组信息
		ImManager.getInstance().loadGroupMembers(groupInfo.group_id,
				infoHandler, groupInfo.group_id);
		bindGridClick();
		// Does nothing if onCreateView already registered the receiver.
		registerGroupReceiver();
		notifyToggle.setOnCheckedChangeListener(new GroupSettingCheckListener(
				this));
	}

	/**
	 * 初始化群数据。
	 */
	final void loadGroupInfo() {
		// Looks the group up by the ID from chatInfo.
		groupInfo = ImUtils.getGroupInfo(
				activity.getApplicationContext(), chatInfo.getGroupID());
		if (groupInfo != null) {
			// When contact data is marked dirty, members are fetched in the background through
			// GroupMessageHandler. chatMessages then stays as it is, initially empty, so the title
			// would show "(0)".
			if (ContactConfig.isDirty) {
				GroupMessageHandler handler = new GroupMessageHandler(
						this);
				ImUtils.fetchGroupMembers(activity
						.getApplicationContext(), groupInfo.group_id,
						handler);
				showProgress();
			} else {
				chatMessages = ImUtils.getGroupMemberInfos(activity
						.getApplicationContext(), groupInfo.group_id);
			}

			// 更新界面
			groupNameCache = groupInfo.name;

			// A disturb value of "1" checks the toggle and shows the icon. Any other value
			// unchecks the toggle and hides the icon.
			notifyToggle.setChecked(groupInfo.disturb.equals("1"));
			disturbIcon.setVisibility(groupInfo.disturb.equals("1")
					? View.VISIBLE
					: View.GONE);
			// 判断该用户是否为群管理员
			if (ImUtils.isCurrentAccount(groupInfo.owner)) {
				// Set only when the group owner is the current account. Nothing here ever sets it
				// back to false.
				isAdmin = true;
			}
		} else {
			// For an unknown group, a reload of all groups is triggered, a toast is shown and the
			// fragment pops. The return skips the view updates below.
			ImManager.getInstance().getAllGroups(null, null);
			Toast.makeText(
					getActivity(),
					AppUtils.getString2(
									R.string.im_dialog_groupnotexit),
					Toast.LENGTH_SHORT).show();

			popBackStackSafe();
			return;
		}
		groupNameView.setText(groupNameCache);
		//获取群组公告信息
		displayGroupId= ImMessageUtils.getIMGroupDeclared(groupInfo.group_id);
		// Shows the stored notice text for the group.
		groupNoticeView.setText(displayGroupId);
		// The grid adapter wraps chatMessages and starts out not editable. setGroupInfo passes it
		// the admin flag and the group.
		membersAdapter = new GroupMemberAdapter(activity,
				chatMessages);
		membersGrid.setAdapter(membersAdapter);
		membersAdapter.setEditable(false);
		membersAdapter.setGroupInfo(isAdmin, groupInfo);

		// 刷新标题中的数目
		setMainTitle(AppUtils.getString2(R.string.im_group_chatmessage) + "("
				+ chatMessages.size() + ")");

		// 根据身份与群类型设置按钮文字
		if (ImManager.useAltBackend && isAdmin) {
			// This choice of label matches the popup picked in onClick. An admin on the alt
			// backend, or an admin of a group that is not NOT_DISCUSS, sees delete-and-exit, and
			// everyone else sees exit.
			dissolveButton.setText(AppUtils.getString2(R.string.im_groupinfo_delandexit));
		} else if (!GroupInfo.NOT_DISCUSS.equals(groupInfo.isdiscuss)
				&& isAdmin) {
			dissolveButton.setText(activity.getResources().getString(
					R.string.im_groupinfo_delandexit));
		} else {
			dissolveButton.setText(activity.getResources().getString(
					R.string.im_groupinfo_exitgroup));
		}
	}

	/** 绑定点击事件 */
	private void bindGridClick() {
		// Taps on member cells go to GroupMemberClickListener, which gets this fragment.
		membersGrid.setOnItemClickListener(new GroupMemberClickListener(this));
	}

	/** 注册收到群解散消息 */
	private void registerGroupReceiver() {
		// 已注册时不再重复注册
		if (groupReceiver != null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		// Listens for a single action name.
		filter.addAction("im_groupdisdeldis");
		groupReceiver = new GroupDisbandReceiver(this);
		// From API 33 an app-only receiver must say so, or registration throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(groupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(groupReceiver, filter);
		}
	}

	final void refreshContactList() {
		// Reaches the contact fragment through the main activity, and reloads its IM groups only
		// when selectRightLayout returns non-null.
		ContactIndexPadFragment cList = (ContactIndexPadFragment) ((MainPadActivity) ActivityStackManager
				.getInstance().findMainActivity()).handleIntentExtras();
		if (cList.selectRightLayout() != null) {
			cList.selectRightLayout().loadImGroups();
		}
    }

	/**
	 * 处理修改群名称、群公告后返回的结果
	 */
	@Override
	public void restoreState(Bundle args) {
		// bundle为空时不处理
		if (args != null) {
			// The trimmed name is kept only when the bundle has a non-empty one. newGroupName is a
			// field, so the value from an earlier call stays when this bundle has none.
			if (!TextUtils.isEmpty(args.getString("groupName"))) {
				newGroupName = args.getString("groupName").trim();
			}
			if (!TextUtils.isEmpty(newGroupName)) {
				// A request goes out only when the name changed. For example, cache "Team" and
				// input " Team " trim to equal strings, so nothing is sent.
				if (!groupNameCache.equals(newGroupName)) {
					ImManager.getInstance().updateGroupName(
							activity.getBaseContext(),
							groupInfo.group_id, newGroupName,
							groupNotice, infoHandler);
				}

			}
			// Overwritten from every bundle, so it becomes null when the bundle carries no notice.
			groupNotice = args.getString("groupNotice");
			if (groupNotice != null) {
				// The notice update is sent only when the text differs from what is shown, and its
				// result goes to nameHandler.
				if (!groupNoticeView.getText().toString().equals(groupNotice)) {

					ImManager.getInstance().updateGroupNotice(
							activity.getBaseContext(),
							groupInfo.group_id,
							groupInfo.name, groupNotice, nameHandler);
				}
			}
		}
	}

	@Override
	public boolean popBackStack2() {
		// Dispatches the result before popping, just as the back menu does.
		dispatchBundle(resultArgs);
		return super.popBackStack2();
	}

	/**
	 * 添加成员后返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or one with no data adds nobody.
		if (data == null || resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		// 添加到群
		if (data.getExtras() != null
				&& requestCode == AddContactActivityPad.ADD_REQUEST_CODE) {
			if (data != null
					&& resultCode == Activity.RESULT_OK) {
				ArrayList<EnterDetailInfo> returningArray = new ArrayList<EnterDetailInfo>();
				returningArray = (ArrayList<EnterDetailInfo>) data
						.getSerializableExtra("addFrenContacts");
				// An empty or missing selection sends no invite.
				if (returningArray == null || returningArray.size() < 1) {
					return;
				}

				int size = returningArray.size();
				// One IM account per picked contact, so 3 contacts give a 3-element array.
				String[] people = new String[size];
				for (int i = 0; i < size; i++) {
					people[i] = returningArray.get(i).im_account;
				}
				// Invites the collected accounts to this chat's group, with results going to
				// addMemberHandler and infoHandler.
				ImManager.getInstance().inviteJoinGroup(chatInfo.getGroupID(), "", 1, people, addMemberHandler, infoHandler);

			}
		}

	}

}
