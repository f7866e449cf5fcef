/*
 * Pages through images given as a list of URL strings, with one PhotoView created per page and
 * filled asynchronously by the shared image loader. instantiateItem adds each view to the pager,
 * pages are matched to views by identity, and destroyItem clears and removes a view when its page
 * leaves.
 */
package com.welmerex.mobileark.ui.adapter;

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

import java.util.ArrayList;

/**
 * 图片浏览 pager适配器
 * 
 */
public class PhotoPagerAdapter extends PagerAdapter {

	/**
	 * 上下文环境
	 */
	private Context context;

	/**
	 * url列表
	 */
	private ArrayList urls;

	/**
	 * 图片下载
	 */
	private ImageLoader imageLoader;

	/**
	 * 图片显示设置
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param urls
	 */
	public PhotoPagerAdapter(Context context, ArrayList urls) {

		this.context = context;
		this.urls = urls;

		this.imageLoader = ImageLoader.getInstance();

		// Only an empty-URI placeholder is set, so nothing shows while loading or after a failure;
		// memory caching is on, which keeps destroyItem from recycling bitmaps.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_img_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View,
	 *      int, java.lang.Object)
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

		// The key returned by instantiateItem is the PhotoView itself, so it is cast back here.
		PhotoView itemView = (PhotoView) object;
		if (itemView != null) {
			Drawable iconDd = itemView.getDrawable();

			// Frees the bitmap's pixels when the page leaves the pager, unless the memory cache may
			// still hold it. The isRecycled check keeps it from being recycled twice.
			if (iconDd != null && iconDd instanceof BitmapDrawable
					&& !displayOptions.isCacheInMemory()) {
				Bitmap bitmap = ((BitmapDrawable) iconDd).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			// The view's bitmap is cleared whether or not it was recycled, so the removed view no
			// longer references it.
			itemView.setImageBitmap(null);
		}

		((ViewPager) container).removeView(itemView);
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return urls.size();
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View,
	 *      int)
	 */
	@Override
	public Object instantiateItem(View view, int position) {

		// A new view is built for every page; nothing is reused between pages.
		PhotoView itemView = new PhotoView(context);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Each entry of urls must be a String, or the cast fails.
		imageLoader.displayImage((String) urls.get(position), itemView,
				displayOptions);
		((ViewPager) view).addView(itemView);

		// The view itself is the page key, which isViewFromObject compares by identity.
		return itemView;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
	 *      java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
