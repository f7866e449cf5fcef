/*
 * Demo screen for the analytics agent: on creation it sets the report address and logs one custom
 * event, and it passes each pause and resume to the agent so the agent can time this screen's
 * visits.
 */
package com.welmerex.mobiark.uaa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.gzcentaline.mcoaark.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoview);
		
		MobArkAgent.setReportUrl("http://192.168.4.90:8080");
		MobArkAgent.onEvent(this, "中文中文中文", "中文中文中文中文编辑拉拉垃圾啊");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("test", "Pause");
		MobArkAgent.onPause(this);
		Button button = (Button) findViewById(R.id.actionbar_done);
		button.setText("123");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("test", "Resume");
		MobArkAgent.onResume(this);
	}
}
