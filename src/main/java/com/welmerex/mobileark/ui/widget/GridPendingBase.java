package com.welmerex.mobileark.ui.widget;

/**
 * Base of the grid's delayed touch actions: they run only if the grid is still in the window it
 * was in when they were posted.
 */
class GridPendingBase {
	private final StickyGridHeadersGridView gridView;
	private int originalAttachCount;

	GridPendingBase(StickyGridHeadersGridView gridView) {
		this.gridView = gridView;
	}

	public void markWindow() {
		originalAttachCount = gridView.windowAttachCount();
	}

	public boolean isSameWindow() {
		return gridView.hasWindowFocus() && gridView.windowAttachCount() == originalAttachCount;
	}
}
