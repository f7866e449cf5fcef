package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

/**
 * ListView with pull-to-refresh (XListViewHeader above the first row) and pull-to-load-more (a
 * footer below the last row). Both call the PullRefreshListener set by setXListViewListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** The nested name some callers use for the listener. */
	public interface XListViewListener extends PullRefreshListener {
	}

	private static final float DRAG_RATE = 1.8f;

	private XListViewHeader header;
	private LinearLayout footer;
	private TextView footerText;
	private ProgressBar footerProgress;
	private PullRefreshListener listener;
	private AbsListView.OnScrollListener scrollListener;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private boolean footerAdded = false;
	private float lastY = -1;
	private int totalItems;
	private int refreshHeight;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// not added as a list header: item clicks index their lists by the row's own position
		header = new XListViewHeader(context);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		int pad = refreshHeight / 4;
		footer.setPadding(pad, pad, pad, pad);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footer.addView(footerProgress, new LinearLayout.LayoutParams(refreshHeight / 2, refreshHeight / 2));
		footerText = new TextView(context);
		footerText.setText(R.string.xlistview_header_hint_ready);
		footer.addView(footerText);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so that it is the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
			footer.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(PullRefreshListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			header.setVisiableHeight(0);
		}
	}

	public void enablePullRefresh() {
		setPullRefreshEnable(true);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loadingMore = false;
		}
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.xlistview_header_hint_ready);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header spinning and asks the listener for a refresh, as a pull would. */
	public void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setVisiableHeight(refreshHeight);
		header.setState(2);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
		}
		header.setState(0);
		header.setVisiableHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.xlistview_header_hint_ready);
	}

	/** Search and history lists: the pull header shows only a spinner, no arrow or hint. */
	public void resetState() {
		header.showProgressOnly();
	}

	public void onLoadMoreComplete() {
		stopLoadMore();
	}

	public void setRefreshTime(String time) {
		View timeView = header.findViewById(R.id.xlistview_header_time);
		if (timeView instanceof TextView) {
			((TextView) timeView).setText(time);
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				header.setVisiableHeight((int) (header.getVisiableHeight() + deltaY / DRAG_RATE));
				header.setState(header.getVisiableHeight() > refreshHeight ? 1 : 0);
				setSelection(0);
			}
			break;
		default:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& header.getVisiableHeight() > 0) {
				if (header.getVisiableHeight() > refreshHeight) {
					startRefresh();
				} else {
					header.setState(0);
					header.setVisiableHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the last row with the footer shown loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == totalItems - 1
				&& totalItems > 0) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		totalItems = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
