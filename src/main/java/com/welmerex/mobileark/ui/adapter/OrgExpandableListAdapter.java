/*
 * Drives an expandable organization list with a pinned header, showing OrgLinearBean groups and
 * their OrgLinearChildBean children. expandedMap holds one Boolean per group index, which
 * setGroups creates as false and toggleExpanded flips. The count, view and header methods read it,
 * so setGroups must run before any of them, or unboxing a missing entry throws
 * NullPointerException. A true entry shows a single divider child and the right arrow. A false
 * entry shows every child plus a trailing divider and the down arrow. childIndexMap stores a child
 * index per group for the OrgExpandableCallback header methods.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.manager.OrgLinearChildBean;
import com.welmerex.mobileark.ui.widget.OrgExpandableCallback;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgExpandableListAdapter extends BaseExpandableListAdapter
		implements OrgExpandableCallback {
	private Context context;

	/**
	 * Raw list of OrgLinearBean that starts empty, so getGroupCount is 0 before setGroups.
	 */
	private List groups = new ArrayList();

	/**
	 * Maps a group index to the child index stored through setChildIndex.
	 */
	private HashMap childIndexMap;
	/**
	 * Maps a group index to a Boolean; getChildrenCount shows what each value produces.
	 */
	private HashMap expandedMap;

	/**
	 * When false, group and child counts are hidden.
	 */
	private boolean showCount;

	public OrgExpandableListAdapter(Context context) {
		this.context = context;
		childIndexMap = new HashMap();
		expandedMap = new HashMap();
	}

	// state of the pinned header row for the given group/child position
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// With 3 children and a false entry, the count is 4, so child 2 returns 3 and child 3 (the
		// divider) returns 2. With a true entry the count is 1: child 0 returns 2, and position -1
		// matches the last-child slot first and returns 3.
		int lastChildPosition = getChildrenCount(groupPosition) - 2;
		int lastDividerPosition = getChildrenCount(groupPosition) - 1;
		if (childPosition == lastChildPosition)
			return 3;
		if (childPosition == lastDividerPosition)
			return 2;
		if (childPosition == -1)
			if (((Boolean) expandedMap.get(Integer.valueOf(groupPosition)))
					.booleanValue())
				return 0;
		return 1;
	}

	public void toggleExpanded(int position) {
		// The position must already have an entry from setGroups, or unboxing null throws.
		Boolean isExpanded = (Boolean) expandedMap.get(Integer
				.valueOf(position));

		expandedMap.put(Integer.valueOf(position), !isExpanded.booleanValue());
	}

	@Override
	public void bindHeaderRow(View root, int headerPosition,
			int parentViewHeaderRowPosition,
			int parentViewHeaderRowLastPosition) {

		ImageView arrowImage;
		ImageView rightArrowImage;
		ImageView headImage;
		TextView groupName;
		TextView groupNum;
		// With isShowArrow the content_lay view set is used and the left arrow follows the map.
		// Otherwise the no-left-arrow set is shown instead.
		if (((OrgLinearBean) groups.get(headerPosition)).isShowArrow) {
			root.findViewById(R.id.content_lay).setVisibility(View.VISIBLE);
			root.findViewById(R.id.content_lay_no_left_arrow).setVisibility(
					View.INVISIBLE);

			arrowImage = (ImageView) root
					.findViewById(R.id.contacts_arrow_img);
			rightArrowImage = (ImageView) root
					.findViewById(R.id.contacts_right_arrow_img);
			headImage = (ImageView) root.findViewById(R.id.contacts_head_img);
			groupName = (TextView) root.findViewById(R.id.contacts_group_text);
			groupNum = (TextView) root.findViewById(R.id.contacts_group_num);

			// Uses the same icon mapping as getGroupView: false shows the down arrow and true the
			// right arrow.
			if (!((Boolean) expandedMap.get(headerPosition))) {
				arrowImage
						.setImageResource(R.drawable.mobark_contact_arrowdown);
			} else {
				arrowImage
						.setImageResource(R.drawable.mobark_contact_arrowright);
			}
		} else {
			root.findViewById(R.id.content_lay).setVisibility(View.INVISIBLE);
			root.findViewById(R.id.content_lay_no_left_arrow).setVisibility(
					View.VISIBLE);

			// Both arrow fields point at the same view here, so the isShowRightArrow check below
			// decides its final visibility after it is hidden.
			arrowImage = (ImageView) root
					.findViewById(R.id.contacts_right_arrow_img_no_left_arrow);
			rightArrowImage = (ImageView) root
					.findViewById(R.id.contacts_right_arrow_img_no_left_arrow);
			headImage = (ImageView) root
					.findViewById(R.id.contacts_head_img_no_left_arrow);
			groupName = (TextView) root
					.findViewById(R.id.contacts_group_text_no_left_arrow);
			groupNum = (TextView) root
					.findViewById(R.id.contacts_group_num_no_left_arrow);
			arrowImage.setVisibility(View.GONE);
		}

		if (((OrgLinearBean) groups.get(headerPosition)).isShowRightArrow) {
			rightArrowImage.setVisibility(View.VISIBLE);
		} else {
			rightArrowImage.setVisibility(View.GONE);
		}

		if (headerPosition < groups.size()) {
			headImage
					.setImageResource(((OrgLinearBean) groups.get(headerPosition)).imgResId);
			groupName.setText(((OrgLinearBean) groups.get(headerPosition)).name);
			// The header count also needs a non-empty num and otherwise becomes INVISIBLE, unlike
			// getGroupView, which shows num whenever showCount is set.
			if (showCount
					&& !TextUtils
							.isEmpty(((OrgLinearBean) groups.get(headerPosition)).num)) {
				groupNum.setText(((OrgLinearBean) groups.get(headerPosition)).num);
				groupNum.setVisibility(View.VISIBLE);

			} else {
				groupNum.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A null argument keeps the current list. Either way, every group index is reset to false, so
	 * all groups show their children again. Entries for indexes beyond a shorter new list stay in
	 * the map.
	 */
	public void setGroups(List groups) {
		if (groups != null) {
			this.groups = groups;
		}

		for (int i = 0; i < this.groups.size(); i++) {
			expandedMap.put(Integer.valueOf(i), Boolean.valueOf(false));
		}
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	@Override
	public void setChildIndex(int groupPosition, int child) {
		// A later call for the same group overwrites the earlier index.
		childIndexMap.put(Integer.valueOf(groupPosition),
				Integer.valueOf(child));
	}

	public boolean isExpanded(int groupPosition) {
		return ((Boolean) expandedMap.get(Integer.valueOf(groupPosition)))
				.booleanValue();
	}

	@Override
	public int getChildIndex(int groupPosition) {
		// A group that was never set reports child index 0.
		if (childIndexMap.containsKey(Integer.valueOf(groupPosition))) {
			return ((Integer) childIndexMap.get(Integer.valueOf(groupPosition)))
					.intValue();
		}
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition must fall inside childList; the trailing divider slot counted by
		// getChildrenCount has no element here.
		return ((OrgLinearBean) groups.get(groupPosition)).childList
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final OrgChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mobark_organizational_structure_linear_child_item,
					null);

			holder = new OrgChildViewHolder(this);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.my_department_text);
			holder.bottomLine = convertView
					.findViewById(R.id.bottom_line);

			holder.numText = (TextView) convertView
					.findViewById(R.id.group_num);

			convertView.setTag(holder);
		} else {
			holder = (OrgChildViewHolder) convertView.getTag();
		}

		// A true entry makes the only child slot a divider with the content hidden.
		if (((Boolean) expandedMap.get(Integer.valueOf(groupPosition)))
				.booleanValue()) {
			convertView.findViewById(R.id.divide).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.content).setVisibility(View.GONE);

		} else {
			// With a false entry, the last slot is the divider added by getChildrenCount, and the
			// other slots show child names.
			if (isLastChild) {
				convertView.findViewById(R.id.divide).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.content)
						.setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.divide).setVisibility(View.GONE);
				convertView.findViewById(R.id.content).setVisibility(
						View.VISIBLE);

				holder.nameText
						.setText(((OrgLinearChildBean) ((OrgLinearBean) groups
								.get(groupPosition)).childList
								.get(childPosition)).displayname);

				// An empty child num shows "0".
				if (showCount) {
					holder.numText.setVisibility(View.VISIBLE);
					if (TextUtils
							.isEmpty(((OrgLinearChildBean) ((OrgLinearBean) groups
									.get(groupPosition)).childList
									.get(childPosition)).num)) {
						holder.numText.setText("0");
					} else {
						holder.numText
								.setText(((OrgLinearChildBean) ((OrgLinearBean) groups
										.get(groupPosition)).childList
										.get(childPosition)).num);
					}
				} else {
					holder.numText.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty group list or a null childList gives 0. For example, 3 children give 4 when the
		// entry is false and 1 when it is true.
		if (groups != null && groups.size() != 0
				&& ((OrgLinearBean) groups.get(groupPosition)).childList != null) {
			return ((((Boolean) expandedMap.get(groupPosition)).booleanValue()) ? 1
					: ((OrgLinearBean) groups.get(groupPosition)).childList
							.size() + 1);
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final OrgGroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.mobark_organizational_structure_linear_group_item,
							null);

			holder = new OrgGroupViewHolder(this);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.contacts_arrow_img);
			holder.rightArrowImage = (ImageView) convertView
					.findViewById(R.id.contacts_right_arrow_img);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.contacts_head_img);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.contacts_group_text);
			holder.groupNum = (TextView) convertView
					.findViewById(R.id.contacts_group_num);
			convertView.setTag(holder);
		} else {
			holder = (OrgGroupViewHolder) convertView.getTag();
		}

		// Arrow visibility and arrow icon are set independently, so the icon is updated even while
		// the arrow is hidden.
		if (((OrgLinearBean) groups.get(groupPosition)).isShowArrow) {
			holder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			holder.arrowImage.setVisibility(View.GONE);
		}

		if (!((Boolean) expandedMap.get(groupPosition)).booleanValue()) {
			holder.arrowImage.setImageResource(R.drawable.mobark_contact_arrowdown);
		} else {
			holder.arrowImage.setImageResource(R.drawable.mobark_contact_arrowright);
		}

		if (((OrgLinearBean) groups.get(groupPosition)).isShowRightArrow) {
			holder.rightArrowImage.setVisibility(View.VISIBLE);
		} else {
			holder.rightArrowImage.setVisibility(View.GONE);
		}

		if (groupPosition < groups.size()) {
			holder.headImage
					.setImageResource(((OrgLinearBean) groups.get(groupPosition)).imgResId);
			holder.groupName
					.setText(((OrgLinearBean) groups.get(groupPosition)).name);
			// Here num is shown whenever showCount is set, even when it is empty.
			if (showCount) {
				holder.groupNum
						.setText(((OrgLinearBean) groups.get(groupPosition)).num);
				holder.groupNum.setVisibility(View.VISIBLE);

			} else {
				holder.groupNum.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when the groups change, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
