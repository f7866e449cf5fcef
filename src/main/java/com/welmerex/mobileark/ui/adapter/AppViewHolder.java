/*
 * Caches one AppListAdapter2 row's child views, plus a reference to the owning adapter, and is
 * stored as the row's tag for reuse on recycling.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;

class AppViewHolder {

	final AppListAdapter2 adapter;

	AppViewHolder(final AppListAdapter2 adapter) {
		this.adapter = adapter;
	}

	RoundImageView logoBorder;
	ImageView icon;
	TextView title;
	RatingBar ratingBar;
	TextView size;
	View buttonLayout;
	ImageView actionButton;
	HoloCircularProgressBar progressBar;
	TextView stateText;
}
