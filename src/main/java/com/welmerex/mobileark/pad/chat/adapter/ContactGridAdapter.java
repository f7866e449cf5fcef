/*
 * Grid adapter that shows at most one contact followed by an extra add tile. The constructor wraps
 * the optional EnterDetailInfo in its own list, so getCount always reports one more cell than
 * there are contacts. getView inflates a cell or reuses one through ContactItemHolder. It then
 * draws either a contact, with a circular photo or initials, or, for the position past the list,
 * the add icon.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

public class ContactGridAdapter extends BaseAdapter {

	private Context										context;

	private ArrayList<EnterDetailInfo> items;

	private boolean selectable;

	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ContactGridAdapter(Context context, EnterDetailInfo detailInfo) {
		this.context = context;
		items = new ArrayList<EnterDetailInfo>();
		if (detailInfo != null) {
			items.add(detailInfo);
		}

		selectable = false;
		// The default icon covers loading, empty URIs and failures. Images are cached in memory
		// and on disk and drawn clipped to a circle.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// The extra cell is the add tile at position items.size(). With one contact the count is
		// 2; with none it is 1.
		if (items != null) {
			return items.size() + 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a contact, so callers must index their own data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactItemHolder holder;
		// A cell is inflated once and its child views are cached in a ContactItemHolder stored as
		// the tag, so recycled cells skip findViewById.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.mobark_item_groupgrid, null);
			holder = new ContactItemHolder(ContactGridAdapter.this);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.gruop_grid_item_logo);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.group_grid_item_name);
			holder.placeholderText = (TextView) convertView
					.findViewById(R.id.gruop_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (ContactItemHolder) convertView.getTag();
		}

		// Positions below items.size() are contacts; the single position past the end is the add
		// tile.
		if (position < items.size()) {
			holder.nameText.setText(items.get(position).mName);
			// A photo URL that is non-null and not blank shows the image and hides the initials
			// text.
			if (items.get(position).mPhoto != null && items.get(position).mPhoto.trim().length() != 0) {
				holder.placeholderText.setVisibility(View.INVISIBLE);
				holder.logo.setVisibility(View.VISIBLE);
				imageLoader.displayImage(items.get(position).mPhoto, holder.logo,
						displayOptions);
			} else {
				holder.placeholderText.setVisibility(View.VISIBLE);
				holder.logo.setVisibility(View.INVISIBLE);
				// The outer branch already requires position < items.size(), so this check always
				// holds here.
				if (position >= 0 && position < items.size()) {
					ImUtils.setAvatarInitials(holder.placeholderText,
							items.get(position));
					// Contacts flagged isfromim still go through the image loader even without a
					// usable photo. A null or empty URI then shows the default icon configured for
					// empty URIs.
					if (items.get(position).isfromim) {
						holder.placeholderText.setVisibility(View.INVISIBLE);
						holder.logo.setVisibility(View.VISIBLE);
						imageLoader.displayImage(items.get(position).mPhoto,
								holder.logo, displayOptions);
					}
				}
			}

		} else {
			// Every view state is reset explicitly, because a recycled cell may previously have
			// shown a contact with a photo and name.
			holder.placeholderText.setVisibility(View.INVISIBLE);
			holder.nameText.setText("");
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo
					.setImageResource(R.drawable.pad_mplus_meg_add);
		}

		return convertView;
	}

}
