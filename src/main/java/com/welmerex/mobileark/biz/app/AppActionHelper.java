/*
 * Static helpers that react to app and module taps and run the download pipeline. On a tap they
 * act on the server check response: they open the target, show an update dialog, or toast a
 * refusal. Downloads go checkSizeAndDownload → downloadApp, which either creates and stores a new
 * AppDownloadItem or resumes the first stored one for that app id; when a start is due,
 * startDownloadTask picks a plain file download or an Exmobi incremental download. Dialog buttons
 * are wired to the listener classes in this package, which call back into these methods. State is
 * shared through the AppDBUtil table, the AppDownloadManager queue and DownloadFileCache, which is
 * keyed by download URL, and the integer download states 5, 7 and 3 decide whether a stored item
 * restarts, retries or waits.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.biz.download.DownloadFileCache;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoMRsp;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.pad.fragment.app.AppPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.welmerex.mobileark.ui.fragment.WorkSpackFragment;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AppActionHelper {

    private static final String TAG = AppActionHelper.class.getSimpleName();

    /**
     * Passes state 5 to AppDBUtil.initAppDownloadState. resumeDownloadItem treats a stored item in
     * state 5 whose file exists as one to restart from progress zero.
     */
    public static void resetDownloadState(Context context)
    {
        AppDBUtil appDBUtil = new AppDBUtil(context);
        appDBUtil.initAppDownloadState(5);
    }

    /**
     * Builds a confirmation dialog whose icon is loaded from the module's local directory, found
     * from app id, app type and image name. OK deletes the module through ModuleDeleteListener and
     * refreshes the adapter; Cancel only dismisses.
     */
    public static void showDeleteModuleDialog(Context context,final Module module ,final BaseAdapter adapter)  {
        String tempName = module.getModulename();
        String imgName = module.getModuleimg();
        String mModuleDir = AppModules.getModuleDir(context, module.getAppid(),
                module.getAppType(), imgName);
        Drawable draw = FileUtils.loadDrawable(mModuleDir,context);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setIcon(draw).setTitle(tempName).setMessageResId(R.string.app_module_delete)
        .setPositiveButton(R.string.item_ok,new ModuleDeleteListener(module, adapter))
        .setNegativeButton(R.string.item_cancel,new ModuleDeleteCancelListener()).build2().show();
    }

    /**
     * Entry point for an AppDownloadItem that is already stored. When AppUtils.isWithinLimit
     * returns false, the item is resumed at once. When it returns true, the user first sees the
     * size warning and SizeWarnDownloadListener resumes the item. The install and update flags
     * come from the item itself, not from the caller.
     */
    public static void confirmDownload(Context context, AppDownloadItem appDownloadItem, final boolean showDownloadTip, final boolean installAfterDownload) {
        boolean isWithinLimit = AppUtils.isWithinLimit(context, appDownloadItem.getAppSize_());
        if (!isWithinLimit) {
            final boolean isInstall = appDownloadItem.isInstall();
            final boolean isUpdate = appDownloadItem.isExmobiUpdate();
            AppActionHelper.resumeDownload(context, isInstall, isUpdate, showDownloadTip, installAfterDownload, appDownloadItem);
        } else {
            String imgUrl = Global.getInstance().getImageUrl(appDownloadItem.getDefaultSrc_());
            DialogBuilder builder = new DialogBuilder(context);
            // The message is two string resources placed around the item's size description.
            builder.setIconUrl(imgUrl).setTitleResId(R.string.app_download_title)
                    .setMessage(AppUtils.getString2(R.string.app_download_message1)
                            + appDownloadItem.getAppSizeDescription_()
                            + AppUtils.getString2(R.string.app_download_message2))
                    .setPositiveButton(R.string.app_download_ok, new SizeWarnDownloadListener(appDownloadItem, context, showDownloadTip, installAfterDownload))
                    .setNegativeButton(R.string.item_cancel, new DownloadCancelListener())
                    .build2().show();
        }
    }

    /**
     * Sets appDataInfo.installState before downloading. It is UPDATE whenever is_need_update is
     * set. Otherwise it is UPDATE only if an installed copy exists whose version differs from
     * serversion_, and INSTALL in every other case. isOk and is_need_update then become isInstall
     * and isExmobiUpdate for checkSizeAndDownload.
     */
    public static void resolveInstallState(Context context, AppDataInfo appDataInfo, boolean isOk, boolean is_need_update, boolean showDownloadTip, boolean installAfterDownload) {
        if(is_need_update){
            appDataInfo.installState = AppDataInfo.INSTALL_STATE.UPDATE.ordinal();
        }else{
            // Looks up the locally installed copy that matches this app.
            AppDataInfo tempAppDataInfo = AppListManager.getInstance().findInstalledApp(appDataInfo);
            if (tempAppDataInfo != null){
                if(!tempAppDataInfo.version_.equals(appDataInfo.serversion_)) {
                    appDataInfo.installState = AppDataInfo.INSTALL_STATE.UPDATE.ordinal();
                    // The installed version is copied into version_, so afterwards version_ holds
                    // the local version and serversion_ the target. For example, installed 1.0
                    // against server 1.2 gives UPDATE with version_ set to 1.0.
                    appDataInfo.version_ = tempAppDataInfo.version_;
                }else {
                    appDataInfo.installState = AppDataInfo.INSTALL_STATE.INSTALL.ordinal();
                }
            } else {
                appDataInfo.installState = AppDataInfo.INSTALL_STATE.INSTALL.ordinal();
            }
            // Logged only on the lookup branch, not when is_need_update was set.
            Log.d("test download app", appDataInfo.appid_ + ":"
                    + appDataInfo.installState);
        }

        // Runs on both branches; the size check may show a dialog before any download starts.
        checkSizeAndDownload(appDataInfo, context, isOk, is_need_update, showDownloadTip, installAfterDownload);

    }

    /**
     * Handles a tap on an app module using the server check. Without permission, it toasts the
     * server message if that message is non-empty. When no update is needed, it opens the module.
     * Otherwise it shows an update dialog whose OK starts the download through
     * ForcedUpdateListener or OptionalUpdateListener. The two dialogs differ only in the negative
     * button: the forced one only dismisses and leaves the module closed, while the optional one
     * opens the module anyway.
     */
    public static void handleModuleClick(Context context,CheckAppInfoMRsp checkRsp, Module module,AppDataInfo appDataInfo) {
        // Records the click statistic, tagged with the pad or phone fragment name depending on the
        // device.
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
                .onEvent("MP_APPMODULE_CLICK",
                        PageTitles.statLabel17,
                        DeviceUtil.isPad(Global.getInstance()
                                .getContext()) ? AppPadFragment.class
                                .getSimpleName() : WorkSpackFragment.class
                                .getSimpleName());
        LogUtil.log("#################+MP_APPMODULE_CLICK#################" + appDataInfo.name_);

        boolean isPermit = checkRsp.isPermit();
        if (isPermit) {
            boolean isForcedUpdate = checkRsp.isForcedUpdate();
            boolean isNotNeedUpdate = checkRsp.isNotNeedUpdate();
            if (isNotNeedUpdate) {
                openModuleApp(context,module, appDataInfo);
            } else {
                String iconUrl = appDataInfo.icon_;
                Drawable draw = FileUtils.loadDrawable(iconUrl,context);
                String updatedescription = checkRsp.getUpdatescription();

                // Falls back to the generic update message when the server sent none.
                if (TextUtils.isEmpty(updatedescription)) {
                    updatedescription = AppUtils.getString2(R.string.app_update_message);
                }

                if (isForcedUpdate) {
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.setIcon(draw).setTitleResId(R.string.app_update_tip2)
                            .setMessage(updatedescription)
                            .setPositiveButton(R.string.app_update_ok, new ForcedUpdateListener(appDataInfo, checkRsp, context))
                            .setNegativeButton(R.string.app_update_cancel, new DialogDismissListener()).build2().show();

                } else {
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.setIcon(draw).setTitleResId(R.string.app_update_tip2)
                            .setMessage(updatedescription)
                            .setPositiveButton(R.string.app_update_ok, new OptionalUpdateListener(appDataInfo, checkRsp, context))
                            .setNegativeButton(R.string.app_update_cancel, new OpenModuleListener(context, module, appDataInfo)).build2().show();
                }
            }
        } else {
            String resultMessage = checkRsp.getResultmessage();
            if (StringUtils.isNotEmpty(resultMessage))
                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT)
                        .show();
        }
    }

    /**
     * Uses the same decision tree as handleModuleClick, but for a whole app and with
     * CheckAppInfoRsp. When no update is needed, the server's scheme is copied onto appDataInfo
     * before AppUtils.openApp, so the launch uses it.
     */
    public static void handleAppClick(Context context,CheckAppInfoRsp rsp, AppDataInfo appDataInfo) {
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
                .onEvent("MP_APP_CLICK",
                        PageTitles.statLabel16,
                        DeviceUtil.isPad(Global.getInstance()
                                .getContext()) ? AppPadFragment.class
                                .getSimpleName() : WorkSpackFragment.class
                                .getSimpleName());
        LogUtil.log("#################+MP_APP_CLICK#################" + appDataInfo.name_);
        boolean isPermit = rsp.isPermit();
        if (isPermit) {
            boolean isForcedUpdate = rsp.isForcedUpdate();
            boolean isNotNeedUpdate = rsp.isNotNeedUpdate();
            if (isNotNeedUpdate) {
                appDataInfo.scheme = rsp.getScheme();
                AppUtils.openApp(appDataInfo,context, false);
            } else {
                if (appDataInfo.isHtml5()) {
                    // Set as soon as an update is offered, before the user answers, so it stays
                    // set even if the user declines.
                    Html5Fragment.needClearCashe = true;
                }
                String updatedescription = rsp.getUpdatescription();
                if (TextUtils.isEmpty(updatedescription)) {
                    updatedescription = AppUtils.getString2(R.string.app_update_message);
                }
                String iconUrl = appDataInfo.icon_;
                Drawable draw = FileUtils.loadDrawable(iconUrl,context);
                // Forced: declining only dismisses, and the app is not opened. Optional: declining
                // opens the current version through OpenAppOnCancelListener.
                if (isForcedUpdate) {
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.setIcon(draw).setTitleResId(R.string.app_update_tip2)
                            .setMessage(updatedescription)
                            .setPositiveButton(R.string.app_install_now, new ForcedInstallListener(appDataInfo, rsp, context))
                            .setNegativeButton(R.string.app_install_no, new InstallCancelListener()).build2().show();

                } else {
                    DialogBuilder builder = new DialogBuilder(context);
                    builder.setIcon(draw).setTitleResId(R.string.app_update_tip2)
                            .setMessage(updatedescription)
                            .setPositiveButton(R.string.app_install_now, new OptionalInstallListener(appDataInfo, rsp, context))
                            .setNegativeButton(R.string.app_install_no, new OpenAppOnCancelListener(appDataInfo, rsp, context)).build2().show();
                }
            }
        } else {
            String resultMessage = rsp.getResultmessage();
            if (StringUtils.isNotEmpty(resultMessage))
                Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT)
                        .show();
        }
    }


    /**
     * Package-level entry point used by confirmDownload and SizeWarnDownloadListener; it forwards
     * its arguments unchanged to resumeDownloadItem.
     */
    static void resumeDownload(Context context,boolean isInstall,boolean isExmobiUpdate, boolean showDownloadTip, boolean installAfterDownload,AppDownloadItem appDownloadItem) {
        resumeDownloadItem(context,isInstall, isExmobiUpdate ,showDownloadTip, installAfterDownload,appDownloadItem);
    }


    /**
     * Follows the same flow as checkSizeAndDownload, with isOk and is_need_update passed as
     * isInstall and isExmobiUpdate.
     */
    public static void startDownloadFromView(View view, AppDataInfo appDataInfo, Context context,boolean isOk,boolean is_need_update,boolean showDownloadTip,boolean installAfterDownload)
    {
        checkSizeAndDownload(appDataInfo, context, isOk, is_need_update, showDownloadTip, installAfterDownload);
    }


    /**
     * Plain whole-file download. Any download held in DownloadFileCache under the same URL is
     * stopped first, so the new transfer replaces it rather than running beside it.
     */
    private static void startFileDownload(AppDownloadItem appDownloadItem, Context context, String downUrl, String savedFileName, final boolean showDownloadTip, final boolean installAfterDownload){

        if(DownloadFileCache.getInstance().contains(downUrl))
            DownloadFileCache.getInstance().stopDownload(downUrl);

        DownloadFile downloadFile = new DownloadFile();
        // The DownloadFile is attached before the item is enqueued and before the transfer starts.
        // The queued item therefore already carries its transfer when progress arrives through
        // AppDownloadCallback, which also carries the tip and install-after flags through to
        // completion.
        appDownloadItem.setDownloadFile(downloadFile);
        AppDownloadManager.getInstance().enqueue(appDownloadItem);
        downloadFile.startDownloadFileByUrl(downUrl, savedFileName, new AppDownloadCallback(appDownloadItem, context, showDownloadTip, installAfterDownload));

    }


    /**
     * Chooses how to fetch. The Exmobi update path is taken only when isExmobiUpdate is true and
     * the item is an Exmobi app; every other combination falls through to startFileDownload.
     */
    private static void startDownloadTask(AppDownloadItem appDownloadItem, Context context, boolean isExmobiUpdate, String downUrl, String savedFileName, final boolean showDownloadTip, final boolean installAfterDownload){

        if(isExmobiUpdate)
        {
            if(appDownloadItem.isExmobi()){
                // On the Exmobi update path the item is marked UPDATE. A third-party download
                // still fetches the whole package, with update state ALL, through the plain file
                // path.
                appDownloadItem.setInstall_state(AppDataInfo.INSTALL_STATE.UPDATE.ordinal());
                if(appDownloadItem.isThirdDownload()){
                    appDownloadItem.setUpdate_State(AppDataInfo.UPDATE_STATE.ALL.ordinal());
                    startFileDownload(appDownloadItem, context, downUrl, savedFileName, showDownloadTip, installAfterDownload);
                }
                else{
                    String appId = appDownloadItem.getAppid_();

                    // A non-empty result from getDifferencePath sets update state ADD, and an
                    // empty one sets ALL. The same value is passed to startDownloadExmobiAppByUrl
                    // as its version argument.
                    String version = ExmobiUtil.getDifferencePath(context, appId);
                    if(StringUtils.isNotEmpty(version))
                        appDownloadItem.setUpdate_State(AppDataInfo.UPDATE_STATE.ADD.ordinal());
                    else
                        appDownloadItem.setUpdate_State(AppDataInfo.UPDATE_STATE.ALL.ordinal());

                    // Keeps the same stop, attach, then enqueue order as startFileDownload, but
                    // starts with startDownloadExmobiAppByUrl so the version value goes along with
                    // the request.
                    if (DownloadFileCache.getInstance().contains(downUrl))
                        DownloadFileCache.getInstance().stopDownload(downUrl);
                    // Enqueued here as in startFileDownload, so resumed items are tracked too.
                    DownloadFile downloadFile = new DownloadFile();
                    appDownloadItem.setDownloadFile(downloadFile);
                    AppDownloadManager.getInstance().enqueue(appDownloadItem);
                    downloadFile.startDownloadExmobiAppByUrl(downUrl,version, savedFileName,new AppDownloadCallback(appDownloadItem, context, showDownloadTip, installAfterDownload));
                }
            }else{
                startFileDownload(appDownloadItem, context, downUrl, savedFileName, showDownloadTip, installAfterDownload);
            }
        }else{
            startFileDownload(appDownloadItem, context, downUrl, savedFileName, showDownloadTip, installAfterDownload);
        }
    }

    /**
     * Restarts a stored item from its saved URL and file path. Progress is reset to 0 first, so
     * the restarted transfer begins reporting from zero instead of the old value.
     */
    private static void prepareDownload(AppDownloadItem appDownloadItem, Context context, boolean isExmobiUpdate, final boolean showDownloadTip, final boolean installAfterDownload) {
        String downUrl = appDownloadItem.getDownloadurl();
        String savedFileName = appDownloadItem.getFilePath();
        appDownloadItem.setCurrentProgress(0L);

        startDownloadTask(appDownloadItem, context, isExmobiUpdate, downUrl, savedFileName, showDownloadTip, installAfterDownload);
    }

    /**
     * Size check before downloading a fresh AppDataInfo. If isWithinLimit is false, the download
     * starts at once. If it is true, a dialog shows the size description, and only OK calls
     * downloadApp, through DownloadConfirmListener with the same four flags in the same order.
     */
    public static void checkSizeAndDownload(AppDataInfo appDataInfo, Context context,final boolean isInstall,final boolean isExmobiUpdate,final boolean showDownloadTip,final boolean installAfterDownload) {
        boolean isWithinLimit = AppUtils.isWithinLimit(context, appDataInfo.appSize_);
        if (!isWithinLimit) {
            downloadApp(appDataInfo, context, isInstall, isExmobiUpdate, showDownloadTip, installAfterDownload);
        } else {
            String imgUrl = Global.getInstance().getImageUrl(appDataInfo.artworkurl);
            DialogBuilder builder = new DialogBuilder(context);
            builder.setIconUrl(imgUrl).setTitleResId(R.string.app_download_title)
                    .setMessage(AppUtils.getString2(R.string.app_download_message1)
                            + appDataInfo.appSizeDescription_
                            + AppUtils.getString2(R.string.app_download_message2))
                    .setPositiveButton(R.string.app_download_ok,new DownloadConfirmListener(appDataInfo, context, isInstall, isExmobiUpdate, showDownloadTip, installAfterDownload))
                    .setNegativeButton(R.string.item_cancel,new DismissListener())
                    .build2().show();
        }
    }


    /**
     * Builds, stores and starts a new download record from appDataInfo, copying its version, type,
     * id, install state, artwork, sizes, download URL and name.
     */
    private static void createDownloadItem(AppDataInfo appDataInfo, AppDBUtil appDBUtil, Context context, boolean isInstall, boolean isExmobiUpdate, final boolean showDownloadTip, final boolean installAfterDownload){

        AppDownloadItem downloadItem = new AppDownloadItem();
        downloadItem.setVersion_(appDataInfo.serversion_);
        downloadItem.setApptype(appDataInfo.apptype);
        downloadItem.setAppid_(appDataInfo.appid_);
        downloadItem.setInstall_state(appDataInfo.installState);
        downloadItem.setDefaultSrc_(appDataInfo.artworkurl);
        downloadItem.setAppSize_(appDataInfo.appSize_);
        downloadItem.setAppSizeDescription_(appDataInfo.appSizeDescription_);
        String downUrl = appDataInfo.getDownloadUrl();
        downloadItem.setDownloadurl(downUrl);
        if (appDataInfo.isThirdDownload()) {
            downloadItem.setThirdDownload();
        }
        downloadItem.setName_(appDataInfo.name_);
        // New items start in state 7, which resumeDownloadItem sends to retryDownload's 30-second
        // check.
        downloadItem.setDownloadState(7);
        // The uuid doubles as the creation time in milliseconds, and retryDownload subtracts it
        // from the current time. For example, an item created at 1,000,000 ms and tapped again at
        // 1,045,000 ms gives diff 45, so the download restarts.
        downloadItem.setUuid(System.currentTimeMillis());

        if (isInstall)
            downloadItem.setIsInstall(1);

        String savedFileName;
        // Both variants are named from the app id plus .zip, so id abc becomes abc.zip. Exmobi
        // apps go under the app download path and all others under the cache path.
        if (appDataInfo.isExmobi()) {
            savedFileName = AppUtils.getDownloadAppPath(appDataInfo.appid_ + ".zip");
        } else {
            savedFileName = AppUtils.getDownloadCachePath(appDataInfo.appid_ + ".zip");
        }

        // An empty file is created up front, so a later resumeDownloadItem call takes the
        // state-based branch rather than the missing-file retry. If creation fails, the stack
        // trace is printed and the method still carries on.
        File file = new File(savedFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        downloadItem.setFilePath(savedFileName);
        downloadItem.setCurrentProgress(0L);

        // Update state is set here only for Exmobi updates, using the same ADD/ALL rule on
        // getDifferencePath as startDownloadTask.
        if (isExmobiUpdate && appDataInfo.isExmobi()) {
            downloadItem.setInstall_state(AppDataInfo.INSTALL_STATE.UPDATE.ordinal());
            String appId = appDataInfo.appid_;
            String version = ExmobiUtil.getDifferencePath(context, appId);
            if(StringUtils.isNotEmpty(version))
                downloadItem.setUpdate_State(AppDataInfo.UPDATE_STATE.ADD.ordinal());
            else
                downloadItem.setUpdate_State(AppDataInfo.UPDATE_STATE.ALL.ordinal());
        }

        // The record is stored before the transfer starts, so a second tap for the same app id
        // finds it in downloadApp and resumes it instead of creating another.
        appDBUtil.insertObject(downloadItem);
        AppDownloadManager.getInstance().enqueue(downloadItem);
        startDownloadTask(downloadItem, context, isExmobiUpdate, downUrl, savedFileName, showDownloadTip, installAfterDownload);
    }


    /**
     * Starts or resumes the download of one app. An Exmobi app first has its icon fetched, and an
     * optional toast says the download began; then the download table is searched by appid_.
     */
    public static void downloadApp(AppDataInfo appDataInfo, Context context,
                                   final boolean isInstall,
                                   final boolean isExmobiUpdate,
                                   final boolean showDownloadTip, boolean installAfterDownload) {
        if (appDataInfo.isExmobi()) {
            AppDataManager.downloadIcon(appDataInfo);
        }
        if (showDownloadTip) {
            Toast.makeText(context, AppUtils.getString2(R.string.app_downloading_tip),
                    Toast.LENGTH_SHORT).show();
        }
        AppDBUtil appDBUtil = new AppDBUtil(context);
        // The DB helper returns a raw ArrayList, and its first element is cast to AppDownloadItem
        // below.
        ArrayList findList = appDBUtil.findItemsByWhereAndWhereValue("appid_",
                appDataInfo.appid_, AppDownloadItem.class, null);

        Log.d(TAG, "appid_: " + appDataInfo.appid_);
        // With no stored row, a new item is created. Otherwise only the first row is used, so any
        // later rows for the same app id are ignored.
        if (findList == null || findList.size() == 0 ) {
            Log.d(AppDownloadCallback.class.getSimpleName(),"findList is null or findList'size is 0");
            createDownloadItem(appDataInfo, appDBUtil, context, isInstall, isExmobiUpdate, showDownloadTip, installAfterDownload);
        } else {
            Log.d(AppDownloadCallback.class.getSimpleName(),"findList'size is more than 0");
            AppDownloadItem appDownloadItem = (AppDownloadItem) findList.get(0);
            resumeDownloadItem(context, isInstall, isExmobiUpdate, showDownloadTip, installAfterDownload, appDownloadItem);
        }
    }

    /**
     * Exmobi apps open through ExmobiUtil with the module. Any other app takes its launch scheme
     * from the module and opens through AppUtils.
     */
    static void openModuleApp(Context context, final Module module, AppDataInfo appDataInfo) {
        if (appDataInfo.isExmobi()) {
            ExmobiUtil.openApp(module,context);
        } else {
            appDataInfo.scheme = module.getScheme();
            AppUtils.openApp(appDataInfo, context, false);
        }
    }



    /**
     * Decides what to do with a stored item. If its file exists, state 5 restarts through
     * prepareDownload, states 7 and 3 go to retryDownload, and any other state does nothing. If
     * the file is missing, retryDownload runs whatever the state.
     */
    private static void resumeDownloadItem(Context context,boolean isInstall,boolean isExmobiUpdate, boolean showDownloadTip, boolean installAfterDownload,AppDownloadItem appDownloadItem) {
        String filePath = appDownloadItem.getFilePath();
        File appZipFile = new File(filePath);
        if (appZipFile.exists()) {
            // Read once into a local, so the two checks below are exclusive even if
            // prepareDownload changes the item's state.
            int preDownloadState = appDownloadItem.getDownloadState();
            Log.d(AppDownloadCallback.class.getSimpleName(),"app zip file exist and downloadState is " + preDownloadState);
            // isInstall can only set the install flag to 1; it never clears a flag already stored
            // on the item.
            if (preDownloadState == 5) {
                if (isInstall)
                    appDownloadItem.setIsInstall(1);
                prepareDownload(appDownloadItem, context, isExmobiUpdate, showDownloadTip, installAfterDownload);
            }
            if (preDownloadState == 7 || preDownloadState == 3) {
                retryDownload(context, isInstall, isExmobiUpdate, showDownloadTip, installAfterDownload, appDownloadItem);
            }
        }
        else {
            Log.d(AppDownloadCallback.class.getSimpleName(),"app zip file not exist.");
            retryDownload(context, isInstall, isExmobiUpdate, showDownloadTip, installAfterDownload, appDownloadItem);
        }
    }


    /**
     * State 3 restarts immediately. Any other state restarts only once more than 30 whole seconds
     * have passed since the uuid time; before that nothing starts and the user may get a wait
     * toast.
     */
    private static void retryDownload(Context context, boolean isInstall, boolean isExmobiUpdate, boolean showDownloadTip, boolean installAfterDownload, AppDownloadItem appDownloadItem) {
        if (isInstall)
            appDownloadItem.setIsInstall(1);

        if (appDownloadItem.getDownloadState() == 3) {
            prepareDownload(appDownloadItem, context, isExmobiUpdate, showDownloadTip, installAfterDownload);
        } else {
            Long startTime = appDownloadItem.getUuid();
            Long curTime = System.currentTimeMillis();
            // Elapsed whole seconds, truncated. For example, 30,999 ms gives 30, which is not over
            // the limit, so the wait path is taken.
            int diff = (int) ((curTime - startTime) / 1000);
            // restart a download that has been pending for more than 30 seconds
            if (diff > 30) {
                prepareDownload(appDownloadItem, context, isExmobiUpdate, showDownloadTip, installAfterDownload);
            } else {
                // Shown only when the caller asked for tips; otherwise a repeated tap inside the
                // window does nothing visible.
                if (showDownloadTip) {
                    Toast.makeText(context, AppUtils.getString2(R.string.app_download_wait),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
