/*
 * Backs a grid of people that starts with the given profile, when it is not null, and ends with
 * one extra add cell. getView recycles cells through a GroupGridViewHolder tag. Positions inside
 * the list show the name and either a photo loaded by the shared ImageLoader or text initials. The
 * final position shows the add icon with an empty name.
 */
package com.welmerex.mobileark.ui.adapter;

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

public class GroupGridAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	private boolean hasSelection;

	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public GroupGridAdapter(Context context, EnterDetailInfo myprofileInfo) {
		super();
		this.context = context;
		// getView casts each element to EnterDetailInfo, so the list must hold only that type.
		this.items = new ArrayList();
		if (myprofileInfo != null) {
			this.items.add(myprofileInfo);
		}
		hasSelection = false;

		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * For example, one profile gives a count of 2: the profile at position 0 and the add cell at
	 * 1.
	 */
	@Override
	public int getCount() {
		// one extra cell for the "add" entry
		return items != null ? items.size() + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup group) {
		GroupGridViewHolder holder = null;
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.mobark_item_groupgrid, null);

			holder = new GroupGridViewHolder(this);
			holder.logoImage = (ImageView) v
					.findViewById(R.id.gruop_grid_item_logo);
			holder.nameText = (TextView) v
					.findViewById(R.id.group_grid_item_name);
			holder.deleteButton = v
					.findViewById(R.id.group_grid_item_delete);

			holder.initialText = (TextView) v
					.findViewById(R.id.gruop_grid_item);
			v.setTag(holder);
		} else {
			holder = (GroupGridViewHolder) v.getTag();
		}

		// Positions below items.size() are real entries; the one position past the end is the add
		// cell.
		if (position < items.size()) {
			holder.nameText
					.setText(((EnterDetailInfo) items.get(position)).mName);
			// A null or blank photo shows initials instead of the image view.
			if (((EnterDetailInfo) items.get(position)).mPhoto == null
					|| ((EnterDetailInfo) items.get(position)).mPhoto.trim()
							.length() == 0) {
				holder.initialText.setVisibility(View.VISIBLE);
				holder.logoImage.setVisibility(View.INVISIBLE);

				if (position >= 0 && position < items.size()) {
					ImUtils.setAvatarInitials(holder.initialText,
							(EnterDetailInfo) items.get(position));

					// Entries flagged isfromim still go to the loader with a blank photo, so the
					// default icon from displayOptions replaces the initials.
					if (((EnterDetailInfo) items.get(position)).isfromim) {
						holder.initialText.setVisibility(View.INVISIBLE);
						holder.logoImage.setVisibility(View.VISIBLE);
						imageLoader.displayImage(
								((EnterDetailInfo) items.get(position)).mPhoto,
								holder.logoImage, displayOptions);
					}

				}

			} else {
				holder.initialText.setVisibility(View.INVISIBLE);
				holder.logoImage.setVisibility(View.VISIBLE);

				imageLoader.displayImage(
						((EnterDetailInfo) items.get(position)).mPhoto,
						holder.logoImage, displayOptions);
			}

		} else {
			// The add cell clears the recycled cell's name, hides the initials and sets the icon
			// directly, without the loader.
			holder.initialText.setVisibility(View.INVISIBLE);
			holder.nameText.setText("");
			holder.logoImage.setVisibility(View.VISIBLE);
			holder.logoImage.setImageResource(R.drawable.mobark_info_peradd_on);
		}

		return v;
	}

}
