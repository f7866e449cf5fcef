/*
 * Wraps one inflated row view and caches its child views by id. The holder stores itself as the
 * root view's tag, so obtain can pull it back from a recycled view instead of inflating again,
 * updating only its position. The constructor also builds circular image display options and takes
 * the shared ImageLoader instance.
 */
package com.welmerex.mobileark.pad.chat.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 持有一个item的view，可以被复用
 * 
 */
public class CommonItemHolder {
	private SparseArray views = new SparseArray();
	private View rootView;
	private int position;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	private CommonItemHolder(Context context, int position, int layoutResId,
			ViewGroup parent) {
		this.position = position;
		this.rootView = LayoutInflater.from(context).inflate(layoutResId,
				parent, false);
		this.rootView.setTag(this);

		// 配置imageload选项
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)// 图片的url为空的时候显示
				.cacheInMemory(true)// 设置一缓存到内存中
				.cacheOnDisk(true)// 设置缓存到SD卡中
				.displayer(new CircleBitmapDisplayer())// 显示的样式
				.build();
		// 创建imagerLoader,根据配置加载器中的加载图片
		imageLoader = ImageLoader.getInstance();
	}

	public static CommonItemHolder obtain(Context context, int position,
			View contentView, ViewGroup parent, int layoutResId) {
		CommonItemHolder holder;

		if (contentView == null) {
			holder = new CommonItemHolder(context, position, layoutResId,
					parent);
		} else {
			// A non-null view must be one this class inflated, since its tag is cast back to a
			// holder.
			holder = (CommonItemHolder) contentView.getTag();
			holder.position = position;
		}

		return holder;
	}

	public View getRootView() {
		return rootView;
	}

	public View findView(int resId) {
		View v = (View) views.get(resId);
		
		// A lookup that found nothing is stored as null and so is repeated on the next call.
		if (v == null) {
			v = rootView.findViewById(resId);
			views.put(resId, v);
		}

		return v;
	}

	public void setText2(int resId, String data) {
		TextView text = (TextView) findView(resId);
		text.setText(data);
	}

	public int getPosition() {
		return position;
	}
}
