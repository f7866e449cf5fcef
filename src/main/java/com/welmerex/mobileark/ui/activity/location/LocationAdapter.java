/*
 * Binds the location list to rows that show a check mark, a name and an address. It reads the list
 * object it was given, not a copy, so callers change that list and then call notifyDataSetChanged.
 * Rows are recycled, with a LocationViewHolder kept in each view's tag.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	
	public LocationAdapter(Context context, List items) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the entry at index cast to SearchLocationItem, or null for a null entry. An index
	 * outside the list throws from List.get.
	 */
	public SearchLocationItem getLocationItem(int index) {
		return items.get(index) != null ? (SearchLocationItem) items.get(index) : null;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return getLocationItem(index);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		LocationViewHolder holder;
		// A new row is inflated and its child views are cached in a holder tag. A recycled row
		// reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mobark_item_location, null);
			holder = new LocationViewHolder(this);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_location_list_item_select);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_location_list_item_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_location_list_item_address);
			convertView.setTag(holder);
		} else {
			holder = (LocationViewHolder) convertView.getTag();
		}

		SearchLocationItem item = getLocationItem(index);
		if (item != null) {
			// Unflagged rows clear the image because a recycled row may still show the check from
			// its previous item. A null item leaves the recycled contents as they were.
			if (item.isFlag()) {
				holder.selectIcon.setImageResource(R.drawable.mobark_checkbox_on);
			} else {
				holder.selectIcon.setImageBitmap(null);
			}
			holder.nameView.setText(item.getName());
			holder.addressView.setText(item.getAddress());
		}
        
		return convertView;
	}
}
