package com.welmerex.mobileark.ui.widget;

/**
 * Callbacks of XListView: a pull past the top asks for a refresh, a pull past the end for the
 * next page.
 */
public interface PullRefreshListener {
	void onRefresh();

	void onLoadMore();
}
