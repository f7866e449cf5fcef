/*
 * Security settings page with rows for device unbinding, reloading the managed config, password
 * change, gesture lock, offline login and the bound phone. bindViews shows or hides rows from
 * GlobalSet flags and the current Policy. onCreate and onResume set the toggles from stored
 * preferences. Unbinding runs as a message chain in handleMessage: what 1 sends
 * HandsetUnbindingEvent. A successful 1021 reply posts 3, which starts DeviceUnbindTask on a new
 * thread and stops the push service. What 2 closes dialogs and logs out. onActivityResult handles
 * the MDM result (request 4) and the gesture-password setup result (request 5).
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.MdmAgent;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.HandsetUnbindingEvent;
import com.welmerex.mobileark.net.obj.Policy;
import com.welmerex.mobileark.net.rsp.more.HandsetUnbindingRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.pushsdk.PushManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * 设置->安全设置主页面。
 */
public class SecuritySettingActivity extends BaseActivity {

    /* 设备解绑 layout */
    private View unbindLayout;
    /* 重新加载配置 layout */
    private View reloadConfigLayout;
    /* 修改密码 layout */
    private View pwdModifyLayout;
    /* 手势密码设置 layout */
    private View handPwSettingLayout;
    /* 修改手势密码 layout */
    LinearLayout modifyHandPwLayout;
    protected static final String defaultValue = null;
    /* 打开手势密码 */
    ToggleButton openHandPwToggle;
    /* 打开离线登录父布局 */
    private LinearLayout offlineLoginLayout;
    private ToggleButton openOfflineLoginToggle;

    /**
     * Built in onCreate with a fixed action aimed at LockService.
     */
    Intent lockServiceIntent;

    private LinearLayout phoneLayout;
    private TextView phoneNumView;
    private TextView phoneModifyView;

    /**
     * Preference store holding the "isOpenHandLock" flag. It is assigned in onCreate and read
     * again in onActivityResult.
     */
    PreferenceHelper configStore = null;

    /**
     * 展示设备解绑确认对话框
     */
    // 解绑设备
    final void showUnbindDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.setCancelText(AppUtils.getString2(R.string.more_unbind_tip));
        actionSheetDialog.setTitle(AppUtils.getString2(R.string.more_unbind_cancel));
        actionSheetDialog.addOptions(new String[] { AppUtils
                .getString2(R.string.more_unbind_ok) });

        // The confirm listener receives the dialog itself, so it can act on the same sheet
        // instance. The sheet offers a single option plus cancel.
        actionSheetDialog.setListener(new PolicyConfirmListener(this, actionSheetDialog));
        actionSheetDialog.setCancelable(true);

        actionSheetDialog.showSheet();

    }

    /**
     * 展示重新加载配置对话框
     */
    final void showReloadDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.setCancelText(AppUtils.getString2(R.string.more_reload_tip));
        actionSheetDialog.setTitle(AppUtils.getString2(R.string.more_reload_cancel));

        actionSheetDialog.addOptions(new String[] { AppUtils
                .getString2(R.string.more_reload_ok) });

        // Same sheet layout as the unbind dialog, but its one option goes to
        // DevicePolicyUpdateListener.
        actionSheetDialog.setListener(new DevicePolicyUpdateListener(this, actionSheetDialog));
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.showSheet();

    }

    /**
     * 初始化控件
     */
    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        unbindLayout = findViewById(R.id.deviceunbind_layout);
        reloadConfigLayout = findViewById(R.id.reloadconfig_layout);
        pwdModifyLayout = findViewById(R.id.pwdmodify_layout);
        handPwSettingLayout = findViewById(R.id.hand_pw_setting_layout);
        openHandPwToggle = (ToggleButton) findViewById(R.id.open_hand_pw);
        modifyHandPwLayout = (LinearLayout) findViewById(R.id.modify_hand_pw_setting_lay);

        phoneLayout = (LinearLayout) findViewById(R.id.ll_security_setting_phone);
        phoneNumView = (TextView) findViewById(R.id.tv_security_setting_phone_num);
        phoneModifyView = (TextView) findViewById(R.id.tv_security_setting_phone_modify);

        // 离线登录
        offlineLoginLayout = (LinearLayout) findViewById(R.id.ll_security_setting_offlinelogin);
        openOfflineLoginToggle = (ToggleButton) findViewById(R.id.open_offlinelogin);

        // The password-change row depends only on the global permission flag.
        if (GlobalSet.HAVE_MODIFYPWD_PERMISSION) {
            pwdModifyLayout.setVisibility(View.VISIBLE);
        } else {
            pwdModifyLayout.setVisibility(View.GONE);
        }
        // 没有管控需求的时候不展示重新加载配置按钮
        Policy policy = GlobalSet.policy;
        // With no policy loaded, neither check runs, so the reload and unbind rows keep their
        // layout visibility.
        if (policy != null) {
            if (policy.isNoNeedMdmManager()) {
                reloadConfigLayout.setVisibility(View.GONE);
            }
        }
        if (policy != null) {
            // 不允许解绑的时候隐藏解绑按钮
            if ("1".equals(policy.unbindflag)) {
                unbindLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 处理消息
     * 
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        case 1:
            showWaitDialog();
            handleResponseAsync(new HandsetUnbindingEvent(), new HandsetUnbindingRsp());
            break;
        case 2:
            dismissDialogs();
            AppUtils.logout((Context) this);
            break;

        case 1021:
            // A 1021 message whose obj is not a HandsetUnbindingRsp is ignored and leaves the wait
            // dialog open.
            if (msg.obj instanceof HandsetUnbindingRsp) {
                HandsetUnbindingRsp unbindRsp = (HandsetUnbindingRsp) msg.obj;
                if (unbindRsp.isOK()) {
                    // 解绑成功，停止推送
                    getHandler().sendEmptyMessage(3);
                } else {
                    dismissDialogs();
                    showToast(unbindRsp.getResultmessage());
                }
            }
            break;

        case 3:// 停止推送
            // 开启线程，去解绑
            new Thread(new DeviceUnbindTask(this)).start();
            PushManager.getPushInstance().stopPushService(this);
            break;

        default:
            break;
        }
    }

    /**
     * 给控件加上listener
     */
    @Override
    public void bindBackClick() {
        super.bindBackClick();
        // Every row gets a listener, including rows bindViews may have hidden.
        unbindLayout.setOnClickListener(new SecurityActionClickListener(this));
        reloadConfigLayout.setOnClickListener(new ReloadConfigClickListener(this));
        pwdModifyLayout.setOnClickListener(new PwdModifyOpenListener(this));
        modifyHandPwLayout.setOnClickListener(new HandPwdModifyOpenListener(this));
        phoneModifyView.setOnClickListener(new PhoneBindClickListener(this));
    }

    /**
     * 是否显示离线登录设置
     * 
     * @param isVisible
     */
    public void setOfflineLoginVisible(boolean isVisible) {
        if (isVisible) {
            Policy policy = GlobalSet.policy;
            if (policy != null) {
                if ("1".equals(policy.offlinelogin)) {// 1-允许离线登录
                    offlineLoginLayout.setVisibility(View.VISIBLE);
                } else {// 不允许离线登录
                    offlineLoginLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                offlineLoginLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            offlineLoginLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加入页面布局
     */
    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_securitysetting);
    }

    /**
     * 处理回调过来的数据
     * 
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 4 reports whether the device is managed back to the MDM agent, but only when the
        // result is RESULT_OK.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                MdmAgent mdmAgent = MAEngineManager.getInstance().getMdmAgent();
                mdmAgent.ReportmdmControl(mdmAgent.isDeviceManaged());
            }
        } else if (requestCode == 5) {// 手势密码setResult消息
            // A result that is not RESULT_OK leaves the toggle and stored flag as they were.
            if (resultCode == RESULT_OK) {// 判断有无手势密码，如果有，设置打开手势密码锁屏开关为打开状态
                boolean hasPwdSet = intent.getBooleanExtra("HASPWDSET",
                        false);
                if (hasPwdSet) {
                    modifyHandPwLayout.setVisibility(View.VISIBLE);
                    setOfflineLoginVisible(true);
                    openHandPwToggle.setChecked(true);
                    // The stored flag is written together with the toggle so that onCreate
                    // restores the same state next time.
                    configStore.putBoolean("isOpenHandLock", true);
                    // WatchDogInitTask runs on this activity's handler after 4 * 1000 = 4000 ms.
                    getHandler().postDelayed(new WatchDogInitTask(this), 4 * 1000);

                } else {
                    modifyHandPwLayout.setVisibility(View.GONE);
                    setOfflineLoginVisible(false);
                    configStore.putBoolean("isOpenHandLock", false);
                    openHandPwToggle.setChecked(false);
                }
            }
        }
    }

    /**
     * 初始化手势密码和离线登录开关
     * 
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configStore = PreferenceHelper.getInstance(getApplicationContext());
        lockServiceIntent = new Intent(this, LockService.class);
        lockServiceIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");
        setMainTitle(AppUtils.getString2(R.string.more_security_setting));
        // Only one listener type is attached. A click listener is used when the password is not
        // forced, and a checked-change listener when it is.
        if (!GlobalSet.ISPWDFORCED) {
            openHandPwToggle.setOnClickListener(new HandLockToggleListener(this));
        } else {
            openHandPwToggle.setOnCheckedChangeListener(new SecuritySwitchListener(this));
        }

        // The initial toggle state, modify row and offline row all follow the stored
        // "isOpenHandLock" flag, defaulting to off. These are the same three updates
        // onActivityResult makes.
        if (configStore.getBoolean("isOpenHandLock", false)) {
            openHandPwToggle.setChecked(true);
            modifyHandPwLayout.setVisibility(View.VISIBLE);
            setOfflineLoginVisible(true);
        } else {
            openHandPwToggle.setChecked(false);
            modifyHandPwLayout.setVisibility(View.GONE);
            setOfflineLoginVisible(false);
        }

        // This listener is attached after the toggle's state is set here. The setChecked calls in
        // onResume still happen after it is attached.
        openOfflineLoginToggle.setOnCheckedChangeListener(new OfflineLoginCheckListener(this));
    }

    /**
     * 重写onResume方法，初始化绑定的手机号
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The phone row is hidden when no number is bound.
        if (StringUtils.isNotEmpty(GlobalSet.BINDPHONE)) {
            phoneLayout.setVisibility(View.VISIBLE);
            // The masked number keeps the first three characters, adds four asterisks, and keeps
            // everything from index 7 on. For example, "13812345678" becomes "138****5678".
            phoneNumView.setText(GlobalSet.BINDPHONE.substring(0, 3) + "****"
                    + GlobalSet.BINDPHONE.substring(7));
            if ("1".equals(GlobalSet.isAllowModifyBindPhone)) {
                phoneModifyView.setVisibility(View.VISIBLE);
            } else {
                phoneModifyView.setVisibility(View.GONE);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        // 设置页面的离线登录选项初始化
        String initialValue = "true";
        // The config value defaults to "true", so a device with no stored value shows offline
        // login switched on.
        String configValue = DeviceUtil.getConfigValue(getBaseContext(),
                "ark_offlinelogin", initialValue);
        if ("true".equals(configValue)) {
            openOfflineLoginToggle.setChecked(true);
        } else {
            openOfflineLoginToggle.setChecked(false);
        }
    }

}
