/*
 * Toggles one module tile on tap, keeping the tile style, the module's selected flag and the
 * adapter's selectedModules in step.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.Module;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

class ModuleSelectClickListener implements View.OnClickListener {
	final ModuleSelectAdapter owner;
	final Module module;
	final TextView titleView;
	final int position;

	ModuleSelectClickListener(final ModuleSelectAdapter owner,
			final Module module, final TextView titleView,
			final int position) {
		this.owner = owner;
		this.module = module;
		this.titleView = titleView;
		this.position = position;
	}

	/**
	 * A selected tile gets the plain style back and is removed. An unselected tile is refused with
	 * a toast when the selection is full, e.g. with maxSelectCount 8 and 8 modules already chosen.
	 * Otherwise it is highlighted, given its position as index and added.
	 */
	public void onClick(final View v) {

		if (this.module.isSelected()) {
			if (DeviceUtil.isPadDevice(owner.context)) {
				this.titleView
						.setBackgroundResource(R.drawable.pad_mplus_work_gz);
			} else {
				this.titleView.setBackgroundResource(R.drawable.mobark_work_gz);
			}
			this.titleView.setTextColor(owner.context.getResources().getColor(
					R.color.m_footer_font_color));
			this.module.setSelected(false);
			this.owner.removeSelected(this.module);
			return;
		} else if (owner.selectedModules.size() >= this.owner.maxSelectCount) {
			// The app_module_count string is formatted with the limit as its only argument.
			Toast.makeText(
					this.owner.context,
					String.format(
							this.owner.context.getString(R.string.app_module_count),
							Integer.valueOf(this.owner.maxSelectCount)),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (DeviceUtil.isPadDevice(this.owner.context)) {
			this.titleView
					.setBackgroundResource(R.drawable.pad_mplus_work_gz_on);
		} else {
			this.titleView.setBackgroundResource(R.drawable.mobark_work_gz_on);
		}
		this.titleView.setTextColor(this.owner.context.getResources().getColor(
				R.color.m_font_color_module_title));
		this.module.setSelected(true);
		// The position is stored as a string, e.g. tile 3 gets index "3".
		this.module.setmIndex(String.valueOf(this.position));
		this.owner.addSelected(this.module);
	}
}
