package com.welmerex.mobileark.pad.fragment.message;

import android.util.Log;

import com.welmerex.util.FileUtils;
import com.welmerex.util.ZipUtils;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

/**
 * Download callback for a system message archive that is unzipped into dataDir.
 */
class SysMsgDownloadCallBack extends AjaxCallBack {
	public SysMsgDownloadCallBack(SysMsgDetailPadFragment d) {
		super();
		fragment = d;
	}

	final SysMsgDetailPadFragment fragment;

	public void handleDownloaded(File t, Header[] headers) {
		Log.d(SysMsgDetailPadFragment.logTag, "onSuccess");
		// If the file is missing, nothing happens. On a zip or IO error the folder goes, with the
		// archive and anything unpacked from it, so the next opening downloads it afresh, and the
		// page says that loading failed.
		if (t.exists()) {
			try {
				ZipUtils.extractZip(t, fragment.dataDir);
				// Deletion and message 10030 happen only after extraction succeeds.
				t.delete();
				fragment.getHandler().sendEmptyMessage(10030);
			} catch (IOException e) {
				e.printStackTrace();
				FileUtils.deleteRecursively(new File(fragment.dataDir));
				fragment.dismissDialogs();
				fragment.webView.loadUrl("file:///android_asset/html5_failed.html");
			}
		}

	}

	@Override
	public void onStart() {
		Log.d(SysMsgDetailPadFragment.logTag, "onStart");
		super.onStart();
	}

	@Override
	public void onSuccess(Object t, Header[] headers) {
		handleDownloaded((File) t, headers);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		fragment.dismissDialogs();
		fragment.webView.loadUrl("file:///android_asset/html5_failed.html");
	}

}
