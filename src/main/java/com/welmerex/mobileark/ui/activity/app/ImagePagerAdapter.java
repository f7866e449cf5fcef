/*
 * Adapter that feeds the image gallery: it holds a list of image paths, sizes each item to nearly
 * fill the screen, and loads each picture through Universal Image Loader with memory and disk
 * caching. Callers append paths with addItems, and getView turns each path into a full URL through
 * Global before display.
 */
package com.welmerex.mobileark.ui.activity.app;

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

class ImagePagerAdapter extends BaseAdapter {
    final AppImagesActivity activity;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * List of image path strings; getView casts each entry to String, so an entry of another type
     * fails there.
     */
    private ArrayList items;
    protected int imageHeight;
    protected int imageWidth;

    public ImagePagerAdapter(final AppImagesActivity imagesActivity) {
        super();
        this.items = new ArrayList();
        this.imageHeight = 300;
        this.imageWidth = 600;
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_img_small_default)
                .showImageForEmptyUri(R.drawable.mobark_img_small_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
        this.activity = imagesActivity;
        this.imageLoader = ImageLoader.getInstance();
        final DisplayMetrics displayMetrics = AppConstant.getDisplayInfo(imagesActivity);
        // The item keeps a margin of 45 dp in width and 100 dp in height; for example, on a
        // 1080x1920 screen where 45 dp is 135 px and 100 dp is 300 px, the item is 945x1620.
        this.imageWidth = displayMetrics.widthPixels - DeviceUtil.dip2px(imagesActivity, 45.0f);
        this.imageHeight = displayMetrics.heightPixels - DeviceUtil.dip2px(imagesActivity, 100.0f);
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate duplicates; notifyDataSetChanged
     * is needed before the gallery shows the new items.
     */
    public void addItems(final ArrayList items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup group) {
        // Reuses a recycled view when one is given and inflates the item layout only for new ones.
        if (convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.mobark_item_gallery, null);
        }
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        ViewGroup.LayoutParams layoutParams;
        // The computed size goes onto both new and existing layout params, so recycled views never
        // keep an old size.
        if ((layoutParams = imageView.getLayoutParams()) == null) {
            layoutParams = new ViewGroup.LayoutParams(this.imageWidth, this.imageHeight);
        } else {
            layoutParams.width = this.imageWidth;
            layoutParams.height = this.imageHeight;
        }
        imageView.setLayoutParams(layoutParams);
        this.imageLoader.displayImage(Global.getInstance().getImageUrl((String) this.items.get(position)), imageView,
                this.displayOptions);
        return convertView;
    }
}
