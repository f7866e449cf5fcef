/*
 * Reveals the target view once its image loads and keeps it INVISIBLE on failure;
 * StructureTreeCheckListener uses it for the header photo, which starts invisible so the text
 * circle shows until then.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShowAfterLoadListener implements ImageLoadingListener {
    final StructureTreeCheckListener checkListener;
    
    
    ShowAfterLoadListener(StructureTreeCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // view is the ImageView that was passed to displayImage.
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}
