/*
 * Holds one grid cell's image view and checkbox, plus the adapter that created the holder.
 */
package com.welmerex.mobileark.pad.chat.adapter.photo;

import android.widget.CheckBox;

import com.welmerex.mobileark.ui.widget.PhotoImageView;

class PhotoViewHolder {
    PhotoImageView photoView;
    CheckBox checkBox;
    final PhotoGridAdapter adapter;

    PhotoViewHolder(PhotoGridAdapter photoGridAdapter) {
    	this.adapter=photoGridAdapter;
	}
}
