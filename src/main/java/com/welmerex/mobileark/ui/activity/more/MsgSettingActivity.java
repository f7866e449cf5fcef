/*
 * Notification settings screen. The ring and vibrate toggles map to a PushNotiManner stored
 * through Global, and the earphone toggle is read from a string preference. The delete-history row
 * is shown only when the "im" module is present. Message 10003 parses the HH:mm start and end
 * texts and sends them with ":00" appended. Reply 1032 saves the parsed hours and minutes to
 * preferences on success, and closes the screen whether the request succeeded or not.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.setting.PushNotiManner;
import com.welmerex.mobileark.model.setting.PushSetInfo;
import com.welmerex.mobileark.net.event.more.SetPushTimeEvent;
import com.welmerex.mobileark.net.rsp.more.SetPushTimeRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

/**
 * 通知设置界面
 * 
 */
public class MsgSettingActivity extends BaseActivity {

    private ToggleButton ringToggle;
    private ToggleButton vibrateToggle;
    ToggleButton earphoneToggle;
    private TextView startTimeText;
    private TextView endTimeText;
    private RelativeLayout deleteAllLayout;

    /**
     * Parsed in message 10003 and persisted only when reply 1032 succeeds, so they carry the
     * values from request to reply.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Starts as Ring and is overwritten by showPushManner when a stored setting exists, or by
     * savePushManner.
     */
    private PushNotiManner pushManner = PushNotiManner.Ring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toggles are assigned in bindViews, so showPushManner relies on super.onCreate having
        // run it.
        showPushManner();

        setTitle(R.string.more_message_setting);
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_msgsetting);
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();

        ringToggle.setOnCheckedChangeListener(new MsgSettingToggleListener(this));

        vibrateToggle.setOnCheckedChangeListener(new MsgSettingRefreshListener(this));

        earphoneToggle.setOnCheckedChangeListener(new EarphoneModelToggleListener(this));

        deleteAllLayout.setOnClickListener(new DeleteChatHistoryClickListener(this));
    }

    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();

        ringToggle = (ToggleButton) findViewById(R.id.ring_tb);
        vibrateToggle = (ToggleButton) findViewById(R.id.vibrate_tb);
        earphoneToggle = (ToggleButton) findViewById(R.id.earphone_tb);
        startTimeText = (TextView) findViewById(R.id.pushstarttime);
        endTimeText = (TextView) findViewById(R.id.pushendtime);
        deleteAllLayout = (RelativeLayout) findViewById(R.id.delallmessage);

        // The delete-history row is only offered when the menu configuration includes the "im"
        // module.
        if (MenuUtils.containsModule(Global.getInstance().getContext(), "im")) {
            deleteAllLayout.setVisibility(View.VISIBLE);
        } else {
            deleteAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1032:
                dismissDialogs();
                if (msg.obj instanceof SetPushTimeRsp) {
                    SetPushTimeRsp rsp = (SetPushTimeRsp) msg.obj;
                    if (rsp.isOK()) {
                        // Stored under separate keys as ints, for example "08:30" gives
                        // starthourOfDay 8 and startminute 30.
                        DeviceUtil.setPreference(this, "starthourOfDay", startHour);// 保存小时和分钟到本地prf
                        DeviceUtil.setPreference(this, "startminute", startMinute);
                        DeviceUtil.setPreference(this, "endhourOfDay", endHour);
                        DeviceUtil.setPreference(this, "endminute", endMinute);

                        showToast(R.string.more_message_success);
                    } else {
                        Toast.makeText(MsgSettingActivity.this, rsp.getResultmessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on success and failure alike, but only when msg.obj has the expected
                    // response type.
                    finish();
                }
                break;
            case 10003:
                showWaitDialog();
                SetPushTimeEvent setPushTimeEvent = new SetPushTimeEvent();
                // For example, "08:30" becomes starttime "08:30:00" with startHour 8 and
                // startMinute 30. A text without ":" throws ArrayIndexOutOfBoundsException, and
                // non-digits throw NumberFormatException, so then no request is sent, although the
                // wait dialog has already been shown.
                setPushTimeEvent.starttime = startTimeText.getText().toString() + ":00";
                setPushTimeEvent.endtime = endTimeText.getText().toString() + ":00";
                String[] startParts = startTimeText.getText().toString().split(":");
                String[] endParts = endTimeText.getText().toString().split(":");
                startHour = Integer.parseInt(startParts[0].trim());
                startMinute = Integer.parseInt(startParts[1].trim());
                endHour = Integer.parseInt(endParts[0].trim());
                endMinute = Integer.parseInt(endParts[1].trim());
                handleResponseAsync(setPushTimeEvent, new SetPushTimeRsp());
                break;
            default:
                break;
        }

    }

    /**
     * Covers all four toggle combinations, so pushManner is always reassigned. The stored
     * PushSetInfo is new and carries only the manner.
     */
    final void savePushManner() {
        boolean isRingOn = false;
        if (ringToggle.isChecked()) {
            isRingOn = true;
        }
        boolean isVibrateOn = false;
        if (vibrateToggle.isChecked()) {
            isVibrateOn = true;
        }

        if (isRingOn && isVibrateOn) { // 铃 + 震
            pushManner = PushNotiManner.RingAndVibrate;
        } else if (!isRingOn && isVibrateOn) {// 仅震
            pushManner = PushNotiManner.Vibrate;
        } else if (isRingOn && !isVibrateOn) {// 仅铃
            pushManner = PushNotiManner.Ring;
        } else if (!isRingOn && !isVibrateOn) {// 无消息提醒
            pushManner = PushNotiManner.Mute;
        }

        PushSetInfo pushInfo = new PushSetInfo();
        pushInfo.setPushManner(pushManner);
        Global.getInstance().setPushSet(this, pushInfo);
    }

    /**
     * Reverses the mapping in savePushManner. With no stored setting, both toggles are checked,
     * but nothing is saved and pushManner keeps its Ring default. Any earphone preference value
     * other than "false" checks that toggle; a missing value defaults to "false", which leaves it
     * unchecked.
     */
    private void showPushManner() {
        PushSetInfo pushSetInfo = Global.getInstance().getPushSet(this);

        if (pushSetInfo != null) {
            pushManner = pushSetInfo.getPushManner();

            if (pushManner == PushNotiManner.RingAndVibrate) {
                ringToggle.setChecked(true);
                vibrateToggle.setChecked(true);
            } else if (pushManner == PushNotiManner.Ring) {
                ringToggle.setChecked(true);
                vibrateToggle.setChecked(false);
            } else if (pushManner == PushNotiManner.Vibrate) {
                ringToggle.setChecked(false);
                vibrateToggle.setChecked(true);
            } else if (pushManner == PushNotiManner.Mute) {
                ringToggle.setChecked(false);
                vibrateToggle.setChecked(false);
            }
        } else {
            // 第一次进入默认设置为 铃 + 震
            pushSetInfo = new PushSetInfo();
            ringToggle.setChecked(true);
            vibrateToggle.setChecked(true);
        }

        String isEarphone = DeviceUtil.getPreference(getApplicationContext(), "earphonemodel_tb", "false");
        if ("false".equals(isEarphone)) {
            earphoneToggle.setChecked(false);
        } else {
            earphoneToggle.setChecked(true);
        }
    }

}
