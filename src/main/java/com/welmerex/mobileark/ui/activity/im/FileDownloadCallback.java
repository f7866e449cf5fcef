package com.welmerex.mobileark.ui.activity.im;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

import com.welmerex.util.FileUtils;
import com.welmerex.util.ZipUtils;

/**
 * Unpacks the downloaded zip into the activity's file directory.
 */
class FileDownloadCallback extends AjaxCallBack {
	
	final SysMsgedetailActivity activity;
	
	public FileDownloadCallback(SysMsgedetailActivity activity) {
		this.activity = activity;
	}

	public void unzipDownloadedFile(File response, Header[] headers) {
		
		Log.d(SysMsgedetailActivity.TAG, "onSuccess");
		// If the file is missing, nothing happens and no message is sent.
		if (response.exists()) {
			try {
				ZipUtils.extractZip(response, activity.fileDir);
				// The archive is deleted, and message 10030 sent, only after extraction succeeds.
				// On failure the folder goes, with the zip and anything unpacked from it, so the
				// next opening downloads it afresh, and the page says that loading failed.
				response.delete();
				activity.getHandler().sendEmptyMessage(10030);
			} catch (IOException e) {
				e.printStackTrace();
				FileUtils.deleteRecursively(new File(activity.fileDir));
				activity.dismissDialogs();
				activity.webView.loadUrl("file:///android_asset/html5_failed.html");
			}
		}

	}
	
	@Override
	public void onStart() {
		Log.d(SysMsgedetailActivity.TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onSuccess(Object response, Header[] headers) {
		// A successful response is expected to be a File.
		unzipDownloadedFile((File)response, headers);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		activity.dismissDialogs();
		activity.webView.loadUrl("file:///android_asset/html5_failed.html");
	}

}
