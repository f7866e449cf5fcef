/*
 * Adapts a list of PoiItem objects to list rows that each show a name and an address. The adapter
 * keeps the caller's list by reference, so code that adds to that list calls notifyDataSetChanged
 * to refresh the rows. getView reuses recycled rows through a PoiViewHolder stored as the row's
 * tag.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
	/**
	 * Raw list shared with the caller; each entry is cast to PoiItem when it is read.
	 */
	private List items;
	private LayoutInflater inflater;

	public PoiAdapter(Context context, List items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public PoiItem getItemAt(int position) {
		// A null entry yields null, and getView then leaves that row's text unchanged.
		if (items.get(position) != null) {
			PoiItem item = (PoiItem) items.get(position);
			return item;
		}
		return null;
	}

	public void clear() {
		items.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mobark_item_mapsearch, null);
			holder = new PoiViewHolder(this);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_search_list_item_name);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_search_list_item_address);

			// Storing the holder as the tag lets a recycled row take the else branch and skip the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}

		PoiItem item = getItemAt(position);
		if (item != null) {
			holder.nameView.setText(item.getName());
			holder.addressView.setText(item.getAddress());
		}
		return convertView;
	}

}
