/*
 * List adapter base that keeps its items in a list and renders each row through a reusable
 * CommonItemHolder, leaving subclasses to fill rows in convert. getView obtains or reuses the
 * holder, then passes it and the item at the holder's position to convert. clear, addAll and
 * replaceAll notify the list view while notifyOnChange is true, which the constructor sets.
 */
package com.welmerex.mobileark.pad.chat.adapter.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseListAdapter extends BaseAdapter {
	public Context context;
	protected List items;

	protected LayoutInflater inflater;
	protected boolean notifyOnChange;
	protected int layoutResId;

	public BaseListAdapter(Context context) {
		this(context, 0);
	}

	public BaseListAdapter(Context context, int layoutResId) {
		this(context, layoutResId, new ArrayList());
	}

	public BaseListAdapter(Context context, int layoutResId, List items) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.notifyOnChange = true;
	}

	private CommonItemHolder obtainHolder(int position, View convertView,
			ViewGroup parent) {
		// A non-zero layoutResId gives every row that layout. With 0, the layout comes from
		// getItemLayoutType for the row's view type, which returns 0 unless overridden.
		return layoutResId != 0 ? CommonItemHolder.obtain(context, position,
				convertView, parent, layoutResId) : CommonItemHolder.obtain(
				context, position, convertView, parent,
				getItemLayoutType(getItemViewType(position)));
	}

	public void clear() {
		items.clear();

		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	/**
	 * holder: holder for current item. item: item bind with current item.
	 */
	public void convert(CommonItemHolder holder, Object item) {
	}

	public void replaceAll(Collection collection) {
		// Clearing here without notifying means replaceAll raises a single change notification,
		// from addAll.
		items.clear();
		addAll(collection);
	}

	public int getItemLayoutType(int viewType) {
		return 0;
	}

	public void addAll(Collection collection) {
		items.addAll(collection);

		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null for any position; otherwise the position must be in
		// range.
		return items == null || items.size() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回指定位置条目的视图类型
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonItemHolder holder = obtainHolder(position, convertView, parent);
		Log.d("yuyinpad", holder.toString());
		convert(holder, getItem(holder.getPosition()));
		return holder.getRootView();
	}

	/**
	 * 这将设置Viewtypecount的大小
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

}
