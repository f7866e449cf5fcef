package com.welmerex.mobileark.ui.activity.im.shortview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.VideoView;

import com.gzcentaline.mcoaark.R;

/**
 * Plays a short video full screen; a tap or the end of the clip closes it. The recorder leaves
 * the clip it made in videoPath and thumbnailPath, which the chat then sends; the chat sets
 * videoPath to the clip to play before starting this screen.
 */
public class VideoPlayFullScreenActivity extends Activity {
	public static String videoPath;
	public static String thumbnailPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (videoPath == null || videoPath.length() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.exmobi_video_play_fullscreen);
		VideoView videoView = (VideoView) findViewById(R.id.exmobi_video_view);
		videoView.setVideoURI(Uri.parse(videoPath));
		videoView.setOnCompletionListener(new CompletionListener(this));
		findViewById(R.id.exmobi_video_play_fullscreen_layout).setOnClickListener(new CloseListener(this));
		videoView.start();
	}

	static class CompletionListener implements android.media.MediaPlayer.OnCompletionListener {
		final Activity activity;

		CompletionListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompletion(android.media.MediaPlayer mp) {
			activity.finish();
		}
	}

	static class CloseListener implements android.view.View.OnClickListener {
		final Activity activity;

		CloseListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
