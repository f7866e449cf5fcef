/*
 * Shows a horizontally scrolling breadcrumb row of text items held in one LinearLayout child.
 * Items after the first carry an arrow drawable on their left. The last item is grey and earlier
 * ones are blue. setItems rebuilds the row, addItem appends to it and truncateItems cuts it, and
 * each keeps that coloring. Clicks report the item's index to the listener, and adding items posts
 * a delayed scroll to the right end.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.NameValuePair;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

public class NavigationHorizontalScrollView extends HorizontalScrollView {
	OnNavigationItemClickListener itemClickListener;
	LinearLayout itemContainer;
	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemContainer = new LinearLayout(context);
		itemContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 15 dp of padding before the first item and 3 dp after the last.
		itemContainer.setPadding(KeyboardUtils.dipToPx(getContext(), 15), 0, KeyboardUtils.dipToPx(getContext(), 3), 0);
		addView(itemContainer);
		setHorizontalScrollBarEnabled(false);
	}
	
	/**
	 * 只保留左边的Items，删除其余的Items
	 * @param leftItemSize 左边的Items数量
	 */
	public void truncateItems(int leftItemSize) {
		// Removes children from index leftItemSize to the end. For example, with 5 items and
		// leftItemSize 2, three are removed.
		if (leftItemSize < itemContainer.getChildCount()) {
			itemContainer.removeViews(leftItemSize, itemContainer.getChildCount() - leftItemSize);
		}
		// Requires at least one item to remain, since the last child is cast and recolored grey as
		// the current one.
		TextView lastItemView = (TextView) itemContainer.getChildAt(itemContainer.getChildCount() - 1);
		lastItemView.setTextColor(Color.parseColor("#9e9e9e"));
	}
	
	public void addItem(NameValuePair item) {
		// Recolors the previous last item blue, because the new item becomes the grey current one.
		// On an empty row getChildAt returns null and the instanceof check skips it.
		View preLastItemView = itemContainer.getChildAt(itemContainer.getChildCount() - 1);
		if (preLastItemView instanceof TextView) {
			((TextView)preLastItemView).setTextColor(Color.parseColor("#4786F7"));
		}
		TextView itemView = new TextView(getContext());
		LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		itemView.setLayoutParams(childParams);
		itemView.setTextColor(Color.parseColor("#9e9e9e"));
		
		// Only the first item goes without the arrow separator.
		if (itemContainer.getChildCount() > 0) {
			Drawable leftDrawable = getResources().getDrawable(R.drawable.mobark_contactmenu_arrow);
	        // 这一步必须要做,否则不会显示.
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
			itemView.setCompoundDrawables(leftDrawable, null, null, null);
			itemView.setCompoundDrawablePadding(KeyboardUtils.dipToPx(getContext(), 7));
		}

		itemView.setPadding(0, 0, KeyboardUtils.dipToPx(getContext(), 7), 0);
		itemView.setText(item.name);
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		
		// Read before addView, so it equals the new item's index. For example, with three items
		// present the new one reports 3.
		final int position = itemContainer.getChildCount();
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onNavigationItemClick(v, position);
				}
			}
		});
		
		itemContainer.addView(itemView);
		// Scrolls to the right end 200 ms later, after the new item is in the row.
		postDelayed(new ScrollToEndRunnable(), 200);
	}
	
	/**
	 * Elements must be NameValuePair instances; an empty list just clears the row and posts no
	 * scroll.
	 */
	public void setItems(List items) {
		itemContainer.removeAllViews();
		for(int i = 0; i < items.size(); i++) {
			TextView itemView = new TextView(getContext());
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			itemView.setLayoutParams(childParams);
			
			if (i == 0) {
				itemView.setText(((NameValuePair)items.get(i)).name);
			} else {
				itemView.setText(((NameValuePair)items.get(i)).name);
				Drawable leftDrawable = getResources().getDrawable(R.drawable.mobark_contactmenu_arrow);
		        // 这一步必须要做,否则不会显示.
				leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
				itemView.setCompoundDrawables(leftDrawable, null, null, null);
				itemView.setCompoundDrawablePadding(KeyboardUtils.dipToPx(getContext(), 7));
			}
			if (i == items.size()-1) {
				itemView.setTextColor(Color.parseColor("#9e9e9e"));
			} else {
				itemView.setTextColor(Color.parseColor("#4786F7"));
			}
			itemView.setPadding(0, 0, KeyboardUtils.dipToPx(getContext(), 7), 0);
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			final int itemIndex = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onNavigationItemClick(v, itemIndex);
					}
				}
			});
			itemContainer.addView(itemView);
			// Posts one scroll per item, all with the same delay.
			postDelayed(new ScrollToEndRunnable(), 200);
		}
	}
	
	public void setOnItemClickListener(OnNavigationItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	class ScrollToEndRunnable implements Runnable {
	    
        @Override
        public void run() {
            NavigationHorizontalScrollView.this.fullScroll(HorizontalScrollView.FOCUS_RIGHT);  
        }
    }
}
