/*
 * Holds a list row's thumbnail and label so a recycled row can be refilled without looking its
 * views up again.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 相册单项视图容器类
 * 
 * 
 */
class AlbumViewHolder {
    ImageView thumbnail;
    TextView label;

    final AlbumPadActivity activity;

    AlbumViewHolder(AlbumPadActivity activity) {
        this.activity = activity;
    }
}
