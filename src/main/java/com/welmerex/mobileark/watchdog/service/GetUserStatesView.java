/*
 * Inflates a layout into this RelativeLayout that shows the app's name and icon, and attaches a
 * StopServiceClickListener to its root. A back key hides the overlay through WindowOverlayHelper
 * and stops GetUserStatesService.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class GetUserStatesView extends RelativeLayout {
	private Context context;
	private View rootView;

	public GetUserStatesView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.mobark_activity_get_task, this);
		rootView = findViewById(R.id.window_root);

		TextView textView = (TextView) rootView.findViewById(R.id.app_name);
		ImageView icon = (ImageView) rootView.findViewById(R.id.app_icon);
		textView.setText(AppUtils.getAppName());
		icon.setImageBitmap(AppUtils.getAppIcon());

		rootView.setOnClickListener(new StopServiceClickListener(this, context));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The check runs for every back-key event, both press and release, and the event is still
		// passed to super after the teardown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			WindowOverlayHelper.hideOverlay(context);
			Intent intent = new Intent(context, GetUserStatesService.class);
			context.stopService(intent);
		}
		return super.dispatchKeyEvent(event);
	}
}
