/*
 * Caches the logo, name, unread badge and delete button views of one module grid cell.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ModuleItemHolder {

	ImageView logo;
	TextView name;
	TextView unreadBadge;
	View deleteButton;

}
