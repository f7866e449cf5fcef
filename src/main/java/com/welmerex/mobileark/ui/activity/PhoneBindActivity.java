/*
 * Verifies a phone number by SMS code in one of four modes, taken from the "type" intent extra:
 * phone_bind, phone_modify, msg_login or forget_pwd. Clicks never call the network directly; they
 * post message codes to handleMessage. 10000 requests a code, 10001 checks it and 10002 logs in by
 * SMS. Replies come back as 1069, 1070 and 1001, and the mode decides the next screen: home,
 * finish, PasswordResetActivity or an update dialog. In msg_login mode with VPN enabled, a
 * SangforAuth connection is set up first, and vpnCallback posts 10000 once it succeeds. Across
 * these steps the code shares bindType, checkCode, loginId from the code-request reply, and
 * password held back in phone_bind mode.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.event.CheckIdentifyCodeEvent;
import com.welmerex.mobileark.net.event.GetIdentifyCodeEvent;
import com.welmerex.mobileark.net.event.LoginEvent;
import com.welmerex.mobileark.net.rsp.CheckIdentifyCodeResponse;
import com.welmerex.mobileark.net.rsp.GetIdentifyCodeResponse;
import com.welmerex.mobileark.net.rsp.LoginRsp;
import com.welmerex.mobileark.ui.activity.more.SettingActivity;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.mobileark.ui.widget.OptionDialogBuilder;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;

import org.apache.commons.lang.StringUtils;

public class PhoneBindActivity extends BaseActivity implements View.OnClickListener,IVpnDelegate{
	private final static String logTag = PhoneBindActivity.class.getSimpleName();
	/**
	 * Holds this activity; it is passed as both the context and the IVpnDelegate to
	 * SangforAuth.init, and it is used to build dialogs and intents.
	 */
	final PhoneBindActivity self = this;
	
	ProgressBar progressBar;
	TextView progressText;
	private RelativeLayout wrongToastLayout;
	private TextView wrongToastText;
	private RelativeLayout rightToastLayout;
	private TextView rightToastText;
	private RelativeLayout outLayout;
	TextView locationText;
	TextView prefixText;
	private EditText phoneNumberEdit;
	ImageView phoneClearButton;
	private EditText codeEdit;
	ImageView codeClearButton;
	private TextView timeText;
	private Button okButton;
	
	/**
	 * Parallel arrays: the location picked at index n in the location dialog pairs with the prefix
	 * at the same index, and index 0 is shown by initPage.
	 */
	String[] locationNames = {"中国大陆", "中国香港"};
	String[] prefixes = {"+86", "+852"};
	
	//由VpnHostResolver线程解析出的vpn主机地址
	InetAddress hostAddress = null;
	AlertDialog versionUpdateDialog;
	/**
	 * Overwritten on each successful code request; message 10001 sends it in forget_pwd mode and
	 * message 10002 uses it as the login name, so both expect a code request to have succeeded
	 * first.
	 */
	private String loginId;//忘记密码时需要
	private String bindType; //类型：phone_bind、phone_modify、msg_login、forget_pwd
	private String checkCode; //修改手机时需传递checkcode
	/**
	 * Filled in onCreate for phone_bind before the stored password is cleared, and written back
	 * with savePassword only when the code check in message 1070 succeeds.
	 */
	private String password;//手机绑定时成功后跳转首页需要密码
	
	/**
	 * 设置vpn登录参数
	 * @param authType
	 */
	private void handleVpnAuth(int authType){
		// Reached from vpnCallback status 1; only authType 1 is handled, and it logs in with the
		// username and key from the stored settings, while any other value is only logged.
		SangforAuth sangforAuth = SangforAuth.getInstance();
		switch(authType){
			case 1:{
				OaSetInfo info = Global.getInstance().getSettinfo();
				String osfu = info.getVpnsangforUsername();
				String osfk = info.getVpnsangforKey();
				sangforAuth.setLoginParam("NamePasswordAuth.name", osfu);
				sangforAuth.setLoginParam("NamePasswordAuth.password", osfk);
				sangforAuth.vpnLogin(1);
				break;
			}
			default: LogUtil.d(logTag, "default authType " + authType); break;
		}
	}
	/**
	 * The title sets the main title, the type selects the mode, and checkCode is sent only by the
	 * phone_modify code request.
	 */
	public static void launch(Context context,String title,String type,String checkCode){
		Intent intent = new Intent(context,PhoneBindActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("checkCode", checkCode);
		context.startActivity(intent);
	}
	private void saveLoginInfo(LoginRsp rsp){
		// Saves the login policy under the returned login id and records that id as the current
		// account.
		AppUtils.saveLoginPolicy(rsp, rsp.getLoginId() , this);
		Global.getInstance().getPersonInfo().setAccount(rsp.getLoginId());
	}
	
	private void initVpnAuth() {
		// Does nothing unless the vpn_ishidden resource is "false"; init gets mode 2 for l3vpn and
		// 1 otherwise, which vpnCallback later matches against getModuleUsed. The connect timeout
		// is set to 25, and an SFException is only printed.
		String vpnishidden = getResources().getString(R.string.vpn_ishidden);
		if ("false".equalsIgnoreCase(vpnishidden)) {
			SangforAuth sangforAuth = SangforAuth.getInstance();
			try {
				String vpnmode = getResources().getString(R.string.vpn_mode);
				if ("l3vpn".equalsIgnoreCase(vpnmode)) {
					sangforAuth.init(self, self, 2);
				} else {
					sangforAuth.init(self, self, 1);
				}
				sangforAuth.setLoginParam(
						"Auth.Connect.timeout",
						String.valueOf(25));
			} catch (SFException e) {
				e.printStackTrace();
			}
		}
	}

	private void openSettings(){
		Intent intent = new Intent(self, SettingActivity.class);
		intent.putExtra("fromLogin", true);
		startActivity(intent);
		overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
	}
	
	private void startVpnQuery(){
		new Thread(new VpnQueryRunnable(this)).start();
	}
	
	private void initVpnConnection() {
		OaSetInfo oaSet = Global.getInstance().getSettinfo();
		String osfip = oaSet.getVpnsangforIp();
		String osfp = oaSet.getVpnsangforPort();
		SangforAuth sfa = SangforAuth.getInstance();
		
		// Resolution runs on its own thread and is joined, so hostAddress is set before it is
		// read; initVpnConnection is itself called only from the thread started in message 10005,
		// so the join does not hold up the UI thread.
		Thread thread = new Thread(new PhoneBindResolveRunnable(this, osfip));
		thread.start(); 

		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// If resolution failed, VPN init is skipped and only logged, so no code request follows
		// from this path.
		if (null == hostAddress || null == hostAddress.getHostAddress()) {
			LogUtil.error(logTag, "vpn host error");
			return;
		}
		// The port is parsed with Integer.valueOf, so a non-numeric port setting throws
		// NumberFormatException; a false result from vpnInit is only logged.
		if (!sfa.vpnInit(VpnCommon.ipToLong(hostAddress.getHostAddress()), Integer.valueOf(osfp))) {
			LogUtil.error(logTag, "vpn init fail, errno is " + sfa.vpnGeterr());
		}
	}
	
	private void initDownloadDialog(){
		// The dialog can't be closed by touching outside it; progressBar and progressText stay in
		// fields so a download can report progress into them.
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle(AppUtils.getString2(R.string.login_version_update)); 
		final LayoutInflater inflater = LayoutInflater.from(self);
		View v = inflater.inflate(R.layout.mobark_download_diglog, null); 
		progressBar = (ProgressBar) v.findViewById(R.id.mobark_progress_bar);
		progressText = (TextView) v.findViewById(R.id.mobark_progress_text);
		builder.setView(v);
		versionUpdateDialog = builder.create();
		versionUpdateDialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1069:
				// In forget_pwd mode results appear in the in-page panels, which message 10006
				// hides after one second; the other modes use showToast. The countdown gets the
				// server time in seconds times 1000, for example "60" gives 60000 ms with 1000 ms
				// ticks, and a non-numeric time throws NumberFormatException.
				if (msg.obj instanceof GetIdentifyCodeResponse) {
					dismissDialogs();
					GetIdentifyCodeResponse sRsp = (GetIdentifyCodeResponse) msg.obj;
					if (sRsp.isOK()) {
						if ("forget_pwd".equals(bindType)) {
							rightToastLayout.setVisibility(View.VISIBLE);
							rightToastText.setText(R.string.more_phone_bind_code_send_success);
							getHandler().sendEmptyMessageDelayed(10006, 1000);
						} else {
							showToast(R.string.more_phone_bind_code_send_success);
						}
						loginId = sRsp.getLoginId();
						//获取验证码倒计时
						PhoneBindCountDownTimer countDownTimer = new PhoneBindCountDownTimer(self, Long.parseLong(sRsp.getTime()) * 1000, 1000);
						countDownTimer.start();
					} else {
						if ("forget_pwd".equals(bindType)) {
							wrongToastLayout.setVisibility(View.VISIBLE);
							wrongToastText.setText(sRsp.getResultmessage());
							getHandler().sendEmptyMessageDelayed(10006, 1000);
						} else {
							showToast(sRsp.getResultmessage());
						}
					}
				}
				break;
			case 10003:
				// Locks the location, the number and the request link while the countdown text in
				// msg.obj is shown; message 10004 unlocks them and restores the link label. The
				// code field stays editable.
				timeText.setEnabled(false);
				locationText.setEnabled(false);
				phoneNumberEdit.setEnabled(false);
				phoneClearButton.setEnabled(false);
				timeText.setText(msg.obj.toString());
				break;
			case 10004:
				timeText.setEnabled(true);
				locationText.setEnabled(true);
				phoneNumberEdit.setEnabled(true);
				phoneClearButton.setEnabled(true);
				timeText.setText(R.string.more_phone_bind_time);
				break;
			case 1070:
				if(msg.obj instanceof CheckIdentifyCodeResponse){
					dismissDialogs();
					CheckIdentifyCodeResponse cRsp = (CheckIdentifyCodeResponse) msg.obj;
					// msg_login never reaches this check, because its OK button posts 10002;
					// forget_pwd opens the reset screen with the reload id and does not finish
					// this one.
					if (cRsp.isOK()) {
						if ("phone_bind".equals(bindType)) {
							// For phone_bind the password held back in onCreate is saved again
							// before going home, so the stored password is empty only while
							// binding is pending.
							GlobalSet.BINDPHONE = phoneNumberEdit.getText().toString();
							AppUtils.savePassword(password);
							UpdateFlow.goHome(self);
						} else if ("phone_modify".equals(bindType)) {
							GlobalSet.BINDPHONE = phoneNumberEdit.getText().toString();
							finish();
						}else if("forget_pwd".equals(bindType)){
							String reLoadId = cRsp.getReloadid();
							Intent intent = new Intent(this, PasswordResetActivity.class);
							intent.putExtra("reLoadId", reLoadId);
							startActivity(intent);
						}
					} else {
						if ("forget_pwd".equals(bindType)) {//操作错误提示
							wrongToastLayout.setVisibility(View.VISIBLE);
							wrongToastText.setText(cRsp.getResultmessage());
							getHandler().sendEmptyMessageDelayed(10006, 1000);
						} else {
							showToast(cRsp.getResultmessage());
						}
					}
				}
				break;
			case 10000:
				// Checks run in order: empty number, then in phone_modify a number equal to the
				// bound one, then a length that must match the prefix. For example "+852" becomes
				// "852", and an 8-digit number "12345678" is sent as "85212345678". An 11-digit
				// number under 852 fails and its wait dialog is dismissed.
				String number = phoneNumberEdit.getText().toString().trim();
				if (TextUtils.isEmpty(number)) {
					showToast(R.string.more_phone_bind_num);
				} else if("phone_modify".equals(bindType)&&number.equals(GlobalSet.BINDPHONE)){
					showToast(R.string.more_phone_bind_equal);
				} else {
					showWaitDialog();
					String countryCode = prefixText.getText().toString().substring(1).trim();
					if ((countryCode.equals("86") && number.length() == 11)
							|| (countryCode.equals("852") && number.length() == 8)) {
						number = countryCode + number;
						GetIdentifyCodeEvent req = new GetIdentifyCodeEvent();
						// The global login id goes out in every mode, and the request type follows
						// bindType; only phone_modify adds the checkCode from the intent.
						req.setLoginId(GlobalSet.LOGIN_ID);
						req.setPhoneNumber(number);
						if ("msg_login".equals(bindType)) {//短信登录
							req.setType("3");
						} else if ("phone_bind".equals(bindType)) {//手机绑定
							req.setType("1");
						} else if ("phone_modify".equals(bindType)) {//手机变更
							req.setType("5");
							req.setCheckCode(checkCode);
						}else if("forget_pwd".equals(bindType)){//忘记密码
							req.setType("6");
						}
						handleResponseAsync(req, new GetIdentifyCodeResponse());
					} else {
						dismissDialogs();
						showToast(R.string.more_phone_bind_error);
					}
				}
				break;
			case 10001:
				// Sent only from the OK button outside msg_login mode, so a type is always set
				// here.
				String yzm = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNumberEdit.getText().toString().trim())) {
					showToast(R.string.more_phone_bind_num);
				} else if (TextUtils.isEmpty(yzm)) {
					showToast(R.string.more_phone_bind_code);
				} else {
					CheckIdentifyCodeEvent req = new CheckIdentifyCodeEvent();
					showWaitDialog();
					if("forget_pwd".equals(bindType)){
						//忘记密码发送请求需要GetIdentifyCodeResponse返回loginId
						req.setLoginId(loginId);
					}else{
						req.setLoginId(GlobalSet.LOGIN_ID);
					}
					if ("phone_bind".equals(bindType)) {//手机绑定
						req.setType("1");
					} else if ("phone_modify".equals(bindType)) {//手机变更
						req.setType("5");
					}else if("forget_pwd".equals(bindType)){
						req.setType("6");
					}
					// Prefix digits and number are joined as in message 10000, but the length is
					// not checked again.
					req.setPhoneNumber(prefixText.getText().toString().substring(1).trim() + phoneNumberEdit.getText().toString().trim());
					req.setIdentityCode(yzm);
					handleResponseAsync(req, new CheckIdentifyCodeResponse());
				}
				break;
			case 10006:
				wrongToastLayout.setVisibility(View.GONE);
				rightToastLayout.setVisibility(View.GONE);
				break;
			case 10002:
				// Only the code field is checked; the login name is the loginId from the last code
				// reply, and the number goes without its country code.
				if (TextUtils.isEmpty(codeEdit.getText().toString())) {
					showToast(R.string.more_phone_bind_code);
				} else {
					showLoading(AppUtils.getString2(R.string.login_init));
					LoginEvent loginev = new LoginEvent(self);
					loginev.setLoginName(loginId);
					loginev.setIsAutoLogin("0");
					loginev.setLoginType("1");
					loginev.setIdentifycodePhonenumber(phoneNumberEdit.getText().toString().trim());
					loginev.setIdentifyCode(codeEdit.getText().toString());
					handleResponseAsync(loginev, new LoginRsp());
				}
				break;
			case 1001:
				// The loading dialog is dismissed before the type check, so a reply of another
				// type still clears it.
				dismissDialogs();
				if (msg.obj instanceof LoginRsp) {
					LoginRsp rsp = (LoginRsp) msg.obj;
					if (rsp.isOK()) {
						if(rsp.isPageError()){
							showToast(R.string.login_version_error);
						}else{
							saveLoginInfo(rsp);
							// Update handling runs only when startSsoService returns false. A
							// download URL not starting with "http" is resolved against the file
							// download base. A forced update offers only an install button, and an
							// optional one adds cancel.
							if (!SsoLoginBroadcaster.startSsoService(self)) {
								String downurl = rsp.getUpdateurl();
								String notes = rsp.getReleasenotes();
								if (StringUtils.isNotEmpty(downurl)&&!downurl.startsWith("http")) {
									downurl = Global.getInstance().getFileDownloadUrl(downurl);
								}
								if (rsp.isNotUpdate()) {
									UpdateFlow.goHome(self);//无版本更新直接跳转
								} else if (rsp.isForceUpdate()) {
									if(TextUtils.isEmpty(notes)){
										notes = AppUtils.getString2(R.string.update_new);
									}
									MessageDialogBuilder builder = new MessageDialogBuilder(self)
										.setTitle(R.string.update_title)
										.setMessage(notes)
										.setOkButton(R.string.update_install, new PhoneBindConfirmDialogListener(this, downurl));
									builder.create().show();
								} else if (rsp.isNotForceUpdate()) {
									if(TextUtils.isEmpty(notes))
										notes = AppUtils.getString2(R.string.update_new);
									MessageDialogBuilder dialog = new MessageDialogBuilder(self)
									.setTitle(R.string.update_title)
									.setMessage(notes)
									.setPositiveButton(R.string.update_install,
											new PhoneBindNotifyListener(this, downurl))
									.setNegativeButton(R.string.update_cancel, new PhoneBindHelpListener(this));
									dialog.create().show();
								}
							}
						}
					} else {
						// A failed login is reported both to the SSO broadcaster and as a toast
						// with the server message.
						SsoLoginBroadcaster.notifySsoResults(PhoneBindActivity.this, rsp.getResultmessage());
						showToast(rsp.getResultmessage());
					}
				}
				break;
			case 10005:
				// arg1 of 5 goes straight to the code request; any other value starts VPN set-up,
				// whose success in vpnCallback posts 10000.
				if (msg.arg1 == 5) {
					getHandler().sendEmptyMessage(10000);
				} else {
					//vpn 初始化, on a thread of its own as its DNS lookup waits for the answer
					new Thread(new Runnable() {
						public void run() {
							initVpnConnection();
						}
					}).start();
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_phone_bind);
		outLayout = (RelativeLayout) findViewById(R.id.out_Rl);
		locationText = (TextView) findViewById(R.id.tv_phone_bind_location);
		prefixText = (TextView) findViewById(R.id.tv_phone_bind_prefix);
		phoneNumberEdit = (EditText) findViewById(R.id.et_phone_bind_num);
		phoneClearButton = (ImageView) findViewById(R.id.iv_phone_bind_num_clear);
		codeEdit = (EditText) findViewById(R.id.et_phone_bind_code);
		codeClearButton = (ImageView) findViewById(R.id.iv_phone_bind_code_clear);
		timeText = (TextView) findViewById(R.id.tv_phone_bind_time);
		okButton = (Button) findViewById(R.id.btn_phone_bind_ok);
		wrongToastLayout = (RelativeLayout) findViewById(R.id.wrong_toast);
	    wrongToastText = (TextView) findViewById(R.id.Tv_wrong);
	    rightToastLayout = (RelativeLayout) findViewById(R.id.rl_right_toast);
	    rightToastText = (TextView) findViewById(R.id.Tv_right);
	    // Mode and check code come from the extras set by launch; onCreate and the message
	    // handlers read these fields.
	    bindType = getIntent().getStringExtra("type");
	    checkCode = getIntent().getStringExtra("checkCode");
	
	    locationText.setText(locationNames[0]);
	    prefixText.setText(prefixes[0]);
	    outLayout.setOnClickListener(self);
	    locationText.setOnClickListener(self);
	    timeText.setOnClickListener(self);
	    okButton.setOnClickListener(self);
	    phoneClearButton.setOnClickListener(self);
	    codeClearButton.setOnClickListener(self);
	    phoneNumberEdit.addTextChangedListener(new PhoneNumberWatcher(this));
	    codeEdit.addTextChangedListener(new IdentifyCodeWatcher(this));
	    initDownloadDialog();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to SangforAuth only when VPN is shown, enabled in settings and in l3vpn
		// mode; super is called in every case.
		String vpnishidden = getResources().getString(R.string.vpn_ishidden);
		if ("false".equalsIgnoreCase(vpnishidden)) {
			OaSetInfo info = Global.getInstance().getSettinfo();
			String osfis = info.getVpnsangforis();
			if ("true".equals(osfis)) {
				String vpnmode = getResources().getString(R.string.vpn_mode);
				if ("l3vpn".equalsIgnoreCase(vpnmode)){
					SangforAuth.getInstance().onActivityResult(requestCode, resultCode);
				}
			}	    
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// In phone_bind mode back does nothing, and onCreate also hides the back image, so the
		// screen can only be left through a successful check; the extra is read directly rather
		// than from bindType.
		if(!"phone_bind".equals(getIntent().getStringExtra("type"))){
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.out_Rl:{
				KeyboardUtils.hideKeyboard(phoneNumberEdit);
				KeyboardUtils.hideKeyboard(codeEdit);
				break;
			}
			case R.id.tv_phone_bind_location:{
				OptionDialogBuilder dialog = new OptionDialogBuilder(self)
						.setTitle(R.string.more_phone_bind_select_location);
				// Each item carries its index n, which keeps the picked location paired with
				// prefixes[n].
				for(int n = 0; n < locationNames.length; n++){
					dialog.addItem(locationNames[n],new PhoneBindItemSelectListener(this, n));
				}
				dialog.create().show();
				break;
			}
			case R.id.iv_phone_bind_num_clear:
				phoneNumberEdit.setText("");
				break;
			case R.id.tv_phone_bind_time:
				// SMS login needs a server IP, or the user is sent to SettingActivity. With VPN
				// enabled, all four VPN settings must be non-empty, and startVpnQuery runs instead
				// of the direct code request.
				if ("msg_login".equals(bindType)) {//短信登陆
					OaSetInfo info = Global.getInstance().getSettinfo();
					if (StringUtils.isEmpty(info.getIp())) {
						showToast(R.string.login_ip_isnull);
						openSettings();
					} else {
						String vpnishidden = getResources().getString(R.string.vpn_ishidden);
						if ("false".equalsIgnoreCase(vpnishidden)) {
							String osfis = info.getVpnsangforis();
							if ("true".equals(osfis)){
								String osfip = info.getVpnsangforIp();
								String osfp = info.getVpnsangforPort();
								String osfu = info.getVpnsangforUsername();
								String osfk = info.getVpnsangforKey();
								if (StringUtils.isEmpty(osfip)|| StringUtils.isEmpty(osfp)
										|| StringUtils.isEmpty(osfu)|| StringUtils.isEmpty(osfk)) {
									showToast(R.string.more_server_vpn_error);
									openSettings();
								} else {//vpn认证
									startVpnQuery();
								}
							} else {
								getHandler().sendEmptyMessage(10000);
							}
						} else {
							getHandler().sendEmptyMessage(10000);
						}
					}
				} else {//手机绑定、手机变更和忘记密码
					getHandler().sendEmptyMessage(10000);
				}
				break;
			case R.id.iv_phone_bind_code_clear:
				codeEdit.setText("");
				break;
			case R.id.btn_phone_bind_ok:
				// msg_login logs in with the code through 10002; the other modes check it through
				// 10001.
				if ("msg_login".equals(bindType)) {//短信登陆
					getHandler().sendEmptyMessage(10002);
				} else {//手机绑定 和手机变更和忘记密码
					getHandler().sendEmptyMessage(10001);
				}
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(getIntent().getStringExtra("title"));
		// phone_bind hides the back image, keeps the current password in a field and clears the
		// stored one; forget_pwd relabels the OK button, and msg_login also prepares SangforAuth.
		if ("phone_bind".equals(bindType)) {
			findViewById(R.id.mobark_img_backmenu).setVisibility(View.GONE);
			password = Global.getInstance().getPersonInfo().getPassword();
			AppUtils.savePassword("");
		} else if ("msg_login".equals(bindType)) {
			initVpnAuth();
			showBackMenu();
		} else if ("forget_pwd".equals(bindType)) {
			okButton.setText(R.string.more_next);
			showBackMenu();
		} else {
			showBackMenu();
		}
	}
	@Override
	public void vpnCallback(int status, int detail) {
		// Status 1 logs in with the stored VPN credentials through handleVpnAuth; statuses -1, -2
		// and -3 only show an error, and any other status is ignored.
		switch (status) {
			case 2:
				// Success counts here only with detail 17 and module 1. initVpnAuth passes 1 to
				// init for non-l3vpn modes and 2 for l3vpn, which succeeds through status 5
				// instead. Either way the code request (10000) follows.
				if (detail == 17 && SangforAuth.getInstance().getModuleUsed() == 1) {
					showToast(R.string.more_server_vpn_success);
					getHandler().sendEmptyMessage(10000);
				}
				break;
			case -1:
				showToast(R.string.more_server_vpn_validate_error);
				break;
			case 1:
				handleVpnAuth(1);
				break;
			case 5:
				if (SangforAuth.getInstance().getModuleUsed() == 2) {
					showToast(R.string.more_server_vpn_success);
					getHandler().sendEmptyMessage(10000);
				}
				break;
			case -2:
				showToast(R.string.more_server_vpn_init_error);
				break;
			case -3:
				showToast(R.string.more_server_vpn_l3vpn_error);
				break;
			default:break;
		}
	}
	@Override
	public void reloginCallback(int status, int detail) {}
	@Override
	public void vpnRndCodeCallback(byte[] randomCode) {}
	
}
