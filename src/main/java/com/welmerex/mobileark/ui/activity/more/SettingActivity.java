/*
 * Server settings screen. fillInputs loads the stored OaSetInfo into the form and into mirror
 * fields when the activity is created. validateInput checks the form, and saveSettings writes it
 * back to the stored settings; when anything changed, saveSettings logs out of the VPN and starts
 * LoginActivity. Message 2301 sends a CheckOrgEvent built from the mirror fields, and message 1000
 * shows the CheckOrgRsp outcome as a toast. The listener classes wired up in bindBackClick make
 * these calls.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.event.more.CheckOrgEvent;
import com.welmerex.mobileark.net.rsp.more.CheckOrgRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ArkConfig;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.SangforAuth;

import org.apache.commons.lang.StringUtils;

/**
 * 更多--服务器设置
 */
public class SettingActivity extends BaseActivity {
	/**
	 * Row that starts the server check; fillInputs hides it while the VPN toggle is on and shows
	 * it when off.
	 */
	RelativeLayout moreDownLayout;
	/**
	 * IP地址/域名
	 */
	protected EditText ipDomainInput = null;
	/**
	 * 端口
	 */
	protected EditText portInput = null;
	/**
	 * 企业号
	 */
	protected EditText ecNumInput = null;
	/**
	 * VPN相关设置
	 */
	protected LinearLayout vpnSettingLayout = null;
	// 是否开启VPN
	protected ToggleButton vpnToggle = null;
	// VPN的详细设置
	protected LinearLayout vpnDetailLayout = null;
	// VPN 地址
	protected EditText vpnAddressInput = null;
	// VPN 端口
	protected EditText vpnPortInput = null;
	// VPN 名称
	protected EditText vpnNameInput = null;
	// VPN 密码
	protected EditText vpnPwdInput = null;
	// 域名或IP
	private String ip = "";
	// 端口
	private int port;
	/**
	 * Raw port text, used as is in CheckOrgEvent; the numeric port field is derived from it in
	 * saveSettings.
	 */
	private String portText = "";
	// 企业id
	private String ecId = "";
	/**
	 * True when the vpn_ishidden string resource is "true" (case-insensitive); fillInputs then
	 * hides the whole VPN section.
	 */
	private boolean vpnHidden;
	/**
	 * Toggle state held as the text "true" or "false", so isSettingChanged can compare it by
	 * string with the stored setting.
	 */
	private String vpnEnabledText = "";
	private String vpnIp = "";
	private String vpnPort = "";
	private String vpnUsername = "";
	private String vpnKey = "";
	/**
	 * Set from the "isFromWelcomAct" extra; when true, the back key opens LoginActivity before
	 * finishing.
	 */
	boolean fromWelcome = false;
	/**
	 * Read in bindViews and validateInput, so it must be assigned before either runs; onCreate
	 * does this ahead of super.onCreate.
	 */
	private ArkConfig configFlags;

	/**
	 * Copies the form into the fields without checking it, then into the stored OaSetInfo; no
	 * emptiness checks happen here, so validateInput is the place for them.
	 */
	final void saveSettings() {
		ip = ipDomainInput.getText().toString().trim();
		portText = portInput.getText().toString();
		ecId = ecNumInput.getText().toString().trim();
		// Unlike validateInput, the port text is not trimmed here; 8443 is the default passed to
		// parseIntOrDefault.
		port = AppUtils.parseIntOrDefault(portText, 8443);

		vpnEnabledText = String.valueOf(vpnToggle.isChecked());
		vpnIp = vpnAddressInput.getText().toString().trim();
		vpnPort = vpnPortInput.getText().toString().trim();
		vpnUsername = vpnNameInput.getText().toString().trim();
		vpnKey = vpnPwdInput.getText().toString().trim();

		// Must run before the setters below: if the stored OaSetInfo is the same object that gets
		// changed, comparing afterwards would never detect a change.
		boolean t = isSettingChanged();
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		settinfo.setIp(ip);
		settinfo.setPort(port);
		settinfo.setEcid(ecId);
		settinfo.setVpnsangforis(vpnEnabledText);
		settinfo.setVpnsangforIp(vpnIp);
		settinfo.setVpnsangforPort(vpnPort);
		settinfo.setVpnsangforUsername(vpnUsername);
		settinfo.setVpnsangforKey(vpnKey);
		Global.getInstance().saveSettinfo(settinfo);
		if (t) {
			// Logs out only if the VPN section is shown and the newly saved setting enables the
			// VPN; any exception from the logout is swallowed, so the login screen still opens.
			if ("false".equalsIgnoreCase(getResources().getString(
					R.string.vpn_ishidden))
					&& "true".equals(Global.getInstance().getSettinfo()
							.getVpnsangforis())) {// 设置变更后退出已有的vpn连接
				try {
					SangforAuth.getInstance().vpnLogout();
				} catch (Exception e) {

				}
			}
			// This activity is not finished here; it stays under LoginActivity.
			startActivity(new Intent(SettingActivity.this, LoginActivity.class));
		}
	}

	/**
	 * True if any of the eight mirror fields differs from the stored settings; strings are
	 * compared exactly, so for example "Host" against "host" counts as a change.
	 */
	private boolean isSettingChanged() {
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		if (!ip.equals(settinfo.getIp()) || port != settinfo.getPort()
				|| !ecId.equals(settinfo.getEcid())
				|| !vpnEnabledText.equals(settinfo.getVpnsangforis())
				|| !vpnIp.equals(settinfo.getVpnsangforIp())
				|| !vpnPort.equals(settinfo.getVpnsangforPort())
				|| !vpnUsername.equals(settinfo.getVpnsangforUsername())
				|| !vpnKey.equals(settinfo.getVpnsangforKey())) {
			return true;
		}
		return false;
	}

	/**
	 * Stops at the first empty required input, in form order (IP, port, then VPN address, VPN
	 * port, user name and password), showing a hint toast and focusing that input; since values
	 * are trimmed, whitespace-only input counts as empty.
	 */
	final boolean validateInput() {
		ip = ipDomainInput.getText().toString().trim();
		if (StringUtils.isEmpty(ip)) {
			showToast(R.string.more_server_ip_hint);
			ipDomainInput.requestFocus();
			return false;
		}
		portText = portInput.getText().toString().trim();
		if (StringUtils.isEmpty(portText)) {
			showToast(R.string.more_server_port_hint);
			portInput.requestFocus();
			return false;
		}

		// 企业号不采用强制检测
		ecId = ecNumInput.getText().toString().trim();

		vpnEnabledText = String.valueOf(vpnToggle.isChecked());
		if ("true".equals(vpnEnabledText)) {
			vpnIp = vpnAddressInput.getText().toString().trim();
			vpnPort = vpnPortInput.getText().toString().trim();
			vpnUsername = vpnNameInput.getText().toString().trim();
			vpnKey = vpnPwdInput.getText().toString().trim();
			if (StringUtils.isEmpty(vpnIp)) {
				showToast(R.string.more_server_vpn_address_hint);
				vpnAddressInput.requestFocus();
				return false;
			}

			if (StringUtils.isEmpty(vpnPort)) {
				showToast(R.string.more_server_vpn_port_hint);
				vpnPortInput.requestFocus();
				return false;
			}

			// 启用一套认证的时候，不校验VPN用户名密码
			if (!configFlags.sameAccountVpn) {
				if (StringUtils.isEmpty(vpnUsername)) {
					showToast(R.string.more_server_vpn_name_hint);
					vpnNameInput.requestFocus();
					return false;
				}

				if (StringUtils.isEmpty(vpnKey)) {
					showToast(R.string.more_server_vpn_pwd_hint);
					vpnPwdInput.requestFocus();
					return false;
				}
			}

		} else {
			// With the VPN off, only the fields are cleared, so a following saveSettings still
			// reads the VPN inputs as they stand.
			vpnIp = "";
			vpnPort = "";
			vpnUsername = "";
			vpnKey = "";
		}
		return true;

	}

	/**
	 * 绑定Activity组件
	 */
	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		setThirdImage(R.drawable.mobark_commentyes_selector);
		moreDownLayout = (RelativeLayout) findViewById(R.id.emp_more_down);
		// IP地址/域名
		ipDomainInput = (EditText) findViewById(R.id.emp_setting_ipdomain_input);
		// 端口
		portInput = (EditText) findViewById(R.id.emp_setting_port_input);
		// 企业id
		ecNumInput = (EditText) findViewById(R.id.emp_setting_ec_num_input);
		vpnSettingLayout = (LinearLayout) findViewById(R.id.mobark_vpn_setting);
		vpnToggle = (ToggleButton) findViewById(R.id.mobark_vpn_open);
		vpnDetailLayout = (LinearLayout) findViewById(R.id.mobark_vpn_detail);
		vpnAddressInput = (EditText) findViewById(R.id.mobark_vpn_address);
		vpnPortInput = (EditText) findViewById(R.id.mobark_vpn_port);
		vpnNameInput = (EditText) findViewById(R.id.mobark_vpn_name);
		vpnPwdInput = (EditText) findViewById(R.id.mobark_vpn_pwd);

		// ipPortDisabled locks the server and VPN address inputs but leaves the VPN user name,
		// password and toggle editable.
		if (configFlags.ipPortDisabled) {// 域名、端口、企业号和VPN地址、端口输入失效
			ipDomainInput.setEnabled(false);
			portInput.setEnabled(false);
			ecNumInput.setEnabled(false);
			vpnAddressInput.setEnabled(false);
			vpnPortInput.setEnabled(false);
		}
		// 启用一套认证的时候，隐藏用户名和密码
		if (configFlags.sameAccountVpn) {
			findViewById(R.id.rl_vpn_account).setVisibility(View.GONE);
			findViewById(R.id.rl_vpn_password).setVisibility(View.GONE);
		}
	}

	/**
	 * handle
	 */
	@Override
	public void handleMessage(Message message) {
		// Case 1000 turns a check response into a toast, and case 2301 starts that check.
		CheckOrgRsp checkOrgRsp;

		switch (message.what) {
		case 1000:
			dismissDialogs();
			if (message.obj instanceof CheckOrgRsp) {
				CheckOrgRsp cRsp = (CheckOrgRsp) message.obj;
				// Three outcomes: success toast; internal error (not a network or ecid error),
				// shown as the failure text plus the error number; otherwise the server's result
				// message, shown as a long toast.
				if (cRsp.isOK()) {
					showToast(R.string.more_server_net_success);
				} else if (!cRsp.isNetError() && !cRsp.isEcidError()
						&& cRsp.isInteralError()) {
					// 内部错误时额外展示错误编号
					if (cRsp.isInteralError()) {
						showToast(AppUtils
								.getString2(R.string.more_server_net_fail)
								+ cRsp.getInteralErrorNo());
					}
				} else {
					Toast.makeText(this, cRsp.getResultmessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 2301:
			showWaitDialog();
			// Uses the ip, portText and ecId fields as last stored by fillInputs, validateInput
			// or saveSettings, not the current input text.
			CheckOrgEvent checkOrgEvent = new CheckOrgEvent(ip, portText);
			checkOrgEvent.ecId_ = ecId;
			checkOrgRsp = new CheckOrgRsp();
			handleResponseAsync(checkOrgEvent, checkOrgRsp);

			break;

		}
	}

	/**
	 * 事件绑定
	 */
	@Override
	public void bindBackClick() {
		// moreDownLayout is the row that starts the server check; the back and third images, each
		// input's focus changes and the VPN toggle get their own listener classes.
		moreDownLayout.setOnClickListener(new SettingSyncClickListener(this));
		backMenuImage.setOnClickListener(new SettingBackClickListener(this));
		thirdImage.setOnClickListener(new SettingLogoutClickListener(this));
		ipDomainInput
				.setOnFocusChangeListener(new SettingAFocusListener(this));
		ecNumInput.setOnFocusChangeListener(new SettingCFocusListener(this));
		portInput.setOnFocusChangeListener(new SettingBFocusListener(this));
		vpnAddressInput
				.setOnFocusChangeListener(new SettingGFocusListener(this));
		vpnPortInput.setOnFocusChangeListener(new SettingHFocusListener(this));
		vpnNameInput.setOnFocusChangeListener(new SettingIFocusListener(this));
		vpnPwdInput.setOnFocusChangeListener(new SettingJFocusListener(this));
		vpnToggle
				.setOnCheckedChangeListener(new SettingCheckedToggleListener(
						this));
	}

	/**
	 * 加载布局
	 */
	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_setting);
	}

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		configFlags = ArkConfig.getInstance();
		super.onCreate(savedInstanceState);

		// Any non-null extras bundle disables gestures, whether or not it carries "fromLogin" or
		// "isFromWelcomAct".
		Bundle bundle = getIntent().getExtras();
		if (getIntent() != null) {
			boolean isLogin = getIntent().getBooleanExtra("fromLogin", false);
			if (isLogin) {
				setGestureEnabled(false);
			}
		}
		if (bundle != null) {
			fromWelcome = bundle.getBoolean("isFromWelcomAct", false);
			setGestureEnabled(false);
		}
		mainTitle.setText(R.string.more_server_setting);
		// fillInputs relies on the views that bindViews looks up during super.onCreate.
		fillInputs();
	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed (returns true); other keys return false without calling
		// super.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (fromWelcome) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			finish();
			flag = true;

			break;

		default:
			break;
		}
		return flag;
	}

	/**
	 * Reads everything back from the stored settings and sets the form and the visibility of the
	 * VPN rows to match.
	 */
	protected void fillInputs() {
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		ip = settinfo.getIp();
		int tempPort = settinfo.getPort();
		// A stored port of 0 or less leaves the port input and portText unchanged, so portText
		// stays "" on the first load.
		if (tempPort > 0) {
			portText = String.valueOf(tempPort);
			portInput.setText(portText);
		}
		ecId = settinfo.getEcid();

		ipDomainInput.setText(ip);
		ecNumInput.setText(ecId);

		vpnHidden = "true".equalsIgnoreCase(getResources().getString(
				R.string.vpn_ishidden));
		vpnEnabledText = settinfo.getVpnsangforis();
		vpnIp = settinfo.getVpnsangforIp();
		vpnPort = settinfo.getVpnsangforPort();
		vpnUsername = settinfo.getVpnsangforUsername();
		vpnKey = settinfo.getVpnsangforKey();
		if (vpnHidden) {
			vpnSettingLayout.setVisibility(View.GONE);
		} else {
			vpnSettingLayout.setVisibility(View.VISIBLE);
		}
		// VPN on shows the detail rows and hides the check row; VPN off does the reverse, and the
		// toggle is set to match either way.
		if ("true".equalsIgnoreCase(vpnEnabledText)) {
			vpnToggle.setChecked(true);
			vpnDetailLayout.setVisibility(View.VISIBLE);
			moreDownLayout.setVisibility(View.GONE);
		} else {
			vpnToggle.setChecked(false);
			vpnDetailLayout.setVisibility(View.GONE);
			moreDownLayout.setVisibility(View.VISIBLE);
		}
		vpnAddressInput.setText(vpnIp);
		vpnPortInput.setText(vpnPort);
		vpnNameInput.setText(vpnUsername);
		vpnPwdInput.setText(vpnKey);
	}
}
