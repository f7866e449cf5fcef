/*
 * Caches the two text views of one device-policy row so a recycled row can be rebound without
 * looking them up again.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.widget.TextView;

class DevicePolicyViewHolder {
    final DevicePolicyAdapter adapter;

    TextView numView;
    TextView nameView;

    DevicePolicyViewHolder(DevicePolicyAdapter adapter) {
        this.adapter = adapter;
    }
}
