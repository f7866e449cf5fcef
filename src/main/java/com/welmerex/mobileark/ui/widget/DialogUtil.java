package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

/**
 * Small wait dialogs: a spinner with one line of text (layout mobark_pg_progressbar), whose text
 * can be changed while it shows.
 */
public class DialogUtil {

	public static Dialog createLoadingDialog(Context context, String message) {
		Dialog dialog = new Dialog(context, R.style.progress_dialog);
		dialog.setContentView(R.layout.mobark_pg_progressbar);
		updateDialogMessage(dialog, message);
		return dialog;
	}

	public static Dialog createProgressDialog(Context context, String message) {
		return createLoadingDialog(context, message);
	}

	public static Dialog createMessageDialog(Context context, String message) {
		return createLoadingDialog(context, message);
	}

	public static void updateDialogMessage(Dialog dialog, String message) {
		TextView text = (TextView) dialog.findViewById(R.id.mobark_progress_tinfo);
		if (text != null) {
			text.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
			text.setText(message);
		}
	}

	public static void setMessage(Dialog dialog, String message) {
		updateDialogMessage(dialog, message);
	}
}
