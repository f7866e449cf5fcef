/*
 * Groups the view references of one downloaded-document row (state text, logo, path, state icon,
 * toggle and three sub-layouts) together with the DocDownloadedAdapter it belongs to.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class DocDownloadedViewHolder
{
  TextView stateText;
  ImageView logoView;
  TextView pathText;
  ImageView stateIcon;
  ToggleButton toggleButton;
  View buttonLayout;
  View deleteLayout;
  View detailLayout;
  final DocDownloadedAdapter owner;

  DocDownloadedViewHolder(DocDownloadedAdapter owner)
  {
    this.owner = owner;
  }
}
