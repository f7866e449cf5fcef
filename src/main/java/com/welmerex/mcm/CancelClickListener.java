/*
 * Dialog click handler that ignores the click, leaving default dialog behavior.
 */
package com.welmerex.mcm;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
