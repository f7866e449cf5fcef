/*
 * A click flips this row's details between shown and hidden and sets expandedPosition to this
 * position or back to -1. If the remembered row is a different view, its details are hidden and
 * its arrow reset, so at most one row looks open. This row then becomes the remembered one, and
 * notifyDataSetChanged makes bindItemButtons redraw every row from expandedPosition.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.gzcentaline.mcoaark.R;

/**
 * 应用中心的item中的展开/收起按钮的监听实现，设置其在收起与展开状态间的切换，记录展开项的位置，
 * 触发adapter重新绘制列表
 */
class ExpandToggleListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final View detailsView;
	final ImageView arrowView;
	final int position;
	final View itemView;

	ExpandToggleListener(AppListAdapter adapter, View detailsView,
			ImageView arrowView, int pos, View itemView) {
		this.adapter = adapter;
		this.detailsView = detailsView;
		this.arrowView = arrowView;
		this.position = pos;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		if (detailsView.getVisibility() == View.VISIBLE) {
			arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
			detailsView.setVisibility(View.GONE);
			adapter.expandedPosition = -1;
		} else {
			arrowView.setImageResource(R.drawable.mobark_work_arrow_up);
			detailsView.setVisibility(View.VISIBLE);
			adapter.expandedPosition = position;
		}
		if (!(null == adapter.expandedView)
				&& !adapter.expandedView.equals(itemView)) {
			View oldDetailsView = adapter.expandedView
					.findViewById(R.id.mobark_app_mlayout);
			final ImageView oldArrowView = (ImageView) adapter.expandedView
					.findViewById(R.id.arrow_imgview);
			oldArrowView
					.setImageResource(R.drawable.mobark_work_arrow_down);
			oldDetailsView.setVisibility(View.GONE);

		}
		adapter.expandedView = itemView;

		adapter.notifyDataSetChanged();
	}
};
