package com.welmerex.mobileark.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Swaps a contact row from its text header to the loaded photo. On failure it hides the image
 * view, so the header stays visible.
 */
class ContactImageListener
    implements ImageLoadingListener
{

    final ContactListAdapter adapter;
    final ContactViewHolder holder;

    ContactImageListener(ContactListAdapter adapter1, ContactViewHolder holderA)
    {
        adapter = adapter1;
        holder = holderA;
    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        // The header is hidden only after a bitmap has arrived.
        if(holder != null)
            holder.headerText.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason)
    {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {
    }
}
