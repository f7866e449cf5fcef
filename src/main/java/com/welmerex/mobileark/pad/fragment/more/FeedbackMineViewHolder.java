/*
 * Caches the views of one proposal row: the new-item dot, the time, the title, the delete button,
 * the delete panel and the layout that plays the open and close animations, the last two being
 * what the swipe and click listeners toggle.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FeedbackMineViewHolder {
    final FeedbackMineAdapter adapter;

    ImageView newIcon;
    TextView timeView;
    TextView contentView;
    Button deleteButton;
    LinearLayout deleteLayout;
    LinearLayout animLayout;

    FeedbackMineViewHolder(FeedbackMineAdapter adapter) {
        this.adapter = adapter;
    }
}
