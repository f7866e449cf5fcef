/*
 * Receives the HTTP download events for one app package and carries the package through to
 * installation. onStart, onLoading, onFailure and onSuccess each write the item's download state
 * to the database through AppDBUtil and keep AppDownloadManager in step. On success,
 * onDownloadComplete checks the app type. Type "1" is posted to DownloadMessageHandler, which
 * calls installDownloadedApp, and the ExMobi install or update listeners finish the job. Any other
 * type is unzipped over the existing app directory. The listeners read showDialog, showToast,
 * context, item and progressDialog from this object, so those fields are shared state and are not
 * private.
 */
package com.welmerex.mobileark.biz.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogUtil;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.ZipUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

public class AppDownloadCallback extends AjaxCallBack {
	static final String TAG = AppDownloadCallback.class.getSimpleName();

	private Handler handler = null;
	AppDownloadItem item;
	Context context;
	/**
	 * Read by the ExMobi listeners to decide whether the install progress dialog exists and must
	 * be dismissed.
	 */
	boolean showDialog = true;
	boolean showToast = true;
	private AppDBUtil dbUtil;
	/**
	 * Created in setupOrUpdateApp and dismissed by whichever ExMobi listener or catch block ends
	 * the install; it stays null when showDialog is false.
	 */
	Dialog progressDialog;

	public AppDownloadCallback(AppDownloadItem item, Context context,
			boolean showToast, boolean showDialog) {
		this.item = item;
		this.context = context;
		this.showDialog = showDialog;
		this.showToast = showToast;
		dbUtil = new AppDBUtil(context);
	}

	/**
	 * 更新通知其他模块
	 */
	void sendRefreshBroadcast(Context context) {
		// 更新-发送receiver广播刷新应用界面
		LogUtil.log(TAG, "send receiver REFRESH_ACTION");
		// Apps listening for this action refresh their app views; it is sent after an unzip-based
		// replacement and after ExMobi install or update success.
		Intent intent = new Intent();
		intent.setAction("com.fh.refresh.action");
		context.sendBroadcast(intent);
	}

	/**
	 * 安装应用
	 * 
	 * @param file
	 *            应用安装包
	 */
	void installDownloadedApp(File file) {
		String appid_ = item.getAppid_();
		// ExMobi must be initialised before setup or update; if init throws, only a failure toast
		// is shown and the package stays on disk.
		if (ExmobiUtil.isInit()) {
			setupOrUpdateApp(file, appid_);
		} else { // 没有初始化，则先进行初始化后，再进行应用的安装或更新
			try {
				ExmobiUtil.init(context, GlobalSet.BCS_URL,
						GlobalSet.BCSSSL_URL, DeviceUtil.getExmobiInitParam(context));
				setupOrUpdateApp(file, appid_);
			} catch (Exception e) {
				LogUtil.log("Exmobi init", e.getMessage());
				Toast.makeText(context, item.getName_()
						+ AppUtils.getString2(R.string.app_download_fail1),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Runs whether setup succeeded, failed or was only started, so the manager's list is
		// reloaded and the item leaves the queue in every case.
		AppDownloadManager.getInstance().loadItems(context);
		AppDownloadManager.getInstance().dequeue(item);
	}

	/**
	 * 安装或更新应用（exmobi）
	 * 
	 * @param file
	 *            应用安装包
	 * @param appid_
	 *            应用ID
	 */
	private void setupOrUpdateApp(final File file, final String appid_) {
		// The item's install state picks the route: INSTALL goes to setupApp with an install
		// listener, and every other state goes to upadateApp with the update listener, passing the
		// update state that DownloadMessageHandler may have set from the gettype header.
		if (item.getInstall_state() == AppDataInfo.INSTALL_STATE.INSTALL
				.ordinal()) {// 安装应用
			if (showDialog) {
				Activity topActivity = ActivityStackManager.getInstance()
						.getTopActivity();
				// The dialog is attached to the activity at the top of the stack rather than to
				// this callback's context, and it cannot be dismissed by touching outside it.
				progressDialog = DialogUtil.createProgressDialog(topActivity,AppUtils.getString2(R.string.app_installing));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
			try {
				ExmobiUtil.setupApp(context, appid_, file.getAbsolutePath(),
	                    new ExmobiInstallListener(this, appid_, file));
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, item.getName_()
						+ AppUtils.getString2(R.string.app_download_fail1),
						Toast.LENGTH_SHORT).show();
			}
		} else {// 更新
			int update_State = item.getUpdate_State();
			if (showDialog) {
				Activity topActivity = ActivityStackManager.getInstance()
						.getTopActivity();
				progressDialog = DialogUtil.createProgressDialog(topActivity,AppUtils.getString2(R.string.app_installing));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
			try {
				// If this call throws, the listener will not dismiss the dialog, so the catch
				// below does it.
				ExmobiUtil.upadateApp(context, appid_,
	                    update_State, file.getAbsolutePath(),
	                    new ExmobiUpdateListener(this, file));
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, item.getName_()
						+ AppUtils.getString2(R.string.app_download_fail1),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 解压应用并替换已有的应用文件
	 * 
	 * @param downloadFileObj
	 *            下载的文件
	 * @param appDir
	 *            原来的应用文件目录
	 * @param downloadFile
	 *            下载的ZIP文件
	 */
	private void unzipAndReplaceApp(File downloadFileObj, String appDir,
			File downloadFile) {
		try {
			File appDirFile = new File(appDir);
			// The backup is a sibling path made by appending the current milliseconds to the app
			// directory path, for example "apps/abc" becomes "apps/abc" followed by that number.
			String tempDir = appDirFile.getPath() + System.currentTimeMillis();
			File dirFile = new File(tempDir);
			// renameTo returns false when no old directory exists, as on a first install; moved
			// then keeps the restore step below from touching a backup that was never made.
			boolean moved = appDirFile.renameTo(dirFile);

			try {
				ZipUtils
						.unzip(downloadFile.getAbsolutePath(), appDir);
				downloadFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
				// The partly unzipped directory is removed and the backup is renamed back, then
				// the exception is rethrown so the outer catch can report the failure.
				if (moved) {
					FileUtils.deleteRecursively(appDirFile);
					dirFile.renameTo(appDirFile);
				}
				throw e;
			}
			// The backup is deleted only after the unzip has succeeded.
			FileUtils.deleteRecursively(dirFile);
			
			// The installed list is reloaded before the item is marked finished and dequeued, so
			// observers see the new files.
			AppListManager.getInstance().reloadInstalledApps();
			AppDownloadManager.getInstance().finishQueuedItem(item);
			AppDownloadManager.getInstance().dequeue(item);
			// When the install flag is set, type "2" apps are installed through AppUtils, while
			// HTML5 apps only get a success toast because unzipping already put them in place.
			if (item.getIsInstall() != 0) {
				if (item.getApptype().equals("2")) {
					AppUtils.installApp(item.getAppid_(), context);
				} else if (item.isHtml5()) {
					Toast.makeText(context,
							AppUtils.getString2(R.string.app_install_success),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any failure, including one rethrown from the unzip, deletes the downloaded file,
			// dequeues the item and shows a failure toast.
			removeFailedDownload(downloadFileObj);
			e.printStackTrace();
		}
	}

	/**
	 * 更新通知exmobi模块
	 */
	void sendModuleRefreshBroadcast(Context context) {
		//更新-发送receiver广播刷新应用界面
        LogUtil.log(TAG, "send receiver REFRESH_MODULE_ACTION");
        Intent intent = new Intent();
        intent.setAction("com.fh.refresh.exmobimodule.action");
        context.sendBroadcast(intent); 
	}

	/**
	 * 根据文件删除文件并刷新应用
	 * 
	 * @param file
	 */
	void deleteFileAndRefresh(File file) {
		file.delete();
		AppListManager.getInstance().reloadInstalledApps();
	}

	private void postFileMessage(final File file, Header[] headers) {
		// The handler is created without a Looper argument, so it binds to the Looper of the
		// thread that calls this method, and installation runs from that thread's message queue.
		handler = new DownloadMessageHandler(this, headers);
		Message message = new Message();
		message.obj = file;
		// 999 is the only code DownloadMessageHandler acts on.
		message.what = 999;
		handler.sendMessage(message);
	}

	/**
	 * 删除下载过程中失败的文件
	 * 
	 * @param file
	 */
	private void removeFailedDownload(File file) {
		try {
			// Exceptions here are only printed, so cleanup never stops the outer error handling.
			file.delete();
			AppDownloadManager.getInstance().dequeue(item);
			Toast.makeText(context, item.getName_()
					+ AppUtils.getString2(R.string.app_download_fail1),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载完成
	 */
	public void onDownloadComplete(File downloadFileObj, Header[] headers) {
		Log.d(TAG, item.getName_() + "：下载完成");
		// The item is marked with state 6 and its database row is deleted before any install work
		// starts, so a later install failure does not restore the row.
		item.setDownloadState(6);
		dbUtil.deleteItem("appid_=?",new String[]{item.getAppid_()});
        
		AppDownloadManager.getInstance().loadItems(context);

		File downloadFile = new File(item.getFilePath());
		// The path stored on the item is checked, not the File passed in; if that file is missing,
		// nothing more happens.
		if (downloadFile.exists()) {
			if (item.getApptype().equals("1")) {
				postFileMessage(downloadFile,headers);
			} else {
				String appDir = AppUtils.getAppDirectory(item.getAppid_());
				unzipAndReplaceApp(downloadFileObj, appDir, downloadFile);
				// Both broadcasts are sent after unzipAndReplaceApp, even when it failed and
				// reported the failure itself.
				sendRefreshBroadcast(context);
				sendModuleRefreshBroadcast(context);
			}
		}
	}

	/**
	 * 下载失败
	 */
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		arg0.printStackTrace();
		LogUtil.log(TAG, item.getName_() + "：下载失败  failure:"
				+ arg1);
		Toast.makeText(context, item.getName_()
				+ AppUtils.getString2(R.string.app_download_fail2),
				Toast.LENGTH_SHORT).show();
		
		// An empty size becomes "0.0B" so the stored row always has a displayable size, for
		// example when the transfer failed before any progress arrived.
		if(TextUtils.isEmpty(item.getFileSize())){
			item.setFileSize("0.0B");
		}

		// State 5 is persisted, and the item is dequeued and its transfer stopped before the base
		// class handles the failure.
		item.setDownloadState(5);
		dbUtil.updateValuesByJavaBean("appid_=?", new String[]{item.getAppid_()}, item);

		AppDownloadManager.getInstance().dequeue(item);

		if (item != null && item.getDownloadFile() != null) {
			item.getDownloadFile().stopDownload();
		}

		super.onFailure(arg0, arg1);
	}

	/**
	 * 下载中
	 */
	@Override
	public void onLoading(long total, long current) {
		Log.d(TAG, item.getName_() + "：下载中...");
		LogUtil.log(TAG, "app downLoad Progress:" + item.getAppid_()
				+ ",currentBytes:" + current + ",totalBytes:" + total);

		// The percentage uses integer division on longs, for example 2500 of 10000 bytes gives
		// 2500*100/10000 = 25, stored as "25%".
		int progress = (int) (current * 100 / total);
		
		item.setPercentage(progress + "%");
		item.setProgressCount(total);
		item.setCurrentProgress(current);
		String fileSize = Formatter.formatFileSize(context, total);
		item.setFileSize(fileSize);
		// The app size is filled in only when it is unset or non-positive: the byte total is
		// converted to kilobytes, truncated to an int and formatted as a description; a formatting
		// exception leaves the old description.
		if(item.getAppSize_() <= 0){
			double kilobytes = FileUtils.toKilobytes(total);
			item.setAppSize_((int)kilobytes);
			float size = (int)kilobytes;
			try {
				String appSizeDescription = AppUtils.formatSizeKb(size);
				item.setAppSizeDescription_(appSizeDescription);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every progress event writes state 2 and the whole item to the database before the
		// manager's progress listeners are told.
		item.setDownloadState(2);

		dbUtil.updateValuesByJavaBean("appid_=?", new String[]{item.getAppid_()},
				item);
		AppDownloadManager.getInstance().updateProgress(item, current, total);

		super.onLoading(total, current);
	}

	/**
	 * 开始下载
	 */
	@Override
	public void onStart() {
		Log.d(TAG, item.getName_() + "：开始下载");

		// State 7 and a fresh uuid from the current milliseconds are persisted before the manager
		// is told the item's info changed.
		item.setDownloadState(7);
		item.setUuid(System.currentTimeMillis());
		dbUtil.updateValuesByJavaBean("appid_=?", new String[]{item.getAppid_()},
				item);

		AppDownloadManager.getInstance().updateItemInfo(item);

		super.onStart();
	}

	/**
	 * The downloaded object is cast to File, so the download must have been started with a file
	 * target.
	 */
	@Override
	public void onSuccess(Object t, Header[] headers) {
		onDownloadComplete((File) t,headers);
	}

}
