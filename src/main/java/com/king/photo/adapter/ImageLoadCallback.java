/*
 * Receives bitmaps from BitmapCache for PhotoAdapter cells. It puts each bitmap into its ImageView
 * only when the view still carries the tag the load began with, so a recycled cell does not show
 * another item's image.
 */
package com.king.photo.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.king.photo.util.BitmapCache;

/**
 * Item显示的图片的回调接口
 */
class ImageLoadCallback implements BitmapCache.ImageCallback
{
    final PhotoAdapter owner;
    ImageLoadCallback(PhotoAdapter owner) {
        this.owner = owner;
    }
    @Override
    public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params)
    {
        if (imageView == null || bitmap == null)
        {
            Log.e(owner.TAG, "callback, bmp null");
            return;
        }
        String tag = (String) params[0];
        if (tag == null || !tag.equals((String) imageView.getTag()))
        {
            Log.e(owner.TAG, "callback, bmp not match");
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
