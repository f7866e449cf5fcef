/*
 * Lets the user edit the server address, port, ecid and VPN settings kept in the shared settings
 * object from Global. onViewCreated binds the views, applies the ArkConfig switches and calls
 * loadSettings, which copies the stored values into the fields and the cached strings. Pressing
 * the net button runs validateInput and a network check, then posts message 2301 to the handler,
 * which sends a CheckOrgEvent; a CheckOrgRsp is reported under message 1000. saveSettings reads
 * every field back, compares with the stored object through isSettingsChanged, and writes it only
 * when something differs.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.net.event.more.CheckOrgEvent;
import com.welmerex.mobileark.net.rsp.more.CheckOrgRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ArkConfig;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.NetworkUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class ServerPadFragment extends BasePadFragment implements
        View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = ServerPadFragment.class.getSimpleName();

    /**
     * Same object as this; it is the one focus and click listener registered on every edit field
     * and on the net button.
     */
    private final ServerPadFragment listener = this;

    private EditText ipEdit;
    private EditText portEdit;
    private EditText institutionEdit;
    TextView netButton;
    protected LinearLayout vpnLayout = null;
    protected ToggleButton vpnToggle = null;
    protected LinearLayout vpnDetailLayout = null;
    protected EditText vpnAddressEdit = null;
    protected EditText vpnPortEdit = null;
    protected EditText vpnNameEdit = null;
    protected EditText vpnPwdEdit = null;

    
    /**
     * Read in onCreate and used in onViewCreated, validateInput and saveSettings; its
     * ipPortDisabled and sameAccountVpn flags decide which fields are editable, shown, checked and
     * saved.
     */
    private ArkConfig config;
    /**
     * Cached copies of the form, overwritten by loadSettings, validateInput and saveSettings and
     * read by message 2301 and isSettingsChanged; they start as empty strings.
     */
    private String ip = "";
    private String portText = "";
    private String ecid = "";
    /**
     * Parsed port, set only in saveSettings and compared as an int in isSettingsChanged; portText
     * holds the text form.
     */
    private int port;

    /**
     * Holds "true" or "false" once taken from the toggle; the stored value is compared
     * case-insensitively when loading.
     */
    private String vpnEnabled = "";
    private String vpnAddress = "";
    private String vpnPort = "";
    private String vpnUsername = "";
    private String vpnKey = "";
    
    /**
     * True when the vpn_ishidden string resource reads "true" in any case; the whole VPN block is
     * then hidden.
     */
    private boolean vpnHidden;

    /**
     * Shows the right-hand title text as the OK action and gives it a TitleOkClickListener holding
     * this fragment.
     */
    private void initTitleBar(View rootView) {

        TextView tvTitleSave = (TextView) rootView
                .findViewById(R.id.mobark_righttitle);
        tvTitleSave.setVisibility(View.VISIBLE);
        tvTitleSave.setText(R.string.item_ok);
        tvTitleSave.setOnClickListener(new TitleOkClickListener(this));

    }

    public static ServerPadFragment newInstance() {
        return new ServerPadFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here because onViewCreated reads its flags, and Android runs onCreate before the
        // view callbacks.
        config = ArkConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View rootView = inflater.inflate(
                R.layout.mobark_pad_fragment_more_server, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleRes(R.string.more_server_setting);

        ipEdit = (EditText) view.findViewById(R.id.et_more_server_ip);
        portEdit = (EditText) view.findViewById(R.id.et_more_server_port);
        institutionEdit = (EditText) view
                .findViewById(R.id.et_more_server_institution);
        netButton = (TextView) view.findViewById(R.id.tv_more_server_net);
        vpnLayout = (LinearLayout) view
                .findViewById(R.id.ll_more_server_vpn);
        vpnToggle = (ToggleButton) view
                .findViewById(R.id.tb_more_server_vpn);
        vpnDetailLayout = (LinearLayout) view
                .findViewById(R.id.ll_more_server_vpn_detail);
        vpnAddressEdit = (EditText) view
                .findViewById(R.id.et_more_server_vpn_address);
        vpnPortEdit = (EditText) view
                .findViewById(R.id.et_more_server_vpn_port);
        vpnNameEdit = (EditText) view
                .findViewById(R.id.et_more_server_vpn_name);
        vpnPwdEdit = (EditText) view
                .findViewById(R.id.et_more_server_vpn_pwd);
        

        // With ipPortDisabled the server address, port, ecid and VPN address and port become
        // read-only, while the VPN toggle, user name and password stay editable.
        if (config.ipPortDisabled) {
            ipEdit.setEnabled(false);
            portEdit.setEnabled(false);
            institutionEdit.setEnabled(false);
            vpnAddressEdit.setEnabled(false);
            vpnPortEdit.setEnabled(false);
        }

        // With sameAccountVpn the VPN user name and password rows are hidden; validateInput then
        // skips their checks and saveSettings leaves the stored values untouched.
        if (config.sameAccountVpn) {
            View vpn_username = view.findViewById(R.id.rl_vpn_account);
            vpn_username.setVisibility(View.GONE);

            View vpn_password = view.findViewById(R.id.rl_vpn_password);
            vpn_password.setVisibility(View.GONE);
        }

        ipEdit.setOnFocusChangeListener(listener);
        portEdit.setOnFocusChangeListener(listener);
        institutionEdit.setOnFocusChangeListener(listener);
        netButton.setOnClickListener(listener);
        vpnAddressEdit
                .setOnFocusChangeListener(listener);
        vpnPortEdit.setOnFocusChangeListener(listener);
        vpnNameEdit.setOnFocusChangeListener(listener);
        vpnPwdEdit.setOnFocusChangeListener(listener);
        // Listeners are registered before loadSettings, so its setChecked call reaches
        // VpnToggleListener whenever it changes the toggle's state.
        vpnToggle.setOnCheckedChangeListener(new VpnToggleListener(this));

        initTitleBar(view);

        // Must follow the view lookups, as it fills the fields found above.
        loadSettings();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onVisible runs only when the fragment is shown again and is actually visible; onResume
        // applies the same visibility test.
        if (!hidden && this.isVisible()) {
            onVisible();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        if (this.isVisible()) {
            onVisible();
        }
        super.onResume();
    }

    /**
     * Does nothing in this class; onHiddenChanged and onResume both call it.
     */
    public void onVisible() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Copies the stored settings into the cached strings and the form, then sets the VPN block's
     * visibility and the toggle state from them.
     */
    private void loadSettings() {
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        ip = oaSetInfo.getIp();
        int tempPort = oaSetInfo.getPort();
        // A stored port of zero or less leaves portText and the port field as they were; a stored
        // 8080 shows as "8080".
        if (tempPort > 0) {
            portText = String.valueOf(tempPort);
            portEdit.setText(portText);
        }
        ecid = oaSetInfo.getEcid();
        ipEdit.setText(ip);

        institutionEdit.setText(ecid);
        vpnHidden = "true".equalsIgnoreCase(getResources().getString(R.string.vpn_ishidden));
        vpnEnabled = oaSetInfo.getVpnsangforis();
        vpnAddress = oaSetInfo.getVpnsangforIp();
        vpnPort = oaSetInfo.getVpnsangforPort();
        vpnUsername = oaSetInfo.getVpnsangforUsername();
        vpnKey = oaSetInfo.getVpnsangforKey();
        if (vpnHidden) {
            vpnLayout.setVisibility(View.GONE);
        } else {
            vpnLayout.setVisibility(View.VISIBLE);
        }
        // A stored "true" in any case checks the toggle, shows the VPN details and hides the net
        // button; any other value, null included, does the reverse.
        if ("true".equalsIgnoreCase(vpnEnabled)) {
            vpnToggle.setChecked(true);
            vpnDetailLayout.setVisibility(View.VISIBLE);
            netButton.setVisibility(View.GONE);
        } else {
            vpnToggle.setChecked(false);
            vpnDetailLayout.setVisibility(View.GONE);
            netButton.setVisibility(View.VISIBLE);
        }
        vpnAddressEdit.setText(vpnAddress);
        vpnPortEdit.setText(vpnPort);
        vpnNameEdit.setText(vpnUsername);
        vpnPwdEdit.setText(vpnKey);
    }

    /**
     * Returns true when any cached field differs from the stored settings object, the port
     * compared as an int and the rest as strings; with every value equal it returns false and
     * saveSettings writes nothing.
     */
    private boolean isSettingsChanged() {
        boolean isChanged = false;
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
        if (!ip.equals(oaSetInfo.getIp())
                || !(port == oaSetInfo.getPort())
                || !ecid.equals(oaSetInfo.getEcid())
                || !vpnEnabled.equals(oaSetInfo.getVpnsangforis())
                 || !vpnAddress.equals(oaSetInfo.getVpnsangforIp())
                 || !vpnPort.equals(oaSetInfo.getVpnsangforPort())
                 || !vpnUsername.equals(oaSetInfo.getVpnsangforUsername())
                 || !vpnKey.equals(oaSetInfo.getVpnsangforKey())) {
            isChanged = true;
        }

        return isChanged;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Logs the user out through AppUtils using the hosting activity.
        case 200: {
            AppUtils.logout((Context) activity);
            break;
        }
        // The finally block posts 200 whether or not starting the CheckOrgThread throws, so a
        // logout always follows.
        case 130: {
            try {
                new CheckOrgThread(this).start();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                getHandler().sendEmptyMessage(200);
            }
            break;
        }

        // Result of the check request. Dialogs are closed first so the progress from 2301 goes
        // away even when msg.obj is not a CheckOrgRsp, in which case nothing else happens.
        case 1000:
            dismissDialogs();

            if (msg.obj instanceof CheckOrgRsp) {
                CheckOrgRsp rsp = (CheckOrgRsp) msg.obj;
                if (rsp.isOK()) {
                    showToastRes(R.string.more_server_net_success);
                } else if (!rsp.isNetError() && !rsp.isEcidError()
                        && rsp.isInteralError()) {
                    showToast(AppUtils.getString2(R.string.more_server_net_fail)
                            + rsp.getInteralErrorNo());
                } else {
                    showToast(rsp.getResultmessage());
                }
            }
            break;

        // Uses the ip, portText and ecid that validateInput just left in the fields. portText is
        // the trimmed text, not the parsed port.
        case 2301: {
            showProgress();
            CheckOrgEvent event = new CheckOrgEvent(ip, portText);
            event.ecId_ = ecid;
            sendRequest(event, new CheckOrgRsp());
            break;
        }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_more_server_net:
            // A request already in progress makes the click do nothing, so repeated taps do not
            // send duplicate checks.
            if (isProgressShowing()) {
                break;
            }
            // Validation shows its own toast and moves focus on failure; the network test comes
            // after, and the request itself is built only when the handler processes 2301.
            if (validateInput()) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToastRes(R.string.more_server_net_no);
                } else {
                    getHandler().sendEmptyMessage(2301);
                }
            }
            break;
        }
    }

    /**
     * Reads every field back without validation, parses the port with 8443 passed as the fallback,
     * and writes the settings object only when isSettingsChanged finds a difference; returns
     * whether anything was written.
     */
    protected boolean saveSettings() {
        ip = ipEdit.getText().toString().trim();
        // Unlike validateInput, the port text is kept untrimmed here; only the parsed port is
        // stored.
        portText = portEdit.getText().toString();
        ecid = institutionEdit.getText().toString().trim();
        port = AppUtils.parseIntOrDefault(portText, 8443);
        // The VPN fields are read even when the toggle is off, so their values take part in the
        // comparison and the save.
        vpnEnabled = String.valueOf(vpnToggle.isChecked());
        vpnAddress = vpnAddressEdit.getText().toString().trim();
        vpnPort = vpnPortEdit.getText().toString().trim();
        vpnUsername = vpnNameEdit.getText().toString().trim();
        vpnKey = vpnPwdEdit.getText().toString().trim();

        boolean isChanged = isSettingsChanged();
        if (isChanged) {
            OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
            oaSetInfo.setIp(ip);
            oaSetInfo.setPort(port);
            oaSetInfo.setEcid(ecid);
            oaSetInfo.setVpnsangforis(vpnEnabled);
            oaSetInfo.setVpnsangforIp(vpnAddress);
            oaSetInfo.setVpnsangforPort(vpnPort);
            // With sameAccountVpn the stored VPN user name and key keep their old values, although
            // the cached ones were still compared above.
            if (!config.sameAccountVpn) {
                oaSetInfo.setVpnsangforUsername(vpnUsername);
                oaSetInfo.setVpnsangforKey(vpnKey);
            }

            // The object from getSettinfo is changed in place before it is handed to saveSettinfo.
            Global.getInstance().saveSettinfo(oaSetInfo);
        }
        return isChanged;
    }

    /**
     * Checks run in order and stop at the first empty required field, which gets a toast and the
     * focus. The fields read along the way are kept. The port is trimmed, so "  " fails the
     * empty check.
     */
    protected boolean validateInput() {
        boolean isValid = false;
        ip = ipEdit.getText().toString().trim();
        if (StringUtils.isEmpty(ip)) {
            showToastRes(R.string.more_server_ip_hint);
            ipEdit.requestFocus();
        } else {
            portText = portEdit.getText().toString().trim();
            if (StringUtils.isEmpty(portText)) {
                showToastRes(R.string.more_server_port_hint);
                portEdit.requestFocus();
            } else {
                ecid = institutionEdit.getText().toString().trim();
                vpnEnabled = String.valueOf(vpnToggle
                        .isChecked());
                // Only with VPN on are the VPN fields read and required, in this order: address,
                // port, then, unless sameAccountVpn, user name and password.
                if ("true".equals(vpnEnabled)) {
                    vpnAddress = vpnAddressEdit.getText()
                            .toString().trim();
                    vpnPort = vpnPortEdit.getText().toString()
                            .trim();
                    vpnUsername = vpnNameEdit.getText().toString()
                            .trim();
                    vpnKey = vpnPwdEdit.getText().toString()
                            .trim();
                    
                    if (StringUtils.isEmpty(vpnAddress)) {
                        showToastRes(R.string.more_server_vpn_address_hint);
                        vpnAddressEdit.requestFocus();
                    } else if (StringUtils.isEmpty(vpnPort)) {
                        showToastRes(R.string.more_server_vpn_port_hint);
                        vpnPortEdit.requestFocus();
                    } else {
                        if (!config.sameAccountVpn) {
                            if (StringUtils.isEmpty(vpnUsername)) {
                                showToastRes(R.string.more_server_vpn_name_hint);
                                vpnNameEdit.requestFocus();
                            } else if (StringUtils.isEmpty(vpnKey)) {
                                showToastRes(R.string.more_server_vpn_pwd_hint);
                                vpnPwdEdit.requestFocus();
                            } else {
                                isValid = true;
                            }
                        } else {
                            isValid = true;
                        }
                    }
                } else {
                    // With VPN off the cached VPN values are blanked instead of read, and the
                    // check passes.
                    vpnAddress = "";
                    vpnPort = "";
                    vpnUsername = "";
                    vpnKey = "";
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each edit field gets the same handling: on gaining focus the cursor moves to the end of
        // any existing text, and on losing it the keyboard is hidden for that view; views with
        // other ids are ignored.
        switch (v.getId()) {
        case R.id.et_more_server_ip: {
            if (hasFocus) {
                String inputText = ipEdit.getText().toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    ipEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        case R.id.et_more_server_port: {
            if (hasFocus) {
                String inputText = portEdit.getText().toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    portEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        case R.id.et_more_server_institution: {
            if (hasFocus) {
                String inputText = institutionEdit.getText()
                        .toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    institutionEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        case R.id.et_more_server_vpn_address: {
            if (hasFocus) {
                String inputText = vpnAddressEdit.getText()
                        .toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    vpnAddressEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        case R.id.et_more_server_vpn_port: {
            if (hasFocus) {
                String inputText = vpnPortEdit.getText()
                        .toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    vpnPortEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        case R.id.et_more_server_vpn_name: {
            if (hasFocus) {
                String inputText = vpnNameEdit.getText()
                        .toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    vpnNameEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        case R.id.et_more_server_vpn_pwd: {
            if (hasFocus) {
                String inputText = vpnPwdEdit.getText()
                        .toString();
                if (StringUtils.isNotEmpty(inputText)) {
                    vpnPwdEdit.setSelection(inputText.length());
                }
            } else {
                KeyboardUtils.hideKeyboard(v);
            }
            break;
        }
        }
    }
}
