/*
 * On click, opens DetailActivity for the latitude, longitude and address captured at construction.
 * The chat adapter's context is read at the moment of the click.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.ui.activity.location.DetailActivity;

class LocationClickListener implements View.OnClickListener{

	// location click listener;
	final double latitude;
	final double longitude;
	final String address;
	
	final ChatAdapter chatAdapter;
	/**
	 * Values are fixed here, so a reused row needs a new listener to point at another message's
	 * location.
	 */
	LocationClickListener(ChatAdapter chatAdapter,double latitude,double longitude,String address) {
		this.chatAdapter = chatAdapter;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public void onClick(View view) {
		Context context = chatAdapter.context;
		DetailActivity.start(context, this.latitude, this.longitude, this.address);
	}
}
