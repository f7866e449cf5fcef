package com.welmerex.mobileark.pad.fragment.more;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

/**
 * "Camera" in the face menu: the full-size picture goes to the temp face file (imageUri) and the
 * result (request 202) goes to cropping.
 */
class TakePhotoListener implements ChoiceCallback {
  final UserInfoPadFragment fragment;

  TakePhotoListener(UserInfoPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChoose(View v) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
    fragment.startActivityForResult(intent, 202);
  }
}
