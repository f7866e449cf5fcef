/*
 * Plain holder for one row's views. The constructor sets only the adapter, so the view fields stay
 * null until assigned. OpenFolderClickListener and PreviewDocumentClickListener read its checkBox.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class ItemViewHolder {
   TextView titleView;
   TextView subtitleView;
   ImageView iconView;
   View menuButton;
   TextView sizeView;
   TextView dateView;
   ImageView starView;
   ToggleButton checkBox;
   View expandView;
   View footerView;
   View detailsView;
   View divider;
   final EnterpriseFileAdapter adapter;

   ItemViewHolder(EnterpriseFileAdapter adapter) {
      this.adapter = adapter;
   }
}
