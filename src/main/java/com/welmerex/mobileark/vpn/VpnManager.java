/*
 * Bridges the Sangfor SSL VPN SDK to the app: startVpn initialises the SDK with this object as its
 * delegate, and the SDK reports results through the callbacks. Callbacks turn result codes into
 * toasts, a login-screen restart or numbered messages on the stored handler. The activity and
 * handler are static and shared, so getInstance must come before startVpn, and each call replaces
 * what earlier callers registered.
 */
package com.welmerex.mobileark.vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.LoginActivity;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;
import com.sangfor.ssl.IVpnDelegate;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuth;

import org.apache.commons.lang.StringUtils;

public class VpnManager implements IVpnDelegate {
    private static VpnManager instance = null;
    /**
     * Overwritten on every getInstance call; null makes startVpn return early and skips dialog
     * dismissal.
     */
    private static BaseActivity activity = null;
    /**
     * Receives message codes 129 to 132 from vpnCallback; when null those messages are dropped.
     */
    private static Handler handler = null;

    public void startVpn() {
        if (activity !=null) {
            String hidden =activity.getResources().getString(R.string.vpn_ishidden);
            // VPN start proceeds only when the vpn_ishidden resource equals "false" ignoring case;
            // any other value returns.
            if(!"false".equalsIgnoreCase(hidden)){
                return;
            }
        }else{
            return;
        }
        SangforAuth sfAuth = SangforAuth.getInstance();
        try {
            String mode = activity.getResources().getString(R.string.vpn_mode);
            // 2: L3VPN 模式, 1: 其他模式
            if("l3vpn".equalsIgnoreCase(mode)){
                sfAuth.init(Global.getInstance().getContext(), this, 2);
            }else{
                sfAuth.init(Global.getInstance().getContext(), this, 1);
            }
            // Sets the login connect timeout to 25 through the SDK's string parameter.
            sfAuth.setLoginParam("Auth.Connect.timeout", String.valueOf(25));
        } catch (SFException e) {
            // An SDK init failure is only printed to the stack trace; startVpn itself returns
            // normally.
            e.printStackTrace();
        }
    }

    public static VpnManager getInstance(Activity ptivity,Handler ptHandler){

        if(instance == null) instance = new VpnManager();
        activity = (BaseActivity)ptivity;
        handler = ptHandler;
        return instance;
    }

    public void showMessage(int strId){
        // Resolves the string ID and shows a short toast with the application context; empty text
        // shows nothing.
        String message = AppUtils.getString(strId);
        if(StringUtils.isNotEmpty(message)){
            Toast toast = Toast.makeText(Global.getInstance().getContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void reloginCallback(int retcode , int moduleUsed){
        switch (retcode) {
            case 1:
                // Only retcode 1 with a module value other than -1 restarts the login screen,
                // passing needAutoLogin false.
                if(moduleUsed!=-1){
                    Intent login = new Intent(Global.getInstance().getContext(),LoginActivity.class);

                    login.putExtra("needAutoLogin", false);
                    // NEW_TASK is needed because the start uses the global context, not an
                    // Activity.
                    login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Global.getInstance().getContext().startActivity(login);
                    //重新登录时退出到初始的登录界面
                    ActivityStackManager.getInstance().finishUntil(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void vpnCallback(int retcode, int moduleused) {
        // Any open dialogs are dismissed first, for every result code.
        if (activity != null)
            activity.dismissDialogs();

        switch (retcode) {
            // Negative codes only show an error toast and send nothing to the handler.
            case -3: {
                showMessage(R.string.more_server_vpn_l3vpn_error);
                break;
            }

            case -2: {
                showMessage(R.string.more_server_vpn_init_error);
                break;
            }

            case -1: {
                showMessage(R.string.more_server_vpn_validate_error);
                break;
            }

            case 1:
                if(handler!=null){
                    Message msg = new Message();
                    msg.what = 129;
                    handler.sendMessage(msg);
                }
                break;

            case 2: {
                // With module 17, success is toasted and 130 sent only when the SDK reports module
                // 1; both sLoginFlag branches send the same message.
                if (moduleused == 17) {
                    if (SangforAuth.getInstance().getModuleUsed() == 1) {
                        showMessage(R.string.more_server_vpn_success);
                        if(!LoginActivity.sLoginFlag){
                            if (handler!=null) {
                                Message msg = new Message();
                                msg.what = 130;
                                handler.sendMessage(msg);
                            }

                        }else{
                            if (handler!=null) {
                                Message msg = new Message();
                                msg.what = 130;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                    break;
                }
                if (moduleused == 2 && handler!=null) {
                    // The flag is set only when a handler exists, and before 131 is sent.
                    LoginActivity.sLoginFlag = true;

                    Message msg = new Message();
                    msg.what = 131;
                    handler.sendMessage(msg);
                }
                break;
            }

            case 5: {
                // Code 5 toasts success and sends 132 only when the SDK's module in use is 2.
                if (SangforAuth.getInstance().getModuleUsed() == 2) {

                    showMessage(R.string.more_server_vpn_success);
                    if (handler!=null) {
                        Message msg = new Message();
                        msg.what = 132;
                        handler.sendMessage(msg);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void vpnRndCodeCallback(byte[] rndcode) {

    }
}
