/*
 * Click listener that starts DetailActivity with the coordinates and address it was built with,
 * using the context held by the chat adapter when the tap happens.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.ui.activity.location.DetailActivity;

class LocationTapListener implements View.OnClickListener{

	// location tap listener;
	final double latitude;
	final double longitude;
	final String address;
	
	final ChatAdapter chatAdapter;
	
	/**
	 * The location is copied into final fields, so each message row needs its own instance.
	 */
	LocationTapListener(ChatAdapter chatAdapter,double latitude,double longitude,String address) {
		this.chatAdapter = chatAdapter;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public void onClick(View view) {
		Context context = this.chatAdapter.context;
		DetailActivity.start(context, this.latitude , this.longitude , this.address);
	}
}
