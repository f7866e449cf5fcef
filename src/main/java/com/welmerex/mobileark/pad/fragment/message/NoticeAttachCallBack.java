/*
 * Reports progress for one attachment download of NoticeDetailFragment. onStart sets downloadState
 * to 1 with a 0% message, and onLoading rewrites the dialog text with the current percentage. On
 * success, what happens depends on the fragment's downloadType, which the sheet buttons set before
 * the download starts. On failure, the error message is shown in a long toast.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.widget.Toast;

import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.text.NumberFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

/**
 * Download callback for a notice attachment. It drives downloadProgressDialog and resets downloadState to
 * 0 on both success and failure.
 */
class NoticeAttachCallBack extends AjaxCallBack {
	NoticeAttachCallBack(NoticeDetailFragment d) {
		super();
		fragment = d;
	}

	final NoticeDetailFragment fragment;

	public void handleDownloaded(File t, Header[] headers) {
		// Type 2 (Open) opens the file at fragment.filePath, not the File passed in; types 0 and 1
		// only show a short toast.
		if (fragment.downloadType == 2) {
			AppUtils.openFile(new File(fragment.filePath));
		} else {
			Toast.makeText(Global.getInstance().getContext(), fragment.getResources().getString(R.string.notice_attach_downloadfinish), Toast.LENGTH_SHORT).show();
		}
		fragment.downloadProgressDialog.dismiss();
		fragment.downloadState = 0;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.notice_attach_downloadfailed) + ":" + strMsg, Toast.LENGTH_LONG).show();
		fragment.downloadProgressDialog.dismiss();
		fragment.downloadState = 0;
	}

	@Override
	public void onLoading(long count, long current) {
		NumberFormat formatter = NumberFormat.getPercentInstance();
		// The ratio is formatted as a percent; e.g. current 512 of count 2048 gives 0.25, shown as
		// 25%.
		fragment.downloadProgressDialog.setMessage((AppUtils.getString2(R.string.notice_attach_downloading)) + formatter.format((double) current / (double) count));
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.downloadProgressDialog.setMessage((AppUtils.getString2(R.string.notice_attach_downloading)) + "0%");
		fragment.downloadState = 1;
	}

	@Override
	public void onSuccess(Object t, Header[] headers) {
		handleDownloaded((File) t, headers);
	}
}
