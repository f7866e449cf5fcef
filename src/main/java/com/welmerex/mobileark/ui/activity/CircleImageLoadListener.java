/*
 * Handles image-load callbacks for an avatar in the contact tree. A successful load shows the
 * image view and hides the CircleView placeholder. A failed load hides the image view and leaves
 * the circle untouched. Start and cancel do nothing.
 */
package com.welmerex.mobileark.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.welmerex.mobileark.ui.widget.CircleView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CircleImageLoadListener implements ImageLoadingListener {

  final AddContactTreeListener owner;

  final CircleView circle;

  CircleImageLoadListener(AddContactTreeListener owner, CircleView circle) {

    this.owner = owner;
    this.circle = circle;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    // INVISIBLE keeps the view's layout space, so the row does not shift when a load fails.
    view.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    view.setVisibility(View.VISIBLE);
    circle.setVisibility(View.GONE);
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
  }
}
