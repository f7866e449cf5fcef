/*
 * Callback that DragGridView notifies when two items swap during a drag and when the drag ends.
 */
package com.welmerex.mobileark.ui.widget.drag;

import android.view.View;

public interface DragCallback {

	void onDragEnd(int position);
	/**
	 * 监听节点位置交换
	 * */
	void onItemSwapped(int fromPosition, View fromView, int toPosition,
			View toView);

}
