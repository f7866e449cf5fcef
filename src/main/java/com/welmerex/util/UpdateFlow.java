/*
 * Decides where the app goes after a login response or a version check. Both handlers turn a
 * relative APK path into a download URL, then show a mandatory update dialog whose only button
 * downloads, show an optional one whose cancel path leads on to the binding step, or go straight
 * to handleBindStep, which routes to phone binding, second validation, the main screen or a toast.
 * Opening the main screen carries push-related extras over and finishes the current activity. The
 * class also holds startup helpers: contact login, an IM relogin driven by the contact login
 * status, a download notification and the IM background threads.
 */
package com.welmerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.im.database.MessageQueue;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.rsp.LoginRsp;
import com.welmerex.mobileark.net.rsp.more.GetLatestClientRsp;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.PhoneBindPadActivity;
import com.welmerex.mobileark.pad.PhoneValidatePadActivity;
import com.welmerex.mobileark.ui.activity.PhoneBindActivity;
import com.welmerex.mobileark.ui.activity.PhoneValidateActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.ECDevice;

import org.apache.commons.lang.StringUtils;

public class UpdateFlow {

    protected final static String logTag = UpdateFlow.class.getSimpleName();

    /**
     * Builds but does not post an ongoing download notification with a custom RemoteViews layout;
     * the caller must hand it to a NotificationManager.
     */
    public static Notification createDownloadNotification(Context context) {
        Notification notification = new Notification();

        // 设置notification的图标
        notification.icon = R.drawable.icon;
        // 设置notification的显示文字
        notification.tickerText = AppUtils.getString(R.string.update_download);
        // 设置notification的事件时间
        notification.when = System.currentTimeMillis();
        // 设置为正在进行的通知
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        Intent intent = new Intent();
        // FLAG_IMMUTABLE is required for PendingIntents by newer Android targets;
        // FLAG_CANCEL_CURRENT replaces any earlier one with request code 0.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 设置点击通知的事件交互
        notification.contentIntent = contentItent;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.mobark_download_notification_layout);
        contentView.setTextViewText(R.id.name, AppUtils.getString(R.string.update_downloading));
        notification.contentView = contentView;

        return notification;
    }

    /**
     * Restarts contact and IM login only when a main activity is on the stack, the IM SDK is
     * uninitialized or has no chat manager, and the "im" module is enabled. The new Handler()
     * calls bind to the calling thread's Looper, so call this from a Looper thread such as the
     * main one.
     */
    public static void startImIfNeeded() {
        // 如果IM未初始化，重新登录IM
        if (ActivityStackManager.getInstance().findMainActivity() == null) {
            return;
        }
        if ((!ECDevice.isInitialized() || ImConnectManager.getChatManager() == null)) {
            if (MenuUtils.containsModule(Global.getInstance().getContext(), "im")) {
                reLoginContactAndIm(Global.getInstance().getContext(), new Handler(), new Handler());
            }
        }
    }

    public static void goHome(Activity activity) {
        openMainActivity(activity);
    }

    /**
     * An empty release note falls back to the default update text; the dialog has only an OK
     * button, so the user cannot skip the update from it.
     */
    private static void showForceUpdateDialog(Activity activity, AlertDialog progressDialog, ProgressBar bar, TextView tv, String apkUrl, String releaseNote) {
        if (TextUtils.isEmpty(releaseNote)) {
            releaseNote = AppUtils.getString(R.string.update_new);
        }
        new MessageDialogBuilder(activity).
                setTitle(R.string.update_title)
                .setMessage(releaseNote)
                .setOkButton(R.string.update_install, new ForceUpdateClickListener(activity, apkUrl, progressDialog, bar, tv))
                .create().show();
    }

    /**
     * needBindPhone "1" opens binding, "2" with needIdentifyCode "1" opens validation, and
     * anything else goes home; all of this applies only when binding is enabled.
     */
    private static void handleBindStep(Activity activity, boolean phoneBindEnabled, String needBindPhone, String needIdentifyCode) {
        if (phoneBindEnabled) {// 如果开启手机绑定功能
            if ("1".equals(needBindPhone)) {// 如果需要绑定手机
                if (DeviceUtil.isPad(activity)) {
                    PhoneBindPadActivity.start(activity, AppUtils.getString(R.string.more_phone_bind_title1), "phone_bind", "");
                } else {
                    PhoneBindActivity.launch(activity, AppUtils.getString(R.string.more_phone_bind_title1), "phone_bind", "");
                }
                // Finishing keeps the user from returning here with Back.
                activity.finish();
            } else if ("2".equals(needBindPhone) && "1".equals(needIdentifyCode)) {// 如果已绑定并且需要二次验证
                if (DeviceUtil.isPad(activity)) {
                    String title = AppUtils.getString(R.string.more_phone_bind_title2);
                    PhoneValidatePadActivity.start(activity, title, "double_validate");
                } else {
                    PhoneValidateActivity.start(activity, AppUtils.getString(R.string.more_phone_bind_title2), "double_validate");
                }
                activity.finish();
            } else {// 如果已绑定并且不需要二次验证
                goHome(activity);
            }
        } else if (!activity.isFinishing()) {
            // 没有需要更新的版本，提示用户已经是最新版本
            Toast.makeText(activity, AppUtils.getString(R.string.update_no), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skipped while the activity is finishing, since showing a dialog on a finishing window can
     * throw. Install goes to PhoneBindPromptListener, cancel to OptionalUpdateClickListener, each
     * with the same bind codes.
     */
    private static void showOptionalUpdateDialog(Activity activity,
                                                 boolean phoneBindEnabled,
                                                 String apkUrl, String releaseNote, String needBindPhone, String needIdentifyCode) {
        if (!activity.isFinishing()) {
            if (TextUtils.isEmpty(releaseNote)) {
                releaseNote = AppUtils.getString(R.string.update_new);
            }
            new MessageDialogBuilder(activity).
                    setTitle(R.string.update_title)
                    .setMessage(releaseNote)
                    .setPositiveButton(R.string.update_install, new PhoneBindPromptListener(activity, apkUrl, phoneBindEnabled, needBindPhone, needIdentifyCode))
                    .setNegativeButton(R.string.update_cancel, new OptionalUpdateClickListener(phoneBindEnabled, needBindPhone, activity, needIdentifyCode))
                    .create().show();
        }
    }

    /**
     * Starts contact sync with the identity account@ecid against GlobalSet.MOSSSL_URL, and the
     * result reaches mainHandler through ContactLoginResultHandler. The person and setting info
     * must already be loaded in Global.
     */
    public static void loginContact(Context context, Handler mainHandler) {
        ContactSyncManager contactSyncManager = ContactSyncManager.getInstance();
        ContactLoginResultHandler resultHandler = new ContactLoginResultHandler(context, mainHandler);
        PersonInfo info = Global.getInstance().getPersonInfo();
        OaSetInfo settingInfo = Global.getInstance().getSettinfo();

        contactSyncManager.init(context, info.getAccount() + "@" + settingInfo.getEcid(), GlobalSet.MOSSSL_URL);
        contactSyncManager.startSyncFramework(resultHandler, true);
    }

    /**
     * Reports status through mHandler message codes; a missing "contact" menu item sends 3 first,
     * and the status switch still runs after it.
     */
    public static void reLoginContactAndIm(Context context, Handler mHandler, Handler imLoginHandler) {
        if (!MenuUtils.containsMenuItem(context, "contact")) {
            Message msg = new Message();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }
        ContactSyncManager contactSyncManager = ContactSyncManager.getInstance();
        LogUtil.info("reLonginContactandIM getLoginstatus()="+contactSyncManager.getLoginStatus());

        // Status 1 or 5 sends 1; status 2 sends 2, broadcasts the login-ok action and starts IM
        // when the "im" menu item exists; status 3 or 4 runs loginContact with a
        // ContactLoginCallbackHandler; other values do nothing.
        switch (contactSyncManager.getLoginStatus()) {
            case 1:
            case 5:
                mHandler.sendEmptyMessage(1);
                break;
            case 2:
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);

                // The action is the package name plus ".contactloginok", so receivers must
                // register that exact string.
                Intent cintent = new Intent(context.getApplicationContext().getPackageName() + ".contactloginok");
                context.sendBroadcast(cintent);
                if (MenuUtils.containsMenuItem(context, "im")) {
                    //判断是否执行im初始化login操作
                    LogUtil.debug("initIm 在联系人位置2");
                    initIm(context);
                }
                break;
            case 3:
            case 4:
                //do login contact
                loginContact(context, new ContactLoginCallbackHandler(context, mHandler));
                break;
            default:
                break;
        }
    }

    /**
     * Copies all extras of the current intent, marking mobilearkPushInstallapp when there were
     * any, plus the list flags and folderid, then starts the target and finishes the current
     * activity.
     */
    public static void startActivityWithPushExtras(Intent intent, Activity from) {
        Bundle extras = from.getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
            intent.putExtra("mobilearkPushInstallapp", true);
        }
        Intent fromi = from.getIntent();
        if (fromi != null && fromi.getBooleanExtra("mobileark_pushlist", false)) {
            intent.putExtra("mobileark_pushlist", true);
        }
        if (fromi != null && fromi.getBooleanExtra("mobileark_pusheventlist", false)) {
            intent.putExtra("mobileark_pusheventlist", true);
        }
        if (fromi != null && fromi.getBooleanExtra("mobilearkstartPushlist", false)) {
            intent.putExtra("mobilearkstartPushlist", true);
        }
        if (fromi != null && fromi.getBooleanExtra("mobilearkstartDoclist", false)) {
            intent.putExtra("mobilearkstartDoclist", true);
            // folderid travels only together with the document-list flag.
            intent.putExtra("folderid", fromi.getStringExtra("folderid"));
        }
        from.startActivity(intent);
        from.finish();
        // Called right after startActivity and finish so the slide animation applies to this
        // transition.
        from.overridePendingTransition(R.anim.mobark_slide_left_in, R.anim.mobark_slide_left_out);
    }

    public static void handleLoginUpdate(LoginRsp response, Activity activity, boolean phoneBindEnabled, AlertDialog progressDialog, ProgressBar progressBar, TextView tv) {
        String apkUrl = response.getUpdateurl();
        String releaseNote = response.getReleasenotes();
        String needBindPhone = response.getNeedBindPhone();
        String needIdentifyCode = response.getNeedIdentifyCode();
        // A non-empty URL not starting with "http" (https included) is treated as a path:
        // "apk/app.apk" becomes Global.getFileDownloadUrl("apk/app.apk"). A null or empty URL
        // stays as it is.
        if (StringUtils.isNotEmpty(apkUrl) && !apkUrl.startsWith("http")) {
            apkUrl = Global.getInstance().getFileDownloadUrl(apkUrl);
        }
        // The checks run in this order; if none of the three flags is set, nothing happens.
        if (response.isNotUpdate()) {// 判断已经是最新的版本
            handleBindStep(activity, phoneBindEnabled, needBindPhone, needIdentifyCode);
        } else if (response.isForceUpdate()) {// 判断是否是强制更新
            showForceUpdateDialog(activity, progressDialog, progressBar, tv, apkUrl, releaseNote);
        } else if (response.isNotForceUpdate()) {// 判断是否是可选更新
            showOptionalUpdateDialog(activity, phoneBindEnabled, apkUrl, releaseNote, needBindPhone, needIdentifyCode);
        }
    }

    public static void handleClientUpdate(GetLatestClientRsp detailResponse,final Activity activity,boolean phoneBindEnabled,AlertDialog progressDialog,ProgressBar progressBar,TextView tv){
        String apkUrl = detailResponse.getUpdateurl();
        String releaseNote = detailResponse.getReleasenotes();
        if (StringUtils.isNotEmpty(apkUrl) && !apkUrl.startsWith("http")) {
            apkUrl = Global.getInstance().getFileDownloadUrl(apkUrl);
        }

        // 0 is optional, 1 mandatory, 2 up to date. The bind codes "0", "0" match neither "1" nor
        // "2", so with binding enabled both the cancel button and case 2 go home; other values do
        // nothing.
        switch (detailResponse.getIsupdateclient()) {
            case 0: {// 存在客户端更新并且可选
                showOptionalUpdateDialog(activity, phoneBindEnabled, apkUrl, releaseNote, "0", "0");
            }
            break;
            case 1: {// 存在客户端更新并且必选
                showForceUpdateDialog(activity, progressDialog, progressBar, tv, apkUrl, releaseNote);
            }
            break;
            case 2: {
                handleBindStep(activity, phoneBindEnabled, "0", "0");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Pads open MainPadActivity, other devices MainActivity, both through
     * startActivityWithPushExtras.
     */
    private static void openMainActivity(Activity activity) {
        Class<?> mainClass = com.welmerex.mobileark.ui.activity.MainActivity.class;
        if (DeviceUtil.isPad(activity)) {
            mainClass = MainPadActivity.class;
        }
        Intent intent = new Intent(activity, mainClass);
        UpdateFlow.startActivityWithPushExtras(intent, activity);
    }

    /**
     * Starts IM setup on ImInitThread with a SilentHandler, and runs the MessageQueue singleton on
     * a thread named imdbthread.
     */
    public static void startBackgroundServices(Context context) {
        SilentHandler imHandler = new SilentHandler();
        new ImInitThread(context, imHandler).start();

        MessageQueue messageQueue = MessageQueue.getInstance();
        new Thread(messageQueue, "imdbthread").start();
    }

    /**
     * reLoginContactAndIm calls this when the contact login status is 2 and the "im" menu item
     * exists.
     */
    static void initIm(Context context) {
        ImManager.getInstance().initService();
    }
}
