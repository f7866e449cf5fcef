/*
 * Opens the recorded clip full screen by putting the view's video and thumbnail paths into
 * VideoPlayFullScreenActivity's static fields; they must be set before startActivity because the
 * launch intent carries no extras.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.content.Intent;
import android.view.View;

class PlayVideoClickListener
  implements View.OnClickListener
{
  final VideoRecorderView view;

  PlayVideoClickListener(VideoRecorderView view)
  {
    this.view = view;
  }
  
  @Override
  public void onClick(View v)
  {
    VideoPlayFullScreenActivity.videoPath = this.view.videoPath;
    VideoPlayFullScreenActivity.thumbnailPath = this.view.thumbPath;
    this.view.context.startActivity(new Intent(this.view.context, VideoPlayFullScreenActivity.class));
  }
}
