/*
 * Holds one GroupMemberAdapter grid cell's views, looked up once at inflation and kept in the
 * cell's tag for reuse.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 群员 View Holder
 */
class GroupMemberViewHolder {

	/**
	 * 图片
	 */
	ImageView logoView;

	/**
	 * 名称
	 */
	TextView nameView;

	/**
	 * 默认头像
	 */
	TextView gridItemView;

	/**
	 * 删除标识按钮
	 */
	View deleteView;

	final GroupMemberAdapter owner;

	GroupMemberViewHolder(GroupMemberAdapter adapter) {
		this.owner = adapter;
	}
}
