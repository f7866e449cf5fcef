/*
 * Handles a long press on an app grid item. It first clears any delete badge shown on the module
 * grid, then starts a drag of the pressed item unless its position equals AppListManager's count
 * for argument 1. It always returns true, so the long press is consumed.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.ui.widget.drag.DragGridView;
import com.gzcentaline.mcoaark.R;

class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
	AppItemLongClickListener(WorkSpackFragment fragment, GridView gridView) {
		ownerFragment = fragment;
		this.gridView = gridView;
	}

	final WorkSpackFragment ownerFragment;

	private final GridView gridView;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = AppListManager.getInstance().getCount(1);
		// -1 means nothing is selected; the selected index, less the first visible position,
		// is used as a child index of exmobiModuleGrid.
		if (ownerFragment.moduleAdapter.getSelectedPosition() != -1) {
			View selectedItemView = ownerFragment.exmobiModuleGrid
					.getChildAt(ownerFragment.moduleAdapter.getSelectedPosition()
							- ownerFragment.exmobiModuleGrid.getFirstVisiblePosition());
			// getChildAt returns null when the selected item is scrolled off screen, so only a
			// visible badge is hidden; the selection is reset either way.
			if (selectedItemView != null) {
				selectedItemView.findViewById(R.id.module_grid_item_delete).setVisibility(View.GONE);
			}
			ownerFragment.moduleAdapter.selectPosition(-1, false);
		}

		if (position != headerCount) {
			if (gridView instanceof DragGridView) {
				((DragGridView) gridView).beginDrag(view, position);
			}

		}
		return true;
	}
}
