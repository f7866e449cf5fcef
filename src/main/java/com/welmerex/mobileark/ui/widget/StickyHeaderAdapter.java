package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带悬停头标题的Adapter
 * 
 */
public interface StickyHeaderAdapter extends ListAdapter {

    /**
     * 获得指定位置上条目的头ID
     * 
     * @param position
     * @return headerID
     */
    int getHeaderId(int position);

    /**
     * 获得指定位置上头视图
     * 
     * @param position
     * @param inlayView
     *            可重用的头视图
     * @param parent
     */
    View getHeaderView(int position, View inlayView, ViewGroup parent);

    /**
     * 每行显示的条目数
     */
    int getColumnCount();
}
