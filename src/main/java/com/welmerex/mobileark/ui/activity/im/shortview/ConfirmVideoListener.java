/*
 * Confirms a finished clip by copying the activity's video and thumbnail paths into
 * VideoPlayFullScreenActivity's static fields, then setting RESULT_OK without data and finishing,
 * so the paths travel only through those statics.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.app.Activity;
import android.view.View;

class ConfirmVideoListener
  implements View.OnClickListener
{
  final VideoRecordActivity activity;

  ConfirmVideoListener(VideoRecordActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    VideoPlayFullScreenActivity.videoPath = this.activity.videoPath;
    VideoPlayFullScreenActivity.thumbnailPath = this.activity.thumbPath;
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
