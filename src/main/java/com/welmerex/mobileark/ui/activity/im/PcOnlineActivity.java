/*
 * Shows the do-not-disturb state stored under ImUtils.notDisturbKey. showDisturbState, called from
 * onCreate, reads the preference and picks one of two sets of image, texts and button background.
 * bindBackClick attaches a PcOnlineClickListener to textView3 as the button. showDisturbState is
 * package-visible and final, so classes in this package can call it to redraw after the setting
 * changes.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

public class PcOnlineActivity extends BaseActivity {
	private ImageView imageView;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_pconline);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		imageView = (ImageView) findViewById(R.id.pconline_activity_image);
		textView1 = (TextView) findViewById(R.id.pconline_activity_text1);
		textView2 = (TextView) findViewById(R.id.pconline_activity_text2);
		textView3 = (TextView) findViewById(R.id.pconline_activity_text3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBackMenu();
		showDisturbState();
	}

	final void showDisturbState() {
		PreferenceHelper preferenceHelper = PreferenceHelper
				.getInstance(Global.getInstance().getContext());
		// A missing preference counts as true, so on first use the screen shows the blue button
		// and the stopped-notice texts.
		boolean notDisturb = preferenceHelper.getBoolean(
				ImUtils.notDisturbKey, true);
		if (notDisturb) {
			imageView.setBackgroundResource(R.drawable.mobark_im_mdr_img);
			textView2.setText(AppUtils
					.getString2(R.string.im_message_pconline_iponenoticestop));
			textView3
					.setText(AppUtils
							.getString2(R.string.im_message_pconline_resumeiponenotice));
			textView3.setBackgroundResource(R.drawable.mobark_round_blue_btn);
		} else {
			imageView.setBackgroundResource(R.drawable.mobark_im_mdr_img2);
			textView2.setText(AppUtils
					.getString2(R.string.im_message_pconline_iponenoticestart));
			textView3
					.setText(AppUtils
							.getString2(R.string.im_message_pconline_stopiponenotice));
			textView3.setBackgroundResource(R.drawable.mobark_round_red_btn);
		}

	}

	@Override
	public void handleMessage(Message msg) {
	}


	@Override
	public void bindBackClick() {
		super.bindBackClick();
		textView3.setOnClickListener(new PcOnlineClickListener(this));

	}

	/**
	 * The context must be an Activity: it is cast directly, so any other Context throws
	 * ClassCastException.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, PcOnlineActivity.class);
		((Activity) context).startActivity(intent);
	}
}
