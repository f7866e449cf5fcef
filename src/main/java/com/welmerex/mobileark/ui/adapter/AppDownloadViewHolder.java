package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.HoloCircularProgressBar;
import com.welmerex.mobileark.ui.widget.RoundImageView;

/**
 * Views of a download-list row (AppDownloadAdapter, and the pad's DownloadedAppAdapter), kept in
 * the row's tag.
 */
public class AppDownloadViewHolder {
	final AppDownloadAdapter adapter;

	public AppDownloadViewHolder(AppDownloadAdapter adapter) {
		this.adapter = adapter;
	}

	public View itemView;
	public View downloadLayout;
	public ImageView arrowView;
	public RoundImageView borderView;
	public ImageView logoView;
	public TextView nameView;
	public TextView sizeView;
	public TextView versionView;
	public View buttonLayout;
	public ImageView buttonImage;
	public HoloCircularProgressBar progressView;
	public TextView stateView;
	public TextView cancelButton;
	public TextView detailButton;
}
