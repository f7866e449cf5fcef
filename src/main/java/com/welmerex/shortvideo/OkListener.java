package com.welmerex.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Accepts the recorded clip: the page's callback (when one was given) gets the clip's path, its
 * thumbnail and its length, and the caller gets them as the result.
 */
class OkListener implements View.OnClickListener {
	final VideoRecordActivity activity;

	OkListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		VideoRecorderView recorder = activity.recorderView;
		if (!recorder.hasRecorded) {
			return;
		}
		if (VideoRecordActivity.sourceCallback != null) {
			Context cx = Context.enter();
			try {
				Scriptable scope = VideoRecordActivity.sourceCallback.getParentScope();
				VideoRecordActivity.sourceCallback.call(cx, scope, scope, new Object[] {
						recorder.videoPath, recorder.thumbnailPath, activity.intField });
			} finally {
				Context.exit();
			}
		}
		Intent data = new Intent();
		data.putExtra("videoPath", recorder.videoPath);
		data.putExtra("thumbnailPath", recorder.thumbnailPath);
		data.putExtra("duration", activity.intField);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
