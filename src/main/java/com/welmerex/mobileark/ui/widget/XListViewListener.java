package com.welmerex.mobileark.ui.widget;

/**
 * XListView's listener under its own name; the same callbacks as PullRefreshListener.
 */
public interface XListViewListener extends PullRefreshListener {
}
