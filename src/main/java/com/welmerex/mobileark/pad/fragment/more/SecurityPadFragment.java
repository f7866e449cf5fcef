/*
 * Drives the pad security-settings screen: gesture lock, offline login, bound phone, password
 * change, MDM policy re-apply and device unbinding. onCreateView looks up every view, then
 * onViewCreated binds listeners and sets the first state from PreferenceHelper, GlobalSet and a
 * stored preference, and onResume re-syncs the gesture and bound-phone rows each time the screen
 * returns. Unbinding runs through handleMessage: message 1 sends the request, 1021 receives the
 * HandsetUnbindingRsp, 3 starts the unbind work and 2 logs out. Separate listener classes receive
 * this fragment and act on its package-private views.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobiark.mdm.MDMAdminReceiver;
import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.export.MdmAgent;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.event.more.HandsetUnbindingEvent;
import com.welmerex.mobileark.net.rsp.more.HandsetUnbindingRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.mobileark.watchdog.service.LockService;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.pushsdk.PushManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

public class SecurityPadFragment extends BasePadFragment implements View.OnClickListener, BundleConsumer {

    private static final String TAG = SecurityPadFragment.class.getSimpleName();

    /**
     * Reference to this fragment that is handed to the listener classes, the popup items and
     * startActivityForResult.
     */
    private final SecurityPadFragment self = this;

    private LinearLayout phoneLayout;
    private TextView phoneNumView;
    private TextView phoneModifyView;

    private TextView resetView;
    private TextView unbindView;
    private LinearLayout resetLayout;

    private LinearLayout pwdLayout;
    private TextView pwdView;

    /**
     * Package-private rather than private, so same-package classes such as the listeners can reach
     * these views.
     */
    LinearLayout gestureModifyLayout;
    private TextView gestureModifyView;
    ImageView gestureSwitch;

    ImageView offlineLoginSwitch;
    private LinearLayout offlineLoginLayout;

    /**
     * Both are set only in onViewCreated; lockIntent targets LockService with the FIRST_SERVICE
     * action.
     */
    Intent lockIntent;
    /**
     * Stays null until onViewCreated runs; onResume reads it without a check and relies on the
     * framework calling onViewCreated first.
     */
    PreferenceHelper lockManager = null;

    public static SecurityPadFragment newInstance() {
        return new SecurityPadFragment();
    }

    /**
     * Shows a single-item confirmation popup whose item runs SecurityUpdatePolicyListener, shifted
     * right by a quarter of the anchor's width (a 400px anchor gives a 100px offset).
     */
    private void showResetTip(View anchor){
        PopupWindowBuilder popupWindowBuilder = new PopupWindowBuilder(activity);
        popupWindowBuilder.setTitle(AppUtils.getString2(R.string.more_reload_tip)).addItem(AppUtils.getString2(R.string.more_reload_ok), new SecurityUpdatePolicyListener(self)).create(1)
                .showAsDropDown(anchor, anchor.getWidth()/4, 0);
    }

    private void bindListeners() {
        // When a password is forced, the gesture switch gets no click listener, so the user cannot
        // turn the gesture lock off from here.
        if(!GlobalSet.ISPWDFORCED) {
            gestureSwitch.setOnClickListener(new SecurityHandLockToggleListener(self));
        }
        gestureModifyView.setOnClickListener(new SecurityModifyHandPwdListener(self));
        phoneModifyView.setOnClickListener(new SecurityPhoneModifyListener(self));
        offlineLoginSwitch.setOnClickListener(new SecurityOfflineLoginToggleListener(self));
    }

    // <editor-fold desc="BundleConsumer methods">

    @Override
    public void restoreState(Bundle payload) {
        // Runs when a child screen returns a result; only a true HASPWDSET flag turns the gesture
        // switch on, shows the modify row and asks for the offline-login row. A missing key reads
        // as false and changes nothing.
        String hasPwdSet = "HASPWDSET";
        if (payload.getBoolean(hasPwdSet)) {
            LogUtil.log(TAG, "===================  onFragmentResult  ================");

            gestureSwitch.setImageResource(R.drawable.mobark_on);
            gestureModifyLayout.setVisibility(View.VISIBLE);
            setOfflineLoginVisible(true);
        }
    }
    // </editor-fold>

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 3 starts the unbind thread and stops push; the thread sends 2 (logout) once done.
            case 3:
                new Thread(new SecurityUnbindDeviceRunnable(self)).start();
                PushManager.getPushInstance().stopPushService(activity);
                break;
            // Waits 200 ms on the handling thread after closing dialogs and before logging out; an
            // interrupt just ends the wait early.
            case 2:
                dismissDialogs();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                AppUtils.logout(activity);
                break;
                
            // Only a HandsetUnbindingRsp is acted on; other objects fall through silently. Success
            // posts message 3 instead of unbinding directly, while failure closes the progress
            // dialog and shows the server's message.
            case 1021:
                if(msg.obj instanceof HandsetUnbindingRsp) {
                    HandsetUnbindingRsp resp = ((HandsetUnbindingRsp)msg.obj);
                    if(resp.isOK()) {
                        getHandler().sendEmptyMessage(3);
                    }else {
                        dismissDialogs();
                        showToast(resp.getResultmessage());
                    }
                }

                break;
                
            // Last case, so the missing break has no effect; it shows progress and sends the
            // unbind request, whose HandsetUnbindingRsp the 1021 case handles.
            case 1:
                showProgress();
                sendRequest(new HandsetUnbindingEvent(),new HandsetUnbindingRsp());
                
        }
    }

    public void setOfflineLoginVisible(boolean visible) {
        // Visible only when requested and the policy exists with offlinelogin equal to "1";
        // otherwise INVISIBLE, which keeps the row's space in the layout instead of collapsing it.
        if (visible == true && GlobalSet.policy != null && "1".equals(GlobalSet.policy.offlinelogin)) {
            offlineLoginLayout.setVisibility(View.VISIBLE);
        } else {
            offlineLoginLayout.setVisibility(View.INVISIBLE);
        }
    }

    // <editor-fold desc="Android Fragment methods">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Request code 4 matches the device-admin request in onClick; only RESULT_OK reports the
        // current managed state to the MDM agent, so a cancelled prompt reports nothing.
        if(requestCode == 4 && resultCode == Activity.RESULT_OK ) {
            MdmAgent agent = MAEngineManager.getInstance().getMdmAgent();
            agent.ReportmdmControl(agent.isDeviceManaged());
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        lockManager = PreferenceHelper.getInstance(activity);
        lockIntent = new Intent(activity,LockService.class);
        lockIntent.setAction("com.welmerex.mobileark.watchdog.service.FIRST_SERVICE");

        setTitleRes(R.string.more_security_setting);
        // Must follow onCreateView, because bindListeners uses the views found there.
        bindListeners();

        LogUtil.log(TAG, "===================  onViewCreated "
                              + lockManager.getBoolean("isOpenHandLock", false)
                              + " ================");
        // This branch sets only the "on" image; the "off" image comes from the layout here and is
        // set explicitly in onResume.
        if (lockManager.getBoolean("isOpenHandLock", false)) {
            gestureSwitch.setImageResource(R.drawable.mobark_on);
            gestureModifyLayout.setVisibility(View.VISIBLE);

            setOfflineLoginVisible(true);
        } else {
            gestureModifyLayout.setVisibility(View.GONE);

            setOfflineLoginVisible(false);
        }
        if(GlobalSet.HAVE_MODIFYPWD_PERMISSION == true){
            pwdLayout.setVisibility(View.VISIBLE);
        }else{
            pwdLayout.setVisibility(View.GONE);
        }

        // Hide the re-apply entry when the policy needs no MDM management
        if (GlobalSet.policy != null && GlobalSet.policy.isNoNeedMdmManager()) {
            resetLayout.setVisibility(View.GONE);
        } else {
            resetLayout.setVisibility(View.VISIBLE);
        }

        // The preference is stored as the string "true"; its default is "true", so a device with
        // no saved value shows offline login as on.
        if("true".equals(DeviceUtil.getPreference(activity, "ark_offlinelogin", "true"))){
            offlineLoginSwitch.setImageResource(R.drawable.mobark_on);
        }else{
            offlineLoginSwitch.setImageResource(R.drawable.mobark_off);
        }

        // An unbindflag of "1" hides the unbind entry; any other value or a null policy leaves the
        // layout's own visibility.
        if (GlobalSet.policy != null) {
            String isCanUnBind = GlobalSet.policy.unbindflag;
            if ("1".equals(isCanUnBind)) {
                unbindView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.mobark_pad_fragment_more_security, container, false);
        LogUtil.log(TAG, "===================  onCreateView  ================");

        unbindView = (TextView)rootView.findViewById(R.id.tv_more_security_bind);
        resetLayout = (LinearLayout)rootView.findViewById(R.id.ll_more_security_reset);
        resetView = (TextView)rootView.findViewById(R.id.tv_more_security_reset);
        pwdLayout = (LinearLayout)rootView.findViewById(R.id.ll_more_security_pwd);
        pwdView = (TextView)rootView.findViewById(R.id.tv_more_security_pwd);
        // These three views share this fragment's onClick; the gesture, phone and offline-login
        // views get their own listeners in bindListeners.
        unbindView.setOnClickListener(self);
        resetView.setOnClickListener(self);
        pwdView.setOnClickListener(self);

        gestureModifyLayout = (LinearLayout)rootView.findViewById(R.id.ll_more_security_gesture_modify);
        gestureModifyView = (TextView)rootView.findViewById(R.id.tv_more_security_gesture_modify);
        gestureSwitch = (ImageView)rootView.findViewById(R.id.tb_more_security_gesture);

        phoneLayout = (LinearLayout)rootView.findViewById(R.id.ll_security_setting_phone);
        phoneNumView = (TextView)rootView.findViewById(R.id.tv_security_setting_phone_num);
        phoneModifyView = (TextView)rootView.findViewById(R.id.tv_security_setting_phone_modify);

        offlineLoginLayout = (LinearLayout)rootView.findViewById(R.id.ll_security_setting_offlinelogin);
        offlineLoginSwitch = (ImageView)rootView.findViewById(R.id.tb_more_security_offlinelogin);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.log(TAG, "===================  onResume  ================");
        // refreshState has an empty body, so this call currently has no effect.
        if (isVisible()) refreshState();

        if (lockManager.getBoolean("isOpenHandLock", false)) {
            gestureSwitch.setImageResource(R.drawable.mobark_on);
            gestureModifyLayout.setVisibility(View.VISIBLE);

            setOfflineLoginVisible(true);
        } else {
            gestureModifyLayout.setVisibility(View.GONE);
            gestureSwitch.setImageResource(R.drawable.mobark_off);

            setOfflineLoginVisible(false);
        }

        // The number is masked by keeping the first three characters and everything from index 7,
        // e.g. "13812345678" becomes "138****5678"; substring(7) needs at least seven characters.
        if (StringUtils.isNotEmpty(GlobalSet.BINDPHONE)) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneNumView.setText(GlobalSet.BINDPHONE.substring(0, 3) + "****"
                                 + GlobalSet.BINDPHONE.substring(7));

            String isAllowModify = GlobalSet.isAllowModifyBindPhone;
            // The modify link appears only when isAllowModifyBindPhone is "1"; any other value or
            // null hides it.
            if ("1".equals(isAllowModify)) {
                phoneModifyView.setVisibility(View.VISIBLE);
            } else {
                phoneModifyView.setVisibility(View.GONE);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        super.onResume();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes only when the fragment becomes shown again, not when it is hidden.
        if (!hidden && isVisible()) refreshState();

        super.onHiddenChanged(hidden);
    }
    
    public void refreshState() {
    }
    // </editor-fold>

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_more_security_bind:
            PopupWindowBuilder popupWindowBuilder = new PopupWindowBuilder(activity);
            // The popup's only item runs SecurityMessageListener, shifted right by a quarter of
            // the tapped view's width.
            popupWindowBuilder.setTitle(AppUtils.getString2(R.string.more_unbind_tip)).addItem(AppUtils.getString2(R.string.more_unbind_ok), new SecurityMessageListener(self)).create(1)
                    .showAsDropDown(v, v.getWidth()/4, 0);
            break;
        case R.id.tv_more_security_reset:
            // A managed device gets the re-apply confirmation; otherwise the system device-admin
            // prompt for MDMAdminReceiver opens, and its result returns to onActivityResult under
            // request code 4.
            MdmAgent agent = MAEngineManager.getInstance().getMdmAgent();
            if(agent.isDeviceManaged())
                this.showResetTip(v);
            else {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, MDMAdminReceiver.class));
                self.startActivityForResult(intent, 4);
            }
            break;
        case R.id.tv_more_security_pwd:
            // Opens the password-change screen as a detail fragment; it is the last case, so no
            // break is needed.
            showDetailFragment(SecurityPwdPadFragment.newInstance());
        }
    }
}
