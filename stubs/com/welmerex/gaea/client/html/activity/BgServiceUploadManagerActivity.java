/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's screen of background uploads; while it is open
 * (instance), the upload service hands it each file's progress, which it shows as its title.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.os.Bundle;

public class BgServiceUploadManagerActivity extends Activity {

	public static BgServiceUploadManagerActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	public void updateProgress(String id, String uploaded, String total, int progress) {
		runOnUiThread(new Runnable() {
			public void run() {
				setTitle(uploaded + "/" + total + " " + progress + "%");
			}
		});
	}
}
