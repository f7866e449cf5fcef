/*
 * Opens or closes the app filter panel, depending on whether selectScroll is visible. Opening
 * rebuilds the rows from scratch: an "all" row with an empty key, then one row per app from
 * RemindStore. It then shows the panel above a gray mask.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.im.arkremind.db.RemindStore;
import com.gzcentaline.mcoaark.R;

import java.util.Map;

/**
 * 应用筛选弹窗开关按钮点击事件
 * 
 */
class RemindFilterToggleListener implements View.OnClickListener {
	RemindFilterToggleListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onClick(View v) {
		// 切换筛选面板的开关
		if (fragment.selectScroll.getVisibility() == View.VISIBLE) {
			// 收起
			fragment.hideSelectPanel();
		} else {
			// 展开
			// 重新渲染筛选列表
			fragment.selectContainer.removeAllViews();
			// 添加全部
			fragment.selectContainer.addView(fragment.createFilterItem("", fragment.getResources().getString(R.string.remind_select_all)));
			// 读取应用名称和值的对应关系
			Map<String, String> apps = RemindStore.getInstance().getAppNames();
			// Each app adds one row, passing its key and display name to createFilterItem, just as
			// the "all" row passes an empty key.
			for (Map.Entry<String, String> entry : apps.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				fragment.selectContainer.addView(fragment.createFilterItem(key, value));
			}
			// 显示筛选面板
			fragment.selectScroll.setVisibility(View.VISIBLE);
			fragment.selectScroll.bringToFront();
			// 显示背景灰色遮罩
			fragment.grayMask.setVisibility(View.VISIBLE);
			// bringToFront puts a view above its siblings. The panel is raised again after the mask.
			fragment.grayMask.bringToFront();
			fragment.selectScroll.bringToFront();
		}
	}
}
