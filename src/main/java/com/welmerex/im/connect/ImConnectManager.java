/*
 * Manages the cloud IM session through one shared instance that is also the SDK's init, connect
 * and logout listener. init stores the application context, schedules the friend-request refresh,
 * sets up the server and calls loginWithMode. loginWithMode either initializes the SDK, whose
 * answer comes back in onInitialized or onError, or calls onInitialized at once. login builds
 * credentials from ContactConfig and starts the SDK login. The results arrive in onConnectState
 * and onConnect, which set the YuntxFlags, broadcast login success or failure and start follow-up
 * work. The static context is shared with other classes in the package and stays null until init
 * runs.
 */
package com.welmerex.im.connect;

import android.content.Context;
import android.content.Intent;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.message.MessageSender;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.model.Global;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDevice.ECConnectState;
import com.yuntongxun.ecsdk.ECDevice.InitListener;
import com.yuntongxun.ecsdk.ECDevice.OnECDeviceConnectListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutListener;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECInitParams.LoginAuthType;
import com.yuntongxun.ecsdk.ECInitParams.LoginMode;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 云通讯连接管理类
 */
public class ImConnectManager implements InitListener,OnECDeviceConnectListener,OnLogoutListener{

	private static final String TAG = ImConnectManager.class.getSimpleName();
	/**
	 * Set true as soon as ECDevice.login is called, before any connection result, and set false
	 * only after onLogout uninitializes the SDK without an exception.
	 */
	public static boolean loggedIn = false;
	/**
	 * Guards the one-time loading of pending messages in onConnectState; once set, it stays true
	 * for the life of the process.
	 */
	public static boolean firstConnectDone = false;
	private static ImConnectManager instance = null;
	private ECInitParams initParams;
	private LoginMode loginMode = LoginMode.FORCE_LOGIN;
	private ECDevice.ECConnectState connectState = ECConnectState.CONNECT_FAILED;
	/**
	 * Application context stored by init; the broadcasts in this class and the notice runnable's
	 * database lookup both read it.
	 */
	static Context context;

	private ImConnectManager() {
	}

	public static ImConnectManager getInstance() {
		if (instance == null) {
			instance = new ImConnectManager();
		}
		return instance;
	}

	public static void init(Context applicationContext) {
		LogUtil.log(TAG+":"+"init");
		getInstance();
		// The context is assigned before switchServer, because switchServer passes it to
		// YuntxServerConfig.initServer.
		context = applicationContext;
		FriendRequestManager.getInstance(applicationContext).scheduleRefresh();
		switchServer();

		// Login starts only after the server setup step; errors in that step are caught and
		// logged, so login still goes ahead.
		loginWithMode(applicationContext, LoginMode.AUTO);
	}

	public static void loginWithMode(Context context, LoginMode _mode) {
		LogUtil.log(TAG+":"+"[init] start regist..");

		// The SDK is initialized with the context held by Global, not with the parameter passed
		// in.
		Context vContext = Global.getInstance().getContext();
		getInstance().loginMode = _mode;
		if (!ECDevice.isInitialized()) {
			LogUtil.log(TAG+":"+"ECDevice.is not Initialized");
			// Marked CONNECTING while the SDK initializes; onInitialized or onError is then called
			// on this instance as the InitListener.
			getInstance().connectState = ECConnectState.CONNECTING;
			ECDevice.initial(vContext,getInstance());
		} else {
			LogUtil.log(TAG+":"+"YuntxSDK has inited , then regist..");
			// When the SDK is already initialized, the init callback is called directly, so both
			// branches continue along the same path.
			getInstance().onInitialized();
		}
	}

	public static ECChatManager getChatManager(){
		ECChatManager ecChatManager = ECDevice.getECChatManager();
		LogUtil.logTagged(TAG, "ecChatManager :"+ecChatManager);
		return ecChatManager;
	}
	/**
	 * im服务器更换
	 */
	public static void switchServer() {
		try {
			LogUtil.log(TAG + ":im服务器更换");
			YuntxServerConfig.initServer(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ECGroupManager getGroupManager(){
		ECGroupManager groupManager = null;
		try {
			// Any exception from the SDK is swallowed and null is returned, so callers must check
			// for null.
			groupManager = ECDevice.getECGroupManager();
		} catch (Exception e) {
		}
		return groupManager;
	}

	public void login() {
		// An existing params object is reused unless it, or its parameter map, is missing or
		// empty; reset then clears the old values before they are filled again.
		if (initParams == null
				|| initParams.getInitParams() == null
				|| initParams.getInitParams().isEmpty()) {
			initParams = ECInitParams.createParams();
		}
		initParams.reset();
		// 登录参数缺失时从本地配置重新读取
		if(ContactConfig.isDirty && (StringValidator.isBlank(ContactConfig.remark) || StringValidator.isBlank(ContactConfig.photoPath) || StringValidator.isBlank(ContactConfig.lastModified))){
			ContactConfig.remark = PreferenceUtil.getString(context, "im.appid",
					"", false);
			ContactConfig.photoPath = PreferenceUtil.getString(
					context, "im.apptoken", "", false);
			ContactConfig.lastModified = PreferenceUtil.getString(context,
					"im.account","", false);

		}

		// The SDK user id comes from lastModified, the app key from remark and the token from
		// photoPath; the mode is always FORCE_LOGIN here, whatever loginMode holds.
		initParams.setUserid(ContactConfig.lastModified);
		initParams.setAppKey(ContactConfig.remark);
		initParams.setToken(ContactConfig.photoPath);
		initParams.setMode(LoginMode.FORCE_LOGIN);
		initParams.setAuthType(LoginAuthType.NORMAL_AUTH);
		LogUtil.log(TAG + ":" + ContactConfig.lastModified + "_" + ContactConfig.remark);
		// With valid params, this instance becomes the connect listener, so onConnectState,
		// onConnect and onDisconnect report the login result; incoming chat goes to
		// YuntxMessageManager.
		if (initParams.validate()) {
			initParams.setOnChatReceiveListener(YuntxMessageManager.getInstance());
			initParams.setOnDeviceConnectListener(this);
			ECDevice.login(initParams);
			loggedIn = true;
		} else {
			LogUtil.log(TAG+":"+"即时通讯登录参数有误");
			// Invalid params set enabledB and send im_isloginedfailed, the same signal used for
			// connection failures.
			YuntxFlags.enabledB = true;
			Intent ints=new Intent();
			ints.setAction("im_isloginedfailed");
			context.sendBroadcast(ints);
		}
	}


	public void relogin(){
		LogUtil.log(TAG+":"+"redoLogin");
		// Goes through loginWithMode, so the SDK is initialized again if it is no longer
		// initialized.
		loginWithMode(context,LoginMode.AUTO);
	}

	/**
	 * 查询账号的多终端登录设备
	 */
	public void queryOnlineDevices(){
		// The reply arrives in OnlineDeviceListener, which stores the PC online state.
		ECDevice.getOnlineMultiDevice(new OnlineDeviceListener(this));
	}

	@Override
	public void onConnect() {
		LogUtil.log(TAG+":"+"onConnect im账号登陆成功");
		// Both flags are cleared before the success broadcast.
		YuntxFlags.enabledA=false;
		YuntxFlags.enabledB=false;
		Intent ints=new Intent();
		ints.setAction("im_isloginsuccessed");
		context.sendBroadcast(ints);

		PersonInfoUpdater.getInstance().refreshPersonInfo();
		// A new ConnectNoticeHandler receives the group query's result messages and starts the
		// notice refresh.
		ImManager.getInstance().getAllGroups(new ConnectNoticeHandler(this),"allgroupid");
	}

	@Override
	public void onInitialized() {
		LogUtil.logTagged(TAG, "ECSDK is ready");
		ImManager.getInstance().disconnect();
	}

	@Override
	public void onError(Exception exception) {
		// 初始化异常
		YuntxFlags.enabledB=true;
		Intent ints=new Intent();
		ints.setAction("im_isloginedfailed");
		context.sendBroadcast(ints);
		
		// Writes the exception and each nested cause, following getCause until null, into one
		// string for the log; any error while doing so is logged instead.
		try {
			StringBuffer result;
			result = new StringBuffer();
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			exception.printStackTrace(printWriter);
			for(Throwable cause = exception.getCause(); cause != null; cause =
					cause.getCause()) {
				cause.printStackTrace(printWriter);
			}
			printWriter.close();
			result.append(writer.toString());
			LogUtil.log(TAG+":"+"即时通讯初始化失败"+ result);
		} catch (Exception e) {
			LogUtil.log(TAG+":"+"即时通讯初始化失败写日志失败");
		}
	}


	@Override
	public void onConnectState(ECConnectState state, ECError error) {
		// 判断SDK连接状态及连接错误原因 通过state标识判断 当state为ECConnectState.CONNECT_FAILED失败
		// 通过error.errorCode来判断错误码
		LogUtil.log("onConnectState:"+error.errorCode+":"+error.errorMsg);
		if (state == ECConnectState.CONNECT_FAILED) {
			// Error code 175004 is treated as a login from elsewhere: enabledA is set and
			// is_LogedOutByOther is broadcast. Any other failure sets enabledB and sends
			// im_isloginedfailed.
			if(error.errorCode==175004){
				LogUtil.log(TAG+":"+"onConnectStateim账号异地登陆");
				// 被踢下线了
				YuntxFlags.enabledA=true;
				Intent ints=new Intent();
				ints.setAction("is_LogedOutByOther");
				context.sendBroadcast(ints);

			}else{
				// 连接状态失败
				LogUtil.log(TAG+":"+"onConnectStateim账号连接失败");
				YuntxFlags.enabledB=true;
				Intent ints=new Intent();
				ints.setAction("im_isloginedfailed");
				context.sendBroadcast(ints);
			}
		} else if (state == ECConnectState.CONNECT_SUCCESS) {
			LogUtil.log(TAG+":"+"onConnectStateim账号登陆成功mm");
			YuntxFlags.enabledB=false;
			YuntxFlags.enabledA=false;
			Intent ints=new Intent();
			ints.setAction("im_isloginsuccessed");
			context.sendBroadcast(ints);
			// Pending messages are loaded only on the first success in this process; the flag is
			// set after the check, so later reconnects skip this step.
			if(!firstConnectDone){// 仅首次连接成功时执行
				MessageSender.getInstance().loadPendingMessages();
			}
			firstConnectDone =true;
			//此处可实时获取终端上下线等状态信息 
			queryOnlineDevices();
			ImUtils.syncContactOnline();
			MessageSender.getInstance();
			// Every successful connection resends pending messages, after the first-time load
			// above when that load applies.
			MessageSender.resendPendingMessages();
		}
	}

	@Override
	public void onDisconnect(ECError arg0) {
		// 与服务器断开连接事件通知
		if (null != arg0) {
			LogUtil.log(TAG+":"+"onDisconnect im账号连接失败 :返回码"+arg0.errorCode+arg0.errorMsg);
		}
	}

	@Override
	public void onLogout() {
		LogUtil.log(TAG+":"+"Yuntx im onLogout");
		try {
			// If unInitial throws, loggedIn stays true and only the error is logged.
			ECDevice.unInitial();
			loggedIn=false;
		} catch (Exception e) {
			LogUtil.log(TAG+":"+"Yuntx im onLogout，error");
		}
	}
}
