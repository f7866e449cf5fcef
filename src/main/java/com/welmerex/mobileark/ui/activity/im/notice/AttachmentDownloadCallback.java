/*
 * Reports the progress and result of an attachment download to the notice detail screen. It writes
 * a percentage into the activity's progress dialog and resets the activity's download state when
 * the download ends. onStart marks a download as running by setting downloadState to 1, and
 * onSuccess and onFailure both dismiss the dialog and set it back to 0. On success, a downloadType
 * of 2 (set by the Open action) opens the saved file; any other type shows a finished toast
 * instead.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.text.NumberFormat;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class AttachmentDownloadCallback extends AjaxCallBack<File> {
    final NoticeDetailActivity activity;


    AttachmentDownloadCallback(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File t, Header[] headers) {
        if (activity.downloadType == 2) {
            // The file is opened from the activity's savePath.
            AppUtils.openFile(new File(activity.savePath));

        } else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(
                            R.string.notice_attach_downloadfinish),
                    Toast.LENGTH_SHORT).show();
        }
        activity.downloadDialog.dismiss();
        activity.downloadState = 0;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.notice_attach_downloadfailed)
                        + ":" + strMsg, Toast.LENGTH_LONG).show();
        activity.downloadDialog.dismiss();
        activity.downloadState = 0;
    }

    @Override
    public void onLoading(long count, long current) {
        // The percent format multiplies the ratio by 100, so current 512 of count 2048 gives 0.25,
        // shown as "25%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        activity.downloadDialog.setMessage(activity.getResources().getString(
                R.string.notice_attach_downloading)
                + nf.format((double) current / (double) count));
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.downloadDialog.setMessage(activity.getResources().getString(
                R.string.notice_attach_downloading)
                + "0%");
        activity.downloadState = 1;
    }


}
