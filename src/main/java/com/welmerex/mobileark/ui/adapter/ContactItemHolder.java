/*
 * Holds the views of one StructureTreeAdapter row so they are found once and reused;
 * ImageLoadViewListener uses it to hide placeholderText and show avatarBadge when a photo finishes
 * loading.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.CircularImageView;

final class ContactItemHolder {
    final StructureTreeAdapter owner;

    ImageView avatarBadge;
    ImageView arrowIcon;
    TextView nameText;
    TextView statusText;
    TextView detailText;
    ImageView avatar;
    CircularImageView circleAvatar;
    CheckBox checkBox;
    TextView labelText;
    TextView placeholderText;
    View divider;
    RelativeLayout rowLayout;
    
    ContactItemHolder(StructureTreeAdapter owner) {
        this.owner = owner;
    }
}
