/*
 * One listener per row of the area-code list. The index given at construction selects the matching
 * entries of locationNames and prefixes, so both arrays must share the same order and both must
 * contain that index.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOptionItemClickListener;

// 手机区号选择
class PhoneBindItemSelectListener implements OnOptionItemClickListener {
    final PhoneBindActivity activity;
    final int index;

    PhoneBindItemSelectListener(PhoneBindActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void onOptionItemClick(View view) {
        activity.locationText.setText(activity.locationNames[index]);
        activity.prefixText.setText(activity.prefixes[index]);
    }

}
