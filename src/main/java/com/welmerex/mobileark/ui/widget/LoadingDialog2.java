/*
 * Indeterminate progress dialog with an optional message line, drawn at 95% opacity. Back cancels
 * it, but outside taps do not. The layout is set in the constructor, and onCreate is overridden
 * empty so AlertDialog's own onCreate does not install its default content over it. Callers show
 * it through showMessage.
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
 * 自定义旋转框的样式
 */
public class LoadingDialog2 extends AlertDialog {

	private ProgressBar progressBar;
	private TextView messageView;

	public LoadingDialog2(Context context) {
		// 使用自定义风格
		super(context, R.style.progress_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.95f;
		window.setAttributes(lp);
		setContentView(R.layout.add_contact_dialog);
		progressBar = (ProgressBar) findViewById(R.id.exmobi_progress);
		progressBar.setIndeterminate(true);
		// setCancelable(true) afterwards does not turn outside-tap cancelling back on, so only
		// back cancels the dialog.
		setCanceledOnTouchOutside(false);
		messageView = (TextView) findViewById(R.id.exmobi_progress_tinfo);
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * 显示传入的文字，文字为空时隐藏文字
	 */
	public void showMessage(String message) {
		// A null or empty message hides the text line, and in either case the dialog is then
		// shown. Example: "" gives a spinner with no text.
		if (message != null && message.length() > 0) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		show();
	}

}
