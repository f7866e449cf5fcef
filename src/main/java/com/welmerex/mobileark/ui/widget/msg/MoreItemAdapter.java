/*
 * Supplies one extension-panel page to a grid, turning each MoreItem into a cell that shows its
 * drawable and label. getView inflates mobark_im_msg_more_item only for a new view and keeps a
 * MoreItemViewHolder in its tag. Recycled views reuse that holder, so each bind only resets the
 * image and text.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

import java.util.List;

public class MoreItemAdapter extends BaseAdapter {

	private List items;//数据
	private LayoutInflater inflater;

	public MoreItemAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);

		this.items = items;

	}

	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Null for a null or empty list. With items present, an out-of-range position throws
		// IndexOutOfBoundsException from List.get.
		return (items == null || items.size() == 0) ? null : items
				.get(position);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MoreItemViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MoreItemViewHolder(this);
			convertView = inflater.inflate(R.layout.mobark_im_msg_more_item,
					null);
			viewHolder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_msg_more_item_thumbnail);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_msg_more_item_title);

			convertView.setTag(viewHolder);
		} else {
			// A recycled view already carries the holder set when it was first inflated.
			viewHolder = (MoreItemViewHolder) convertView.getTag();
		}

		MoreItem item = (MoreItem) getItem(position);
		// -- 设置模块图标和标题
		if (item != null) {
			viewHolder.thumbnail.setImageResource(item.getImageResId());
			// getImageName holds the localized label MoreConfigUtil stored, not the drawable name.
			viewHolder.titleView.setText(item.getImageName());

		}

		return convertView;
	}

}
