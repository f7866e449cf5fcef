package com.welmerex.mobileark.ui.widget;

import android.view.View;

/**
 * What TagExpandableListView asks its adapter for the pinned group header: its state at a row
 * (0 hidden, 1 shown, 2 pushed up by the next group, 3 shown at the group's last child) and the
 * header row's contents for a group.
 */
public interface OrgExpandableCallback {
	int getHeaderState(int groupPosition, int childPosition);

	void bindHeaderRow(View root, int headerPosition, int parentViewHeaderRowPosition,
			int parentViewHeaderRowLastPosition);

	void setChildIndex(int groupPosition, int child);

	int getChildIndex(int groupPosition);
}
