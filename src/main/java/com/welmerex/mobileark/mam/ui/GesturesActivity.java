/*
 * Gesture-lock screen that reads the expected password and a tablet flag from the launching
 * Intent, shows the matching layout and checks each pattern drawn on GestureView. A match reports
 * success through _ArkMAMAgent.finishCallBack and closes the screen. A mismatch marks the pattern
 * as an error and shakes a tip that shows the attempts left; the fifth miss also opens a dialog
 * whose OK button reports failure and closes the screen. initData must run before initLayout,
 * because the layout choice depends on isPad.
 */
package com.welmerex.mobileark.mam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.welmerex.mobiark.mam._ArkMAMAgent;
import com.gzcentaline.mcoaark.R;
import com.welmerex.mobileark.common.util.Md5Utils;
import com.welmerex.mobileark.common.util.Utils;
import com.welmerex.mobileark.mam.ui.widget.CustomDialog;
import com.welmerex.mobileark.mam.ui.widget.GestureView;

/**
 * 描述:手势密码UI层<br>
 */
public class GesturesActivity extends Activity {
    /**
     * Activity reference used inside the anonymous listeners to reach resources and the agent.
     */
    Context mContext = this;
    TextView tvTip;
    GestureView gestureView;
    String password;
    private boolean isPad = false;
    Animation shake;
    /**
     * Count of wrong patterns for this activity instance; it starts at zero and is only ever
     * incremented.
     */
    int pwdTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化数据
        initData();
        // 初始化UI
        initLayout();
        // 初始化事件
        initEvent();
    }

    private void initData() {
        // Without the "isPad" extra the phone layout is used; password is the value that initEvent
        // compares against.
        isPad = getIntent().getBooleanExtra("isPad", false);
        password = getIntent().getStringExtra("password");
        shake = AnimationUtils.loadAnimation(this, R.anim.mam_gesture_shake);
    }

    private void initLayout() {
        if (isPad) {
            setContentView(R.layout.mam_gesture_pad);
        } else {
            setContentView(R.layout.mam_gesture);
        }
        tvTip = (TextView) findViewById(R.id.tv_gesture_tip);
        gestureView = (GestureView) findViewById(R.id.gesture_view);
    }

    private void initEvent() {
        gestureView.setOnCompleteListener(new GestureView.OnCompleteListener() {

            // The drawn pattern is passed through Md5Utils.toMd5, and the result is compared with
            // the password extra.
            @Override
            public void onComplete(String password_) {

                // 判断是否正确
                if (new Md5Utils().toMd5(password_, "").equals(password)) {
                    // 执行验证成功
                    _ArkMAMAgent.getInstance(mContext).finishCallBack(0,
                            2, null);
                    // Success is reported before the activity finishes, so the agent learns the
                    // result even though this screen then closes.
                    GesturesActivity.this.finish();
                } else {
                    // 密码错误
                    gestureView.markError();
                    pwdTime++;
                    // The dialog opens only when the count equals 5; later misses still update the
                    // tip.
                    if (pwdTime == 5) {
                        new CustomDialog.Builder(GesturesActivity.this).setMessage(mContext.getResources().getString(Utils.getResourcesIdentifier(mContext ,"R.string.more_watch_error"))).setMessageTxtGravity(Gravity.CENTER)
                                .setPositiveButton(mContext.getResources().getString(Utils.getResourcesIdentifier(mContext ,"R.string.item_ok")),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 执行验证失败
                                            _ArkMAMAgent.getInstance(mContext).finishCallBack(
                                                    -1, 2, mContext.getResources()
                                                            .getString(Utils.getResourcesIdentifier(mContext ,"R.string.gesture_password_wrong")));
                                            // Failure is reported with code -1 and a localized
                                            // message before the screen closes.
                                            GesturesActivity.this.finish();
                                        }
                                    }).create().show();
                    }
                    // The tip reads prefix, remaining count, suffix; after two misses it shows 5 -
                    // 2 = 3, and after the fifth it shows 0.
                    tvTip.setText(mContext.getResources().getString(Utils.getResourcesIdentifier(mContext ,"R.string.more_watch_tip")) + (5 - pwdTime) + mContext.getResources().getString(Utils.getResourcesIdentifier(mContext ,"R.string.more_watch_ci")));
                    tvTip.setTextColor(Color.parseColor("#ffff695e"));
                    tvTip.startAnimation(shake);
                }
            }
        });
    }

    /**
     * super.onBackPressed is not called, so Back cannot close the screen; it closes only through
     * the success path or the failure dialog.
     */
    @Override
    public void onBackPressed() {
        // 返回键不退出，只播放抖动动画
        tvTip.startAnimation(shake);
    }

}
