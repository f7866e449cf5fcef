package com.welmerex.mobileark.pad.fragment.more;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

/**
 * "Album" in the face menu: picks an image from the gallery; the result (request 0) goes to
 * cropping.
 */
class PickAlbumListener implements ChoiceCallback {
  final UserInfoPadFragment fragment;

  PickAlbumListener(UserInfoPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChoose(View v) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    fragment.startActivityForResult(intent, 0);
  }
}
