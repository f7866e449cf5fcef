/*
 * Runs the login screen: it takes an account and password, checks server and VPN settings, and
 * drives the login through numbered messages that handleMessage dispatches. A tap on OK either
 * sends message 1, which builds a LoginEvent from the account and password fields, or starts a VPN
 * task on a background thread. Messages 4, 16 and 17 move on to the app login when arg1 is 5 and
 * otherwise rerun initVpn on a new thread. An OK LoginRsp (1001) stores the credentials and sends
 * 6, which requests data authorisation; its OK reply (1034) saves the person info. The password
 * field types through a KeyboardPopup rather than the system keyboard, and onStateChanged shrinks
 * the taskbar text layout's margins to keep the OK button above the input method, restoring them
 * when it hides.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.DataAuthEvent;
import com.welmerex.mobileark.net.event.LoginEvent;
import com.welmerex.mobileark.net.rsp.DataAuthRsp;
import com.welmerex.mobileark.net.rsp.LoginRsp;
import com.welmerex.mobileark.vpn.VpnManager;
import com.welmerex.mobileark.pad.CommonFragmentActivity;
import com.welmerex.mobileark.pad.PhoneBindPadActivity;
import com.welmerex.mobileark.ui.activity.app.WsActivity;
import com.welmerex.mobileark.ui.activity.more.SettingActivity;
import com.welmerex.mobileark.ui.widget.InputMethodRelativeLayout;
import com.welmerex.mobileark.ui.widget.OnStateChangedListener;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.mobileark.watchdog.service.WatchDogTask;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.sso_v2.helper.SsoLoginState;
import com.welmerex.util.ArkConfig;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardPopup;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.io.Serializable;
import java.net.InetAddress;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		OnStateChangedListener {

    static final String TAG = LoginActivity.class.getSimpleName();

	public static boolean sLoginFlag = false;

	/**
	 * Visible window height in pixels. cacheWindowHeight measures it once while it is 0; being
	 * static, the value is reused by later instances in the same process.
	 */
	public static int sWindowHeight = 0;
	
	/**
	 * Set true in onResume; nothing in this class sets it back to false.
	 */
	public static boolean sResumed = false;

	private Button okButton = null;
	private TextView messageLoginView = null;

	private TextView forgetPasswordView;

	private View settingsTriggerView;

	private ImageView topImageView;

	/**
	 * Account and password for the next login. validateLoginInput fills them from the fields, and
	 * onStart and tryAutoLogin fill them from the stored PersonInfo; message 1 reads them when it
	 * builds the LoginEvent.
	 */
	private String account = "";

	private String password = "";

	/**
	 * Counts taps on the top image; the tenth tap reveals the settings trigger and resets the
	 * count to zero.
	 */
	private int topImageClickCount = 0;

	/**
	 * 获取验证码按钮
	 */
	private TextView getPasswordView;

	private ScrollView scrollContainer;

	private LinearLayout taskbarTextLayout;

	/**
	 * True while input is switching between the password popup and the system keyboard. The next
	 * keyboard-hidden event in onStateChanged then keeps the shifted margins instead of restoring
	 * the defaults, and clears the flag.
	 */
	private boolean keyboardAdjusting = false;

	InputMethodRelativeLayout rootLayout;

	GestureDetector gestureDetector;

	private KeyboardPopup keyboardPopup;

	/**
	 * Margins of the taskbar text layout, read in onCreate before any keyboard shift.
	 * onStateChanged restores them, and the focus methods compare the current margins against them
	 * to tell whether the layout is shifted.
	 */
	private int defaultTopMargin;
	private int defaultBottomMargin;

	ProgressBar downloadProgressBar;

	TextView downloadProgressText;


	/**
	 * Download dialog built by createUpdateDialog; a touch outside does not cancel it. After a
	 * successful login it is passed, with its progress bar and text, to UpdateFlow.
	 */
	AlertDialog updateDialog;

	/**
	 * 显示密码开关
	 */
	ToggleButton showPasswordToggle;

	EditText passwordEdit;

	private RelativeLayout loginPwdLayout;

	private RelativeLayout vpnSmsLayout;

	ImageView clearCodeImage;

	EditText smsCodeEdit;
	

	private Button offlineLoginButton;

	private RelativeLayout scrollInsideLayout;

	/**
	 * Sent with every LoginEvent; set to null when the server asks for an ecid or rejects the one
	 * given.
	 */
	private String inputEcid;

	/**
	 * Read by loginVpn for sameAccountVpn. It is assigned at the end of onCreate, so loginVpn must
	 * not run before onCreate returns.
	 */
	private ArkConfig appConfig;

	/** VPN网关ip */
	InetAddress vpnHostAddress = null;

	/**
	 * Handler given to VpnManager. initLoginHandler creates a new one in both onCreate and
	 * onNewIntent.
	 */
	public Handler loginHandler;

	EditText loginIdEdit;

	/**
	 * Holds the latest login request; each message 1 replaces it.
	 */
	LoginEvent loginEvent;


	/**
	 * 请求下发VPN短信验证码
	 */
	private void requestVpnSmsCode() {
		// Each call starts a new thread for the SMS code request, which keeps the VPN call off the
		// UI thread.
		new Thread(new LoginVpnRetryTask(LoginActivity.this))
				.start();
	}

	private void startVpnLogin() {
		// Starts the VPN login that uses a name and password on its own thread.
		new Thread(new LoginVpnQueryTask(LoginActivity.this))
				.start();
	}

	/**
	 * VPN登陆(短信登陆)
	 */
	private void startVpnSmsLogin() {
		// Used when VPN SMS is enabled; the code the user types is sent later by checkSmsCode.
		new Thread(new LoginVpnRecheckTask(LoginActivity.this))
				.start();
	}

	/***
	 * 短信验证码登陆
	 */
	private void checkSmsCode() {
		// A blank code, after trimming, only shows a hint and focuses the field. Otherwise the
		// code goes to the VPN as auth type 2 through loginVpn.
		if (StringUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
			Toast.makeText(LoginActivity.this,
					R.string.more_phone_bind_code, Toast.LENGTH_SHORT).show();
			smsCodeEdit.requestFocus();
		} else {

			loginVpn(2);
		}
	}


    private void initLoginHandler() {
        // The handler is created before the VPN is started so that VpnManager receives it. Each
        // call makes a new handler and starts the VPN again.
        loginHandler = new LoginHandler(this);
		VpnManager.getInstance(this, loginHandler).startVpn();
    }

	/**
	 * Vpn初始化检测
	 */
	private void initVpn() {
		// Gateway host and port come from the saved settings. The port must parse as an integer,
		// otherwise Integer.valueOf throws below.
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		String vpnsangforIp = settinfo.getVpnsangforIp();
		String vpnsangforPort = settinfo.getVpnsangforPort();

		SangforAuth sangforAuth = SangforAuth.getInstance();
		// 解析VPN网关地址，等待解析完成
		Thread queryHostName = new Thread(new LoginResolveHostTask(LoginActivity.this, vpnsangforIp));
		// The task receives this activity and the host name. The code after the join reads
		// vpnHostAddress, so it expects the task to store the resolved address there.
		queryHostName.start();
		try {
			// Blocks the caller, a thread that handleMessage starts, until resolution ends. If
			// interrupted, whatever vpnHostAddress holds is used.
			queryHostName.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// With no resolved address, the dialogs are closed and VPN init is skipped. Otherwise the
		// dotted address is converted to a long for vpnInit, and a failed init is only logged with
		// the VPN error number.
		if((vpnHostAddress != null) && (vpnHostAddress.getHostAddress() != null)) {
			long vpnIpInt = VpnCommon.ipToLong(vpnHostAddress.getHostAddress());
			boolean initVpn = sangforAuth.vpnInit(vpnIpInt, Integer.valueOf(vpnsangforPort));
			if (initVpn != true) {
				LogUtil.log(TAG, "vpn init fail, errno is " + sangforAuth.vpnGeterr());
			}
		} else {
			dismissDialogs();
			LogUtil.log(TAG, "vpn host error");
		}
	}

	/**
	 * 离线登陆按钮
	 */
	private void updateOfflineLoginButton() {
		if (isOfflineLoginAllowed()) {
			offlineLoginButton.setVisibility(View.VISIBLE);
		} else {
			offlineLoginButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 离线登录显示条件
	 * 1.offlinelogin=1
	 * 2.开启手势密码
	 * 3.ark_offlinelogin 不为 false
	 */
	private boolean isOfflineLoginAllowed() {
        PersonInfo personInfo = Global.getInstance().getPersonInfo();

        // A null PersonInfo gives false. The config value defaults to "true", so only an explicit
        // "false" turns offline login off; the gesture lock preference defaults to off.
        return (personInfo != null
                && "1".equals(personInfo.getOfflinelogin()))
                && PreferenceHelper.getInstance(this).getBoolean("isOpenHandLock", false)
                && !"false".equals(DeviceUtil.getConfigValue(getApplicationContext(), "ark_offlinelogin",
                "true"));
    }

	/**
	 * VPN短信显示控件
	 */
	private void updateVpnSmsLayout() {
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		// The SMS row is shown only when the resource enables VPN SMS, the VPN is not hidden, and
		// the saved setting turns the Sangfor VPN on. The password row then uses the middle
		// background, and otherwise the bottom-corner one.
		if ("true".equals(getResources().getString(R.string.vpnSMSIsEnabled))
				&& "false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden))
				&& "true".equals(settinfo.getVpnsangforis())) {
			vpnSmsLayout.setVisibility(View.VISIBLE);
			loginPwdLayout.setBackgroundResource(R.drawable.mobark_bottomcorner_middle_shape);
		} else {
			vpnSmsLayout.setVisibility(View.GONE);
			loginPwdLayout.setBackgroundResource(R.drawable.mobark_bottomcorner_notopline_shape);
		}
	}

	private void cacheWindowHeight() {
		// Only the first call measures. Later calls, including those from new instances, reuse the
		// static value.
		if (sWindowHeight == 0) {
			Rect r = new Rect();
            // determine visible height of the device screen, status bar is not involved
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			sWindowHeight = r.height();
		}		
	}
	
	/**
	 * show password input with the keyboard popup.
	 */
	final void showPasswordInput() {
		// Margins that differ from their defaults mean a keyboard has already raised the layout.
		// Setting keyboardAdjusting keeps the system keyboard's upcoming hide from resetting them.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskbarTextLayout
				.getLayoutParams();
		if (params != null && (params.topMargin != defaultTopMargin
				|| params.bottomMargin != defaultBottomMargin)) {
			keyboardAdjusting = true;
		}
		
		try {
			cacheWindowHeight();
			// Focus goes to the password field with the cursor at the end of the text. The system
			// keyboard is then hidden so that only the popup types into the field.
			passwordEdit.requestFocus();
			Editable editable = passwordEdit.getText();
			Selection.setSelection(editable, editable.length());
		    KeyboardUtils.hideSoftInput(passwordEdit);
		
			// Reduces to "none or not showing": a hidden popup is dropped and a new one is built,
			// so a popup that is already visible is left as it is.
			if ((keyboardPopup == null) || (keyboardPopup != null && (!keyboardPopup.isShowing()))) {
				keyboardPopup = new KeyboardPopup(this,
						passwordEdit);
				KeyboardUtils.configurePopup(keyboardPopup, false);
				keyboardPopup.show(rootLayout, "", "");
			}
			
			// A checked toggle shows the password as plain text; an unchecked one masks it. The
			// input type is set again on each call to match.
			if (showPasswordToggle.isChecked()) {
				passwordEdit
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordEdit
						.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * hide password input and the keyboard popup.
	 */
	final void hidePasswordInput() {
		// Clearing the flag lets the next keyboard-hidden event restore the default margins. The
		// system keyboard is hidden through the login field.
		keyboardAdjusting = false;
		KeyboardUtils.hideSoftInput(loginIdEdit);

		if (keyboardPopup != null && keyboardPopup.isShowing()) {
			keyboardPopup.hide();
		}
	}

    void toggleInputFocus(View view) {
		// With the popup up, it is swapped for the system keyboard on the login field, and
		// keyboardAdjusting keeps the margins through the swap. Otherwise the system keyboard is
		// requested for the view only when the margins are at their defaults.
		if (keyboardPopup != null && keyboardPopup.isShowing()) {
				keyboardAdjusting = true;
				keyboardPopup.hide();
				KeyboardUtils.showSoftInput(loginIdEdit);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskbarTextLayout
					.getLayoutParams();
			if (params != null && (params.topMargin == defaultTopMargin
					&& params.bottomMargin == defaultBottomMargin)) {
                KeyboardUtils.showSoftInput(view);
			}
		}
		cacheWindowHeight();
		view.requestFocus();
	}

	/**
	 * Runs only after an OK, non-error login reply. The policy is saved with the account and the
	 * password is stored, both are copied into the global PersonInfo, and message 6 then requests
	 * data authorisation.
	 */
	private void handleLoginResult(LoginRsp loginRsp) {
		AppUtils.saveLoginPolicy(loginRsp, account, this);
		AppUtils.savePassword(password);

		Global.getInstance().getPersonInfo().setAccount(account);
		Global.getInstance().getPersonInfo().setPassword(password);
        getHandler().sendEmptyMessage(6);
	}

	/**
	 * Sso自动登录
	 */
	void tryAutoLogin(boolean who) {
		// validTime is in hours, and -1 means no limit; a last login time of 0 also counts as
		// valid. Both strings must parse as numbers or the parse throws. Example: validTime 24
		// with a last login 30 hours ago gives time 30.0, which is over 24, so the saved password
		// is erased instead of logging in.
		if (who == true) {
			PersonInfo pi = Global.getInstance().getPersonInfo();
			boolean isAutoLogin = pi.isAutoLogin();
			boolean isRememberPwd = pi.isAllowRememberPasswd();
			int validTime = Integer.parseInt(pi
					.getClientAutologinValidtime());// 小时
			long lastLoginTime = Long.parseLong(pi.getLastLoginTime());
			long interval = System.currentTimeMillis() - lastLoginTime;
			// Milliseconds to hours, for example 5,400,000 ms gives 1.5.
			double time = interval / 3600000.0;

			if (validTime == -1 || lastLoginTime == 0 || time <= validTime) {
				if (isAutoLogin && isRememberPwd) {
					account = pi.getAccount();
					// The page clears pi's password; with remembering allowed the hidden password
					// is the same stored one.
					password = pi.getHidePassword();
					if (StringUtils.isNotEmpty(account)
							&& StringUtils.isNotEmpty(password)) {
						// Auto-login happens only when both the stored account and the hidden
						// password are non-empty; otherwise nothing is sent.
						sendLoginMessage(true);
					}
				} else {
					// With auto-login or remember-password off, the field is emptied and the user
					// has to type the password.
					passwordEdit.setText("");
				}
			} else {
				// Past the valid time, the saved password is erased, so later auto-logins find
				// none.
				AppUtils.savePassword("");
			}

		}
	}

	/**
	 * Send login message to the handler
	 * 
	 * @param isAutoLogin
	 *            是否自动登录
	 */
	void sendLoginMessage(boolean isAutoLogin) {
		// Does nothing while the wait dialog is showing, so a second tap does not queue a second
		// login. obj is "1" for an auto-login and "0" for a typed one, and message 1 passes it to
		// setIsAutoLogin.
		if (!isWaitDialogShowing()) {
			Message message = getHandler().obtainMessage();
			message.what = 1;
			if (isAutoLogin) {
				message.obj = "1";
			} else {
				message.obj = "0";
			}
			getHandler().sendMessage(message);
		}
	}

	/**
	 * Shows the stored account. A stored password only clears the password field, so the password
	 * itself is never put on screen.
	 */
	public void fillAccount() {
		PersonInfo pi = Global.getInstance().getPersonInfo();
		if (pi == null) {
			return;
		}
		String loginidStr = pi.getAccount();
		if (StringUtils.isNotEmpty(loginidStr)) {
			loginIdEdit.setText(loginidStr);
		}
		String passwordStr = pi.getPassword();
		if (StringUtils.isNotEmpty(passwordStr)) {
			passwordEdit.setText("");
		}
	}

	/**
	 * Opened after an ecid reply. On a phone it differs from openSettingsFromLogin only in its
	 * extra: isFromWelcomAct instead of fromLogin.
	 */
	private void openSettingPage() {
		// 如果是 pad
		if (DeviceUtil.isPad(this)) {
			Intent intent = new Intent(this, CommonFragmentActivity.class);
			intent.putExtra("type_fragment",
					CommonFragmentActivity.TYPE_FRAGMENT_ACTIVITY.ACTIVITY_SETTING.ordinal());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SettingActivity.class);
			intent.putExtra("isFromWelcomAct", true);
			startActivity(intent);
		}

	}

	/**
	 * The progress bar and text are kept in fields so UpdateFlow can update them while the dialog
	 * is up.
	 */
	private void createUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppUtils.getString(R.string.login_version_update));
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.mobark_download_diglog,
				null);
		downloadProgressBar = (ProgressBar) view
				.findViewById(R.id.mobark_progress_bar);
		downloadProgressText = (TextView) view
				.findViewById(R.id.mobark_progress_text);
		builder.setView(view);
		updateDialog = builder.create();
		updateDialog.setCanceledOnTouchOutside(false);
	}

	private void noOpInit() {
	}

	/**
	 * 调整布局高度
	 */
	private void adjustLayoutHeight() {
		// The status bar height comes from the platform dimen when it exists; otherwise -1 is
		// used, which makes the inner layout one pixel taller than the display. Example: a display
		// 1920 high with a 72 pixel status bar gives 1848.
		int statusbarHeight = 0;
		int resourceId = getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusbarHeight = getResources()
					.getDimensionPixelSize(resourceId);
		} else {
			statusbarHeight = -1;
		}

		int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams layoutParams = scrollInsideLayout.getLayoutParams();
		layoutParams.height = windowHeight - statusbarHeight;
		scrollInsideLayout.setLayoutParams(layoutParams);
	}

	/**
	 * 进入设置页面。如pad,则用CommonFragmentActivity承载
	 */
	private void openSettingsFromLogin() {
		if (DeviceUtil.isPad(this)) {
			Intent intent = new Intent(this, CommonFragmentActivity.class);
			intent.putExtra("type_fragment",
					CommonFragmentActivity.TYPE_FRAGMENT_ACTIVITY.ACTIVITY_SETTING.ordinal());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SettingActivity.class);

			intent.putExtra("fromLogin", true);
			startActivity(intent);
		}
	}

	/**
	 * 校验登陆信息
	 */
	private boolean validateLoginInput() {
		// Both fields are trimmed and stored in account and password even when validation fails.
		// An empty account moves focus to the login field, an empty password opens the password
		// popup, and when both are present the popup is closed.
		password = passwordEdit.getText().toString().trim();
		account = loginIdEdit.getText().toString().trim();
		if (StringUtils.isEmpty(account)) {
			Toast.makeText(this, R.string.login_id, Toast.LENGTH_SHORT).show();
			toggleInputFocus(loginIdEdit);
			return false;
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.login_pwd, Toast.LENGTH_SHORT).show();
			showPasswordInput();
			return false;
		}
		hidePasswordInput();
		return true;
	}

	@Override
	public void bindViews() {
		// onCreate reads taskbarTextLayout and settingsTriggerView right after super.onCreate, so
		// these lookups must have run by then.
		super.bindViews();
		rootLayout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
		scrollContainer = (ScrollView) findViewById(R.id.scrollContainer);
		taskbarTextLayout = (LinearLayout) findViewById(R.id.taskbar_text);
		okButton = (Button) findViewById(R.id.ex_emp_ok);
		messageLoginView = (TextView) findViewById(R.id.tv_message_login);
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget_pw);

		settingsTriggerView = findViewById(R.id.toset_imgview);
		topImageView = (ImageView) findViewById(R.id.topimg_view);
		passwordEdit = (EditText) findViewById(R.id.PassWord);
		loginIdEdit = (EditText) findViewById(R.id.LoginID);
		showPasswordToggle = (ToggleButton) findViewById(R.id.img_pwdsee_btn);
		offlineLoginButton = (Button) findViewById(R.id.tv_message_offlinelogin);

		//vpn短信登陆
		vpnSmsLayout = (RelativeLayout) findViewById(R.id.rl_vpn_sms);
		loginPwdLayout = (RelativeLayout) findViewById(R.id.rl_login_pwd);
		smsCodeEdit = (EditText) findViewById(R.id.vpnsms_input_smscode);
		clearCodeImage = (ImageView) findViewById(R.id.img_clearcode_btn);
		getPasswordView = (TextView) findViewById(R.id.vpnsms_get_PassWord);

		scrollInsideLayout = (RelativeLayout) findViewById(R.id.scroll_inside_rl);

		okButton.setOnClickListener(this);
		messageLoginView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		settingsTriggerView.setOnClickListener(this);
		topImageView.setOnClickListener(this);
		offlineLoginButton.setOnClickListener(this);

		clearCodeImage.setOnClickListener(this);
		getPasswordView.setOnClickListener(this);
		initListeners();
		
		// Resource strings control the SMS login and forgot-password links; only "true", in any
		// case, shows them.
		if("true".equalsIgnoreCase(getString(R.string.message_login))) {
			messageLoginView.setVisibility(View.VISIBLE);
		} else {
			messageLoginView.setVisibility(View.GONE);
		}
		
		if("true".equalsIgnoreCase(getString(R.string.password_forget_show))) {
			forgetPasswordView.setVisibility(View.VISIBLE);
		} else {
			forgetPasswordView.setVisibility(View.GONE);
		}
		
		fillAccount();
		// Creates the update dialog and binds its progress views before any login reply can reach
		// UpdateFlow.
		createUpdateDialog();

		noOpInit();

		passwordEdit.setOnTouchListener(new LoginTouchListener(LoginActivity.this));

		loginIdEdit.setOnTouchListener(new LoginPasswordTouchListener(LoginActivity.this));

		loginIdEdit.setOnKeyListener(new LoginEnterKeyListener(LoginActivity.this));
		
		smsCodeEdit.setOnTouchListener(new LoginFieldTouchListener(LoginActivity.this));

		passwordEdit.setOnClickListener(new LoginShowPasswordClickListener(LoginActivity.this));

		smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(LoginActivity.this));

		gestureDetector = new GestureDetector(new LoginGestureListener(LoginActivity.this));

		scrollContainer.setOnTouchListener(new LoginTouchForwardListener(LoginActivity.this));

	}

	/**
	 * Type 1 sends a name and password and type 2 sends the SMS code; any other type is only
	 * logged. With sameAccountVpn the typed login fields are reused as VPN credentials, and
	 * invalid input aborts. Otherwise the saved VPN user and key are sent.
	 */
	public void loginVpn(int type) {
		SangforAuth sangforAuth = SangforAuth.getInstance();
		switch (type) {
		case 1:
		    String name = null;
		    // These locals shadow the fields, so the account and password fields keep what
		    // validateLoginInput stored.
		    String password = null;
		    if(appConfig.sameAccountVpn) {
		            if (!validateLoginInput()) {
		                return;
		            }
		        password = passwordEdit.getText().toString().trim();
		        name = loginIdEdit.getText().toString().trim();
		    } else {
		        OaSetInfo settinfo = Global.getInstance().getSettinfo();
		        name = settinfo.getVpnsangforUsername();
                password = settinfo.getVpnsangforKey();
		    }
		    sangforAuth.setLoginParam("NamePasswordAuth.name", name);
		    sangforAuth.setLoginParam("NamePasswordAuth.password", password);
			sangforAuth.vpnLogin(1);
			break;
		case 2:
			String smsCode = smsCodeEdit.getText().toString().trim();
			sangforAuth.setLoginParam("Message.Auth.Code", smsCode);
			sangforAuth.vpnLogin(2);
			break;
		default:
			LogUtil.debug(TAG, "default authType " + type);
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {

			switch (msg.what) {
                // Shows the loading dialog and sends the app login with the current account,
                // password and ecid; obj tells the request whether this is an auto-login.
                case 1 :
                    showLoading(AppUtils.getString(R.string.login_init));
                    loginEvent = new LoginEvent(LoginActivity.this);
                    loginEvent.setLoginName(account);
                    loginEvent.setPassword(password);
                    loginEvent.setInputEcid(inputEcid);
                    loginEvent.setIsAutoLogin((String) msg.obj);
                    LoginRsp loginRsp = new LoginRsp();
                    handleResponseAsync(loginEvent, loginRsp);
                    break;

                // Login reply. An OK reply flagged as a page error stops with a version message.
                // Otherwise the credentials are saved, and when
                // SsoLoginBroadcaster.startSsoService returns false, UpdateFlow handles any update
                // using the dialog.
                case 1001:
                    dismissDialogs();

                    if (msg.obj instanceof LoginRsp) {
                        LoginRsp rsp = (LoginRsp) msg.obj;
                        if (rsp.isOK()) {
                            if (rsp.isPageError()) {
                                dismissDialogs();
                                showToast(R.string.login_version_error);
                                return;
                            }
                            handleLoginResult(rsp);
                            if (!SsoLoginBroadcaster.startSsoService(LoginActivity.this)) {
                                UpdateFlow.handleLoginUpdate(rsp, LoginActivity.this, true, updateDialog,
                                        downloadProgressBar, downloadProgressText);
                            }
                        } else {
                            // The failure text is shown and also passed on to SSO. A bomb-sync
                            // reply clears the fields and wipes all data, a logout reply clears
                            // them and logs out, and an ecid reply opens settings and forgets the
                            // ecid.
                            dismissDialogs();
                            showToast(rsp.getResultmessage());
                            SsoLoginBroadcaster.notifySsoResults(LoginActivity.this, rsp.getResultmessage());
                            // 踢用户。要清除数据库。否则有残留。
                            if (rsp.isBombSync()) {
                                loginIdEdit.setText("");
                                passwordEdit.setText("");
                                AppUtils.clearAllData(this);
                            } else if (rsp.isLogout()) {
                                loginIdEdit.setText("");
                                passwordEdit.setText("");
                                AppUtils.logoutAndClear(this);
                            } else if (rsp.isNeedEcid() || rsp.isEcidError()) {
                                openSettingPage();
                                inputEcid = null;
                            }
                        }
                    }

                    break;
                // Follows a successful login. An OK DataAuthRsp reply under 1034 saves the person
                // info.
                case 6:
                    DataAuthEvent event = new DataAuthEvent();
                    DataAuthRsp response = new DataAuthRsp();
                    handleResponseAsync(event, response);
                    break;

                case 4:
                    // arg1 5 continues to the app login; any other value runs VPN initialisation
                    // again, on a thread of its own as it waits for a DNS lookup.
                    if (msg.arg1 == 5) {
                        // 登录界面
                        boolean needAutoLoginFlag =
                                getIntent().getBooleanExtra("needAutoLogin", false);
                        // SSO, or a needAutoLogin extra, logs in from the stored credentials.
                        // Otherwise the account and password last set by validateLoginInput are
                        // sent as a typed login.
                        if (SsoLoginState.getInstance().isEnabled() || needAutoLoginFlag) {
                            tryAutoLogin(true);
                        } else {
                            sendLoginMessage(false);
                        }
                    } else {
                        new Thread(new Runnable() {
                            public void run() {
                                initVpn();
                            }
                        }).start();
                    }
                    break;

                // For arg1 5, the already-logged-in VPN toast appears and the dialogs close only
                // when VPN SMS is enabled. Other values rerun initVpn on a new thread, as message
                // 4 does.
                case 16:
					if (msg.arg1 == 5) {
						if("true"
								.equalsIgnoreCase(getResources()
										.getString(R.string.vpnSMSIsEnabled))){
							Toast.makeText(this, R.string.im_vpnlog_hasloged,
									Toast.LENGTH_SHORT).show();
							dismissDialogs();
						}
                    } else {
                        new Thread(new Runnable() {
                            public void run() {
                                initVpn();
                            }
                        }).start();
					}
			        break;

                // Same as message 4 for arg1 5. Other values go on to check the SMS code and
                // submit it.
                case 17: {
                    if (msg.arg1 == 5) {
                        // 登录界面
                        boolean needAutoLoginFlag =
                                getIntent().getBooleanExtra("needAutoLogin", false);
                        if (SsoLoginState.getInstance().isEnabled() || needAutoLoginFlag) {
                            tryAutoLogin(true);
                        } else {
                            sendLoginMessage(false);
                        }
                    } else {
                        checkSmsCode();
                    }
                    break;
				}
				// SMS countdown: 8 disables the get-code link and shows obj as its text, and 9
				// enables it again with the resend label.
				case 8:
					getPasswordView.setEnabled(false);
					getPasswordView.setText(msg.obj
							.toString());
					break;
				case 9:
					getPasswordView.setEnabled(true);
					getPasswordView.setText(R.string.more_phone_bind_time);
					break;
				case 1034:
					// Person info is saved only for an OK DataAuthRsp; any other object or result
					// is ignored.
					if (msg.obj instanceof DataAuthRsp && ((DataAuthRsp) msg.obj).isOK()) {
                        AppUtils.savePersonInfo();
					}
					break;
				default:
					break;
			}
	}

	@Override
	public void onStateChanged(boolean showing, int keyboardHeight, int keyboardTop) {
		if (taskbarTextLayout != null) {
			if (showing) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskbarTextLayout
						.getLayoutParams();
				// The overlap of the keyboard top with the OK button's bottom is taken from the
				// top margin first, then from the bottom margin. Example: bottom 900, keyboard top
				// 850 and top margin 80 give an overlap of 50, so the top margin becomes 30. With
				// top 20 and bottom 60, the overlap is larger than 20 but within 80, so bottom
				// becomes 60-(50-20)=30 and top becomes 0. A larger overlap leaves top 5, bottom
				// 0, and the rest to scrolling.
				if (params != null) {
					// Gap between button and input method
					if (keyboardTop < okButton.getBottom()) {
						// whole visible part of button
						if (keyboardTop < okButton.getBottom()
								&& (okButton.getBottom() - keyboardTop) <= params.topMargin) {
							params.topMargin -= okButton.getBottom()
									- keyboardTop;
						} else if (keyboardTop < okButton.getBottom()
								&& (okButton.getBottom() - keyboardTop) <= (params.topMargin + params.bottomMargin)) {
							params.bottomMargin -= okButton.getBottom()
									- keyboardTop - params.topMargin;
							params.topMargin = 0;
						} else {
							// still required extra scrolling
							params.topMargin = 5;
							params.bottomMargin = 0;
						}
						taskbarTextLayout.setLayoutParams(params);
					}
				}

			} else {
				// A hide during a popup-keyboard swap is skipped once and clears the flag. Any
				// other hide restores the default margins.
				if (keyboardAdjusting) {
					keyboardAdjusting = false;
				} else {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskbarTextLayout
							.getLayoutParams();
					if (params != null) {
						params.topMargin = defaultTopMargin;
						params.bottomMargin = defaultBottomMargin;
						taskbarTextLayout.setLayoutParams(params);
					}
				}
			}
		}
	}

	/** Keyboard show/hide through the root layout's size, and the show-password toggle. */
	void initListeners() {
		rootLayout.setOnSizeChangedListenner(this);
		showPasswordToggle.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(LoginActivity.this));
	}

	@Override
	public void initPage() {
		// 如果是 pad
		if (DeviceUtil.isPad(this)) {
			// Both layouts must contain every id that bindViews looks up, or a view there comes
			// back null.
			setContentView(R.layout.mobark_pad_activity_login);
		} else {
			setContentView(R.layout.mobark_activity_login);
		}
	}

    /**
     * Overridden for vpn
     * @param requestCode
     * @param resultCode
     * @param data
     */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		// The result is forwarded to SangforAuth only in l3vpn mode with the VPN shown and turned
		// on, and this happens before the usual handling.
		if("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden)) && "true".equals(Global.getInstance().getSettinfo().getVpnsangforis())) {
			if ("l3vpn".equalsIgnoreCase(this.getResources().getString
					(R.string.vpn_mode))) {
				SangforAuth.getInstance().onActivityResult(requestCode, resultCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// With the VPN on, a missing gateway host, port, user or key opens settings. A missing
		// server IP shows a toast and opens settings. Valid input sets the lock flag and starts
		// the SMS or the plain VPN login. With the VPN off, the same IP and input checks lead
		// straight to message 1.
		if (view.equals(okButton)) {
		    OaSetInfo settinfo = Global.getInstance().getSettinfo();
			if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden)) && "true".equals(settinfo.getVpnsangforis())) {
			    if (StringUtils.isEmpty(settinfo.getVpnsangforIp()) || StringUtils.isEmpty(settinfo.getVpnsangforPort())
			                    || StringUtils.isEmpty(settinfo.getVpnsangforUsername())
			                    || StringUtils.isEmpty(settinfo.getVpnsangforKey())) {
                    openSettingsFromLogin();
					overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
			    } else if (StringUtils.isEmpty(settinfo.getIp())) {
					Toast.makeText(this, R.string.login_ip_isnull, Toast.LENGTH_SHORT).show();
					openSettingsFromLogin();
					overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
			    } else if (validateLoginInput()) {
			        // isLockOnce is true only when the gesture lock is off and isloginshow is on,
			        // which defaults to true.
			        if (!PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isOpenHandLock", false)
                            && PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isloginshow", true)) {
			            WatchDogTask.isLockOnce = true;
			        } else {
			            WatchDogTask.isLockOnce = false;
			        }
			        if ("true".equalsIgnoreCase(getResources().getString(R.string.vpnSMSIsEnabled))) {
			            startVpnSmsLogin();
			        } else {
			            startVpnLogin();
			        }
			    }
			} else {
			    if (StringUtils.isEmpty(settinfo.getIp())) {
				Toast.makeText(this, R.string.login_ip_isnull, Toast.LENGTH_SHORT).show();
				openSettingsFromLogin();
				overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
			    } else if (validateLoginInput()) {
                    if (!PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isOpenHandLock", false)
                            && PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isloginshow", true)) {
				    WatchDogTask.isLockOnce = true;
					} else {
				    WatchDogTask.isLockOnce = false;
				}
                sendLoginMessage(false);
			    }
			}

		} else if (view.equals(settingsTriggerView)) { // 跳转到服务器设置页面
			hidePasswordInput();
			openSettingsFromLogin();
		} else if (view.equals(messageLoginView)) { // 短信登陆
			if (DeviceUtil.isPad(this)) {
				PhoneBindPadActivity.start(LoginActivity.this,
						AppUtils.getString(R.string.more_phone_login),
						"msg_login", "");
			} else {
				PhoneBindActivity.launch(LoginActivity.this,
						AppUtils.getString(R.string.more_phone_login),
						"msg_login", "");
			}
		} else if (view.equals(offlineLoginButton)) { //离线登陆
			WsActivity.start(this);
		} else if (view.equals(topImageView)) { // 点击10次顶部图片显示服务器设置入口
			hidePasswordInput();
			topImageClickCount = topImageClickCount + 1;
			if (topImageClickCount >= 10) {
				topImageClickCount = 0;
				settingsTriggerView.setVisibility(View.VISIBLE);
			}
		} else if(view.equals(clearCodeImage)) { //清除短信验证码
			smsCodeEdit.setText("");
		} else if(view.equals(getPasswordView)) {
			// A missing host or port opens settings without the slide animation. A missing user or
			// key, or a missing server IP, opens settings with it; otherwise the SMS code is
			// requested.
			dismissDialogs();

			OaSetInfo settinfo = Global.getInstance().getSettinfo();

			if (StringUtils.isEmpty(settinfo.getVpnsangforIp()) ||
					StringUtils.isEmpty(settinfo.getVpnsangforPort())) {
				openSettingsFromLogin();
			} else if (StringUtils.isEmpty(settinfo.getVpnsangforUsername())
					|| StringUtils.isEmpty(settinfo.getVpnsangforKey())) {
				openSettingsFromLogin();
				overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
			} else if(StringUtils.isEmpty(settinfo.getIp())) {
				Toast.makeText(this, R.string.login_ip_isnull, Toast.LENGTH_SHORT).show();
				openSettingsFromLogin();
				overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
			} else { //请求下发VPN短信验证码
				requestVpnSmsCode();
			}
		} else if (view.equals(forgetPasswordView)) { //短信忘记密码
			if (DeviceUtil.isPad(this)) {
				PhoneBindPadActivity.start(
						LoginActivity.this,
						AppUtils.getString(R.string.more_phone_message_authentic),
						"forget_pwd", "");
			} else {
				PhoneBindActivity.launch(
						LoginActivity.this,
						AppUtils.getString(R.string.more_phone_message_authentic),
						"forget_pwd", "");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log(TAG,"onCreate");
		// The in-memory password is cleared before anything else; logins from stored data use the
		// hidden password instead.
		Global.getInstance().getPersonInfo().setPassword("");
		dismissDialogs();
		setGestureEnabled(false);

		// Read before any keyboard can shift the layout, so these are the defaults that
		// onStateChanged restores.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskbarTextLayout
				.getLayoutParams();
		defaultTopMargin = params.topMargin;
		defaultBottomMargin = params.bottomMargin;

		adjustLayoutHeight();

        initLoginHandler();
        // should not screen shot on login
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		if(! AppConstant.isServerSettingDispaly(getApplicationContext())){
			
		}
		// The trigger is hidden first and shown again only when the server settings entry is
		// enabled; ten taps on the top image can also reveal it.
		settingsTriggerView.setVisibility(View.GONE);

		if (AppConstant.isServerSettingDispaly(getApplicationContext())){
			settingsTriggerView.setVisibility(View.VISIBLE);
		}

		appConfig = ArkConfig.getInstance();
		Log.e("setting", ""+AppConstant.isServerSettingDispaly(getApplicationContext()));



	}

	@Override
	protected void onDestroy() {
        // A popup that is still showing is hidden before the activity's window goes away.
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
			keyboardPopup.hide();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back calls goHomeAgain, and super.onKeyDown is skipped, so the default back action does
		// not start here.
		case KeyEvent.KEYCODE_BACK:
			goHomeAgain();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After setIntent, getIntent returns the new intent, and later code reads needAutoLogin
		// from it.
		setIntent(intent);
		LogUtil.log(TAG,"onNewIntent");
		Global.getInstance().getPersonInfo().setPassword("");

		if (intent != null) {
			boolean mobileark_pushlist = intent.getBooleanExtra(
					"mobileark_pushlist", false);
			boolean mobileark_pusheventlist = intent.getBooleanExtra(
					"mobileark_pusheventlist", false);
			boolean mobileark_pushnoticelist = intent.getBooleanExtra(
					"mobileark_pushnoticelist", false);
			boolean mobileark_channelnoticelist = intent.getBooleanExtra(
					"mobileark_channelnoticelist", false);
			boolean mobileark_pushinstallapp = intent.getBooleanExtra("mobileark_pushinstallapp", false);
			// The flags are checked in this order and only the first true one is written back;
			// install data is written only when it is present.
			if (mobileark_pushlist) {
				getIntent().putExtra("mobileark_pushlist", true);
			} else if (mobileark_pusheventlist) {
				getIntent().putExtra("mobileark_pusheventlist", true);
			} else if (mobileark_pushnoticelist) {
				getIntent().putExtra("mobileark_pushnoticelist", true);
			} else if (mobileark_channelnoticelist) {
				getIntent().putExtra("mobileark_channelnoticelist", true);
				getIntent().putExtra("channelcode", getIntent().getStringExtra("channelcode"));
			} else if (mobileark_pushinstallapp) {
				Serializable extra = intent.getSerializableExtra("data");
				if (extra != null) {
					getIntent().putExtra("mobileark_pushinstallapp", true);
					//把需要安装传递数据放回intent
					getIntent().putExtra("data", extra);
				}
			}
		}

        // Each new intent gets a fresh handler and a fresh VPN start.
        initLoginHandler();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sResumed = true;
		// Offline login and the SMS row are recomputed on every resume, so settings changes show
		// when the user returns to this screen.
		updateOfflineLoginButton();
		updateVpnSmsLayout();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Every start clears the in-memory password, the password field and both session id
		// stores, so each visit begins without a session id.
		PersonInfo pi = Global.getInstance().getPersonInfo();
		pi.setPassword("");
        passwordEdit.setText("");
		dismissDialogs();
		LogUtil.log(TAG,"onStart");

		GlobalSet.SESSIONID = "";
		GlobalSet.setSESSIONID("");

		account = pi.getAccount();
		// pi's password was cleared above; the hidden password that AppUtils.savePassword keeps
		// beside it is the stored one.
		password = pi.getHidePassword();
		// needAutoLogin counts only when both a stored account and a hidden password exist.
		boolean needAutoLoginFlag = getIntent().getBooleanExtra("needAutoLogin", false);
		if(needAutoLoginFlag && StringUtils.isNotEmpty(account)
				&& StringUtils.isNotEmpty(password)) {
			needAutoLoginFlag = true;
		} else {
            needAutoLoginFlag = false;
		}

		OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();

		AppConstant.initData(this);
		// With no server IP, only a log line is written here.
		if(StringUtils.isEmpty(oaSetInfo.getIp())){
			 LogUtil.log(TAG,"toGoSettingActivity");
		} else if (SsoLoginState.getInstance().isEnabled() || needAutoLoginFlag) {
		    // vpn开关
			if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden))
                            && "true".equals(oaSetInfo.getVpnsangforis())) {
			    // VPN on: incomplete VPN settings show an error and open settings, and a missing
			    // server IP does the same with its own toast.
			    if (StringUtils.isEmpty(oaSetInfo.getVpnsangforIp())
			                || StringUtils.isEmpty(oaSetInfo.getVpnsangforPort())
			                || StringUtils.isEmpty(oaSetInfo.getVpnsangforUsername())
			                || StringUtils.isEmpty(oaSetInfo.getVpnsangforKey())) {
					Toast.makeText(this, R.string.more_server_vpn_error, Toast.LENGTH_SHORT).show();
					openSettingsFromLogin();
			        overridePendingTransition(R.anim.mobark_slide_left_in,
					R.anim.mobark_slide_left_out);
			    } else if (StringUtils.isEmpty(oaSetInfo.getIp())) {
                    Toast.makeText(this, R.string.login_ip_isnull, Toast.LENGTH_SHORT).show();
                    openSettingsFromLogin();
                    overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
			    } else if (needAutoLoginFlag || validateLoginInput()) {
			        // An auto-login has its stored account and password; the emptied fields are
			        // checked only when the user is to type them.
			        if (!PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isOpenHandLock", false)
                                    && PreferenceHelper.getInstance(LoginActivity.this).getBoolean("isloginshow", true)) {
                        WatchDogTask.isLockOnce = true;
					} else {
                        WatchDogTask.isLockOnce = false;
					}
			        // With VPN SMS enabled, nothing starts here; the user has to request and enter
			        // a code first.
			        if (!"true".equalsIgnoreCase(getResources().getString(R.string.vpnSMSIsEnabled))) {
			            startVpnLogin();
					}
				}
			} else {
				// VPN off: auto-login is tried directly with the stored credentials.
				tryAutoLogin(true);
			}
		}
	}
}
