/*
 * Caches the four child views of one grid cell, so AppGridAdapter looks them up once per inflated
 * view rather than on every bind.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppGridViewHolder {
	ImageView logo;
	ImageView deleteIcon;
	ImageView badgeIcon;
	TextView nameText;
}
