/*
 * Adapter contract DragGridView needs to reorder items, hide the dragged slot and track which item
 * shows its delete button.
 */
package com.welmerex.mobileark.ui.widget.drag;

public interface DragGridAdapter {
	/**
	 * Returns -1 when no item shows its delete button.
	 */
	int getDeleteItemPosition();
	
	Object getItem(int position);

	void setDeleteVisibility(int position, boolean visibility, boolean changed);
	
	void setHiddenPosition(int position);

	void swapItems(int position1, int position2);
}
