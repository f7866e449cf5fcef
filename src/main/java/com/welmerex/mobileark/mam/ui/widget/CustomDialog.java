package com.welmerex.mobileark.mam.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * The MAM SDK's message dialog: a message, its alignment and one confirming button.
 */
public class CustomDialog {

	public static class Builder {

		private final Context context;
		private String message;
		private int gravity;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessageTxtGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public AlertDialog create() {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setGravity(gravity);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			messageView.setPadding(padding, padding, padding, padding);
			AlertDialog dialog = new AlertDialog.Builder(context).setView(messageView)
					.setPositiveButton(positiveText, positiveListener).create();
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
