/*
 * Looks up the modules stored for an app and starts module downloads without running two transfers
 * for one URL. startModuleDownload looks up DownloadFileCache by download URL. It starts a new
 * transfer when no entry exists. When an entry exists, it restarts the transfer only if that entry
 * looks stalled in the started state, and ModuleDownloadCallback then unzips and records the
 * result.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.biz.download.DownloadFileCache;
import com.welmerex.mobileark.net.obj.AppModule;
import com.welmerex.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppModuleUtil {
	
	/**
     * 获取app的分包
     * 
     * @param applicationid
     * @param apptype
     * @return
     */
    public static ArrayList queryAppModules(String applicationid, String apptype) {
        // The two trailing null arguments are passed straight to ExmobiDB.queryAppModules.
        return ExmobiDB.getInstance().queryAppModules(applicationid, apptype, null,
                null);
    }
    
    /**
     * 开始下载app的module
     * 
     * @param module
     * @param context
     * @param isUpdate
     */
    public static void startModuleDownload(AppModule module, Context context,
            boolean isUpdate) {
        String downloadUrl = module.getDownloadUrl();
        // A cached entry means a transfer for this URL is already known; ModuleDownloadCallback
        // removes the entry when the download completes.
        DownloadFile downloadFile = DownloadFileCache.getInstance().get(downloadUrl);
        if (downloadFile != null) {
            Long downloadTime = downloadFile.getTimeOfDownload();
            // Elapsed whole seconds since the stored start time, for example 25000 ms ago gives
            // 25.
            int timeOut = (int) ((System.currentTimeMillis() - downloadTime) / 1000);
            // A restart happens only when more than 20 seconds have passed and the status is still
            // 7, the value ModuleDownloadCallback.onStart writes; once onLoading writes 2, or
            // within 20 seconds, the call does nothing.
            if (timeOut > 20 && downloadFile.getDownloadStatus() == 7) {
            	downloadFile.stopDownload();
            	downloadModuleFile(module, context, isUpdate, downloadUrl);
            }
        } else {
        	downloadModuleFile(module, context, isUpdate, downloadUrl);
        }
    }
    
    private static void downloadModuleFile(AppModule module, Context context,
			boolean isUpdate, final String downloadUrl) {
    	// The zip is named from the application id and type, for example id "abc" and type "1"
    	// give "abc_1.zip" under the download app path.
    	String appType = module.getApplicationid() + "_" + module.getApptype();
        final String zipFilePath = AppUtils.getDownloadAppPath(appType + ".zip");
        final File downloadFile = new File(zipFilePath);
        if (!downloadFile.exists()) {
            try {
                // An IOException here is only printed and the download is still started.
                downloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A new DownloadFile is used for each start, and progress is reported to a
        // ModuleDownloadCallback keyed by the same URL.
        final DownloadFile downloadFileObj = new DownloadFile();
		downloadFileObj.startDownloadFileByUrl(downloadUrl, zipFilePath,
                new ModuleDownloadCallback(context, downloadUrl, module, isUpdate));
	}

}
