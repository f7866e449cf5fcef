/*
 * Grid adapter for group members that appends one or two control tiles after the member cells. The
 * member list is copied in the constructor and again in setMembers. setEditable and setGroupInfo
 * change the flags that decide how many tiles getCount adds and whether delete buttons show, and
 * each setter triggers a redraw. getView fills member cells through GroupItemHolder and draws an
 * add icon at position members.size() and a subtract icon after it.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {

	private Context																				context;

	private ArrayList<IMGroupMemberInfo>												members;

	/**
	 * When true, every member cell except the current user's shows its delete button.
	 */
	private boolean																				editable					= false;
	/**
	 * When true, getCount adds both the add and subtract tiles, whatever the group type.
	 */
	private boolean																				showExtras				= false;

	protected ImageLoader																		imageLoader;
	private DisplayImageOptions															displayOptions;

	private boolean																				loading;

	/**
	 * Only its isdiscuss value is read, to decide whether a lone add tile is shown.
	 */
	private com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo	groupInfo;

	public GroupMemberAdapter(Context context, ArrayList<IMGroupMemberInfo> members) {
		this.context = context;
		this.members = new ArrayList<IMGroupMemberInfo>();
		if (members != null) {
			this.members.addAll(members);
		}
		loading = false;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Copies the given entries into the adapter's own list, so later changes to the caller's list
	 * do not alter the grid. A null argument leaves the grid with no members.
	 */
	public void setMembers(ArrayList<IMGroupMemberInfo> members) {
		if (this.members != null) {
			this.members.clear();
		} else {
			this.members = new ArrayList<IMGroupMemberInfo>();
		}
		if (members != null) {
			this.members.addAll(members);
		}
		// notifyDataSetInvalidated is sent as well, telling observers that the old data is no
		// longer valid.
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	/**
	 * Both values are stored before the redraw. A null groupInfo makes getCount take the
	 * non-NOT_DISCUSS branch.
	 */
	public void setGroupInfo(boolean showExtras,GetIMGroupResponse.IMGroupInfo groupInfo) {
		this.showExtras = showExtras;
		this.groupInfo=groupInfo;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}
	public boolean isEditable() {
		return editable;
	}

	@Override
	public int getCount() {
		if (members == null) {
			return 0;
		} else if (groupInfo!=null&&GroupInfo.NOT_DISCUSS.equals(groupInfo.isdiscuss)){
			if (showExtras) {
				return members.size() + 2;
			} else {
				return members.size() + 1;
			}
		} else {
			if (showExtras) {
				return members.size() + 2;
			} else {
				return members.size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past members.size() are control tiles and yield null.
		if (members == null || members.size() <= position) {
			return null;
		}
		boolean isSelfContain;
		// The current user is recognised when ContactConfig.lastModified matches the member's
		// im_account. That member is also returned as null, so callers get null for the user's own
		// cell too.
		isSelfContain = (!TextUtils.isEmpty(ContactConfig.lastModified)
				&& members.get(position).info!=null
				&& ContactConfig.lastModified.equals(members.get(position).info.im_account));
		if (isSelfContain) {
			return null;
		} else {
			return members.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupItemHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.mobark_item_groupgrid, null);
			holder = new GroupItemHolder(GroupMemberAdapter.this);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.gruop_grid_item_logo);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.group_grid_item_name);
			holder.deleteButton = convertView
					.findViewById(R.id.group_grid_item_delete);
			holder.placeholderText = (TextView) convertView
					.findViewById(R.id.gruop_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}

		if (position < members.size()) {
			holder.nameText.setText(members.get(position).info.mName);
			boolean isSelfContain;
			// The delete button is hidden for the current user, detected as in getItem, and for
			// everyone when the grid is not editable.
			if (holder.deleteButton != null) {
				isSelfContain = (!TextUtils
						.isEmpty(ContactConfig.lastModified)
						&& members.get(position).info != null
						&& ContactConfig.lastModified
								.equals(members.get(position).info.im_account));
				holder.deleteButton
						.setVisibility(editable && !isSelfContain ? View.VISIBLE
								: View.GONE);
			}
			// TextUtils.isEmpty treats null and an empty string as no photo. A string of spaces
			// counts as a photo here.
			if (!TextUtils.isEmpty(members.get(position).info.mPhoto)) {
				holder.placeholderText.setVisibility(View.INVISIBLE);
				holder.logo.setVisibility(View.VISIBLE);
				imageLoader.displayImage(members.get(position).info.mPhoto,
						holder.logo, displayOptions);
			} else {
				holder.placeholderText.setVisibility(View.VISIBLE);
				holder.logo.setVisibility(View.INVISIBLE);
				if ( position >= 0 && position < members.size()) {
					ImUtils.setAvatarInitials(holder.placeholderText, members.get(position).info);
					// Members flagged isfromim are still passed to the image loader. A null or
					// empty URI then shows the default icon.
					if(members.get(position).info.isfromim){
						holder.placeholderText.setVisibility(View.INVISIBLE);
						holder.logo.setVisibility(View.VISIBLE);
						imageLoader.displayImage(members.get(position).info.mPhoto,
								holder.logo, displayOptions);
					}
				} 
			}
		} else {
			// Control tiles reset every view, because a recycled cell may have shown a member with
			// a photo, a name and a delete button.
			holder.placeholderText.setVisibility(View.INVISIBLE);

			holder.logo.setVisibility(View.VISIBLE);
			holder.nameText.setText("");
			holder.deleteButton.setVisibility(View.GONE);
			// Given getCount, only positions members.size() and members.size()+1 reach this
			// branch: the first is the add tile and the second the subtract tile.
			if (position == members.size()) {
				holder.logo
						.setImageResource(R.drawable.pad_mplus_meg_add);
			} else if (position > members.size()) {
				holder.logo
						.setImageResource(R.drawable.pad_mplus_meg_subtract);
			}
		}
		return convertView;
	}

}
