/*
 * Holds the user actions on an app download: pause, cancel, and a reset of stored download states.
 * Each action stops any running transfer through the item's DownloadFile before it changes the
 * database, so the transfer cannot write progress back after the change.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;

import com.welmerex.mobileark.biz.DownloadFile;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.util.LogUtil;

import java.io.File;

public class AppDownloadActions {
	private static final String TAG = AppDownloadActions.class.getSimpleName();

    /**
     * Rewrites stored download states through AppDBUtil using the codes 5 and 2, the same values
     * AppDownloadCallback stores on failure and during progress.
     */
    public static void resetDownloadStates(Context context)
    {
        AppDBUtil dbUtil = new AppDBUtil(context);
        dbUtil.updateAppDownloadState(5, 2);
    }

	public static void pauseAppDownload(AppDownloadItem item, Context context) {
		LogUtil.log(TAG, "pauseAppDownload");
		DownloadFile downloadFile = item.getDownloadFile();
		if(downloadFile != null){
			downloadFile.stopDownload();
		}
		// Removes the item from the manager's queue, then persists the paused state and reloads
		// the manager's items so the list reflects the change.
		AppDownloadManager.getInstance().dequeue(item);
		AppDBUtil dbUtil = new AppDBUtil(context);
		dbUtil.pauseAppDownload(item.getAppid_(),item.getApptype());

		AppDownloadManager.getInstance().loadItems(context);
	}

	public static void cancelAppDownload(AppDownloadItem item, Context context) {
		LogUtil.log(TAG, "cancelAppDownload");
		DownloadFile downloadFile = item.getDownloadFile();
		if(downloadFile != null){
			downloadFile.stopDownload();
		}

		// Deletes the partially downloaded file at the item's path before its database row is
		// removed.
		String filePath = item.getFilePath();
		File file = new File(filePath);
		file.delete();

		AppDBUtil dbUtil = new AppDBUtil(context);
		dbUtil.delAppDownloadByAppId(item);
	}

}
