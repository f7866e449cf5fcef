/*
 * Holds the views of one ImageFileAdapter grid cell, kept in the row's tag so recycled rows skip
 * the view lookups.
 */
package com.king.photo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

class FileViewHolder {
    public ImageView imageView;
    public ToggleButton toggleButton;
    public CheckBox checkBox;
    final ImageFileAdapter owner;
    FileViewHolder(ImageFileAdapter owner){
        this.owner = owner;
    }
}
