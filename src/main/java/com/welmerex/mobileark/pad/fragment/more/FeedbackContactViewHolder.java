/*
 * Holds the time, avatar and message views of one conversation row, found once when the row is
 * inflated and reused whenever it is recycled.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.widget.ImageView;
import android.widget.TextView;

class FeedbackContactViewHolder {
    final FeedbackContactAdapter adapter;

    TextView timeView;
    ImageView headView;
    TextView messageView;

    FeedbackContactViewHolder(FeedbackContactAdapter adapter) {
        this.adapter = adapter;
    }
}
