/*
 * Shows a slightly transparent dialog with an indeterminate progress bar and a text line that
 * download code updates through setMessage. The text view is bound only in onCreate, so setMessage
 * works only after the dialog has been created by showing it. Pressing back is passed on to the
 * host activity rather than only closing the dialog.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

public class DownloadProgressDialog extends AlertDialog {

    private ProgressBar progressBar;
    private TextView    infoView;
    private Activity activity;

    public DownloadProgressDialog(final Context context) {
        super(context, R.style.progress_dialog);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        Window wind = this.getWindow();
        WindowManager.LayoutParams lp = wind.getAttributes();
        // An alpha of 0.95 makes the whole dialog window slightly see-through.
        lp.alpha = 0.95F;
        wind.setAttributes(lp);
    }

    public void setMessage(final String msg) {
        infoView.setText(msg);
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobark_dlg_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.mobark_dlg_downlaod_progress);
        progressBar.setIndeterminate(true);
        setCanceledOnTouchOutside(false);
        infoView = (TextView) findViewById(R.id.mobark_dlg_downlaod_info);
        // Back presses still go to the activity through the onBackPressed override above.
        setCancelable(true);
    }

}
