/*
 * Receives the download events for one app module zip and keeps the shared DownloadFileCache entry
 * for its URL up to date. onStart stores the start time and status 7, which AppModuleUtil reads to
 * spot stalled transfers. onLoading writes 2, failure stops the cached transfer, and success
 * writes 6 and then removes the entry. The zip is then unzipped into the module directory, the old
 * module folder is swapped out, and the module's md5 is recorded in ExmobiDB before a refresh
 * broadcast is sent.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.mobileark.biz.download.DownloadFileCache;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.obj.AppModule;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

public class ModuleDownloadCallback extends AjaxCallBack {
    private static final String TAG = ModuleDownloadCallback.class.getSimpleName();

    private Context context;
    private String url;
    private AppModule module;
    private boolean isUpdate;

    public ModuleDownloadCallback(Context context, String url, AppModule module, boolean isUpdate) {
        this.context = context;
        this.module = module;
        this.url = url;
        this.isUpdate = isUpdate;
    }

    /**
     * 保存应用更新分包信息
     */
    private void saveModuleInfo(){
        // The account of the signed-in person and the enterprise id from the settings are stored
        // with the module's application id, type and md5.
        PersonInfo personInfo = Global.getInstance().getPersonInfo();
        OaSetInfo oaSetInfo = Global.getInstance().getSettinfo();
    	
        ExmobiDB.getInstance().insertOrUpdate(module.getApplicationid(), module.getApptype(), module.getModulemd5(), personInfo.getAccount(), oaSetInfo.getEcid());
    }
    
    /**
     * 发送广播刷新module 
     */
    private void sendModuleRefreshBroadcast(Context context){
        //更新-发送receiver广播刷新应用界面
        Intent intent = new Intent();
        intent.setAction("com.fh.refresh.exmobimodule.action");
        context.sendBroadcast(intent); 
    }

    /**
     * 解压zip文件
     * @param appModuleDir
     * @param zipfile
     */
    private void unzipModule(String appModuleDir, File zipfile) {
        try {
            // The existing module folder is named application id, "&&", then type, directly after
            // the module directory string, for example "abc&&1".
            File appDirFile = new File(appModuleDir + module.getApplicationid() + "&&" + module.getApptype());
            String tempDir = appModuleDir + System.currentTimeMillis();
            File dirFile = new File(tempDir);
            // The old folder is moved to a directory named by the current milliseconds; the result
            // is not checked, because dirFile.exists() decides later whether there is a backup to
            // restore.
            appDirFile.renameTo(dirFile);

            try {
                LogUtil.print("App Module unZip");
                // The zip is unzipped into the module directory itself, not into the per-module
                // folder.
                ZipUtils.unzip(zipfile.getAbsolutePath(), appModuleDir);
                // The backup and the zip are deleted before the modules are refreshed or saved, so
                // a later failure in this block cannot restore the old folder.
                FileUtils.deleteRecursively(dirFile);
                LogUtil.print("App Module zip delete");
                zipfile.delete();
                // isUpdate comes from the caller of AppModuleUtil.startModuleDownload and chooses
                // between refreshing existing modules and saving the default module set.
                if(isUpdate){
                    LogUtil.print("App Module isUpdate");
                    AppModules.refreshModules(context, module
                            .getApplicationid(), module.getApptype());
                }else{
                    LogUtil.print("App Module isAdd");
                    AppModules.saveDefaultModules(context, module.getApplicationid(), module.getApptype());
                }
                
                saveModuleInfo();
                sendModuleRefreshBroadcast(context);
                
            } catch(Exception e){
                zipfile.delete();
                // The partial folder is replaced by the backup only when the backup still exists.
                if (dirFile.exists()) {
                    FileUtils.deleteRecursively(appDirFile);
                    dirFile.renameTo(appDirFile);
                }
                e.printStackTrace();
            }
        } catch (Exception e) {
            // A failure outside the inner block only deletes the zip.
            zipfile.delete();
            e.printStackTrace();
        }
    }
    
    /**
     * 下载完成
     */
    public void onDownloadComplete(File downloadFileObj,Header[] headers) {
        Log.d(TAG, module.getApplicationid() + "：下载完成");
        // Status 6 is written and then the cache entry is removed, so a later startModuleDownload
        // for the same URL starts a fresh download.
        DownloadFileCache.getInstance().updateDownloadStatus(url, 6);
        DownloadFileCache.getInstance().remove(url);

        // A null file skips unzipping; the cache entry has already been removed.
        if (downloadFileObj != null) {
            String appModuleDir = AppUtils.getModuleDir(null);
            unzipModule(appModuleDir,downloadFileObj);
        }
    }

    /**
     * 下载失败
     */
    @Override
    public void onFailure(Throwable arg0, String arg1) {
        arg0.printStackTrace();
        // The cached transfer for this URL is stopped; its entry is not removed here, so
        // startModuleDownload still finds it.
        DownloadFileCache.getInstance().stopDownload(url);

        super.onFailure(arg0, arg1);
    }

    /**
     * 下载中
     */
    @Override
    public void onLoading(long total, long current) {
        Log.d(TAG, module.getApplicationid() + "：下载中...");
        // Each progress event sets status 2, which keeps AppModuleUtil from treating the transfer
        // as stalled.
        DownloadFileCache.getInstance().updateDownloadStatus(url, 2);

        super.onLoading(total, current);
    }

    /**
     * 开始下载
     */
    @Override
    public void onStart() {
        LogUtil.log(TAG, module.getApplicationid() + "：开始下载");

        // The start time and status 7 together make up the stall check in AppModuleUtil, which
        // restarts the transfer after more than 20 seconds in this state.
        DownloadFileCache.getInstance().updateDownloadTime(url, System.currentTimeMillis());
        DownloadFileCache.getInstance().updateDownloadStatus(url, 7);

        super.onStart();
    }

    @Override
    public void onSuccess(Object t,Header[] headers) {
        onDownloadComplete((File) t,headers);
    }
}
