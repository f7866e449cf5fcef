/*
 * Dialog button handler that passes a pending app install on as a broadcast, then closes the
 * dialog.
 */
package com.welmerex.push;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class InstallConfirmListener implements DialogInterface.OnClickListener {

	final PushAppInstall install;
	final Context context;

	InstallConfirmListener(Context context, PushAppInstall install) {
		this.context = context;
		this.install = install;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent();
		// The action is scoped by prefixing this app's package name, and the install object
		// travels under the "data" extra.
		i.setAction(context.getApplicationInfo().packageName + ".com.fh.mobileark.appinstall");

		i.putExtra("data", install);
		context.sendBroadcast(i);
		dialog.dismiss();
	}
}
