/*
 * Caches the views of one PhotoAdapter cell in the row tag for reuse.
 */
package com.king.photo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

class PhotoViewHolder 
{
	public ImageView imageView;
	public ToggleButton toggleButton;
	public CheckBox checkBox;
}
