package com.welmerex.mobileark.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

/**
 * Long press on a module cell closes any open delete badge in the app grid, then enters module
 * edit mode.
 */
class ModuleItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final WorkSpackFragment fragment;
	ModuleItemLongClickListener(WorkSpackFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.log(WorkSpackFragment.TAG, "onItemLongClick...");
		if(fragment.appAdapter.getDeleteItemPosition() != -1){
			// getChildAt takes a visible-child index, so the adapter position is offset by the
			// first visible position; a scrolled-off item has no child to update.
			View deleteChild = fragment.appModuleGrid.getChildAt(fragment.appAdapter.getDeleteItemPosition() - fragment.appModuleGrid.getFirstVisiblePosition());
			if(deleteChild != null){
				deleteChild.findViewById(R.id.mobark_grid_item_delete).setVisibility(View.GONE);
			}
			fragment.appAdapter.setDeleteVisibility(-1, false, false);
		}
		
		int count = parent.getCount();
		// below the limit the last cell is the "add" entry and cannot be edited
		if(fragment.moduleAdapter.getModules().size() < AppConstant.getModuleMaxNum(fragment.mActivity)){
			if(position != count - 1){
				fragment.updateModuleItem(position);
			}
		} else{
			fragment.updateModuleItem(position);
		}
		
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
