/*
 * Drives a tablet screen where the user enters a mainland or Hong Kong phone number, requests an
 * SMS code and submits it. The flow is chosen by a type string: phone_bind, phone_modify,
 * forget_pwd or msg_login. Clicks and server responses become numbered messages in handleMessage:
 * 10000 requests a code, 10001 checks it and 10002 logs in with it, while 1001, 1069 and 1070 act
 * on the login, code-request and code-check responses. The loginId returned by a code request is
 * kept in a field and reused by the later forget_pwd check or msg_login login, so a code must be
 * requested first. For msg_login with the VPN enabled, the code request waits until a VPN status
 * query, connect and login succeed through vpnCallback.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.CommonFragmentActivity;
import com.welmerex.mobileark.pad.CommonFragmentActivity.TYPE_FRAGMENT_ACTIVITY;
import com.welmerex.mobileark.ui.activity.PasswordResetActivity;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.mobileark.ui.widget.OptionDialogBuilder;
import com.welmerex.sso_v2.helper.SsoLoginBroadcaster;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.UpdateFlow;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;
import com.sangfor.ssl.common.VpnCommon;

import java.net.InetAddress;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own click listener and as the delegate passed to SangforAuth.init, so VPN progress
 * comes back to this fragment through vpnCallback.
 */
public class PhoneBindPadFragment extends BasePadFragment implements
        View.OnClickListener, IVpnDelegate {
    private static final String TAG = PhoneBindPadFragment.class
            .getSimpleName();

    /**
     * Same object as this; handed as owner to the helper listener, watcher, timer and runnable
     * classes and to the VPN SDK.
     */
    private final PhoneBindPadFragment self = this;
    private String title;
    /**
     * Expected to be one of phone_bind, phone_modify, forget_pwd or msg_login. Every branch
     * compares against these literals, so any other value gets the default layout and none of the
     * type-specific behaviour.
     */
    private String fragmentType;
    /**
     * Only the phone_modify code request uses this value.
     */
    private String checkCode;
    TextView locationView, prefixView;
    private TextView timeView;
    EditText phoneNumEdit, codeEdit;
    ImageView phoneNumClear, codeClear;
    private Button okButton;

    /**
     * Parallel to prefixes: index i of one matches index i of the other, and RegionSelectListener
     * receives that index.
     */
    String[] regions = {"中国大陆", "中国香港"};
    String[] prefixes = {"+86", "+852"};
    /**
     * Filled from the code-request response in case 1069 and used by forget_pwd checks and
     * msg_login logins, so it stays null until a code has been requested successfully.
     */
    private String loginId;
    /**
     * For phone_bind, holds the stored password while onCreate blanks the saved copy; a successful
     * check in case 1070 writes it back.
     */
    private String password;

    GestureDetector gestureDetector;
    private ScrollView scrollContainer;

    /**
     * Update download dialog and its progress widgets, rebuilt by initDownloadDialog each time the
     * view is created.
     */
    AlertDialog downloadDialog;
    ProgressBar progressBar;
    TextView progressText;

    /**
     * Banner views that forget_pwd uses in place of toasts; case 10006 hides them again.
     */
    private RelativeLayout wrongToastLayout;
    private TextView wrongToastText;
    private RelativeLayout rightToastLayout;
    private TextView rightToastText;

    /**
     * Address of the VPN server; connectVpn reads it only after joining the resolver thread it
     * starts.
     */
    InetAddress hostAddress = null;

    /**
     * Stores the three values under the keys that onCreate reads back, so they travel in the
     * fragment's arguments bundle.
     */
    public static PhoneBindPadFragment newInstance(String title, String type,
            String checkCode) {
        PhoneBindPadFragment fragment = new PhoneBindPadFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        args.putString("checkCode", checkCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        title = bundle.getString("title");
        fragmentType = bundle.getString("type");
        checkCode = bundle.getString("checkCode");

        // phone_bind keeps the password only in memory until the number is verified; msg_login
        // sets up the VPN SDK early so the code button can use it.
        if ("phone_bind".equals(fragmentType)) {
            password = Global.getInstance().getPersonInfo().getPassword();
            AppUtils.savePassword("");
        } else if ("msg_login".equals(fragmentType)) {
            initVpn();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = null;

        // phone_modify uses the second layout and skips the scroll container, so scrollContainer
        // and gestureDetector stay null for that type.
        if ("phone_modify".equals(fragmentType)) {
            root = inflater.inflate(
                    R.layout.mobark_pad_fragment_phone_bind2, container, false);
        } else {
            root = inflater.inflate(R.layout.mobark_pad_fragment_phone_bind,
                    container, false);

            scrollContainer = (ScrollView) root.findViewById(R.id.scrollContainer);
            gestureDetector = new GestureDetector(
                    new PhoneBindGestureListener(this));
            scrollContainer.setOnTouchListener(new PhoneBindTouchListener(
                    this));
        }

        locationView = (TextView) root
                .findViewById(R.id.tv_phone_bind_location);
        prefixView = (TextView) root.findViewById(R.id.tv_phone_bind_prefix);
        phoneNumEdit = (EditText) root.findViewById(R.id.et_phone_bind_num);
        phoneNumClear = (ImageView) root
                .findViewById(R.id.iv_phone_bind_num_clear);
        codeEdit = (EditText) root.findViewById(R.id.et_phone_bind_code);
        codeClear = (ImageView) root.findViewById(R.id.iv_phone_bind_code_clear);
        timeView = (TextView) root.findViewById(R.id.tv_phone_bind_time);
        okButton = (Button) root.findViewById(R.id.btn_phone_bind_ok);

        wrongToastLayout = (RelativeLayout) root.findViewById(R.id.wrong_toast);
        wrongToastText = (TextView) root.findViewById(R.id.Tv_wrong);
        rightToastLayout = (RelativeLayout) root.findViewById(R.id.rl_right_toast);
        rightToastText = (TextView) root.findViewById(R.id.Tv_right);

        // Each call replaces the dialog and progress widgets held in the fields.
        initDownloadDialog();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts on the first region, so the default prefix is +86 and case 10000 expects 11
        // digits until another region is chosen.
        locationView.setText(regions[0]);
        prefixView.setText(prefixes[0]);

        locationView.setOnClickListener(self);
        timeView.setOnClickListener(self);
        okButton.setOnClickListener(self);
        phoneNumClear.setOnClickListener(self);
        codeClear.setOnClickListener(self);

        phoneNumEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));

        setMainTitle(title);
        setBackMenuType(true);
        // phone_bind hides the back button. msg_login and forget_pwd install their own back
        // handlers, and phone_modify keeps the default.
        if ("phone_bind".equals(fragmentType)) {
            hideBackMenu();
        } else if ("msg_login".equals(fragmentType)) {
            getBackMenu().setOnClickListener(
                    new PhoneBindCloseListener(self));
        } else if ("forget_pwd".equals(fragmentType)) {
            // forget_pwd relabels the OK button because a successful check moves on to the
            // password reset screen.
            okButton.setText(R.string.more_next);
            getBackMenu().setOnClickListener(
                    new PhoneBindBackListener(self));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_phone_bind_location:
            // Builds one option per region; the choice is handled by RegionSelectListener with
            // that region's index.
            OptionDialogBuilder regionDialog = new OptionDialogBuilder(
                    activity).setTitle(R.string.more_phone_bind_select_location);
            for (int i = 0; i < regions.length; i++) {
                regionDialog.addItem(regions[i], new RegionSelectListener(
                        self, i));
            }
            regionDialog.create().show();
            break;
        case R.id.iv_phone_bind_num_clear:
            phoneNumEdit.setText("");
            break;
        case R.id.tv_phone_bind_time:
            // Every type except msg_login requests the code at once. msg_login first needs a
            // server IP, and when the vpn_ishidden resource is "false" and the saved vpnsangforis
            // is "true", it also needs a status query.
            if (!"msg_login".equals(fragmentType)) {
                getHandler().sendEmptyMessage(10000);
            } else {
                OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
                if (StringUtils.isEmpty(oaSetInfo.getIp())) {
                    showToastRes(R.string.login_ip_isnull);
                    openSettings();
                }
                else if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden))
                        && "true".equals(oaSetInfo.getVpnsangforis())) {
                    // If any one of the IP, port, username or key is empty, the user is sent to
                    // settings instead of starting the VPN query.
                    if (StringUtils.isEmpty(oaSetInfo.getVpnsangforIp())
                            || StringUtils.isEmpty(oaSetInfo.getVpnsangforPort())
                            || StringUtils.isEmpty(oaSetInfo.getVpnsangforUsername())
                            || StringUtils.isEmpty(oaSetInfo.getVpnsangforKey())) {
                        showToastRes(R.string.more_server_vpn_error);
                        openSettings();
                    } else {
                        startVpnStatusQuery();
                    }
                } else {
                    getHandler().sendEmptyMessage(10000);
                }
            }
            break;
        case R.id.iv_phone_bind_code_clear:
            codeEdit.setText("");
            break;
        case R.id.btn_phone_bind_ok:
            // msg_login submits the code as a login; every other type submits it as a code check.
            if ("msg_login".equals(fragmentType)) {
                getHandler().sendEmptyMessage(10002);
            } else {
                getHandler().sendEmptyMessage(10001);
            }
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Each what value is either a step posted by clicks, the countdown or VPN callbacks, or a
        // response number; each response case checks the payload type before using it.
        switch (msg.what) {
            // 获取验证码
            case 10000: {
                // Checks run in order: empty number, then for phone_modify the typed digits
                // against GlobalSet.BINDPHONE (set from this same field in case 1070, so without
                // region code), then length for the region.
                String phoneNum = phoneNumEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToastRes(R.string.more_phone_bind_num);
                } else if ("phone_modify"
                        .equals(fragmentType)
                        && phoneNum.equals(GlobalSet.BINDPHONE)) {
                    showToastRes(R.string.more_phone_bind_equal);
                } else {
                    // The progress dialog opens before the length check, which is why the failing
                    // branch must dismiss it before breaking out.
                    showProgress();
                    // substring(1) drops the leading plus sign, e.g. +852 becomes 852.
                    String region = prefixView.getText().toString()
                            .substring(1);
                    // Only two pairs pass: 86 with 11 digits or 852 with 8. For example, 10 digits
                    // under +86 or 11 digits under +852 are rejected.
                    if (!((region.equals("86") && phoneNum.length() == 11)
                            || (region.equals("852") && phoneNum.length() == 8))) {
                        dismissDialogs();
                        showToastRes(R.string.more_phone_bind_error);
                        break;
                    }
                    // The region code is joined to the number with no separator or "+". For
                    // example, "86" and an 11-digit number give a 13-digit string. This number is
                    // trimmed, like the one built for the check in case 10001.
                    String phoneNumber = region + phoneNum;

                    GetIdentifyCodeEvent mEvent = new GetIdentifyCodeEvent();
                    mEvent.setLoginId(GlobalSet.LOGIN_ID);
                    mEvent.setPhoneNumber(phoneNumber);
                    // The type code depends on the fragment type, and an unknown type leaves it
                    // unset. Only phone_modify also carries the checkCode from the arguments.
                    if ("msg_login".equals(fragmentType)) {
                        mEvent.setType("3");
                    } else if ("phone_bind"
                            .equals(fragmentType)) {
                        mEvent.setType("1");
                    } else if ("phone_modify"
                            .equals(fragmentType)) {
                        mEvent.setType("5");
                        mEvent.setCheckCode(checkCode);
                    } else if ("forget_pwd"
                            .equals(fragmentType)) {
                        mEvent.setType("6");
                    }
                    GetIdentifyCodeResponse mResponse = new GetIdentifyCodeResponse();
                    sendRequest(mEvent, mResponse);
                }
                break;
            }

            // 校验验证码
            case 10001: {
                // Only emptiness is checked here; the region length rule from case 10000 is not
                // repeated, and the code is taken untrimmed.
                String code = codeEdit.getText().toString();

                if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
                    showToastRes(R.string.more_phone_bind_num);
                } else if (TextUtils.isEmpty(code)) {
                    showToastRes(R.string.more_phone_bind_code);
                } else {
                    CheckIdentifyCodeEvent mEvent = new CheckIdentifyCodeEvent();
                    showProgress();

                    // forget_pwd uses the loginId returned by its code request; the other types
                    // use GlobalSet.LOGIN_ID.
                    if ("forget_pwd".equals(fragmentType)) {
                        mEvent.setLoginId(loginId);
                    } else {
                        mEvent.setLoginId(GlobalSet.LOGIN_ID);
                    }
                    // There is no msg_login branch because that type submits through case 10002
                    // instead.
                    if ("phone_bind".equals(fragmentType)) {
                        mEvent.setType("1");
                    } else if ("phone_modify"
                            .equals(fragmentType)) {
                        mEvent.setType("5");
                    } else if ("forget_pwd"
                            .equals(fragmentType)) {
                        mEvent.setType("6");
                    }
                    // Built from the current field contents the same way as in case 10000, e.g.
                    // +86 and 11 digits give 13 digits. The inputs are locked only during the
                    // countdown, so after it ends this is whatever is typed.
                    String phoneNumber = prefixView.getText().toString()
                            .substring(1).trim()
                            + phoneNumEdit.getText().toString().trim();
                    mEvent.setPhoneNumber(phoneNumber);
                    mEvent.setIdentityCode(code);
                    CheckIdentifyCodeResponse mResponse = new CheckIdentifyCodeResponse();
                    sendRequest(mEvent, mResponse);
                }
                break;
            }

            // 倒计时中
            case 10003: {
                // While the countdown runs, the region, number, clear and resend controls are
                // disabled, and msg.obj supplies the text for the timer view.
                timeView.setEnabled(false);
                locationView.setEnabled(false);
                phoneNumEdit.setEnabled(false);
                phoneNumClear.setEnabled(false);

                String temp = msg.obj.toString();
                timeView.setText(temp);
                break;
            }

            // 倒计时结束
            case 10004: {
                // Re-enables the controls locked by case 10003 and restores the resend label.
                timeView.setEnabled(true);
                locationView.setEnabled(true);
                phoneNumEdit.setEnabled(true);
                phoneNumClear.setEnabled(true);

                timeView.setText(R.string.more_phone_bind_time);
                break;
            }

            // 短信验证码登录
            case 10002: {
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToastRes(R.string.more_phone_bind_code);
                } else {
                    showLoading(AppUtils.getString2(R.string.login_init));

                    // Uses the loginId from the earlier code request and the trimmed local number
                    // without its region code, with auto-login off.
                    LoginEvent loginEvent = new LoginEvent(activity);
                    loginEvent.setLoginName(loginId);
                    loginEvent.setIsAutoLogin("0");
                    loginEvent.setLoginType("1");
                    loginEvent.setIdentifycodePhonenumber(phoneNumEdit
                            .getText().toString().trim());
                    loginEvent.setIdentifyCode(codeEdit.getText()
                            .toString());

                    sendRequest(loginEvent, new LoginRsp());
                }
                break;
            }
            // VPN 状态查询结果
            case 10005: {
                // When arg1 is 5, the code request goes ahead at once. Any other value starts
                // connectVpn, and the code is then requested only from vpnCallback after a VPN
                // login succeeds.
                int flag = msg.arg1;
                if (flag == 5) {
                    getHandler().sendEmptyMessage(10000);
                } else {
                    connectVpn();
                }
                break;
            }

            // 隐藏提示条
            case 10006:
                // Cases 1069 and 1070 post this message one second after showing a banner in
                // forget_pwd mode.
                wrongToastLayout.setVisibility(View.GONE);
                rightToastLayout.setVisibility(View.GONE);
                break;

            // 登录结果
            case 1001:
                // Dialogs are dismissed for any message with this number, even when the payload is
                // not a LoginRsp.
                dismissDialogs();
                if (msg.obj instanceof LoginRsp) {
                    LoginRsp loginRsp = (LoginRsp) msg.obj;
                    if (loginRsp.isOK()) {
                        saveLoginInfo(loginRsp);
                        // When startSsoService returns true, nothing more happens here; otherwise
                        // the update fields decide between going home and showing an update
                        // dialog.
                        if (!SsoLoginBroadcaster.startSsoService(activity)) {
                            String url = loginRsp.getUpdateurl();
                            String info = loginRsp.getReleasenotes();
                            // A non-empty URL that does not start with http is treated as relative
                            // and turned into a full download URL.
                            if (StringUtils.isNotEmpty(url) && !url.startsWith("http")) {
                                url = Global.getInstance().getFileDownloadUrl(url);
                            }
                            // Checked in this order: no update goes home, a forced update offers
                            // only an install button, and an optional update offers install or
                            // cancel. If none of the three holds, nothing is done.
                            if (loginRsp.isNotUpdate()) {
                                UpdateFlow.goHome(activity);
                            } else if (loginRsp.isForceUpdate()) {
                                if (TextUtils.isEmpty(info)) {
                                    info = AppUtils.getString2(R.string.update_new);
                                }
                                MessageDialogBuilder forceDialog = new MessageDialogBuilder(
                                        activity)
                                        .setTitle(R.string.update_title)
                                        .setMessage(info)
                                        .setOkButton(R.string.update_install,
                                                new PhoneBindSubmitListener(self, url));
                                forceDialog.create().show();
                            } else if (loginRsp.isNotForceUpdate()) {
                                if (TextUtils.isEmpty(info)) {
                                    info = AppUtils.getString2(R.string.update_new);
                                }
                                MessageDialogBuilder dialog = new MessageDialogBuilder(
                                        activity)
                                        .setTitle(R.string.update_title)
                                        .setMessage(info)
                                        .setPositiveButton(R.string.update_install,
                                                new PhoneBindNotifyListener(self, url))
                                        .setNegativeButton(R.string.update_cancel,
                                                new PhoneBindHideKeyboardListener(self));
                                dialog.create().show();
                            }
                        }
                    } else {
                        // On failure the server message is passed to the SSO notifier and also
                        // shown as a toast.
                        SsoLoginBroadcaster.notifySsoResults(activity, loginRsp.getResultmessage());
                        showToast(loginRsp.getResultmessage());
                    }
                }
                break;

            // 获取验证码结果
            case 1069:
                // A payload of another type leaves everything untouched, including the progress
                // dialog.
                if (msg.obj instanceof GetIdentifyCodeResponse) {
                    dismissDialogs();
                    GetIdentifyCodeResponse response = (GetIdentifyCodeResponse) msg.obj;
                    if (response.isOK()) {
                        // forget_pwd shows results in the in-layout banners and hides them after
                        // one second; other types use toasts.
                        if ("forget_pwd".equals(fragmentType)) {
                            rightToastLayout.setVisibility(View.VISIBLE);
                            rightToastText
                                    .setText(R.string.more_phone_bind_code_send_success);
                            getHandler().sendEmptyMessageDelayed(10006, 1000);
                        } else
                            showToastRes(R.string.more_phone_bind_code_send_success);
                        // Kept for the later forget_pwd check or msg_login login.
                        loginId = response.getLoginId();

                        // The response time is in seconds and is scaled to milliseconds with
                        // one-second ticks; for example, "60" gives a 60000 ms countdown. The time
                        // must be a numeric string for parseLong.
                        new PhoneBindCountDownTimer(self, Long.parseLong(response.getTime()) * 1000, 1000)
                                .start();
                    } else {
                        if ("forget_pwd".equals(fragmentType)) {
                            wrongToastLayout.setVisibility(View.VISIBLE);
                            wrongToastText.setText(response.getResultmessage());
                            getHandler().sendEmptyMessageDelayed(10006,
                                    1000);
                        } else
                            showToast(response.getResultmessage());
                    }
                }
                break;

            // 校验验证码结果
            case 1070:
                if (msg.obj instanceof CheckIdentifyCodeResponse) {
                    dismissDialogs();
                    CheckIdentifyCodeResponse response = (CheckIdentifyCodeResponse) msg.obj;
                    if (response.isOK()) {
                        // phone_bind and phone_modify record the typed number, without region
                        // code, as the bound phone. phone_bind also restores the password blanked
                        // in onCreate before going home.
                        if ("phone_bind".equals(fragmentType)) {
                            GlobalSet.BINDPHONE = phoneNumEdit.getText().toString();
                            AppUtils.savePassword(password);
                            UpdateFlow.goHome(activity);
                        } else if ("phone_modify"
                                .equals(fragmentType)) {
                            GlobalSet.BINDPHONE = phoneNumEdit.getText().toString();
                            replaceDetailFragment(SecurityPadFragment.newInstance());
                        } else if ("forget_pwd".equals(fragmentType)) {
                            // The reset screen receives the server's reload ID under the reLoadId
                            // extra.
                            String reloadId = response.getReloadid();
                            Intent intent = new Intent(activity,
                                    PasswordResetActivity.class);
                            intent.putExtra("reLoadId", reloadId);
                            startActivity(intent);
                        }
                    } else {
                        if ("forget_pwd".equals(fragmentType)) {
                            wrongToastLayout.setVisibility(View.VISIBLE);
                            wrongToastText.setText(response.getResultmessage());
                            getHandler().sendEmptyMessageDelayed(10006, 1000);
                        } else
                            showToast(response.getResultmessage());
                    }
                }
                break;
        }
    }

    /**
     * Saves the login policy for the returned login ID and makes that ID the current account.
     */
    private void saveLoginInfo(LoginRsp loginRsp) {
        AppUtils.saveLoginPolicy(loginRsp, loginRsp.getLoginId(), activity);
        Global.getInstance().getPersonInfo().setAccount(loginRsp.getLoginId());
    }

    // VPN 初始化
    private void initVpn() {
        // Skipped entirely when the VPN is hidden by resource. The SDK mode is 2 for l3vpn and 1
        // otherwise, and the connect timeout is set to 25, passed as a string.
        if ("false".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden))) {
            SangforAuth vpnAuth = SangforAuth.getInstance();
            try {
                if ("l3vpn".equalsIgnoreCase(getResources().getString(R.string.vpn_mode))) {
                    vpnAuth.init(activity, self, 2);
                } else {
                    vpnAuth.init(activity, self, 1);
                }
                vpnAuth.setLoginParam("Auth.Connect.timeout", String.valueOf(25));
            } catch (SFException e) {
                // An init failure is only printed, and the fragment carries on.
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到服务器设置页面
     */
    private void openSettings() {
        // Passes the ACTIVITY_SETTING ordinal, not the enum itself, as the type_fragment extra.
        Intent intent = new Intent(activity, CommonFragmentActivity.class);
        intent.putExtra("type_fragment", TYPE_FRAGMENT_ACTIVITY.ACTIVITY_SETTING.ordinal());
        startActivity(intent);
    }

    /**
     * 在后台线程查询 vpn 状态
     */
    private void startVpnStatusQuery() {
        new Thread(new VpnStatusQueryRunnable(self)).start();
    }

    // 连接VPN
    private void connectVpn() {
        // The host name is resolved on a new thread, but join makes this method wait until that
        // thread ends before reading hostAddress.
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        String vpnServerIp = oaSetInfo.getVpnsangforIp();
        String vpnPort = oaSetInfo.getVpnsangforPort();

        SangforAuth vpnAuth = SangforAuth.getInstance();
        Thread thread = new Thread(new HostResolveRunnable(self, vpnServerIp));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If no address was stored, only a log entry is written and no VPN start is attempted.
        if (hostAddress == null || hostAddress.getHostAddress() == null) {
            LogUtil.e(TAG, "vpn host error");
            return;
        }
        // The dotted address is converted to a number and the port string is parsed as an integer
        // for vpnInit; a false result is logged with the SDK error number.
        if (!vpnAuth.vpnInit(VpnCommon.ipToLong(hostAddress.getHostAddress()), Integer.valueOf(vpnPort))) {
            LogUtil.e(TAG, "vpn init fail, errno is " + vpnAuth.vpnGeterr());
        }
    }

    /**
     * 依据登录类型登录vpn
     */
    private void vpnLoginByType(int authType) {
        SangforAuth vpnAuth = SangforAuth.getInstance();
        switch (authType) {
        case 1:
            //vpn登录
            OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
            String username = oaSetInfo.getVpnsangforUsername();
            // This password is a local holding the VPN key from settings, separate from the
            // fragment's password field.
            String password = oaSetInfo.getVpnsangforKey();
            vpnAuth.setLoginParam("NamePasswordAuth.name", username);
            vpnAuth.setLoginParam("NamePasswordAuth.password", password);
            vpnAuth.vpnLogin(1);
            break;
        // Other auth types are only logged.
        default:
            LogUtil.d(TAG, "default authType " + authType);
            break;
        }
    }

    /**
     * VPN 登录结果回调，status：-3 L3VPN 登录错误，-2 客户端初始化错误，
     * -1 客户端校验错误，1 认证进行中，2 验证成功，5 认证完成
     */
    @Override
    public void vpnCallback(int status, int detail) {
        switch (status) {
        case -3:
            showToastRes(R.string.more_server_vpn_l3vpn_error);
            break;
        case -1:
            showToastRes(R.string.more_server_vpn_validate_error);
            break;
        case -2:
            showToastRes(R.string.more_server_vpn_init_error);
            break;
        case 2:
            // For module 1, status 2 with detail 17 counts as success; for module 2, status 5
            // does. Each success posts 10000, sending the code request that the click deferred.
            if (detail == 17 && SangforAuth.getInstance().getModuleUsed() == 1) {
                showToastRes(R.string.more_server_vpn_success);
                getHandler().sendEmptyMessage(10000);
            }
            break;
        case 5:
            if (SangforAuth.getInstance().getModuleUsed() == 2) {
                showToastRes(R.string.more_server_vpn_success);
                getHandler().sendEmptyMessage(10000);
            }
            break;
        case 1:
            // Continues by logging in with the name and key saved in settings.
            vpnLoginByType(1);
            break;
        default:
            break;
        }
    }

    @Override
    public void vpnRndCodeCallback(byte[] code) {
    }

    @Override
    public void reloginCallback(int status, int detail) {
    }

    private void initDownloadDialog() {
        // Title, progress bar and text come from the download layout, and a tap outside does not
        // close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppUtils.getString2(R.string.login_version_update));
        View alertView = LayoutInflater.from(activity).inflate(
                R.layout.mobark_download_diglog, null);
        progressBar = (ProgressBar) alertView
                .findViewById(R.id.mobark_progress_bar);
        progressText = (TextView) alertView
                .findViewById(R.id.mobark_progress_text);
        builder.setView(alertView);
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
    }

}
