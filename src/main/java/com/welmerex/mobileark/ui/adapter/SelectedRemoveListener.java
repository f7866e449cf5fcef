/*
 * Handles a tap on a chip in the picked-contacts row. It drops the chip's mID tag from checkedIds,
 * updates the confirm count, removes the chip and refreshes the list, so the matching row's
 * checkbox rebinds unchecked. selectedIds and selectedViewIds are left as they are.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

class  SelectedRemoveListener implements View.OnClickListener
{
    final ContactListAdapter2 adapter;
	final View selectedView;

	SelectedRemoveListener(ContactListAdapter2 adapter, View view) {
		this.adapter = adapter;
		selectedView = view;
	}

	public void onClick(View v) {
		adapter.checkedIds.remove(selectedView.getTag());

		if (DeviceUtil.isLabelShown
				(adapter.context)) {
			adapter.confirmText.setText(AppUtils.getString2(R.string.contact_sure)
					+ "(" + adapter.checkedIds.size() + ")");
		} else {
			adapter.confirmText.setText("(" + adapter.checkedIds.size() + ")");
		}
		adapter.confirmText.invalidate();

		adapter.selectedContainer.removeView(v);
		adapter.selectedContainer.invalidate();
		adapter.notifyDataSetChanged();
	}
}
