/*
 * Keeps the four views of one app grid cell for binding.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AppGridHolder {
    ImageView logoView;
    ImageView deleteView;
    TextView nameView;
    View underlineView;
}
