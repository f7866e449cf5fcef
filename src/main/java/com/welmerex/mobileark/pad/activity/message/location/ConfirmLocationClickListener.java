/*
 * Confirm-button handler of the location picker that returns the chosen place to the caller.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ConfirmLocationClickListener implements View.OnClickListener {
    final LocationPadActivity activity;

    ConfirmLocationClickListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onClick(View v) {
	// With no selected list item, a toast is shown and the screen stays open. Otherwise latitude,
	// longitude and address go back as the lat, lng and address extras with RESULT_OK.
	if (activity.selectedItem == null) {
	    Toast.makeText(activity,
		    AppUtils.getString2(R.string.im_toast_location_noloacation),
		    Toast.LENGTH_SHORT).show();
	} else {
	    LatLng location = activity.selectedItem.getLocation();
	    Intent data = new Intent();
	    data.putExtra("lat", location.latitude);
	    data.putExtra("lng", location.longitude);
	    data.putExtra("address", activity.selectedItem.getAddress());
	    activity.setResult(Activity.RESULT_OK, data);
	    activity.finish();
	}
    }
}
