/*
 * Lists app categories, each row showing a name and a logo drawn with corners rounded to radius
 * 20. The adapter owns its list: setCategories copies the given entries into it and
 * clearCategories empties it. Neither one notifies the view, so callers call notifyDataSetChanged
 * afterwards. getView reuses recycled rows through an ItemViewHolder kept as the view's tag.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.ApplicationCategory;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Later changes to a list passed to setCategories do not reach this one, since only its
	 * entries are copied in.
	 */
	private ArrayList categories = new ArrayList();
	private ImageLoader imageLoader = null;

	private DisplayImageOptions displayOptions;

	public CategoryAdapter(Context context) {
		this.context = context;

		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_work_app_default)
				.showImageOnFail(
						R.drawable.mobark_work_app_default)
				.showImageOnLoading(
						R.drawable.mobark_work_app_default)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		imageLoader = ImageLoader.getInstance();
	}

	public void clearCategories() {
		this.categories.clear();
	}

	public void setCategories(ArrayList categories) {
		this.categories.clear();
		this.categories.addAll(categories);
	}

	public int getCount() {
		return this.categories.size();
	}

	public Object getItem(int position) {
		return this.categories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The tablet or phone layout is chosen only when a row is first inflated; a recycled row keeps
	 * its holder and layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ItemViewHolder viewHolder;
		if (view == null) {
			LayoutInflater viewFactory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (DeviceUtil.isPad(context)) {
				view = viewFactory.inflate(
						R.layout.mobark_pad_item_categorylist, null);
			} else {
				view = viewFactory.inflate(R.layout.mobark_item_categorylist,
						null);
			}
			viewHolder = new ItemViewHolder(this);
			viewHolder.textView = (TextView) view
					.findViewById(R.id.category_name);
			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.category_item_logo);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		// Every entry must be an ApplicationCategory, or this cast fails.
		ApplicationCategory category = (ApplicationCategory) categories
				.get(position);
		viewHolder.textView.setText(category.getAppcategory());

		String logoUrl = category.getArtworkrul();
		// Both branches call displayImage, so a recycled row never keeps the previous category's
		// logo. With no artwork URL a fixed drawable URI is loaded instead.
		if (StringUtils.isNotEmpty(logoUrl)) {
			imageLoader.displayImage(
					Global.getInstance().getImageUrl(logoUrl),
					viewHolder.imageView, displayOptions);
		} else {
			imageLoader.displayImage(
					"drawable://2130838972",
					viewHolder.imageView, displayOptions);
		}
		return view;
	}

}
