/*
 * Holds the title text and selection image of one CategoryAdapter row, with a reference to that
 * adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分类选项 View Holder
 */
class ItemViewHolder {
	/**
	 * 文本标题
	 */
	TextView textView;

	/**
	 * 选择图片
	 */
	ImageView imageView;

	final CategoryAdapter owner;

	ItemViewHolder(CategoryAdapter adapter) {
		this.owner = adapter;
	}
}
