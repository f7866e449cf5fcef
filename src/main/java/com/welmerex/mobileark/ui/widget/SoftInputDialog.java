/*
 * Dialog that hides the soft keyboard when dismissed and, on tablets, fixes its window at 400dp
 * wide and centred before showing; on other devices the theme's window size is used.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.util.DeviceUtil;

public class SoftInputDialog extends Dialog{
    private Context context = null;
    public SoftInputDialog(Context context,int theme) {
        super(context,theme);
        this.context = context;
    }
    public void dismiss() {
        // Runs only when a view has focus, and reads the window token before super.dismiss() while
        // the window still exists; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    public void show(){
        if (DeviceUtil.isTablet(context)){
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtil.dpToPx(context,400.0F);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        super.show();
    }
}
