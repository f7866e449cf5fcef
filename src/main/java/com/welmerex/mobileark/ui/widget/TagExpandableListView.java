package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welmerex.mobileark.ui.adapter.OrgExpandableListAdapter;

/**
 * Organisation list whose groups stay expanded; a tap on a group row (or on the group header
 * pinned at the top) folds or unfolds it through the adapter, and the first group, when a
 * MenuClickListener is set, is the "my friends" entry that goes to that listener instead.
 */
public class TagExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {
	private View headerView;
	private boolean headerVisible;
	private int headerGroup = -1;
	private MenuClickListener menuListener;
	private OrgExpandableCallback callback;
	private AbsListView.OnScrollListener scrollListener;

	public TagExpandableListView(Context context) {
		super(context);
		init();
	}

	public TagExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TagExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	public void setHeaderView(View header) {
		headerView = header;
		requestLayout();
	}

	public void setOnMyGroupClickListener(MenuClickListener listener) {
		menuListener = listener;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		callback = adapter instanceof OrgExpandableCallback ? (OrgExpandableCallback) adapter : null;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (menuListener != null && groupPosition == 0) {
			menuListener.onMenuItemClick(v, groupPosition);
		} else if (getExpandableListAdapter() instanceof OrgExpandableListAdapter) {
			OrgExpandableListAdapter adapter = (OrgExpandableListAdapter) getExpandableListAdapter();
			adapter.toggleExpanded(groupPosition);
			adapter.notifyDataSetChanged();
		}
		// groups stay expanded in the list; the adapter shows or hides the children
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			configureHeader(getFirstVisiblePosition());
		}
	}

	private void configureHeader(int position) {
		if (headerView == null || callback == null || getExpandableListAdapter() == null) {
			headerVisible = false;
			return;
		}
		long packed = getExpandableListPosition(position);
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		if (group < 0) {
			headerVisible = false;
			return;
		}
		int state = callback.getHeaderState(group, child);
		int height = headerView.getHeight();
		int y = 0;
		if (state == 0) {
			headerVisible = false;
			return;
		}
		if (state == 2) {
			View first = getChildAt(0);
			if (first != null && first.getBottom() < height) {
				y = first.getBottom() - height;
			}
		}
		if (group != headerGroup) {
			callback.bindHeaderRow(headerView, group, position, getCount() - 1);
			headerGroup = group;
			headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		headerView.layout(0, y, headerView.getMeasuredWidth(), y + headerView.getMeasuredHeight());
		headerVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible && ev.getY() <= headerView.getBottom()) {
			if (ev.getAction() == MotionEvent.ACTION_UP && headerGroup >= 0) {
				onGroupClick(this, headerView, headerGroup, headerGroup);
				headerGroup = -1;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeader(firstVisibleItem);
		invalidate();
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
