/*
 * Opens DetailActivity for a sent location message, using the coordinates and address captured at
 * construction; the click does the same as the received-location listener's.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.mobileark.ui.activity.location.DetailActivity;

class SendLocationClickListener implements View.OnClickListener {
    
    final ChatAdapter adapter;
    
    final double latitude;
    
    final double longitude;
    
    final String address;
    
    SendLocationClickListener(ChatAdapter adapter, double latitude, double longitude,
            String address) {
        this.adapter = adapter;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
    
    @Override
    public void onClick(View v) {
        DetailActivity.start(adapter.context, latitude, longitude, address);
    }
}
