package com.welmerex.mobileark.pad.chat.adapter.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmerex.mobileark.ui.widget.PhotoView;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private List imagePaths;
    
    //universlmageloader
    private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

    public PhotoPagerAdapter(Context context, List imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        
        //universalImageLoader配置
        displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.mobark_img_default)//图片的url为空的时候显示
        .showImageOnFail(R.drawable.mobark_img_default)//出现异常时显示的图片
        .showImageOnLoading(R.drawable.mobark_img_default)//正在加载时显示的图片
        .cacheInMemory(true)//设置一缓存到内存中
        .cacheOnDisk(true)//设置缓存到SD卡中
        .displayer(new SimpleBitmapDisplayer())//显示的样式
        .build();
        
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        PhotoView photoView = (PhotoView) object;
        if (photoView != null) {
            Drawable drawable = photoView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                // The bitmap may be shared with the image loader's memory cache, so it is left to
                // the cache; only a pending load for this view is stopped.
                imageLoader.cancelDisplayTask(photoView);
            }
            // Clearing the image stops the removed view from referencing the bitmap, without
            // recycling it.
            photoView.setImageBitmap(null);
        }
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        PhotoView photo = new PhotoView(context);
        // The page fills the pager, and FIT_CENTER scales the whole image to fit inside it with
        // its aspect ratio kept.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photo.setLayoutParams(params);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //通过universalimageloader加载本地图片
		imageLoader.displayImage("file://"+(String) imagePaths.get(position), photo,displayOptions);
        
        ((ViewPager) container).addView(photo);
        return photo;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the page views themselves, so an identity comparison is enough.
        return view == object;
    }
}
