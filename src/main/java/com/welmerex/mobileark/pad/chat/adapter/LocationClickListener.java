/*
 * Click handler that opens DetailActivity for one location. The latitude, longitude and address
 * captured at construction are passed, with the stored context, straight to DetailActivity.start,
 * so each message row needs its own instance.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.ui.activity.location.DetailActivity;

class LocationClickListener implements View.OnClickListener {

	private double															latitude;
	private double															longitude;

	private Context															context;

	final ChatMessageAdapter adapter;

	private String															address;

	public LocationClickListener(final ChatMessageAdapter adapter, Context context,
			double latitude, double longitude, String address) {
		super();
		this.adapter = adapter;
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		DetailActivity.start(context, latitude, longitude, address);
	}

}
