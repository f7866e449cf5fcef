/*
 * Dialog button handler that only dismisses the dialog; the fragment it holds is never read.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.DialogInterface;

class DismissDialogListener  implements android.content.DialogInterface.OnClickListener{
	final ContentFragment fragment;
	DismissDialogListener(ContentFragment aFragment){
		fragment = aFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
