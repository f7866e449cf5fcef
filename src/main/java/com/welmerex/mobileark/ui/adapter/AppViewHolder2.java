package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;

/**
 * Views of a download-list row (AppDownloadAdapter), kept in the row's tag. The pad's
 * DownloadedAppAdapter fills the same row under the second group of names.
 */
public class AppViewHolder2 {
	final AppDownloadAdapter adapter;

	public AppViewHolder2(AppDownloadAdapter adapter) {
		this.adapter = adapter;
	}

	View itemView;
	public View downloadLayout;
	public ImageView arrowView;
	RoundImageView borderView;
	public ImageView logoView;
	TextView nameView;
	TextView sizeView;
	TextView versionView;
	View buttonLayout;
	ImageView buttonImage;
	HoloCircularProgressBar progressView;
	TextView stateView;
	public TextView cancelButton;
	public TextView detailButton;

	public View listItemView;
	public RoundImageView btnBorder;
	public TextView nameText;
	public TextView sizeText;
	public TextView versionText;
	public View btnLayout;
	public ImageView actionButton;
	public HoloCircularProgressBar progressBar;
	public TextView stateText;
}
