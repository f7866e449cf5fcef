/*
 * Dialog button handler that ends the whole process, whichever button was pressed.
 */
package com.welmerex.util;

import android.content.DialogInterface;

final class ExitDialogListener  implements DialogInterface.OnClickListener{
	
	public void onClick(DialogInterface dialog, int which) 
	{
// System.exit stops the JVM at once, without going through the activity lifecycle.
System.exit(0);	
		
	}
}
