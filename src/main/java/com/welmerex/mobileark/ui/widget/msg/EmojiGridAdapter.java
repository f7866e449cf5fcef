package com.welmerex.mobileark.ui.widget.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji panel: an image cell per FaceEntry; the entry is the item.
 */
public class EmojiGridAdapter extends BaseAdapter {
	private final Context context;
	private final List faces;

	public EmojiGridAdapter(Context context, List faces) {
		this.context = context;
		this.faces = faces;
	}

	@Override
	public int getCount() {
		return faces == null ? 0 : faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			int size = (int) (32 * context.getResources().getDisplayMetrics().density);
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		image.setImageResource(((FaceEntry) faces.get(position)).getResId());
		return image;
	}
}
