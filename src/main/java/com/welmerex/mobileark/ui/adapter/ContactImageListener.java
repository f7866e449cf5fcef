/*
 * Receives image-loading callbacks for one contact row's avatar and switches the row between its
 * header text and the photo. A finished load hides the holder's header text and shows the image
 * view. A failed load hides the image view and leaves the header as the row set it up. Start and
 * cancel events do nothing.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ContactImageListener
    implements ImageLoadingListener
{

    final ContactListAdapter adapter;
    final ContactViewHolder holder;

    ContactImageListener(ContactListAdapter adapter, ContactViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        // A null holder skips the header change, but the image view is still made visible.
        if(holder != null)
            holder.headerText.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }
}
