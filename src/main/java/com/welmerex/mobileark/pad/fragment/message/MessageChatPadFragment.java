/*
 * Shows and drives one conversation. It pages stored messages into ChatMessageAdapter; sends text,
 * voice, images, files, locations and video; keeps the draft together with its mentions; and shows
 * the peer's online and typing state in the title. onCreate needs activityInfo from setChatInfo to
 * build chatInfo, targetId and the adapter, and it then registers two broadcast receivers and the
 * EventBus. onCreateView wires the views, title, draft and group header, while onResume and
 * onHiddenChanged reload the list through selectRightLayout. messageOffset is shared by every
 * loading method and records how far history has been loaded. onDestroy writes the draft back and
 * unregisters what onCreate registered.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.common.components.audio.RecordListener;
import com.welmerex.common.components.audio.VoiceRecorder;
import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.UserStatusEvent;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.SyncState;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.net.OnlineStatusManager;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.chat.adapter.ChatMessageAdapter;
import com.welmerex.mobileark.pad.fragment.MessageIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.contact.TransformInfoFragment;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.mobileark.ui.widget.msg.MsgPadRelativeLayout;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * Chat screen for one person or one group on the pad layout. It implements RecordListener for the
 * VoiceRecorder voice path and BundleConsumer for results that other panels hand back through
 * restoreState. Voice recording has two paths, picked by ImManager.useAltBackend: the
 * VoiceRecorder, or runnables posted to recordHandler.
 */
public class MessageChatPadFragment extends BasePadFragment implements
		RecordListener, BundleConsumer {

	/**
	 * Also used as the log tag by MessageChatBroadcastReciver.
	 */
	static final String TAG = MessageChatPadFragment.class.getSimpleName();

	/** 录音状态：空闲 */
	private static final int VOICE_STATE_IDLE = 0;
	/** 录音状态：录音中 */
	private static final int VOICE_STATE_RECORDING = 1;

	/**
	 * Message code sent to voiceHandler when a press on the record button is shorter than 1100 ms.
	 */
	private static final int TOOSHORT_RECORD_TIME = 26;

	/**
	 * Message code sent to voiceHandler after every release or cancel of the record button.
	 */
	private static final int MESSAGE_CONTINUE_RECORD = 25;

	/**
	 * Same object as this; it is handed to the adapter, the bottom bar and the not-a-member
	 * dialog.
	 */
	final MessageChatPadFragment selfRef = this;
	/** 根View */
	private RelativeLayout contentLayout;
	/** XListView */
	XListView chatListView;
	/** 底部布局 */
	MsgPadRelativeLayout bottomLayout;
	/** 录音时间过短提示 */
	LinearLayout audioLayout;

	/**
	 * The application context, assigned in initManagers. The chat receiver is registered on it and
	 * later unregistered from it.
	 */
	Context context;
	/** IM 聊天管理器 */
	ECChatManager chatManager;
	/** 展示消息列表 */
	private List messageList = new ArrayList();
	/** 第一条未读消息 */
	String pendingMessageId = "";
	/** IM消息数据适配器 */
	ChatMessageAdapter adapter;
	/** 消息的Id，群组为GroupId，人为IM账号 */
	String targetId;
	/** 当前用户的IM账号 */
	String imAccount;

	/** IM详情信息 */
	MessageExtras chatInfo;

	/** 详情页面数据传递 */
	GoMessageChatActivityInfo activityInfo;

	/** 草稿信息结构 */
	SessionInfo localMsgInfo;

	/** 删除消息回调Handler */
	Handler msgHandler = new NewMessageHandler(this);

	/**
	 * Receives code 10015 from notifyRefresh and the result of loadGroupMembers.
	 */
	Handler uiHandler = new MainMessageHandler(this);

	/** 对方输入中状态Handler */
	private Handler inputingHandler = new ListRefreshHandler(this);

	/**
	 * Callback for updateGroupNotice, which is called from restoreState.
	 */
	private Handler groupHandler = new ChatNoticeHandler(this);

	/**
	 * Receives TOOSHORT_RECORD_TIME and MESSAGE_CONTINUE_RECORD from the record-button handlers.
	 */
	final Handler voiceHandler = new VoiceTimerHandler(this);

	/**
	 * Guards voiceState for setVoiceState and getVoiceState.
	 */
	private Object stateLock = new Object();

	/** 当前语音状态 */
	public int voiceState = 0;
	/** 标记是否取消录音 */
	private boolean isCancelRecord = false;
	/** 语音时长 */
	private int voiceDuration = 0;
	/** 最短语音时长 */
	private int minVoiceDuration = 1000;

	/** 语音录制处理Handler */
	private Handler recordHandler = new Handler();

	/**
	 * Set only by startRecorder on the alternate backend path, so cancelRecording and stopRecorder
	 * depend on startRecorder having run first.
	 */
	VoiceRecorder recorder = null;

	/**
	 * Press time of the record button; the release time minus this value is compared with 1100 ms.
	 */
	private long voiceStartTime;

	private long voiceStopTime;

	/**
	 * Created on each press in showVoiceViewDown and cancelled on release or cancel.
	 */
	private Timer timer;

	/**
	 * processRecordOver sends this voice message only when it is non-null and the recording was
	 * not cancelled.
	 */
	ECMessage ecMessage;

	/** 当前语音文件名 */
	protected String audioFileName;

	/** 用户手指 点击触摸屏Y */
	protected float touchY;
	/** 用户手指 点击触摸屏 离开Y */
	protected float touchStartY = 0.0F;

	/**
	 * The broadcast receiver updates progress rows only while this is 0.
	 */
	public int mode;

	/**
	 * Number of history rows already loaded. The next history page starts here, selectRightLayout
	 * resets it to 0, and refreshMessages keeps it at 20 or more after a reload.
	 */
	private int messageOffset = 0;
	private final int pageSize = 20;

	/**
	 * refreshMessages does nothing while this is true; it is set during a load and cleared at its
	 * end.
	 */
	private boolean loadingHistory = false;

	int lastState = -1;
	long startTime = 0L;
	long lastUpdateTime = 0L;

	RelativeLayout groupLayout;

	LinearLayout groupNoticeLayout;

	TextView groupNoticeText;

	LinearLayout groupTodoLayout;

	private TextView groupTodoText;

	LinearLayout groupNoticeNoneLayout;

	boolean isLoading = false;

	RelativeLayout atRightLayout;

	private TextView atNameText;

	private ImageView atHeadImage;
	HashMap atUsers = new HashMap();
	private ImageView centerImage;

	/**
	 * Composer text captured in onPause; loadDraft puts it back unless a stored draft replaces it.
	 */
	String savedContent;
	String imStatusText = "";

	/**
	 * The first unread message loaded by loadSenderInfo, whose sender drives the mention badge.
	 */
	YuntxBaseMsg lastMsg;

	private ImStatusReceiver statusReceiver;

	private MessageChatBroadcastReciver receiver;

	/**
	 * appInfo, appId, appScheme and appType feed the CheckAppInfoReqEvent built in handleMessage
	 * (code 2005) and the handling of its response (code 1010).
	 */
	AppDataInfo appInfo;
	String appId;
	String appScheme;
	String appType;
	String separator = " ";

	/** 已选定的相册列表 */
	ArrayList selectedItems = new ArrayList();

	private final int maxSize = 1024;

	ArrayList<IMGroupMemberInfo> pendingItems = new ArrayList();

	/** 图片加载器 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Set to true in initGroupHeader when the group owner is the current account.
	 */
	boolean isOwner = false;
	GetIMGroupResponse.IMGroupInfo groupInfo;

	private DisplayImageOptions displayOptions;

	/**
	 * Last loaded group notice. restoreState compares an incoming notice with the shown text
	 * before updating it on the server.
	 */
	String groupNotice;

	String groupTodo;

	/**
	 * Returns false if opening camera 0 or setting its orientation throws. An opened camera is
	 * released before returning, so the real capture can open it again.
	 */
	public static boolean isCameraAvailable() {
		boolean flag = true;
		Camera camera = null;
		try {
			camera = Camera.open(0);
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			flag = false;
		}
		// This also runs when the camera opened but setDisplayOrientation threw, so the camera is
		// released in that case too.
		if (camera != null) {
			camera.release();
		}
		return flag;
	}

	/**
	 * 单聊时置空未读
	 */
	private void syncChatInfo() {
		// The remark is empty only for one-to-one chats, because initAccount puts the group ID
		// there for groups, so group chats are skipped.
		if (StringUtils.isEmpty(chatInfo.getRemark())) {
			ChatMessageHelper.notifyMessageRead(chatInfo.getSource(), "");
		}
	}

	/***
	 * 初始化数据视图
	 */
	private void initListView() {
		chatListView.stopRefresh();
		chatListView.setPullLoadEnable(false);
		// DelayedScrollListener handles pull events from the list.
		chatListView.setXListViewListener(new DelayedScrollListener(this));

		// For group chats, initGroupHeader later replaces this listener with
		// ScrollHidePanelListener.
		chatListView.setOnScrollListener(new ScrollStateListener(this));

		chatListView.setOnTouchListener(new InputTouchListener(this));
		// The adapter must already exist, which requires initAccount to have run in onCreate.
		chatListView.setAdapter(adapter);
	}

	/**
	 * 初始化底部会话编辑栏
	 */
	private void initBottomView() {
		bottomLayout.setOnSendClickListener(new SendMessageListener(this));
		// Photo, camera and file entries are added only when the "disableimfile" module is absent;
		// location and video are always added.
		if (!MenuUtils.containsModule(activity, "disableimfile")) {
			bottomLayout.addListener(new PhotoPickClickListener(this));
			bottomLayout.addListener(new CameraCaptureListener(this));
			bottomLayout.addListener(new FileSelectListener(this));
		}
		bottomLayout.addListener(new LocationClickListener(this));
		bottomLayout.addListener(new VideoClickListener(this));
		bottomLayout.setMessageInputingListener(new MessageSendListener(this));
		bottomLayout.setOnRecordTouchListener(new ChatTouchListener(this));
	}

	/**
	 * 加载单聊Im在线状态
	 */
	private void loadImState() {
		// 判断当前消息类型 如果是单聊
		if (!GlobalSet.ImStausGone() && StringValidator.isBlank(chatInfo.getRemark())) {
			String[] accounts = new String[] { chatInfo.getSource() };
			// The first text comes from the state passed in by the caller; the asynchronous query
			// then lets ImStateHandler update it.
			if (activityInfo.getIsImState() == GoMessageChatActivityInfo.ImState_online) {
				imStatusText = AppUtils
						.getString2(R.string.im_chatmessage_online);
			} else {
				imStatusText = AppUtils
						.getString2(R.string.im_chatmessage_offline);
			}
			setTitleState(imStatusText);
			OnlineStatusManager.queryUsers(accounts, new ImStateHandler(this,
					accounts), false);
		}
	}

	/**
	 * 获取初始化管理器
	 */
	private void initManagers() {
		context = activity.getApplicationContext();
		chatManager = ImConnectManager.getChatManager();
		// initAccount reads activityInfo, so setChatInfo must have been called before onCreate;
		// otherwise chatInfo, targetId and the adapter stay null.
		initAccount();
	}

	/**
	 * 获取初始化账户
	 */
	private void initAccount() {
		// 获取当前账户
		if (ContactConfig.lastModified != null) {
			imAccount = ContactConfig.lastModified;
		} else {
			LogUtil.warn("======================  GlobalConfig.im_account  为空了啊  ======================");
		}
		// 获取聊天信息
		if (activityInfo != null) {
			chatInfo = new MessageExtras();
			chatInfo.setSource(activityInfo.getImAccount());
			chatInfo.setRemark("");
			if (activityInfo.isGroup()) {
				chatInfo.setRemark(activityInfo.getGroupID());
			}
			chatInfo.setTitle(activityInfo.getUserOrGroupName());
			// targetId is the group ID for groups and the peer's account otherwise. It keys the
			// draft, the audio folder and every send.
			targetId = activityInfo.isGroup() ? activityInfo.getGroupID()
					: chatInfo.getSource();
			adapter = new ChatMessageAdapter(activity, selfRef, chatInfo.getRemark());
			// The first unread ID is taken only when it is non-blank and is not the literal text
			// "null".
			if (StringValidator.allNotBlank(new String[] { (String) ImMessageUtils.firstUnreadMsgIds
					.get(targetId) }) && !((String) ImMessageUtils.firstUnreadMsgIds
							.get(targetId)).equals("null")) {
				pendingMessageId = ((String) ImMessageUtils.firstUnreadMsgIds
						.get(targetId));
			}
		}
	}

	/**
	 * 获取会话信息实体，主要是草稿信息
	 */
	private void loadDraft() {

		localMsgInfo = new SessionInfo();
		// This may return null, which the check below handles.
		localMsgInfo = ImDataManager.getInstance(activity.getApplicationContext()).getNoticeBySession(targetId);
		bottomLayout.setGoMessageChatActivityInfo(activityInfo);
		bottomLayout.setFragment(selfRef);
		// The text saved at pause is restored first; a non-empty stored draft then overwrites it.
		if (!StringValidator.isBlank(savedContent)) {
			bottomLayout.setMsgContent(EmojiHelper.getInstance(activity)
					.toSpannable(savedContent, 0, 24));
		}

		if (localMsgInfo != null && localMsgInfo.getDraft() != null && localMsgInfo.getDraft().length() != 0) {
			String showmsg = localMsgInfo.getDraft();
			// 草稿格式：内容\u2006@信息;;;@信息，每条@信息为 名称,,,账号
			if (localMsgInfo.getDraft().contains("\u2006")) {
				String[] andAtArraySrc = localMsgInfo.getDraft().split(
						"\u2006");
				if (andAtArraySrc.length >= 2) {
					showmsg = andAtArraySrc[0];
					String[] andAtArray = andAtArraySrc[1].split(";;;");
					if (andAtArray != null && andAtArray.length > 0) {
						for (int i = 0; i < andAtArray.length; i++) {
							if (StringValidator.allNotBlank(new String[] { andAtArray[i] })) {
								String[] atInfo = andAtArray[i].split(",,,");
								if (atInfo.length >= 2) {
									atUsers.put(atInfo[1], atInfo[0]);
								}
							}
						}
					}
				}
			}
			if (!StringValidator.isBlank(showmsg))
				bottomLayout.setMsgContent(EmojiHelper.getInstance(activity)
						.toSpannable(showmsg, 0, 24));
		}
	}

	private void loadSenderInfo() {
		// Only when a first unread message exists is its sender looked up for the mention badge.
		if (StringValidator.allNotBlank(new String[] { pendingMessageId })) {
			lastMsg = ImDataManager.getInstance(activity).getGroupMsgByMessageId(pendingMessageId);
			if (lastMsg != null
					&& StringValidator.allNotBlank(new String[] { lastMsg.getFrom() })) {
				new ArrayList();
				// With a dirty contact store, the search runs asynchronously and
				// EnterDetailHandler receives the result; otherwise the local store is queried
				// directly, and an empty result shows the default avatar.
				if (ContactConfig.isDirty) {
					ContactSyncManager.getInstance().searchContacts(
							lastMsg.getFrom(),
							Global.getInstance().getPersonInfo().getAccount()
									+ "@"
									+ Global.getInstance().getSettinfo()
											.getEcid(), new EnterDetailHandler(this));

				} else {
					ArrayList accounts = new ArrayList();
					accounts.add(lastMsg.getFrom());
					ArrayList data = ContactSyncManager.getInstance().queryContactsByList(accounts);
					if (data == null || data.size() < 1)
						showAtAvatar((EnterDetailInfo) null);
					else
						showAtAvatar((EnterDetailInfo) data.get(0));
				}

			}
		}
	}

	private void loadInitialMessages() {
		// Coming from search, every message since the found message's timestamp is loaded and
		// shown from the top. messageOffset takes their count so paging continues after them.
		if ("Search".equals(activityInfo.getFromWhichActivity())) {
			YuntxBaseMsg yuntxBaseMsg = activityInfo.getYuntxBaseMsg();
			if (ImMessageUtils.isGroupId(yuntxBaseMsg.getSessionid())) {
				messageList = ImDataManager.getInstance(activity.getApplicationContext())
						.getGroupMsgsSince(yuntxBaseMsg.getSessionid(),
								yuntxBaseMsg.getTimestamp());
			} else {
				messageList = ImDataManager.getInstance(activity.getApplicationContext())
						.getPersonMsgsSince(targetId,
								yuntxBaseMsg.getTimestamp());
			}
			adapter.addAll(messageList);
			adapter.notifyDataSetChanged();
			chatListView.setSelection(0);
			messageOffset = messageList.size();
		} else {
			// Otherwise the first history page loads and the list moves to its end.
			refreshMessages("his_oldmessage");

			int num = adapter.getCount();
			chatListView.setSelection(num);
		}

	}

	/**
	 * 通知会话状态变化
	 */
	private void notifyContactListChanged() {
		Intent intent = new Intent();
		// Sent after title, exit, history or do-not-disturb changes in restoreState.
		intent.setAction("com.fh.im.statechanged");
		activity.sendBroadcast(intent);
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fh.im.notice");
		filter.addAction("delete_imnotice_action");
		filter.addAction("resend_imnotice_action");
		filter.addAction("im_isloginsuccessed");
		filter.addAction("im_isloginedfailed");
		filter.addAction("is_LogedOutByOther");
		filter.addAction("im_isnetbroken");
		filter.addAction("im_isnetconnect");
		filter.addAction("im_issendmessagefailed");
		filter.addAction("im_groupdisdeldis");
		filter.addAction("update_syscontacts_action");
		filter.addAction("refresh_progress_action");
		filter.addAction("finish_self_action");
		filter.addAction("im_groupname_change");
		filter.addAction("com.fh.send_notice_action");
		filter.addAction("com.fh.file_notice_action");
		receiver = new MessageChatBroadcastReciver(this);
		registerAppReceiver(context, receiver, filter);
		// The status receiver gets the same actions plus the refresh action and is registered on
		// the activity, not on the application context.
		filter.addAction("com.fh.refresh.action");
		statusReceiver = new ImStatusReceiver(this);
		registerAppReceiver(activity, statusReceiver, filter);
	}

	private static Intent registerAppReceiver(Context target,
			BroadcastReceiver broadcastReceiver, IntentFilter filter) {
		// From Android 13 on, receivers are registered as not exported, so broadcasts from other
		// apps are not delivered to them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return target.registerReceiver(broadcastReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		}
		return target.registerReceiver(broadcastReceiver, filter);
	}

	final void notifyRefresh() {
		Message message = new Message();
		// The refresh goes through uiHandler as code 10015 rather than touching views directly.
		message.what = 10015;
		uiHandler.sendMessage(message);
	}

	private void loadGroupAvatar() {
		if (activityInfo.isGroup()) {
			groupInfo = ImUtils.getGroupInfo(getActivity(), activityInfo.getGroupID());
			if (groupInfo != null) {
				displayOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.mobark_icon_default)
						.showImageOnFail(R.drawable.mobark_icon_default)
						.showImageOnLoading(R.drawable.mobark_icon_default)
						.cacheInMemory(true).cacheOnDisk(true)
						.displayer(new CircleBitmapDisplayer()).build();
				// The group ID is passed both as the group to load and as the extra argument
				// returned with the result.
				ImManager.getInstance().loadGroupMembers(groupInfo.group_id, uiHandler, groupInfo.group_id);
			}
		}
	}

	final void refreshGroupNotice() {

		if (activityInfo.isGroup() && groupInfo != null) {

			groupNotice = ImMessageUtils.getIMGroupDeclared(groupInfo.group_id);
			groupTodo = ImMessageUtils.getAppEventSummary(groupInfo.group_id);
			groupNoticeText.setText(groupNotice);
			groupTodoText.setText(groupTodo);

			groupNoticeNoneLayout.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(groupNotice)) {
				groupNoticeLayout.setVisibility(View.VISIBLE);
			} else {
				groupNoticeLayout.setVisibility(View.GONE);
				groupNoticeNoneLayout.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(groupTodo)) {
				groupTodoLayout.setVisibility(View.VISIBLE);
			} else {
				groupTodoLayout.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(groupNotice) && TextUtils.isEmpty(groupTodo)) {
				groupNoticeNoneLayout.setVisibility(View.VISIBLE);
				groupNoticeLayout.setVisibility(View.GONE);
				groupTodoLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * No badge is shown when the pending message matches one of the visible list entries. A null contact gets the default image, a contact with a photo
	 * gets the photo, and otherwise initials are shown.
	 */
	void showAtAvatar(EnterDetailInfo contactDetailInfo) {
		int index = chatListView.getFirstVisiblePosition();
		// Number of visible rows; for example, first 3 and last 7 give 5 rows, which checks
		// messageList indices 3 to 7, bounded by its size.
		int dateLength = chatListView.getLastVisiblePosition() - index + 1;
		for (int i = 0; i < dateLength && index + i < messageList.size(); i++) {
			if (pendingMessageId.endsWith(((YuntxBaseMsg) messageList.get(index + i)).getMessageid())) {
				return;
			}
		}
		atRightLayout.setVisibility(View.VISIBLE);
		if (contactDetailInfo == null) {
			ImUtils.displayImage("", atHeadImage);
			atNameText.setVisibility(View.GONE);
			atHeadImage.setVisibility(View.VISIBLE);
		} else if (StringValidator.allNotBlank(new String[] { contactDetailInfo.mPhoto })) {
			ImUtils.displayImage(contactDetailInfo.mPhoto, atHeadImage);
			atNameText.setVisibility(View.GONE);
			atHeadImage.setVisibility(View.VISIBLE);
		} else {
			ImUtils.setAvatarInitials(atNameText, contactDetailInfo);
			atHeadImage.setVisibility(View.GONE);
			atNameText.setVisibility(View.VISIBLE);
		}
		// Tapping the badge is handled by ClearSessionClickListener.
		atRightLayout.setOnClickListener(new ClearSessionClickListener(this));
	}

	private void findViews(View rootView) {
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_message_chat_content);
		bottomLayout = (MsgPadRelativeLayout) rootView
				.findViewById(R.id.rl_message_chat_bottom);
		chatListView = (XListView) rootView
				.findViewById(R.id.lv_message_chat_content);
		audioLayout = (LinearLayout) rootView
				.findViewById(R.id.lxx_message_chat_audio);

		atRightLayout = (RelativeLayout) rootView
				.findViewById(R.id.msg_at_right);
		atNameText = (TextView) rootView.findViewById(R.id.tv_userhead_at);
		atHeadImage = (ImageView) rootView.findViewById(R.id.iv_userhead_at);
		groupLayout = (RelativeLayout) rootView
				.findViewById(R.id.msg_chat_group_lay);
		groupNoticeLayout = (LinearLayout) rootView
				.findViewById(R.id.msg_chat_group_notice);
		groupNoticeText = (TextView) rootView
				.findViewById(R.id.group_chat_notice_content);
		groupTodoLayout = (LinearLayout) rootView
				.findViewById(R.id.msg_chat_group_todo);
		groupTodoText = (TextView) rootView
				.findViewById(R.id.group_chat_todo_content);
		groupNoticeNoneLayout = (LinearLayout) rootView
				.findViewById(R.id.msg_chat_group_notice_none);

		// The listeners are attached only after the list and bottom bar fields are assigned, since
		// both init methods use them.
		initListView();
		initBottomView();
	}

	private void initTitleBar(View rootView) {
		// initTopBar comes from the base class and prepares firstImage, which is used two lines
		// below.
		super.initTopBar(rootView);
		centerImage = (ImageView) rootView
				.findViewById(R.id.mobark_img_center);
		centerImage.setImageResource(R.drawable.pad_mplus_info_disturb);
		firstImage.setImageResource(R.drawable.mobark_group_chat_nocice);
		if (chatInfo != null) {
			ImageView secondImage = (ImageView) rootView
					.findViewById(R.id.mobark_img_second);
			secondImage.setVisibility(View.VISIBLE);
			// A non-blank remark means a group chat, which gets the group info button; a person
			// chat gets the person info button.
			if (StringValidator.allNotBlank(new String[] { chatInfo.getRemark() })) {
				secondImage.setImageResource(R.drawable.mobark_navbar_dr);
				secondImage.setOnClickListener(new GroupInfoClickListener(this));
			} else {
				secondImage.setImageResource(R.drawable.mobark_navbar_xx);
				secondImage.setOnClickListener(new PersonInfoClickListener(this));
			}
		}
		loadImState();
	}

	/**
	 * 处理语音录制
	 * 
	 * @param isCancel
	 *            如果该值为true，表示取消语音录制。
	 */
	private void handleVoiceAction(boolean isCancel) {
		// Only acts while recording, so a second release or cancel is ignored.
		if (getVoiceState() == VOICE_STATE_RECORDING) {
			doVoiceRecordAction(isCancel);
		}
	}

	/**
	 * 语音录制结束处理
	 * 
	 * @param isCancel
	 *            如果该值为true，表示取消语音录制。
	 */
	private void doVoiceRecordAction(boolean isCancel) {
		LogUtil.debug("voice", "---doVoiceRecordAction" + isCancel);
		if (chatManager != null) {
			// Stopping is posted to recordHandler and is skipped when initManagers found no chat
			// manager.
			recordHandler.post(new StopRecordingRunnable(this, isCancel));
		}
	}

	void refreshMessages(String command) {
		// This local page size shadows the field and can grow to messageOffset for full reloads.
		int pageSize = 20;
		if (command.equals("receiver_newmessage")) {
			// A received message enables pull-to-load again even after history had run out.
			chatListView.setPullRefreshEnable(true);
		}
		if (!loadingHistory) {
			// Every refresh marks the conversation as read and acknowledged.
			ImUtils.setMsgReadAndAck(chatInfo, activityInfo.getGroupID(), activity.getApplicationContext());
			if (command.equals("his_oldmessage")) {
				loadingHistory = true;
				int countBefore = adapter.getCount();
				if (StringValidator.allNotBlank(new String[] { chatInfo.getRemark() })) {
					messageList = ImDataManager.getInstance(activity.getApplicationContext())
							.getGroupHistoryPage(activityInfo.getGroupID(), messageOffset, 20);
				} else {
					messageList = ImDataManager.getInstance(activity.getApplicationContext())
							.getPersonHistoryPage(chatInfo.getSource(),
									messageOffset, 20);
				}
				adapter.addAll(messageList);
				adapter.notifyDataSetChanged();
				// addedCount is the number of rows just added, so selecting it keeps the row that was
				// first before the load in place. For example, with 20 shown and 20 loaded the
				// count is 40 and the selection is 20.
				int addedCount = adapter.getCount() - countBefore;
				chatListView.setSelection(addedCount);
				// A full page of 20 advances the offset by 20; a short page also turns
				// pull-to-load off. For example, offset 20 with 7 rows returned becomes 27 with
				// pull disabled.
				if (messageList != null && messageList.size() >= 20) {
					messageOffset = messageOffset + 20;
				} else {
					chatListView.setPullRefreshEnable(false);
					messageOffset = messageOffset + messageList.size();
				}
			} else if (command.equals("receiver_newmessage")
					|| command.equals("send_newmessage")) {
				loadingHistory = true;
				adapter.clear();
				if (StringValidator.allNotBlank(new String[] { chatInfo.getRemark() })) {
					// New or sent messages reload from row 0 with at least 20 rows, or with
					// messageOffset rows if that is larger. For example, offset 45 reloads 45
					// rows, and offset 0 reloads 20 rows and sets the offset to 20.
					if (messageOffset < 20) {
						messageOffset = 20;
					} else {
						pageSize = messageOffset;
					}
					messageList = ImDataManager.getInstance(activity.getApplicationContext())
							.getGroupHistoryPage(activityInfo.getGroupID(), 0, pageSize);
				} else {
					if (messageOffset < 20) {
						messageOffset = 20;
					} else {
						pageSize = messageOffset;
					}
					messageList = ImDataManager.getInstance(activity.getApplicationContext())
							.getPersonHistoryPage(chatInfo.getSource(), 0, pageSize);
				}
				adapter.addAll(messageList);
				adapter.notifyDataSetChanged();
				// A send always jumps to the last row; a received message jumps only when the last
				// visible row is within two rows of the end. For example, with 30 rows, last
				// visible 28 jumps to 29 and last visible 20 stays put.
				if (command.equals("send_newmessage")) {
					chatListView.setSelection(adapter.getCount() - 1);
				}
				if (command.equals("receiver_newmessage")
						&& chatListView.getLastVisiblePosition() >= adapter.getCount() - 2) {
					chatListView.setSelection(adapter.getCount() - 1);
				}
			}

			loadingHistory = false;

		}
	}

	final ArrayList queryMembers(String mGroupID) {
		// Returns null for an empty group ID instead of querying.
		return TextUtils.isEmpty(mGroupID) ? null : ImUtils.getGroupMemberInfos(getActivity(), mGroupID);
	}

	public void cancelRecording() {
		// Alternate backend only; recorder comes from startRecorder.
		recorder.cancel();
	}

	public void closeFragment() {
		popBackStackSafe();
	}

	public void initGroupHeader() {

		if (activityInfo.isGroup()) {
			groupInfo = ImUtils.getGroupInfo(activity.getApplicationContext(),
					activityInfo.getGroupID());
			// Ownership is checked only when the group info has a member count.
			if (groupInfo != null && !TextUtils.isEmpty(groupInfo.count)) {
				String owner = groupInfo.owner;
				if (!TextUtils.isEmpty(owner)
						&& ImUtils.isCurrentAccount(owner)) {
					isOwner = true;
				}
			}
			firstImage.setVisibility(View.VISIBLE);
			if (groupInfo != null) {
				groupNotice = ImMessageUtils.getIMGroupDeclared(groupInfo.group_id);
				groupTodo = ImMessageUtils.getAppEventSummary(groupInfo.group_id);
			}
			groupNoticeText.setText(groupNotice);
			groupTodoText.setText(groupTodo);
			// Replaces the ScrollStateListener set in initListView for group chats.
			chatListView.setOnScrollListener(new ScrollHidePanelListener(this));
			firstImage.setOnClickListener(new NoticeToggleClickListener(this));
			groupNoticeLayout.setOnClickListener(new GroupNoticeClickListener(
					this));
			groupTodoLayout.setOnClickListener(new GroupTodoClickListener(this));
		}
	}

	@Override
	public void onRecordFinished(float duration, String path) {
		// Duration is rounded with +0.51 before truncation; for example, 2.4 s becomes 2 and 2.5 s
		// becomes 3. The rounded seconds and file path go to the chat target.
		ImManager.getInstance().sendTextTo(ContactConfig.lastModified, targetId,
				(int) (duration + 0.51), path);
	}

	@Override
	public void onVolumeChanged(int level) {
		bottomLayout.setVoiceLevel(level);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Each key is checked independently and in this order, so one bundle can trigger several
		// actions.
		if (!StringValidator.isBlank(savedInstanceState.getString("groupName"))) {
			setMainTitle(savedInstanceState.getString("groupName"));
			notifyContactListChanged();
		}

		if (savedInstanceState.getBoolean("exitGroup")) {
			notifyContactListChanged();
			popBackStackSafe();
		}
		if (savedInstanceState.getBoolean("groupMemberChanged")) {
		}
		if (savedInstanceState.getBoolean("deletehistory")) {
			notifyContactListChanged();
			popBackStackSafe();
		}
		// A missing key reads as false and hides the icon. The contact list is notified in both
		// branches, so every call sends at least one broadcast.
		if (savedInstanceState.getBoolean("notNotify")) {
			// 免打扰消息
			centerImage.setVisibility(View.VISIBLE);
			notifyContactListChanged();
		} else {
			centerImage.setVisibility(View.GONE);
			notifyContactListChanged();
		}

		if (savedInstanceState.getBoolean("select")) {
			EnterDetailInfo contactDetailInfo = (EnterDetailInfo) savedInstanceState
					.getSerializable("selectReply");
			// MentionRunnable is posted at 200 ms and ChatRefreshRunnable at 300 ms, so the
			// mention runs first.
			new Handler().postDelayed(new MentionRunnable(this, contactDetailInfo), 200L);

			new Handler().postDelayed(new ChatRefreshRunnable(this), 300L);
		}

		if (savedInstanceState.getBoolean("photoChange")) {

			EnterDetailInfo contactDetailInfo = (EnterDetailInfo) savedInstanceState
					.getSerializable("personDetailInfo");
			// Keyed by IM account, so rows from that account show the new photo after the notify.
			adapter.contactInfoCache.put(contactDetailInfo.im_account,
					contactDetailInfo);
			adapter.notifyDataSetChanged();
		}

		if (savedInstanceState.getString("groupNotice") != null) {
			groupNotice = savedInstanceState.getString("groupNotice");
			// The server update is made only when the notice differs from the text shown; it uses
			// groupInfo from loadGroupAvatar or initGroupHeader.
			if (!groupNoticeText.getText().toString().equals(groupNotice)) {
				ImManager.getInstance().updateGroupNotice(
						activity.getBaseContext(),
						groupInfo.group_id, groupInfo.name,
						groupNotice, groupHandler);

			}
		}

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 17:
			// "1" shows the do-not-disturb icon; any other value hides it.
			if ("1".equals((String) msg.obj)) {
				centerImage.setVisibility(View.VISIBLE);
			} else {
				centerImage.setVisibility(View.GONE);
			}
			break;
		case 1010:
			dismissDialogs();
			// A permitted app with known info is opened through handleAppClick. Without appInfo,
			// an AppDataInfo is built from the response and downloaded.
			if (msg.obj instanceof CheckAppInfoRsp) {
				CheckAppInfoRsp rsp = (CheckAppInfoRsp) msg.obj;
				if (rsp.isOK()) {
					if (rsp.isPermit()) {
						if (appInfo != null) {
							AppActionHelper.handleAppClick(getActivity(), rsp, appInfo);
						} else {
							AppDataInfo info = new AppDataInfo();
							info.appid_ = appId;
							info.apptype = rsp.getApptype();
							info.installState = 0;
							info.artworkurl = rsp.getArtworkurl();
							info.appSize_ = rsp.getFilesize();
							info.appSizeDescription_ = rsp.getUpdatescription();
							info.downloadurl = rsp.getDownloadurl();
							showToastRes(R.string.app_downloading_tip);
							AppActionHelper.downloadApp(info, getActivity(), true, false, false, false);
						}
					} else {
						showToast(rsp.getResultmessage());
					}
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;
		case 2005: {
			showProgress();
			// appInfo supplies version and type when present; otherwise only appType is sent.
			CheckAppInfoReqEvent reqEvent = new CheckAppInfoReqEvent();
			reqEvent.appid_ = appId;
			reqEvent.scheme = appScheme;
			if (appInfo != null) {
				reqEvent.appVersion = appInfo.version_;
				reqEvent.apptype = appInfo.apptype;
			} else {
				reqEvent.apptype = appType;
			}
			sendRequest(reqEvent, new CheckAppInfoRsp());
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Must be called before the fragment's onCreate, which reads this value.
	 */
	public void setChatInfo(GoMessageChatActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	@Override
	public void showMessage(String imAccount, String name) {
		bottomLayout.setMsgContent(bottomLayout.getMsgContent() + "@" + name
				+ "\u2005");
		atUsers.put(imAccount, "@" + name + "\u2005");
		super.showMessage(imAccount, name);
	}

	protected void processRecordOver(boolean isCancel) {
		if (getVoiceState() == VOICE_STATE_RECORDING) {
			LogUtil.debug("voice", "doProcesOperationRecordOver1");
			// The file is the current audioFileName inside the audio folder for targetId.
			File fileFolder = new File(ImUtils.getAudioDir(targetId),
					audioFileName);
			if (fileFolder.exists()) {
				LogUtil.debug("voice", "doProcesOperationRecordOver2");
				// Uses the value from getDownloadChunkCount as the voice duration in seconds.
				int seconds = ImMessageUtils.getDownloadChunkCount(fileFolder
						.getAbsolutePath());
				voiceDuration = seconds;
				if (!isCancelRecord && seconds * 1000 < minVoiceDuration)
					;
			}
			// The state returns to idle before sending, so a new recording can start right away.
			setVoiceState(VOICE_STATE_IDLE);
			// A cancel or a missing ecMessage clears the duration and sends nothing;
			// isCancelRecord also blocks the send.
			if (isCancel || ecMessage == null) {
				voiceDuration = 0;
			} else if (!isCancelRecord) {
				try {
					LogUtil.debug("voice", "doProcesOperationRecordOver3");
					ECVoiceMessageBody msgBody = (ECVoiceMessageBody) ecMessage
							.getBody();
					msgBody.setDuration(voiceDuration);
					YuntxMessageManager.sendVoice(ecMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 刷新聊天界面标题
	 * 
	 * @param inputStates
	 *            为true时显示对方正在输入
	 */
	public void refreshTitle(boolean inputStates) {
		if (!inputStates) {
			if (chatInfo != null) {
				if (StringUtils.isNotEmpty(chatInfo.getRemark())) {
					setMainTitle( activityInfo.getUserOrGroupName());
				} else {
					setMainTitle( activityInfo.getUserOrGroupName());
				}
			}
		} else {
			// While the peer is typing, the title shows the typing text instead of the name.
			setMainTitle(getResources().getString(R.string.im_message_other_inputing));
		}
	}

	/**
	 * 滚动到下标
	 */
	public void scrollToPosition(int location) {
		// A location within the first page of 20 maps to row 20 - location - 1, so location 5 is
		// row 14. From 20 on, location messages load from 0 and the list jumps to the top.
		int pageSize = 20;
		if (location < pageSize) {
			chatListView.requestFocus();
			chatListView.setItemChecked(pageSize - location - 1, true);
			chatListView.setSelection(pageSize - location - 1);
			chatListView.smoothScrollToPosition(pageSize - location - 1);
		} else {
			adapter.clear();
			if (StringValidator.allNotBlank(new String[] { chatInfo.getRemark() })) {
				messageList = ImDataManager.getInstance(activity)
						.getGroupHistoryPage(activityInfo.getGroupID(), 0,
								location);
			} else {
				messageList = ImDataManager.getInstance(activity)
						.getPersonHistoryPage(chatInfo.getSource(), 0,
								location);
			}
			if (messageList == null) {
				return;
			}
			adapter.addAll(messageList);
			adapter.notifyDataSetChanged();
			chatListView.requestFocus();
			chatListView.setItemChecked(0, true);
			chatListView.setSelection(0);
			chatListView.smoothScrollToPosition(0);
			// Fewer rows than a page turns pull-to-load off; in both cases the offset becomes the
			// number of rows loaded.
			if (messageList == null || messageList.size() < pageSize) {
				chatListView.setPullRefreshEnable(false);
				messageOffset = messageList.size();
			} else {
				messageOffset = messageList.size();
			}
		}
	}

	/**
	 * 设置录音状态
	 * 
	 * @param newState
	 */
	public void setVoiceState(int newState) {
		synchronized (stateLock) {
			this.voiceState = newState;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("onActivityResult", "MessageChatPadFragment:onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only RESULT_OK results reach these cases.
			switch (requestCode) {
			case 3:
				if (data != null) {
					ImUtils.saveAvatarFromIntent(data, activity.getApplicationContext());
				}
				break;
			case 13:
				bottomLayout.hideMoreLayout();
				if (resultCode == Activity.RESULT_OK) {
					// The camera writes temp.jpg. It is renamed to a time-based name, with spaces
					// and colons turned into underscores, then compressed and opened in
					// GalleryActivity, whose result comes back as request 18.
					File tempFile = new File(
							AppUtils.getDirectoryPath("im_files")
									+ "/temp/temp.jpg");
					String imagePath = ImUtils.getCurrentTimeString();
					imagePath = imagePath.replace(" ", "_");
					imagePath = imagePath.replace(":", "_");
					imagePath = AppUtils.getDirectoryPath("im_files")
							+ "/temp/" + imagePath + ".jpg";
					tempFile.renameTo(new File(imagePath));
					ImUtils.compressImageFile(imagePath);
					ImageItem info = new ImageItem();
					info.setImagePath(imagePath);

					Intent intent = new Intent(activity.getApplicationContext(),GalleryActivity.class);
					intent.putExtra("position", "3");
					intent.putExtra("image", info);
					startActivityForResult(intent, 18);
				}
				break;
			case 18:
				if (resultCode == Activity.RESULT_OK) {
					try {
						// Sends the image chosen in GalleryActivity, honouring its original-size
						// flag.
						String _PATH = data.getStringExtra("PATH");
						boolean _ORIGINAL = data.getBooleanExtra("ORIGINAL",
								false);
						ImManager.getInstance().sendImage(imAccount, targetId,
								_PATH, _ORIGINAL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 19:
				if (resultCode == Activity.RESULT_OK) {
					popBackStackSafe();
				}
				break;
			case 20:
				if (Activity.RESULT_OK == resultCode) {
					try {
						// 获取经纬度
						double lat = data.getDoubleExtra("lat", 0.0);
						double lng = data.getDoubleExtra("lng", 0.0);
						String address = data.getStringExtra("address");

						String titleString = AppUtils
								.getString2(R.string.im_messagetype_location);
						String locationJson = ImMessageUtils.buildLocationJson("0",
								"" + lat, "" + lng, address);
						ImManager.getInstance().sendText(imAccount, targetId,
								titleString, locationJson);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 22:
				if (resultCode == Activity.RESULT_OK) {
					Bundle _bundle = data.getBundleExtra("file");
					ArrayList<String> paths = _bundle
							.getStringArrayList("file");

					int size = paths.size();
					// Each selected path is sent as a separate file message.
					for (int i = 0; i < size; i++) {
						String path = paths.get(i);
						ImManager
								.getInstance()
								.sendFile(imAccount, targetId, path);
					}
				}
				break;
			case 23: {
				TransformInfoFragment infoFragment = new TransformInfoFragment();
				Bundle _bundle = data.getBundleExtra("bundle");
				infoFragment.setArguments(_bundle);
				showDetailFragment(infoFragment);
				break;
			}
			case 24:
				// The recorded video path and thumbnail are read from static fields on
				// VideoPlayFullScreenActivity.
				if (!TextUtils.isEmpty(VideoPlayFullScreenActivity.videoPath)) {
					ImManager.getInstance().sendVideo(imAccount, targetId, VideoPlayFullScreenActivity.videoPath, VideoPlayFullScreenActivity.thumbnailPath);
				}
				break;
			case 10101:
				bottomLayout.hideMoreLayout();
				if (resultCode == Activity.RESULT_OK) {
					LogUtil.info(TAG, "sendImg time :  "
							+ ImUtils.getCurrentTimeString());
					ArrayList<String> fileSelistArray = data
							.getStringArrayListExtra("img_callback");
					boolean _ORIGINAL = data.getBooleanExtra("ORIGINAL", false);
					// Sending many images runs on BatchSendThread instead of the main thread.
					new BatchSendThread(this,fileSelistArray, _ORIGINAL).start();

				}
				break;
			default:
				break;
			}
		}
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initManagers must run before registerReceivers, because it assigns the context that the
		// chat receiver is registered on.
		initManagers();
		registerReceivers();
		
		// Registration makes the onEventMainThread methods receive typing, sync and group events.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mobark_pad_fragment_message_chat,
				container, false);
		findViews(view);
		// 如果不是第一界面需要显示 back图标
		if (!(((MainPadActivity)ActivityStackManager.getInstance().findMainActivity()).getCurrentPageFragment() instanceof MessageIndexPadFragment)) {
			setBackMenuType(true);
		}
		// The title bar, draft, sender badge and group header all need the views found above.
		initTitleBar(view);
		loadDraft();
		loadSenderInfo();
		loadGroupAvatar();
		initGroupHeader();
		syncChatInfo();

		return view;
	}

	@Override
	public void onDestroy() {
		String save = bottomLayout.getMsgContent().toString();

		// 保存草稿时附带@信息
		if (atUsers != null && !atUsers.isEmpty() && StringValidator.allNotBlank(new String[] { save })) {
			String andAtArray = ImMessageUtils.joinMatchedNames(atUsers,
					save);
			if (StringValidator.allNotBlank(new String[] { andAtArray })) {
				save += '\u2006';
				save += andAtArray;
			}

		}

		ImUtils.saveDraftMessage(activity.getApplicationContext(), targetId,
				save);
		try {
			// The chat receiver is unregistered from the application context it was registered on.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// The status receiver was registered on the activity, so it is unregistered there.
		activity.unregisterReceiver(statusReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}
	
	public void onEventMainThread(UserStatusEvent event){
		// Typing events for the peer show the typing title. Removing and re-sending message 29
		// restarts a 10-second window with each event.
		if((""+event.userId).equals(chatInfo.getSource())){
			refreshTitle(true);
			inputingHandler.removeMessages(29);
			inputingHandler.sendEmptyMessageDelayed(29, 10000L);
		}
	}
	
	public void onEventMainThread(SyncState state){
		if((""+state.version).equals(chatInfo.getSource())){
			// Only for one-to-one chats with dirty state is notifyIfEnabled called with the last
			// time; the title returns to the name in every matching case.
			if(StringUtils.isEmpty(chatInfo.getRemark()) && state.dirty){
				ChatMessageHelper.notifyIfEnabled(chatInfo.getSource(), ""+state.lastTime);
			}
			refreshTitle(false);
		}
	}
	
	public void onEventMainThread(String groupId){
		// Only a matching group chat refreshes, 200 ms later.
		if(activityInfo.isGroup() && groupId.equals(activityInfo.getGroupID())){
			new Handler().postDelayed(new RefreshRunnable(this), 200L);
		}
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		
		Log.e("pad","onHiddenChanged");
		// Becoming visible again reloads the list from scratch.
		if (hidden == false && this.isVisible()) {
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		LogUtil.debug(TAG, "pause");
		// The open target is cleared here and set again in onResume.
		ImUtils.defaultText = "";
		savedContent = bottomLayout.getMsgContent().toString();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.e("pad","onResume");
		// Holds the open chat's target while the screen is resumed.
		ImUtils.defaultText = targetId;
		// Reloads when the fragment is visible or at least not hidden.
		if(isVisible()){
			selectRightLayout();
		}else if(!isHidden()){
			selectRightLayout();
		}

		UpdateFlow.startImIfNeeded();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(chatInfo!=null){
			setMainTitle(activityInfo.getUserOrGroupName());
		}
	}
	
	public void selectRightLayout() {
		// Starts a fresh load: clears the rows, resets the offset, re-enables pull, then loads
		// messages, group state on a new thread, and the group notice.
		adapter.clear();
		messageOffset = 0;
		chatListView.setPullRefreshEnable(true);
		loadInitialMessages();
		new Thread(new GroupStateRunnable(this)).start();
		refreshGroupNotice();
	}

	public void startVoiceRecording() {
		// Each recording gets a new file name: md5Hex of the current time in milliseconds plus
		// ".amr".
		audioFileName = ImMessageUtils.md5Hex(String.valueOf(System
				.currentTimeMillis()))
				+ ".amr";
	
		// 判断当前是否是正在录音中的状态
		if (getVoiceState() != VOICE_STATE_RECORDING) {
			// The state is set before posting, so a second press while recording is ignored; it
			// reverts to idle when there is no chat manager.
			setVoiceState(VOICE_STATE_RECORDING);//禁止下次点击
			// 判断底层是否成功初始化
			if (ImConnectManager.getChatManager() != null) {
				// 启动录音
				recordHandler.post(new StartRecordingRunnable(this));
			} else {
				setVoiceState(VOICE_STATE_IDLE);
			}
		} 
	}

	/**
	 * 取消语音录制
	 */
	public void cancelVoiceRecord() {
		handleVoiceAction(true);
	}

	/**
	 * 结束语音录制
	 */
	public void finishVoiceRecord() {
		handleVoiceAction(false);
	}

	/**
	 * 获取当前录音状态
	 * 
	 * @return
	 */
	public int getVoiceState() {
		synchronized (stateLock) {
			return voiceState;
		}
	}

	/**
	 * 按下录音按钮
	 */
	public void showVoiceViewDown() {
		bottomLayout.setVoiceDuration("00:00");
		voiceStartTime = System.currentTimeMillis();
		bottomLayout.setVoiceTip(AppUtils
				.getString2(R.string.im_chatmessage_toast_uptocanclesend));
		// useAltBackend selects between VoiceRecorder and the runnables posted to recordHandler.
		if (ImManager.useAltBackend) {
			startRecorder();
		} else {
			startVoiceRecording();
		}
		VoiceTickTask task = new VoiceTickTask(this);
		// A daemon timer runs VoiceTickTask right away and then every second until release or
		// cancel.
		timer = new Timer(true);
		timer.schedule(task, 0L, 1000L);
	}

	/**
	 * 录音时手指移动
	 */
	public void showVoiceViewMove() {
		// A finger more than 100 past touchStartY switches the tip to release-to-cancel.
		if (touchY - touchStartY > 100.0F) {
			bottomLayout
					.setVoiceTip(AppUtils
							.getString2(R.string.im_chatmessage_toast_loosencanclesend));
		} else {
			bottomLayout
					.setVoiceTip(AppUtils
							.getString2(R.string.im_chatmessage_toast_uptocanclesend));
		}
	}

	/**
	 * 录音时手指抬起
	 */
	public void showVoiceViewUp() {
		LogUtil.debug("voice", "---showVoiceViewUp1");
		bottomLayout.setVoiceTip("");
		voiceStopTime = System.currentTimeMillis();
		// Within 100 of the start point, a press of 1100 ms or longer is sent; a shorter one shows
		// the too-short notice, hides it after 2 s and cancels. For example, 1500 ms sends and 800
		// ms cancels. Farther away always cancels.
		if (touchY - touchStartY <= 100.0F) {
			LogUtil.debug("voice", "---showVoiceViewUp2");
			if (voiceStopTime - voiceStartTime >= 1100L) {
				if (ImManager.useAltBackend) {
					stopRecorder();
				} else {
					finishVoiceRecord();
				}
			} else {
				LogUtil.debug("voice", "---showVoiceViewUp3");
				Message message = new Message();
				message.what = TOOSHORT_RECORD_TIME;
				voiceHandler.sendMessage(message);
				audioLayout.setVisibility(View.VISIBLE);

				final Timer timer = new Timer();
				final VoiceHideTask hideTask = new VoiceHideTask(this);
				// The one-shot timer cancels itself after running the hide task, even if the task
				// throws.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							hideTask.run();
						} finally {
							timer.cancel();
						}
					}
				}, 2000L);
				if (ImManager.useAltBackend) {
					cancelRecording();
				} else {
					cancelVoiceRecord();
				}
			}
		} else {
			if (ImManager.useAltBackend) {
				cancelRecording();
			} else {
				cancelVoiceRecord();
			}
			LogUtil.debug("voice", "---showVoiceViewUp4");
		}
		// The tick timer stops on every release, whatever branch ran above.
		timer.cancel();
		Message message = new Message();
		message.what = MESSAGE_CONTINUE_RECORD;
		voiceHandler.sendMessage(message);
	}

	/**
	 * 录音被取消
	 */
	public void showVoiceViewCancel() {
		LogUtil.debug("voice", "---showVoiceViewCancle");
		// Same cancel path as a release beyond the cancel distance.
		timer.cancel();
		bottomLayout.setVoiceTip("");
		voiceStopTime = System.currentTimeMillis();
		if (ImManager.useAltBackend) {
			cancelRecording();
		} else {
			cancelVoiceRecord();
		}
		Message message = new Message();
		message.what = MESSAGE_CONTINUE_RECORD;
		voiceHandler.sendMessage(message);
	}

	public void startRecorder() {
		String path = ImUtils.getAudioDirPath(targetId);
		// VoiceRecorder writes into the target's audio folder and reports back through
		// onVolumeChanged and onRecordFinished on this fragment.
		recorder = new VoiceRecorder(path, this);
		recorder.start();
	}
	
	public void stopRecorder(){
		recorder.stop();
	}
}
