/*
 * AlertDialog showing an indeterminate progress bar with an optional line of text, with its window
 * at 0.95 alpha. Its views are looked up in onCreate, which Dialog runs during the first show(),
 * so showMessage shows the dialog before touching infoText.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

/**
 * 正在加载进度的弹出框
 * 
 */
public class LoadingDialog extends AlertDialog {
	private ProgressBar progressBar;
	private TextView infoText;

	public LoadingDialog(Context context) {
		super(context, R.style.progress_dialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 0.95f; // 透明度
		dialogWindow.setAttributes(lp);

	}

	/**
	 * 显示进度弹出框
	 */
	public void showMessage(String info) {
		show();
		// A null or empty info hides the text line.
		if (info != null && info.length() > 0) {
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(info);
		} else {
			infoText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mobark_pg_progressbar);
		this.progressBar = (ProgressBar) findViewById(R.id.mobark_progress);
		progressBar.setIndeterminate(true);// 设置是否启用不明确的进度
		this.setCanceledOnTouchOutside(false);
		infoText = (TextView) findViewById(R.id.mobark_progress_tinfo);
		// A back press cancels the dialog; outside touches do not.
		setCancelable(true);
	}
}
