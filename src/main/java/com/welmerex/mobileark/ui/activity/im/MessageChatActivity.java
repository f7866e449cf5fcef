/*
 * Runs a single or group chat screen. It reads a GoMessageChatActivityInfo from the launching
 * intent, pages stored messages into a ChatAdapter, and sends text, images, files, location, video
 * and voice through ImManager and the voice helpers. onCreate sets things up in a fixed order
 * because later steps read state that earlier ones set: chatInfo and chatAccount, then views,
 * receivers, sessionId, adapter and listeners, and only then messages and the draft. Throughout
 * the class, a non-empty chatAccount.getRemark() marks a group chat. Broadcasts, EventBus events
 * and several Handlers call back into loadMessagesByType, showNote and updateListItem. A
 * record-state flag guarded by stateLock decides whether voice start and stop requests are acted
 * on.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.connect.YuntxFlags;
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
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.mobileark.ui.adapter.chat.MessageViewHolder;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.mobileark.ui.widget.msg.EmojiHelper;
import com.welmerex.mobileark.ui.widget.msg.MsgRelativeLayout;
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
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnClickListener for the mobark_img_first click, and RecordListener so that the
 * VoiceRecorder built in startRecorder can report volume changes and finished files back to this
 * activity.
 */
public class MessageChatActivity
        extends BaseActivity
        implements
        android.view.View.OnClickListener,
        RecordListener {

    static final String TAG = MessageChatActivity.class
            .getSimpleName();
    static final String voiceTag = "VOICE_"
            + MessageChatActivity.class
                    .getSimpleName();

    XListView listView;// 消息ListView
    private MessageChatBroadcastReciver receiver;// 广播
    private StatusReceiver statusReceiver;
    /**
     * Same value as the 12345 case in onActivityResult, where a JSON list of chosen files is sent
     * one by one.
     */
    private final int REQUEST_PHOTO_PICK = 12345;
    private final int REQUEST_VOICE = 13;
    /**
     * GalleryActivity is started with this code from the camera case (13) of onActivityResult, so
     * its chosen image comes back through case 18 with a PATH extra.
     */
    public final int REQUEST_CAMERA = 18;// 显示发送图片页面
    private RelativeLayout noteLayout;// 系统提示
    private TextView noteButton;// 系统提示-重新登陆按钮
    private TextView noteContent;// 系统提示-提示内容
    GoMessageChatActivityInfo chatInfo;// 跳过来参数
    MsgRelativeLayout bottomLayout;// 底部发消息布局
    MessageExtras chatAccount = new MessageExtras();// 聊天对象信息
    /**
     * Raw list that each page load replaces. showAtMention reads it by visible row index, and the
     * broadcast receiver hands it to ImUtils.processList after login.
     */
    List messages = new ArrayList();// 聊天消息集合
    private int pageOffset = 0;// 页数
    /**
     * Stays empty unless loadDraft finds a stored first-unread id for this session. Empty means no
     * unread prompt.
     */
    String pendingMessageId = "";// 第一条未读消息id
    /**
     * Number of history rows already paged in, used as the start of the next older page. A
     * new-message reload raises it to at least pageSize.
     */
    private int messageOffset = 0;// 消息加载位置
    private final int pageSize = 20;// 一次加载数量
    private ChatAdapter adapter;// 消息适配器
    /**
     * Set for the length of a load so that a second loadMessagesByType call during it is dropped.
     */
    private boolean loading = false;// 加载中flag

    // 录音控件
    Dialog voiceDialog = null;
    private ImageView volumeImage = null;
    private ImageView volumeRecordImage = null;
    private TextView recordText = null;
    private TextView cancelText = null;
    private LinearLayout volumeBackground = null;
    String groupNotice = "";// 群告示
    String groupTodo = "";// 群todo
    RelativeLayout groupLayout;// 群聊天显示布局
    TextView groupNoticeText;// 群通告内容
    View groupNoticeLine;// 群通告与todo之间的分隔栏
    LinearLayout groupNoticeLayout;// 群通告布局
    LinearLayout groupTodoLayout;// 群待办布局
    TextView groupTodoText;// 群待办内容
    LinearLayout groupNoticeNoneLayout;// 无通知时提示布局
    RelativeLayout atRightLayout;// at我布局
    private TextView atUserHeadText;// at字符串头像
    private ImageView atUserHeadImage;// 有图片头像

    private DisplayImageOptions displayOptions;// icon图片设置
    protected ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载

    boolean enabled = false;
    /**
     * showRecordMoveView and onVoiceRecordUp compare these two values. When currentY exceeds
     * startY by more than 100, the recording is treated as cancelled.
     */
    protected float startY = 0;// 手势开始点
    protected float currentY;// 手势移动点
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity.
     * The record start and stop runnables run there.
     */
    private Handler voiceHandler = new Handler();//录音线程
    /**
     * loadMessages sets this to true, so the first refreshConnectionState call after onCreate only
     * clears it instead of reloading.
     */
    private boolean firstLoad = true;// 第一次加载布局
    YuntxBaseMsg currentMsg;
    /**
     * appId, appType, appScheme and appData feed the app check built for message 2005 and the
     * handling of its 1010 reply.
     */
    String appId;// appID
    String appType;
    /**
     * App的scheme
     */
    String appScheme;
    AppDataInfo appData;
    /**
     * Start and end times of a press, compared against 1200 ms in onVoiceRecordUp to tell a send
     * from a too-short recording.
     */
    private long recordStartTime;
    private long recordEndTime;

    /**
     * 检查照相功能是否可用
     */

    public static boolean isCameraAvailable() {
        // Opening the back camera is the test. An exception from open or setDisplayOrientation
        // counts as unavailable, and a camera that did open is released before returning so that
        // other code can open it.
        Camera camera = null;
        boolean mCameraAvailable = true;
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            mCameraAvailable = false;
        }
        if (camera != null) {
            camera.release();
        }
        return mCameraAvailable;
    }

    /**
     * 单聊时通知消息已读
     */
    private void restoreChatState() {
        // Only single chats (empty remark) report read state here. Group chats skip the call.
        if (StringUtils.isEmpty(chatAccount.getRemark())) {
            ChatMessageHelper.notifyMessageRead(chatAccount.getSource(), "");
        }
    }

    /**
     * 加载发送信息控件是哪个的信息
     */
    private void loadSenderInfo() {
        // Does nothing when loadDraft found no unread id. The message is looked up in the group
        // store by id, and a message with no sender shows no prompt.
        if (StringUtils.isNotEmpty(pendingMessageId)) {
            currentMsg = ImDataManager
                    .getInstance(this).getGroupMsgByMessageId(pendingMessageId);
            if (currentMsg != null && StringUtils.isNotEmpty(currentMsg.getFrom())) {
                ArrayList<EnterDetailInfo> datas = new ArrayList<EnterDetailInfo>();
                // While ContactConfig.isDirty is set, the sender is resolved asynchronously and
                // EnterDetailHandler receives the result. Otherwise the local contact table is
                // queried and showAtMention runs at once, with null when the sender is not found,
                // so a default avatar is shown.
                if (ContactConfig.isDirty) {
                    ContactSyncManager.getInstance().searchContacts(currentMsg.getFrom(),
                            Global.getInstance().getPersonInfo().getAccount()+"@"+Global.getInstance().getSettinfo().getEcid(),
                            new EnterDetailHandler(this));
                } else {
                    ArrayList<String> datasStrings = new ArrayList<String>();
                    datasStrings.add(currentMsg.getFrom());
                    datas = ContactSyncManager.getInstance().queryContactsByList(datasStrings);
                    if (datas == null || datas.size() < 1) {
                        showAtMention(null);
                    } else {
                        EnterDetailInfo detailInfo = (EnterDetailInfo) datas.get(0);
                        showAtMention(detailInfo);
                    }
                }

            }
        }
    }

    /**
     * 加载更新IM状态
     */
    final void updateImState() {
        // Status is shown only for single chats, and only when GlobalSet does not hide it. The
        // first text comes from the state passed in chatInfo. queryUsers then asks for the live
        // state of this one account, and OnlineStateHandler handles the reply.
        if (!GlobalSet.ImStausGone()) {// 如果需要IM状态
            if (!StringUtils.isNotEmpty(chatAccount.getRemark())) {
                if (chatInfo.getIsImState() == GoMessageChatActivityInfo.ImState_online) {
                    statusText = AppUtils.getString2(R.string.im_chatmessage_online);
                } else {
                    statusText = AppUtils.getString2(R.string.im_chatmessage_offline);
                }
                setTitleState(statusText);

                String[] jids = {chatAccount.getSource()};
                OnlineStatusManager.queryUsers(jids, new OnlineStateHandler(this, jids), false);
            }
        }
    }

    /**
     * Group id for groups, peer account otherwise. It is the key for drafts, unread ids, the audio
     * folder, the session lookup and the sends made from this screen.
     */
    String sessionId;

    /**
     * 加载第一条未读消息id
     */
    private void loadDraft() {
        // sessionId has to be set here before loadMessages, loadSession and any send read it. That
        // is why loadDraft runs before them in onCreate.
        sessionId = chatInfo.isGroup() ? chatInfo.getGroupID() : chatAccount.getSource();
        // A stored id that is empty, or that is the literal text "null", is ignored and
        // pendingMessageId stays empty.
        if (StringUtils.isNotEmpty((String) ImMessageUtils.firstUnreadMsgIds.get(sessionId)) && !((String) ImMessageUtils.firstUnreadMsgIds.get(sessionId)).equals("null")) {
            pendingMessageId = (String) ImMessageUtils.firstUnreadMsgIds.get(sessionId);
        }
    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        // When arriving from search, messages are loaded relative to the searched message's
        // timestamp. Group session ids go to the group table; others go to the single-chat table
        // keyed by sessionId. The first row is selected and messageOffset becomes the number of
        // rows shown.
        if ("Search".equals(chatInfo.getFromWhichActivity())) {
            YuntxBaseMsg param = (YuntxBaseMsg) getIntent().getSerializableExtra("notice");
            List<YuntxBaseMsg> messages = new ArrayList<YuntxBaseMsg>();
            if (ImMessageUtils.isGroupId(param.getSessionid())) {
                messages = ImDataManager.getInstance(getBaseContext()).getGroupMsgsSince(param.getSessionid(), param.getTimestamp());
            } else {
                messages = ImDataManager.getInstance(getBaseContext()).getPersonMsgsSince(sessionId, param.getTimestamp());
            }
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            messageOffset = messages.size();

        } else {
            // Otherwise the newest page is loaded and the list is scrolled to its end.
            loadMessagesByType("his_oldmessage");
            listView.setSelection(adapter.getCount());
        }
        // Marks the load just done so that the first onResume does not reload the list again.
        // refreshConnectionState clears the flag.
        firstLoad = true;
    }

    /**
     * 加载im管理工具
     */
    String imAccount;// 当前im账号

    private void initChatManager() {
        chatManager = ImConnectManager
                .getChatManager();
        // imAccount is taken from ContactConfig.lastModified and stays null when that is null. The
        // file, image, video and location sends in onActivityResult pass it as the sender.
        if (ContactConfig.lastModified != null) {
            imAccount = ContactConfig.lastModified;
        } else {
            LogUtil.warn(
                    "======================  GlobalConfig.im_account  为空了啊"
                            + "  ======================");
        }
    }

    ECChatManager chatManager;
    /**
     * 初始化事件Handler
     */
    static Handler messageHandler = null;

    private void initHandler2() {
        // messageHandler is static, so each new chat screen replaces the handler that
        // onActivityResult (message 21) and onEventMainThread (message 24) post to.
        messageHandler = new ChatEventHandler(this);
    }

    /**
     * 加载适配器
     */
    private void initAdapter() {

        // The remark passed in is the group id for groups and empty for single chats.
        adapter = new ChatAdapter(this,
                chatAccount.getRemark(), this);
        // videoStarted is static and shared, so every new chat screen starts with it empty.
        ChatAdapter.videoStarted.clear();// 清除之前缓存
    }

    /**
     * 加载从跳转过来的信息
     */
    private void initIntentData() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 键盘顶起
        // The intent must carry a "msgChatInfo" extra. Every later step reads chatInfo without a
        // null check.
        chatInfo = (GoMessageChatActivityInfo) getIntent()
                .getSerializableExtra("msgChatInfo");
        chatAccount.setSource(chatInfo.getImAccount());
        chatAccount.setRemark("");// 群为群ID src为源，remark为群id,title为群name
        if (chatInfo.isGroup()) {
            chatAccount.setRemark(chatInfo.getGroupID());
        }
        chatAccount.setTitle(chatInfo.getUserOrGroupName());// 设置title
        if (chatAccount != null) {
            if (StringUtils.isNotEmpty(chatAccount.getRemark())) { // 群的话remark为群id
                mainTitle.setText(chatInfo.getUserOrGroupName());// 设置群的显示名字
                setThirdImage(R.drawable.mobark_navbar_dr_selector);// 设置群明细
            } else {
                mainTitle.setText(chatInfo.getUserOrGroupName());// 设置人的显示名字
                setThirdImage(R.drawable.mobark_navbar_xx_selector);// 设置信息
            }
        }
        showBackMenu();// 展示回退菜单
    }

    /**
     * 加载控件根据id
     */
    private void findViews() {
        listView = (XListView) findViewById(R.id.msg_chat_list);
        listView.stopRefresh();
        noteLayout = (RelativeLayout) findViewById(R.id.msg_chat_note);// 系统提示layout
        noteButton = (TextView) findViewById(R.id.msg_chat_note_btn);// 系统提示重新登陆
        noteContent = (TextView) findViewById(R.id.msg_chat_note_content);// 系统提示内容
        bottomLayout = (MsgRelativeLayout) findViewById(R.id.msg_chat_bottom);
        // ---at我的提示---
        atRightLayout = (RelativeLayout) findViewById(R.id.msg_at_right);
        atUserHeadText = (TextView) findViewById(R.id.tv_userhead_at);
        atUserHeadImage = (ImageView) findViewById(R.id.iv_userhead_at);
        // ---群聊天所需控件---
        groupLayout = (RelativeLayout) findView(R.id.msg_chat_group_lay);
        groupNoticeLayout = (LinearLayout) findView(R.id.msg_chat_group_notice);
        groupTodoLayout = (LinearLayout) findView(R.id.msg_chat_group_todo);
        groupNoticeText = (TextView) findView(R.id.group_chat_notice_content);
        groupTodoText = (TextView) findView(R.id.group_chat_todo_content);
        groupNoticeNoneLayout = (LinearLayout) findView(R.id.msg_chat_group_notice_none);
        groupNoticeLine = (View) findView(R.id.group_chat_notice_line);

    }

    /**
     * 加载控件事件（设置监听）
     */
    private void setListeners() {
        // Paging of older history goes through the pull-refresh side and ChatLoadListener.
        // loadMessagesByType and scrollToMessage switch it on and off.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new ChatLoadListener(this));// list监听
        // adapter must already exist, which is why initAdapter runs before setListeners in
        // onCreate.
        listView.setAdapter(adapter);
        bottomLayout.setOnSendClickListener(new MessageSendListener(this));// 发送按钮
        // When the menu contains the module "disableimfile", the album, camera, video and file
        // entries are left out. Video is also left out when GlobalSet.policy.hideVedio is set. The
        // location, recording, list touch, title, note and typing listeners are added in every
        // case.
        if (!MenuUtils.containsModule(this, "disableimfile")) {
            bottomLayout.addMenuListener(new AlbumClickListener(this));// 相册
            bottomLayout.addMenuListener(new CameraClickListener(this));// 拍照
            if (!GlobalSet.policy.hideVedio)
                bottomLayout.addMenuListener(new VideoRecordClickListener(this));// 小视频
            bottomLayout.addMenuListener(new FileSelectClickListener(this));// 文件选择
        }
        bottomLayout.addMenuListener(new LocationClickListener(this));// 位置上传
        bottomLayout.setOnRecordTouchListener(new MessageTouchListener(this));// 录音的touch
        listView.setOnTouchListener(new ChatInputTouchListener(this));// 输入弹起输入法事件
        thirdImage.setOnClickListener(new GroupInfoClickListener(this));// 点击群或人的信息按钮
        noteButton.setOnClickListener(new ResetInputClickListener(this));// 重新登陆按钮
        bottomLayout.setMessageInputingListener(new SendRequestListener(this));// 输入状态监听
    }

    /**
     * 加载各种状态的显示
     */
    SessionInfo session = null;// 会话信息
    HashMap atMentions = new HashMap();// 存储联系人键值对
    String statusText = "";// IM状态文字
    ArrayList selectedItems = new ArrayList();
    String separator = " ";
    ArrayList pendingItems = new ArrayList();

    private void loadSession() {
        // The new SessionInfo is replaced at once by the stored one, which can be null. In that
        // case no draft is restored.
        session = new SessionInfo();
        session = ImDataManager.getInstance(this)
                .getNoticeBySession(sessionId);// 加载聊天对象信息
        bottomLayout.setGoMessageChatActivityInfo(this.chatInfo);// 设置@所需的对象信息
        if (session != null && StringUtils.isNotEmpty(session.getDraft())) {// 显示草稿
            String msg = session.getDraft();
            if (session.getDraft().contains("\u2006")) {
                String[] stringArray = session.getDraft().split("\u2006");
                if (stringArray.length >= 2) {
                    msg = stringArray[0];
                    String dataIds = stringArray[1];
                    String[] dataAccounts = dataIds.split(";;;");
                    if (dataAccounts != null && dataAccounts.length > 0) {
                        for (int i = 0; i < dataAccounts.length; i++) {
                            if (StringUtils.isNotEmpty(dataAccounts[i])) {
                                String[] datas = dataAccounts[i].split(",,,");
                                if (datas.length >= 2) {
                                    atMentions.put(datas[1], datas[0]);
                                }
                            }
                        }
                    }

                }

            }
            bottomLayout.setMsgContent(EmojiHelper.getInstance(this)
                    .toSpannable(msg,
                    0, 24));
        }
    }

    /**
     * 刷新系统提示信息
     */
    private void refreshConnectionState() {
        // The first call after loadMessages only clears firstLoad. Later calls, one per later
        // onResume, reload the newest pages, except on screens opened from search, which keep
        // their search results.
        if (firstLoad) {
            firstLoad = false;
        } else {

            if (!"Search".equals(chatInfo.getFromWhichActivity())) {
                loadMessagesByType("receiver_newmessage");
            }

        }
        // The flags are checked in this order, so enabledC wins over enabledA and enabledB. Only
        // the enabledA text comes with the re-login button.
        if (YuntxFlags.enabledC) {
            showNote(true,
                    getApplicationContext().getString(
                            R.string.im_isnetbroken), false);
        } else if (YuntxFlags.enabledA) {
            // 其他设备登录
            showNote(
                    true, getApplicationContext()
                            .getString(
                                    R.string.im_isloginedbyother_reminder), true);
        } else if (YuntxFlags.enabledB) {
            showNote(true,
                    getApplicationContext()
                            .getString(R.string.im_isloginedfailed_reminder), false);
        } else {
            showNote(false, "", false);
        }

        // voiceDialog must already exist, so createVoiceDialog has to run in onCreate before the
        // first resume.
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        // A new background thread is started for GroupStatusRunnable on every call.
        new Thread(new GroupStatusRunnable(this))
                .start();
    }

    /**
     * 加载广播接收者
     */
    private void registerReceivers() {
        // Everything registered here is undone in onDestroy: both receivers and the EventBus
        // subscription.
        EventBus.getDefault().register(this);// eventbus
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fh.im.notice");// 接收消息（主要）
        filter.addAction("delete_imnotice_action");// 消息重发取消按钮
        filter.addAction("resend_imnotice_action");// 消息重发重发按钮
        filter.addAction("im_isloginsuccessed");// 登陆成功
        filter.addAction("im_isloginedfailed");// 登陆失败
        filter.addAction("is_LogedOutByOther");// 被另一个设备使用此账号登陆
        filter.addAction("im_isnetbroken");// 网络断开
        filter.addAction("im_isnetconnect");// 网络链接上
        filter.addAction("im_issendmessagefailed");// 消息发送失败
        filter.addAction("im_groupdisdeldis");// 群被解散
        filter.addAction("update_syscontacts_action");// 更新通讯录
        filter.addAction("refresh_progress_action");
        filter.addAction("im_groupname_change");// 群名字修改了
        filter.addAction("com.fh.send_notice_action");// 自己发送了消息了
        filter.addAction("com.fh.file_notice_action");// 文件接收完毕（信息）
        receiver = new MessageChatBroadcastReciver(this);
        registerAppReceiver(receiver, filter);
        // statusReceiver is registered with the same filter object, which now holds
        // com.fh.refresh.action as well as every action listed above.
        filter.addAction("com.fh.refresh.action");
        statusReceiver = new StatusReceiver(this);
        registerAppReceiver(statusReceiver, filter);
    }

    /**
     * 注册仅接收本应用广播的接收者
     */
    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // From API 33 the receivers are registered as not exported, so only broadcasts from this
        // app reach them. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * 加载语音布局
     */
    private void createVoiceDialog() {
        // Built once per activity and reused. showRecordStartView, showRecordMoveView and
        // onVoiceRecordUp only swap the icons and texts on the views cached below.
        voiceDialog = new Dialog(this,
                R.style.SoundVolumeStyle);
        voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voiceDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        voiceDialog.setContentView(R.layout.mobark_sound_volume_dialog);
        voiceDialog.setCanceledOnTouchOutside(true);
        volumeImage = (ImageView) voiceDialog
                .findViewById(R.id.sound_volume_img);
        volumeRecordImage = (ImageView) voiceDialog
                .findViewById(R.id.sound_volume_img_record);
        recordText = (TextView) voiceDialog
                .findViewById(R.id.audio_text_record);
        cancelText = (TextView) voiceDialog
                .findViewById(R.id.andio_text_cancle);
        volumeBackground = (LinearLayout) voiceDialog
                .findViewById(R.id.sound_volume_bk);
    }

    /**
     * 发送刷新消息
     */
    final void sendRefreshMessage() {
        // Posts message 10015 to imHandler. ChatMessageHandler decides what that message triggers.
        Message msg = new Message();
        msg.what = 10015;
        imHandler.sendMessage(msg);
    }

    private void initExtra() {
    }

    /**
     * The group's members from local storage; empty when there is no group id.
     */
    static ArrayList getGroupMembers(MessageChatActivity activity, String groupID) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(groupID)) {
            list = ImUtils.getGroupMemberInfos(activity.getApplicationContext(), groupID);
        }
        return list;
    }

    GetIMGroupResponse.IMGroupInfo groupInfo;
    /**
     * Receives the result of loadGroupMembers started in initGroupInfo, and message 10015 from
     * sendRefreshMessage.
     */
    Handler imHandler = new ChatMessageHandler(this);

    private void initGroupInfo() {
        // Group info comes from local storage. When none is stored, displayOptions stays unset and
        // members are not loaded.
        if (chatInfo.isGroup()) {// 如果是群，则加载群信息和更新管理
            groupInfo = ImUtils.getGroupInfo(
                    getApplicationContext(), chatInfo.getGroupID());
            if (groupInfo != null) {
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(
                                R.drawable.mobark_icon_default)
                        .showImageOnFail(
                                R.drawable.mobark_icon_default)
                        .showImageOnLoading(
                                R.drawable.mobark_icon_default).cacheInMemory(true).cacheOnDisk(true)
                        .displayer(new CircleBitmapDisplayer()).build();
                // Members load asynchronously with imHandler as the callback. The group id is
                // passed again as the last argument.
                ImManager.getInstance()
                        .loadGroupMembers(
                                groupInfo.group_id,
                                imHandler,
                                groupInfo.group_id);
            }
        }
    }

    /**
     * 录音状态锁
     */
    Object stateLock = new Object();
    /**
     * Read and written through the synchronized accessors below. It stays 1 from startVoiceRecord until
     * onVoiceRecordOver resets it.
     */
    public int recordState = 0;// 0：初始状态，1：录音中

    /**
     * 设置录音状态
     *
     * @param state
     */
    public void setRecordState(int state) {
        // Both accessors lock stateLock, so a reader on any thread sees the last value written.
        synchronized (stateLock) {
            recordState = state;
        }
    }

    public int getRecordState() {
        synchronized (stateLock) {
            return recordState;
        }
    }

    /**
     * 设置音量图标
     *
     * @param db
     */
    void setVolumeLevel(double db) {
        // The value is truncated to int and divided by 15 to pick one of six icons, and everything
        // from 75 up shares the last one. For example, 47 gives 3 and the fourth icon. Since
        // integer division rounds toward zero, -14 to -1 also fall into case 0, while -15 and
        // below reach the default.
        int level = (int) db;
        switch (level / 15) {
            case 0:// [0-15]
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_1);
                break;
            case 1:
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_2);
                break;
            case 2:
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_3);
                break;
            case 3:
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_4);
                break;
            case 4:
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_5);
                break;
            case 5:
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_6);
                break;
            default:
                volumeImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_6);
                break;
        }
    }

    /**
     * 未读消息不在可见范围内时显示at提示头像
     *
     * @param detailInfo
     */
    void showAtMention(EnterDetailInfo detailInfo) {
        // Visible rows are checked with endsWith against pendingMessageId, and if the unread
        // message is already on screen no prompt appears. An index past the end of messages, or a
        // non-message entry, throws and is ignored so the loop goes on.
        int start = listView.getFirstVisiblePosition();
        int lengthVisible = listView.getLastVisiblePosition() - start + 1;
        for (int i = 0; i < lengthVisible; i++) {
            try {
                if (pendingMessageId.endsWith(((YuntxBaseMsg) messages.get(start + i)).getMessageid())) {
                    return;
                }
            } catch (Exception e) {

            }
        }
        // Avatar choice: with no contact, the default image is shown through an empty URL. A
        // contact with a photo shows that photo. Otherwise the contact's initials are drawn in the
        // text view. Tapping the prompt goes to UnreadClearClickListener.
        atRightLayout.setVisibility(View.VISIBLE);
        if (detailInfo == null) {
            ImUtils.displayImage(
                    "", atUserHeadImage);
            atUserHeadText.setVisibility(View.GONE);
            atUserHeadImage.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotEmpty(detailInfo.mPhoto)) {
            ImUtils.displayImage(
                    detailInfo.mPhoto, atUserHeadImage);
            atUserHeadText.setVisibility(View.GONE);
            atUserHeadImage.setVisibility(View.VISIBLE);
        } else {
            ImUtils.setAvatarInitials(atUserHeadText, detailInfo);
            atUserHeadImage.setVisibility(View.GONE);
            atUserHeadText.setVisibility(View.VISIBLE);
        }
        atRightLayout
                .setOnClickListener(new UnreadClearClickListener(this));
    }

    static void setVolumeLevel(MessageChatActivity activity, double db) {
        activity.setVolumeLevel(db);
    }

    static void showAtMention(MessageChatActivity activity, EnterDetailInfo detailInfo) {
        activity.showAtMention(detailInfo);
    }

    // 显示缓存条
    private void updateProgress(MessageViewHolder viewHolder,
                                float percent, boolean isComplete, boolean isTextProgr,
                                boolean issend) {
        // Does nothing unless the row has a progress text view. A percent of 100 or more shows 97
        // on the round progress, while 63.7 shows 63. The bar gets the truncated value, and the
        // text shows the raw float, such as "63.7%".
        Log.e("progress", "********" + percent);
        if (viewHolder != null && viewHolder.progressText != null) {
            if (viewHolder.downloadProgress.getVisibility() == View.GONE) {
                viewHolder.downloadProgress.setVisibility(View.VISIBLE);
            }
            if (viewHolder.roundProgress.getVisibility() != View.VISIBLE) {
                viewHolder.roundProgress.setVisibility(View.VISIBLE);
            }
            if (viewHolder.downloadButton.getVisibility() == View.VISIBLE) {
                viewHolder.downloadButton.setVisibility(View.GONE);
            }
            if (viewHolder.roundProgress.getVisibility() == View.VISIBLE) {
                if ((int) percent >= 100) {
                    viewHolder.roundProgress.setProgress(97);
                } else {
                    viewHolder.roundProgress.setProgress((int) percent);
                }
            }
            viewHolder.downloadProgress.setProgress((int) percent);
            if (viewHolder.progressText.getVisibility() == View.VISIBLE) {
                viewHolder.progressText.setText(percent + "%");
            }
            // Only file rows (body type 3) pass isTextProgr. It switches the info text between the
            // sending and downloading wording according to issend.
            if (isTextProgr && viewHolder.infoText != null) {
                if (issend)
                    viewHolder.infoText
                            .setText(AppUtils.getString2(R.string.im_chatmessage_fileissending));
                else
                    viewHolder.infoText
                            .setText(AppUtils.getString2(R.string.im_chatmessage_fileisdowning));
            }
        }
    }

    // 显示缓存条第二种形式
    private void setItemText(MessageViewHolder viewHolder, String audioLength) {
        if (viewHolder != null && viewHolder.percentText != null) {
            viewHolder.percentText.setText(audioLength);
        }
    }

    // 更新list信息的显示
    final void updateListItem(String fileAddressId, float percent,
                              boolean isSuccess, boolean isComplete, String audioLength,
                              boolean issend) {
        // The adapter records the progress and returns the message's row position; with a null id
        // the position stays 0. Only a row on screen is redrawn, and position - start maps the
        // adapter position to a child index. For example, position 12 with rows 10 to 15 visible
        // uses child 2.
        int position = 0;
        YuntxBaseMsg currentMsg = null;
        // 获得信息类型
        if (fileAddressId != null) {
            position = adapter.setMessageProgress(fileAddressId, percent);
            currentMsg = adapter.findMessageById(fileAddressId);
        }
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition() ;
        LogUtil.info(TAG, position + "  " + start + "  " + end + "   ");
        if (position >= start && position <= end) {
            MessageViewHolder viewHolder = (MessageViewHolder) (listView
                    .getChildAt(position - start).getTag());
            LogUtil.info(TAG, "=============  updateListViewItem  ==========="
                    + "  " + percent + "   " + audioLength);
            // A non-empty audioLength is shown as text in place of any progress drawing. Otherwise
            // the bars are updated, and the sending or downloading text is added only for body
            // type 3.
            if (StringUtils.isNotEmpty(audioLength)) {
                setItemText(viewHolder, audioLength);
            } else if (currentMsg != null
                    && currentMsg.getMessagebodytype() == 3) {// 发送进度条
                updateProgress(viewHolder, percent, isSuccess, true, issend);

            } else {
                updateProgress(viewHolder, percent, isSuccess, false,
                        issend);
            }

        }
    }

    /**
     * 群通告修改结果处理
     */
    private Handler groupNoticeHandler = new GroupChangeHandler(this);

    /**
     * 刷新群告示
     */
    final void refreshGroupNotice() {
        if (chatInfo.isGroup()) {
            groupNoticeLine.setVisibility(View.INVISIBLE);
            if (groupInfo != null) {
                groupNotice = ImMessageUtils
                        .getIMGroupDeclared(groupInfo.group_id);
                groupTodo = ImMessageUtils
                        .getAppEventSummary(groupInfo.group_id);
                groupNoticeText.setText(groupNotice);
                groupNoticeNoneLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(groupNotice)) {
                    groupNoticeLayout.setVisibility(View.VISIBLE);
                } else {
                    groupNoticeLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(groupTodo)) {
                    groupTodoLayout.setVisibility(View.VISIBLE);
                    groupNoticeLine.setVisibility(View.VISIBLE);
                } else {
                    groupTodoLayout.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(groupNotice)
                        && TextUtils.isEmpty(groupTodo)) {
                    groupNoticeNoneLayout.setVisibility(View.VISIBLE);
                    groupNoticeLayout.setVisibility(View.GONE);
                    groupTodoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取群成员信息
     *
     * @param addressIds
     * @return
     */
    private ArrayList getMessageFiles(String addressIds) {
        // Returns null, not an empty list, for an empty id. Otherwise it returns the member infos
        // that ImUtils finds for that id.
        ArrayList addresses = null;
        if (TextUtils.isEmpty(addressIds)) {
        } else {
            return ImUtils.getGroupMemberInfos(
                    getApplicationContext(), addressIds);
        }
        return addresses;
    }

    static ArrayList getMessageFiles(MessageChatActivity activity, String addressIds) {
        return activity.getMessageFiles(addressIds);
    }

    /**
     * 处理语音发送过来的方法
     *
     * @param flag
     */
    private void handleVoiceAction(boolean flag) {
        // Ignored unless recordState is 1, so a stop or discard without a matching start does
        // nothing.
        if (getRecordState() == 1) {// 只有在录音的时候才走
            postVoiceAction(flag);
        }
    }

    boolean recordingFlag = false;//是否在录音

    /**
     * 结束录音的操作
     *
     * @param typeStart
     */
    private void postVoiceAction(boolean typeStart) {
        LogUtil.debug(voiceTag, "---doVoiceRecordAction" + typeStart);
        // The stop work runs later on voiceHandler's thread through VoiceStopRunnable. When
        // ImConnectManager gave no chat manager, nothing is posted.
        if (chatManager != null) {
            voiceHandler.post(new VoiceStopRunnable(this,
                    typeStart));
        }
    }

    /**
     * 加载本地缓存消息
     *
     * @param loadMessages_type
     */
    void loadMessagesByType(String loadMessages_type) {
        // A new-message reload turns pull paging back on even after history ran out, and it does
        // so before the loading check.
        if (loadMessages_type
                .equals("receiver_newmessage")) {
            listView.setPullRefreshEnable(true);
        }
        // A call made while a load is under way is dropped. Each load that does run first marks
        // the conversation read and acknowledged through setMsgReadAndAck.
        if (!loading) {
            ImUtils.setMsgReadAndAck(chatAccount,
                    chatInfo.getGroupID(), this);
            if (loadMessages_type
                    .equals("his_oldmessage")) {// 加载以前的聊天信息
                loading = true;
                // Pages are read from messageOffset in steps of pageSize (20). From 0, a full page
                // of 20 moves the offset to 20; a later page of 7 moves it to 27 and turns pull
                // paging off. The selection moves by the number of rows added, so 20 rows before
                // and 27 after selects row 7.
                int offset = adapter.getCount();// 获得现有聊天内容信息条数
                if (StringUtils
                        .isNotEmpty(chatAccount.getRemark()))
                    messages = ImDataManager
                            .getInstance(this)
                            .getGroupHistoryPage(chatInfo.getGroupID(),
                                    messageOffset,
                                    pageSize);// 群信息
                else
                    messages = ImDataManager
                            .getInstance(this)
                            .getPersonHistoryPage(
                                    chatAccount.getSource(),
                                    messageOffset,
                                    pageSize);// 单聊信息
                // A null result ends the load without touching the adapter or the offset.
                if (messages == null) {
                    loading = false;
                    return;
                }
                adapter.setMessages(messages);
                Log.e("mChatMsgViewAdapter", "********===========his_oldmessage");
                adapter.notifyDataSetChanged();
                int newOffset = adapter.getCount();
                listView.setSelection(newOffset - offset);
                if (messages != null && messages.size() >= pageSize) {// 一次加载数量
                    messageOffset += pageSize;
                } else {
                    listView.setPullRefreshEnable(false);
                    messageOffset += messages.size();
                }
            } else if (loadMessages_type
                    .equals("receiver_newmessage")
                    || loadMessages_type
                    .equals("send_newmessage")) {
                loading = true;
                adapter.clearMessages();
                // The list is cleared and the newest rows are read again from 0, at least one
                // page. With messageOffset 7 it becomes 20 and 20 rows are read; with 45, all 45
                // are read, so history already paged in stays loaded.
                int autoOtherPageOffset = 0;
                if (messageOffset < pageSize) {// 至少加载一页
                    messageOffset = pageSize;
                    autoOtherPageOffset = pageSize;
                } else {
                    autoOtherPageOffset = messageOffset;
                }
                if (StringUtils
                        .isNotEmpty(chatAccount.getRemark()))
                    messages = ImDataManager
                            .getInstance(this)
                            .getGroupHistoryPage(chatInfo.getGroupID(),
                                    0, autoOtherPageOffset);
                else
                    messages = ImDataManager
                            .getInstance(this)
                            .getPersonHistoryPage(
                                    chatAccount.getSource(),
                                    0,
                                    autoOtherPageOffset);
                if (messages == null) {
                    loading = false;
                    return;
                }
                adapter.setMessages(messages);
                Log.e("mChatMsgViewAdapter", "********===========send_newmessage");
                adapter.notifyDataSetChanged();
                // Only after an own send does the list jump to the last row. A reload for received
                // messages does not change the selection.
                if (loadMessages_type
                        .equals("send_newmessage")) {
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
            loading = false;
        }
    }

    static void loadMessagesByType(MessageChatActivity activity, String loadMessages_type) {
        activity.loadMessagesByType(loadMessages_type);
    }

    VoiceRecorder recorder = null;

    /**
     * 开始录音
     */
    public void startRecorder() {
        // Audio files go into the folder for sessionId. This activity is the RecordListener, so
        // onRecordFinished and onVolumeChanged are called back.
        String voiceDirPath = ImUtils.getAudioDirPath(sessionId);
        recorder = new VoiceRecorder(voiceDirPath, this);
        recorder.start();

    }

    /**
     * 发送语音
     */
    public void sendRecord() {
        // recorder is null until startRecorder runs, so sendRecord and discardRecord have to come
        // after it.
        recorder.stop();
    }

    /**
     * 取消发送语音
     */
    public void discardRecord() {
        recorder.cancel();
    }

    /**
     * 如果是群的话，初始化群的内容（加载监听事件）
     */
    public void initGroupViews() {
        if (chatInfo.isGroup()) {
            rightSecondImage.setVisibility(View.VISIBLE);
            listView.setOnScrollListener(new ChatScrollListener(this));
            rightSecondImage
                    .setOnClickListener(new GroupInfoToggleListener(this));// 点击toggle按钮，展开详情或收起详情
            groupNoticeLayout.setOnClickListener(new GroupNoticeClickListener(
                    this));// 点击群通知区域
            groupTodoLayout.setOnClickListener(new GroupTodoClickListener(
                    this));// 点击待办
        }
    }

    /**
     * 语音录完成
     */
    @Override
    public void onRecordFinished(float audioTimeLength, String filePath) {
        // Adding 0.51 before the int cast rounds the length to whole seconds, going up from .49
        // on: 2.4 becomes 2 and 2.5 becomes 3. The sender is ContactConfig.lastModified as read at
        // this moment.
        ImManager.getInstance().sendTextTo(ContactConfig.lastModified,sessionId, (int) (audioTimeLength + 0.51),
                filePath);
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
    }

    @Override
    public void onVolumeChanged(int db) {
        // Each recorder level step is multiplied by 15 so that levels 0 to 5 land on icons 1 to 6
        // in setVolumeLevel. For example, level 2 gives 30, which selects the third icon.
        this.setVolumeLevel(15 * db);
    }

    @Override
    public void handleMessage(Message msg) {

        // Message 2005 starts an app info check for appId and appScheme through
        // handleResponseAsync. Message 1010 handles a CheckAppInfoRsp carried in msg.obj.
        switch (msg.what) {
            case 1010:
                dismissDialogs();// 关闭dialog
                // The wait dialog is dismissed first in every 1010 case. An obj that is not a
                // CheckAppInfoRsp is otherwise ignored.
                if (msg.obj instanceof CheckAppInfoRsp) {
                    CheckAppInfoRsp response = (CheckAppInfoRsp) msg.obj;
                    if (response.isOK()) {
                        if (response.isPermit()) {
                            // 有权限
                            if (appData != null) {
                                AppActionHelper.handleAppClick(this, (CheckAppInfoRsp) msg.obj, appData);
                            } else {
                                // With no cached appData, an AppDataInfo is built from the
                                // response with installState 0 and downloaded after a toast.
                                AppDataInfo tempAppData = new AppDataInfo();
                                tempAppData.appid_ = appId;
                                tempAppData.apptype = response.getApptype();
                                tempAppData.installState = 0;
                                tempAppData.artworkurl = response
                                        .getArtworkurl();
                                tempAppData.appSize_ = response.getFilesize();
                                tempAppData.appSizeDescription_ = response
                                        .getUpdatescription();
                                tempAppData.downloadurl = response
                                        .getDownloadurl();

                                showToast(R.string.app_downloading_tip);
                                AppActionHelper.downloadApp(
                                        tempAppData, this,
                                        true, false,
                                        false, false);
                            }
                        } else {
                            showToast(response
                                    .getResultmessage());
                        }
                    } else {
                        showToast(response
                                .getResultmessage());
                    }
                }

                break;

            case 2005:
                showWaitDialog();
                CheckAppInfoReqEvent checkAppInfoReq = new CheckAppInfoReqEvent();
                checkAppInfoReq.appid_ = appId;
                checkAppInfoReq.scheme = this.appScheme;
                // Cached appData supplies the version and type. Otherwise only appType is sent.
                if (appData != null) {
                    checkAppInfoReq.appVersion = appData.version_;
                    checkAppInfoReq.apptype = appData.apptype;
                } else {
                    checkAppInfoReq.apptype = appType;
                }
                handleResponseAsync(checkAppInfoReq, new CheckAppInfoRsp());
                break;

            default:
                break;
        }

    }

    /**
     * 增加@人员
     *
     * @param account
     * @param username
     */
    public void addAtMention(String account, String username) {
        // The input gets "@name" followed by U+2005, and atMentions maps the account to that same
        // token. onPause uses the map to store mentions with the draft.
        bottomLayout.setMsgContent(bottomLayout.getMsgContent() + "@"
                + username + "\u2005");
        atMentions.put(account, "@" + username + "\u2005");

    }

    /**
     * 显示系统提示
     *
     * @param noShow
     * @param noteStringContent
     * @param showReconnect     是否显示重新登录
     */
    public void showNote(boolean noShow, String noteStringContent,
                         boolean showReconnect) {
        // When noShow is true, the bar shows the given text, and the re-login button appears only
        // with showReconnect. When it is false, the whole bar is hidden.
        if (noShow) {
            noteLayout.setVisibility(View.VISIBLE);
            noteContent.setText(noteStringContent);
            if (showReconnect) {
                noteButton.setVisibility(View.VISIBLE);
            } else {
                noteButton.setVisibility(View.GONE);
            }
        } else {
            noteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 语音处理
     */
    long sessionStartTime = 0;
    long sessionEndTime = 0;

    ECMessage voiceMessage;
    protected String voiceFileName;

    private int voiceDuration = 0;
    /**
     * Milliseconds, compared with voiceDuration * 1000 in onVoiceRecordOver, so a length of 1 or
     * more is long enough.
     */
    private int minVoiceDuration = 1000;

    private boolean durationLocked = false;

    protected void onVoiceRecordOver(boolean isCancel) {
        // Acts only while recordState is 1, and then always resets it to 0. The length comes from
        // ImMessageUtils.getDownloadChunkCount on the recorded file. A missing file or a length of
        // 0 leaves shouldDelete true.
        boolean shouldDelete = true;
        int state = getRecordState();
        if (state == 1) {// 录音中
            LogUtil.debug(voiceTag, "doProcesOperationRecordOver1");
            File audioFile = new File(ImUtils.getAudioDir(sessionId),
                    voiceFileName);
            if (audioFile.exists()) {
                LogUtil.debug(voiceTag, "doProcesOperationRecordOver2");
                voiceDuration = ImMessageUtils
                        .getDownloadChunkCount(audioFile
                                .getAbsolutePath());
                if (durationLocked || voiceDuration * 1000 >= minVoiceDuration) {
                    shouldDelete = false;
                }
            }
            setRecordState(0);
            // A long-enough, non-cancelled recording with a voiceMessage gets its duration set and
            // is sent, and send errors are printed and dropped. Cancelling, or having no
            // voiceMessage, resets voiceDuration to 0. A too-short recording that was not
            // cancelled is not sent.
            if (!shouldDelete || isCancel) {
                if (!isCancel && voiceMessage != null) {
                    if (!durationLocked) {
                        try {
                            LogUtil.debug(voiceTag, "doProcesOperationRecordOver3");
                            ((ECVoiceMessageBody) voiceMessage.getBody())
                                    .setDuration(voiceDuration);
                            YuntxMessageManager
                                    .sendVoice(voiceMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    voiceDuration = 0;
                }
            }
        }
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_message_chat);
    }

    /**
     * 设置聊天框title输入状态显示
     *
     * @param isInputing
     */
    public void updateInputingTitle(boolean isInputing) {
        // Passing false restores the chat's name from chatInfo, which is the same text for groups
        // and single chats.
        if (isInputing) {
            mainTitle.setText(getResources().getString(
                    R.string.im_message_other_inputing)); // 正在输入
        } else {
            if (chatAccount != null) {
                if (StringUtils
                        .isNotEmpty(chatAccount.getRemark())) { // 群的话remark为群id
                    mainTitle.setText(chatInfo.getUserOrGroupName());// 设置群的显示名字
                } else {
                    mainTitle.setText(chatInfo.getUserOrGroupName());// 设置人的显示名字
                }
            }
        }
    }

    /**
     * 滚动到指定消息
     *
     * @param number
     */
    public void scrollToMessage(int number) {
        // Below 20, the target row is counted back from the end of the first page: number 5
        // selects row 20 - 5 - 1 = 14. From 20 up, a group reloads the newest number rows, while a
        // single chat reuses the current list; both then jump to row 0. messageOffset becomes the
        // list size, and paging stops when fewer than pageSize rows are present.
        if (number < 20) {
            listView.requestFocus();
            listView.setItemChecked(pageSize - number - 1, true);
            listView.setSelection(pageSize - number - 1);
            listView.smoothScrollToPosition(pageSize - number - 1);
        } else {
            if (StringUtils
                    .isNotEmpty(chatAccount.getRemark()))
                messages = ImDataManager
                        .getInstance(this).getGroupHistoryPage(
                                chatInfo.getGroupID(),
                                0, number);
            if (messages == null) {
                return;
            }
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            listView.requestFocus();
            listView.setItemChecked(0, true);
            listView.setSelection(0);
            listView.smoothScrollToPosition(0);
            if (messages != null && messages.size() >= pageSize) {// 一次加载数量
                messageOffset = messages.size();
            } else {
                listView.setPullRefreshEnable(false);
                messageOffset = messages.size();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 3:
                if (data != null) {
                    ImUtils.saveAvatarFromIntent(data,
                            getApplicationContext());
                }
                break;
            // An OK result closes this screen and reports todeleteandclose to the caller.
            case 2015:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent_back = new Intent();
                    intent_back.putExtra(
                            "todeleteandclose", true);
                    setResult(Activity.RESULT_OK, intent_back);
                    finish();
                }
                break;
            case 11://群资料管理
                // A returned todeleteandclose closes this screen and reports imgroupdelete.
                // Otherwise a changed name in the returned msgChatInfo updates chatInfo,
                // chatAccount and the title. An OK result without data just closes the screen.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    boolean todelete = data.getBooleanExtra("todeleteandclose", false);
                    if (todelete) {
                        Intent intent_back = new Intent();
                        intent_back.putExtra(
                                "imgroupdelete", true);
                        setResult(Activity.RESULT_OK, intent_back);
                        finish();
                    } else {
                        Bundle param = data.getExtras();
                        if (param != null) {
                            try {
                                GoMessageChatActivityInfo tempChatInfo = (GoMessageChatActivityInfo) param
                                        .getSerializable("msgChatInfo");
                                if (tempChatInfo != null) {
                                    if (!chatInfo.getUserOrGroupName()
                                            .equals(tempChatInfo
                                                    .getUserOrGroupName())) {
                                        chatInfo.setUserOrGroupName(tempChatInfo
                                                .getUserOrGroupName());
                                        chatAccount.setTitle(chatInfo
                                                .getUserOrGroupName());
                                        mainTitle.setText(tempChatInfo
                                                .getUserOrGroupName());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    finish();
                    break;
                }
                break;

            case 13://拍照回调
                // The input menu is hidden whatever the result. On OK, temp.jpg is renamed after
                // the current time, with spaces and colons replaced by underscores, then
                // compressed. It is then shown in GalleryActivity, whose choice comes back in case
                // 18.
                bottomLayout.hideInputMenu();

                if (resultCode == RESULT_OK) {

                    final File f = new File(AppUtils.getFilePath("im_files") + "/temp/temp.jpg");
                    String name = ImUtils.getCurrentTimeString();
                    name = name.replace(" ", "_");
                    name = name.replace(":", "_");
                    String newPath = AppUtils.getFilePath("im_files") + "/temp/" + name + ".jpg";
                    f.renameTo(new File(newPath));
                    ImUtils.compressImageFile(newPath);

                    ImageItem bimp = new ImageItem();
                    bimp.setImagePath(newPath);

                    Intent intent = new Intent(this, GalleryActivity.class);
                    intent.putExtra("position", "3");
                    intent.putExtra("image", bimp);
                    startActivityForResult(intent, REQUEST_CAMERA);

                }

                break;

            case 16:
                bottomLayout.hideInputMenu();

                if (resultCode == RESULT_OK) {
                    LogUtil.info(TAG, "sendImg time :  " + ImUtils.getCurrentTimeString());
                    // The selected image paths and the ORIGINAL flag go to a separate
                    // SendMessagesThread so that the sends do not run in this callback.
                    ArrayList<String> mSelected = data.getStringArrayListExtra("img_callback");
                    boolean ORIGINAL = data.getBooleanExtra("ORIGINAL", false);

                    new SendMessagesThread(this, mSelected, ORIGINAL).start();

                }
                break;

            case 12345: //文件传输
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The file extra holds a JSON array of paths, and each one is sent with
                        // sendFile. A parse error stops the loop, leaving the earlier files
                        // already sent.
                        JSONArray filesJson = new JSONArray(data.getStringExtra("file"));
                        for (int i = 0, count = filesJson.length(); i < count; i++) {
                            String entry = filesJson.getString(i);
                            ImManager.getInstance().sendFile(imAccount, sessionId, entry);
                        }
                    } catch (JSONException e) {

                    }
                }
                break;
            case 18://发送图片
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String path = data.getStringExtra("PATH");
                        boolean original = data.getBooleanExtra("ORIGINAL", false);
                        ImManager.getInstance().sendImage(imAccount, sessionId, path, original);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 20://位置上传
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        // Missing coordinates default to 0. The message text is a fixed label, and
                        // the coordinates and address travel in userdata JSON with "0" as its
                        // first argument.
                        double lat = data.getDoubleExtra("lat", 0);
                        double lng = data.getDoubleExtra("lng", 0);
                        String address = data.getStringExtra("address");

                        String text = AppUtils
                                .getString2(R.string.im_messagetype_location);
                        String userdata = ImMessageUtils
                                .buildLocationJson("0",
                                        "" + lat, "" + lng, address);
                        ImManager.getInstance().sendText(imAccount,
                                sessionId, text, userdata);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 22://短视频发送
                if (resultCode == Activity.RESULT_OK) {
                    // The video and thumbnail paths come from static fields on
                    // VideoPlayFullScreenActivity, not from the result intent. An empty path sends
                    // nothing.
                    if (!TextUtils
                            .isEmpty(VideoPlayFullScreenActivity.videoPath)) {
                        ImManager
                                .getInstance()
                                .sendVideo(
                                        imAccount,
                                        sessionId,
                                        VideoPlayFullScreenActivity.videoPath,
                                        VideoPlayFullScreenActivity.thumbnailPath);
                    }

                }
                break;
            case 1113://群通告编辑
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String noticeEdit = data.getStringExtra("groupNoticeEdit");
                    if (noticeEdit != null) {
                        // groupNotice changes locally before updateGroupNotice reports back
                        // through groupNoticeHandler.
                        groupNotice = noticeEdit;
                        ImManager.getInstance().updateGroupNotice(getBaseContext(),
                                groupInfo.group_id, groupInfo.name, noticeEdit, groupNoticeHandler);
                    }
                }
                break;
            case 4://@成员
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The chosen member's account maps to "@name" plus U+2005 in atMentions, while
                    // the input gets the name plus U+2005 appended. Message 21 then goes to
                    // messageHandler 50 ms later.
                    EnterDetailInfo detailInfo = (EnterDetailInfo) bundle.getSerializable("selectReply");
                    session = ImDataManager.getInstance(this)
                            .getNoticeBySession(sessionId);// 加载聊天对象信息
                    atMentions.put(detailInfo.im_account, "@" + detailInfo.mName + "\u2005");
                    bottomLayout.setMsgContentAppend(detailInfo.mName + "\u2005");
                    Message message = new Message();
                    message.what = 21;
                    messageHandler.sendMessageDelayed(message, 50L);
                }
                break;
            case 9528:// 变更头像
                // Applies only with result code 9527, and only to accounts already in the
                // adapter's contactCache. The shared MessageListAdapter cache receives the same
                // updated object.
                if (resultCode == 9527) {
                    String photoUrl = data
                            .getStringExtra("photoUrl");
                    String im_account = data
                            .getStringExtra("im_account");
                    if (adapter.contactCache
                            .containsKey(im_account)) {
                        EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
                        enterDetailInfo = (EnterDetailInfo) adapter.contactCache
                                .get(im_account);
                        enterDetailInfo.mPhoto=photoUrl;
                        adapter.contactCache.put(im_account, enterDetailInfo);
                        MessageListAdapter.contactInfoCache.put(im_account, enterDetailInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK with todeleteandclose, the same as the mobark_img_first click,
        // and replaces the 1024 result set in onCreate.
        Intent intent_back = new Intent();
        intent_back.putExtra("todeleteandclose",
                true);
        setResult(Activity.RESULT_OK, intent_back);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobark_img_first:
                Intent intent_back = new Intent();
                intent_back.putExtra("todeleteandclose",
                        true);
                setResult(Activity.RESULT_OK, intent_back);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. chatInfo and chatAccount are set first because group info, titles and
        // sessionId read them. Views and the voice dialog exist before the receivers that call
        // showNote. loadDraft sets sessionId before messages and the draft load. The adapter is
        // built before setListeners attaches it and loadMessages fills it.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initChatManager();// 加载聊天管理
        initIntentData();// 加载跳入页面的数据
        initGroupInfo();// 加载群信息（群的前提）
        findViews();// 加载布局控件
        createVoiceDialog();// 加载语音布局
        initHandler2();// 初始化事件Handler
        registerReceivers();// 加载广播
        loadDraft();// 加载第一条未读消息id
        initAdapter();// 加载沟通条目的适配器
        setListeners();// 加载布局控件事件（setlistener）
        loadMessages();// 加载消息
        loadSenderInfo();// 加载发送信息控件是哪个的信息
        updateImState();// 加载IM状态
        loadSession();// 加载各种状态的显示 联系人状态、草稿等
        // 1024 is the result the caller sees unless back, the close click or a later result sets
        // RESULT_OK.
        setResult(1024);
        initExtra();
        initGroupViews();// 群特殊处理事件
        restoreChatState();// 单聊时通知已读

    }

    @Override
    public void onDestroy() {
        LogUtil.debug("draft", "onDestroy()");
        // An exception from adapter.release skips the first unregister. statusReceiver and
        // EventBus are unregistered after the try in every case.
        try {
            if (adapter != null) {
                adapter.release();
            }
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceiver(statusReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 对方正在输入
     *
     * @param event
     */
    public void onEventMainThread(UserStatusEvent event) { // 输入状态
        // event.userId is compared as text with the peer's account. Each event restarts a 10-second
        // timer whose message 24 goes to messageHandler.
        if(("" + event.userId).equals(chatAccount.getSource())) {
            updateInputingTitle(true);
            messageHandler.removeMessages(24);
            messageHandler.sendEmptyMessageDelayed(24, 10000L);
        }
    }

    public void onEventMainThread(SyncState event) { // 输入状态
        // Matches when event.version, as text, equals the peer account. Only single chats with
        // event.dirty set call notifyIfEnabled, passing lastTime as text. The typing title is
        // cleared in every matching case.
        if (("" + event.version).equals(chatAccount.getSource())) {
            if (StringUtils.isEmpty(chatAccount.getRemark())) { // 非群消息
                if (event.dirty) {
                    ChatMessageHelper.notifyIfEnabled(chatAccount.getSource(), "" + event.lastTime);
                }
            }

            updateInputingTitle(false);
        }
    }

    public void onEventMainThread(String successId) {
        // An event carrying this group's id reloads the chat after 200 ms through
        // ChatRefreshRunnable. Other ids, and single chats, are ignored.
        if(chatInfo.isGroup() && successId.equals(chatInfo.getGroupID())) {
            Handler handler = new Handler();
            Runnable r = new ChatRefreshRunnable(this);
            handler.postDelayed(r, 200L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The draft is saved on every pause, even when empty. While mentions are recorded and the
        // text is not empty, joinMatchedNames builds the mention part, which is appended after
        // U+2006: the form that loadSession splits on when the screen reopens.
        String msgContent = bottomLayout.getMsgContent()
                .toString();
        // 草稿内容添加了@
        if (atMentions != null && !atMentions.isEmpty()
                && StringUtils.isNotEmpty(msgContent)) {
            String mentions = ImMessageUtils
                    .joinMatchedNames(atMentions, msgContent);
            if (StringUtils.isNotEmpty(mentions)) {
                msgContent = msgContent + "\u2006" + mentions;
            }
        }
        ImUtils.saveDraftMessage(this, sessionId, msgContent);
        ChatAdapter.stopPlayback();// 更新缓存
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    Handler handler13 = new ChatMessageHandler2(this);

    @Override
    protected void onResume() {
        LogUtil.info(TAG, "onResume started :  "
                + ImUtils.getCurrentTimeString());

        super.onResume();
        // Each resume turns pull paging back on and allows voice playback again.
        // refreshConnectionState then reloads new messages on every resume except the first, and
        // message 23 goes to handler13 one second later.
        listView.setPullRefreshEnable(true);
        ChatAdapter.voiceEnabled = true;

        refreshConnectionState();
        UpdateFlow.startImIfNeeded();

        refreshGroupNotice();
        handler13.sendEmptyMessageDelayed(23, 1000L);
        LogUtil.info(TAG, "onResume ended :  " + ImUtils.getCurrentTimeString());
    }

    /**
     * 开始录音
     */
    public void startVoiceRecord() {
        // voiceFileName is replaced on every call, before the state check, using the MD5 hex of
        // the current milliseconds plus ".amr". recordState becomes 1 whenever it was not 1, and
        // VoiceRecordRunnable is posted only when a chat manager exists.
        voiceFileName = ImMessageUtils.md5Hex(String
                .valueOf(System.currentTimeMillis()))
                + ".amr";

        int state = getRecordState();
        if (state != 1) {// 不在录音中
            setRecordState(1);// 开始录音
            if (ImConnectManager
                    .getChatManager() != null) {
                voiceHandler.post(new VoiceRecordRunnable(this));
            }
        }
    }

    /**
     * discardVoiceRecord passes true and is the path used to drop a recording. sendVoiceRecord passes false and
     * is the path used to keep one.
     */
    public void discardVoiceRecord() {
        handleVoiceAction(true);
    }

    public void sendVoiceRecord() {
        handleVoiceAction(false);
    }

    public void showRecordStartView() {
        LogUtil.debug(voiceTag, "---showVoiceViewDown1");
        // Stores the press start used by the 1200 ms check in onVoiceRecordUp, and resets the
        // dialog to the speaking state.
        recordStartTime = System.currentTimeMillis();
        volumeImage
                .setImageResource(R.drawable.mobark_info_yuyin_icon_spking_1);
        volumeImage.setVisibility(View.VISIBLE);
        volumeRecordImage
                .setImageResource(R.drawable.mobark_info_yuyin_icon_spking);
        recordText.setVisibility(View.VISIBLE);
        recordText
                .setText(AppUtils
                        .getString2(R.string.im_chatmessage_toast_uptocanclesend));
        cancelText.setVisibility(View.GONE);
        voiceDialog.show();
    }

    public void showRecordMoveView() {
        LogUtil.debug(voiceTag, "---showVoiceViewMove1");
        // 当手指移动时，去判断是否需要取消发送语音
        if (currentY - startY > 100.0F) {
            // A gap of more than 100 between currentY and startY switches to the cancel icon and
            // text. Anything less restores the speaking state.
            volumeImage.setVisibility(View.GONE);
            volumeRecordImage
                    .setImageResource(R.drawable.mobark_info_yuyin_icon_cancle);
            recordText.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            volumeImage.setVisibility(View.VISIBLE);
            volumeRecordImage
                    .setImageResource(R.drawable.mobark_info_yuyin_icon_spking);
            recordText.setVisibility(View.VISIBLE);
            recordText
                    .setText(AppUtils
                            .getString2(R.string.im_chatmessage_toast_uptocanclesend));
            cancelText.setVisibility(View.GONE);
        }
    }

    public void onVoiceRecordUp() {
        // There are three outcomes. A gap of more than 100 discards the recording. Otherwise, a
        // hold of at least 1200 ms sends it, and a shorter one shows the too-short view for two
        // seconds and discards; a release 900 ms after the press counts as too short.
        // ImManager.useAltBackend chooses the VoiceRecorder calls over the handleVoiceAction path.
        recordEndTime = System.currentTimeMillis();
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
        if (currentY - startY <= 100.0F) {
            if ((recordEndTime - recordStartTime) >= 1200L) {
                if (ImManager.useAltBackend) {
                    sendRecord();
                } else {
                    sendVoiceRecord();
                }
            } else {
                volumeImage.setVisibility(View.GONE);
                volumeRecordImage
                        .setImageResource(R.drawable.mobark_info_yuyin_icon_sjd);
                recordText.setVisibility(View.VISIBLE);
                recordText
                        .setText(AppUtils
                                .getString2(R.string.im_chatmessage_toast_speaktoshort));
                cancelText.setVisibility(View.GONE);
                voiceDialog.show();
                // A one-shot Timer runs HideDialogTask after 2000 ms and is cancelled in finally,
                // so its thread ends even when the task throws.
                final Timer timer = new Timer();
                final HideDialogTask hideTask = new HideDialogTask(this);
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
                    discardRecord();
                } else {
                    discardVoiceRecord();
                }

                File file = new File("");
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            if (ImManager.useAltBackend) {
                discardRecord();
            } else {
                discardVoiceRecord();
            }
            LogUtil.debug(voiceTag, "---showVoiceViewUp4");
        }
    }

    public void onVoiceRecordCancel() {
        LogUtil.debug(voiceTag, "---showVoiceViewCancle");
        // Always discards, through the same backend switch that onVoiceRecordUp uses.
        recordEndTime = System.currentTimeMillis();
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }

        if (ImManager.useAltBackend) {
            discardRecord();
        } else {
            discardVoiceRecord();
        }
    }

}
