/*
 * Feeds the full-size screenshot gallery. It keeps a list of image keys and resolves each one
 * through Global's getImageUrl. Each key is loaded into a recycled gallery cell by Universal Image
 * Loader with memory and disk caching. Every cell gets one fixed size worked out from the screen
 * in the constructor. Items are only appended by addItems, and the caller must then call
 * notifyDataSetChanged, as AppImagesPadActivity does.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

/**
 *<p>Description: 应用的图片</p>
 */
class AppImagesAdapter extends BaseAdapter {

	public AppImagesAdapter(AppImagesPadActivity activity) {
		super();
		this.activity = activity;
		
		DisplayMetrics dm = AppConstant.getDisplayInfo(activity);
		// The width is the screen width less 45dp and the height is the screen height less 100dp.
		// For example, a 1280 by 800 pixel screen at density 1 gives 1235 by 700.
		imageWidth = dm.widthPixels - DeviceUtil.dipToPx(activity, 45);
		imageHeight = dm.heightPixels - DeviceUtil.dipToPx(activity, 100);
		
	}

	final AppImagesPadActivity activity;
	/**
	 * Untyped list whose elements getView casts to String, so it must hold only strings.
	 */
	private ArrayList items = new ArrayList();
	
	protected int imageHeight = 300;
	protected int imageWidth =600 ;
	
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.mobark_img_small_default)
	.showImageForEmptyUri(R.drawable.mobark_img_small_default)
	.cacheInMemory(true).cacheOnDisk(true)
	.displayer(new SimpleBitmapDisplayer()).build();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public void addItems(ArrayList addItems){
		items.addAll(addItems);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.mobark_pad_item_gallery, null);
		}

		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		
		// Every cell, new or recycled, is forced to the computed size. A new params object is made
		// only when the image view has none.
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(imageWidth, imageHeight);
		}else {
			params.width = imageWidth;
			params.height = imageHeight;
		}

		imageView.setLayoutParams(params);
		
		String path = Global.getInstance().getImageUrl((String)items.get(position));
		imageLoader.displayImage(path, imageView, displayOptions);
		
		return convertView;
	}
}
