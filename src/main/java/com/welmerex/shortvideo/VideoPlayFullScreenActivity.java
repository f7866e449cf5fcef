/*
 * Plays the video at the static videoUrl full screen, with no title bar and no playback controls,
 * and closes at once when no URL was set. The caller must assign videoUrl before starting the
 * activity. onDestroy clears it, so each launch needs a fresh value.
 */
package com.welmerex.shortvideo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welmerex.gaea.client.util.ResourceUtil;

public class VideoPlayFullScreenActivity extends Activity {
	public static String videoUrl;
	public RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置页面无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Layout and view ids are looked up by name through ResourceUtil instead of generated R
		// constants.
		setContentView(ResourceUtil.getResourceId(this, "R.layout.exmobi_video_play_fullscreen"));
		rootLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_video_play_fullscreen_layout"));
		if (videoUrl != null && videoUrl.length() != 0) {
			Uri videoUri = Uri.parse(videoUrl);
			VideoView videoView = (VideoView) findViewById(ResourceUtil.getResourceId(this, "R.id.exmobi_video_view"));
			videoView.setMediaController(null);
			videoView.setVideoURI(videoUri);
			videoView.start();
			videoView.requestFocus();
			videoView.setOnCompletionListener(new VideoCompletionListener(
					this));
			rootLayout.setOnClickListener(new FullScreenClickListener(this));
		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		videoUrl = null;
		super.onDestroy();
	}
}
