/*
 * Image-loading callback for the add-friend screen that reacts only to success. Once the avatar
 * bitmap has loaded, it shows the fragment's personImage and hides headerView. Start, failure and
 * cancellation do not touch either view, so headerView stays as it was when a load does not
 * complete.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AddFriendImageLoadListener implements ImageLoadingListener
{
	final AddFriendFragmentPad addFriendFragment;
	AddFriendImageLoadListener(AddFriendFragmentPad fragment){
		this.addFriendFragment=fragment;
	}
	
	@Override
    public void onLoadingStarted(String imageUri, View view)
	{
		
    }

	@Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        
    }

	@Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
		addFriendFragment.personImage.setVisibility(View.VISIBLE);
		addFriendFragment.headerView.setVisibility(View.GONE);
    }

	@Override
    public void onLoadingCancelled(String imageUri, View view)
    {
		
	}
    
}
