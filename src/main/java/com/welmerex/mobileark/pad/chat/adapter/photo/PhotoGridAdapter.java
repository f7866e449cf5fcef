/*
 * Grid adapter that shows local photos with a checkbox each and caps the selection at maxCount.
 * getView reuses a cell's checkbox and image view through the PhotoViewHolder tag and sets the
 * check state from the static PhotoInfo.selectedPaths. It tags the checkbox with the item's
 * PhotoInfo for the click listener to read, then loads the image from disk through the shared
 * ImageLoader. PhotoCheckListener reads the package-private context, items and maxCount directly.
 */
package com.welmerex.mobileark.pad.chat.adapter.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welmerex.mobileark.model.PhotoInfo;
import com.welmerex.mobileark.ui.widget.PhotoImageView;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 用gridview显示照片
 * 
 */
public class PhotoGridAdapter extends BaseAdapter {
	Context context;
	List items; // 数据源
	private LayoutInflater inflater;
	
	/**
	 * Upper bound on the size of selectedPaths, which PhotoCheckListener enforces only when adding
	 * a path.
	 */
	int maxCount; // 允许被选取的最大数量
	
	//universalImageLoader
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public PhotoGridAdapter(Context context, List items, int maxCount) {
		this.context = context;
		this.items = items;
		this.maxCount = maxCount;
		inflater = LayoutInflater.from(context);
		
		//universalImageLoader配置
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.mobark_img_small_default)//图片的url为空的时候显示
		.cacheInMemory(true)//设置一缓存到内存中
		.cacheOnDisk(true)//设置缓存到SD卡中
		.displayer(new SimpleBitmapDisplayer())//显示的样式
		.build();
		//创建imagerLoader,根据配置加载器中的加载图片
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A new holder is made on every call. For a recycled cell it copies the views from the
		// holder stored in the tag, and only a freshly inflated cell stores its holder as the tag.
		PhotoViewHolder holder = new PhotoViewHolder(this);

		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.mobark_pad_item_photo, null);
			// 通过findViewById找到单选框和imageview
			holder.checkBox = (CheckBox) contentView
					.findViewById(R.id.cb_item);
			holder.photoView = (PhotoImageView) contentView
					.findViewById(R.id.iv_item);
			// 把处理的view都存储到holder里
			contentView.setTag(holder);
		} else {
			holder.checkBox = ((PhotoViewHolder) contentView.getTag()).checkBox;
			holder.photoView = ((PhotoViewHolder) contentView.getTag()).photoView;
		}
		// 根据已选路径设置选中状态
		if (PhotoInfo.selectedPaths.contains(((PhotoInfo) items.get(position))
				.getPath())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// 设置数据
		holder.checkBox.setTag(items.get(position));
		// 设置监听
		holder.checkBox.setOnClickListener(new PhotoCheckListener(this, holder, position));

		//通过universalimageloader加载本地图片
		imageLoader.displayImage("file://"+((PhotoInfo) items.get(position)).getPath(), holder.photoView,displayOptions);
		return contentView;
	}
}
