/*
 * Dismisses the option dialog, if one has been created, then passes the clicked row to the
 * listener given to addItem, which must be non-null.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class OptionItemClickListener implements View.OnClickListener {
    final OptionDialogBuilder builder;
    final OnOptionItemClickListener listener;

    OptionItemClickListener(OptionDialogBuilder builder, OnOptionItemClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.builder.dialog != null) {
            this.builder.dialog.dismiss();
        }
        this.listener.onOptionItemClick(view);
    }

}
