package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder for the views of one FriendSearchResultAdapter row; owner keeps the adapter it was
 * created for.
 */
class FriendSearchItemHolder {
    final FriendSearchResultAdapter owner;

    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView count;
    TextView status;
    TextView badge;
    RelativeLayout arrowLayout;
    TextView extraText;
    RelativeLayout actionLayout;
    TextView hintText;
    LinearLayout infoLayout;
    ImageView avatar;
    TextView tagText;
    TextView summaryText;
    TextView detailText;
    TextView footerText;
    
    FriendSearchItemHolder(FriendSearchResultAdapter owner) {
        this.owner = owner;
    }
}
