/*
 * Dialog that uses the Translucent_NoTitle style unless another theme is given; its onCreate only
 * calls Dialog's.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gzcentaline.mcoaark.R;

public class TranslucentDialog2 extends Dialog {
    public TranslucentDialog2(Context context) {
        // Single-argument form, used by OptionDialogBuilder.
        this(context, R.style.Translucent_NoTitle);
    }

    public TranslucentDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
