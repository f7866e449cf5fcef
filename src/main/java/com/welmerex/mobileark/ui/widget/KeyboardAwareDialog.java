/*
 * Dialog that hides the soft keyboard when it is dismissed and, on pads, resizes its window before
 * showing.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmerex.util.DeviceUtil;

public class KeyboardAwareDialog extends Dialog {

    private Context context;

    public KeyboardAwareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // The keyboard is tied to the focused view's window, so with no focused view there is no
        // token to hide it from; HIDE_NOT_ALWAYS leaves it open only if it was forced open.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The keyboard is hidden before the window is torn down, while the focused view's window
        // token is still valid.
        super.dismiss();
    }

    @Override
    public void show() {
        // On pads the window is set to 500 dp wide and centred before
        // showing.
        if (DeviceUtil.isPad(this.context)) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DeviceUtil.dipToPx(this.context, 500.0F);
            layoutParams.gravity = Gravity.CENTER;
            // The attributes are written back before super.show, so the window opens at this size.
            window.setAttributes(layoutParams);
        }
        super.show();
    }

}
