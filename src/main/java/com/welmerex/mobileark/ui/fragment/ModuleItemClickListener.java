/*
 * Handles taps on the module grid of WorkSpackFragment, mirroring the app grid's listener. A tap
 * first clears any delete mode: if an app tile shows its delete icon, or a different module tile
 * is selected, that icon is hidden and the tap ends. Otherwise a tile showing its delete icon asks
 * to delete its module. While there is room, the slot after the valid modules opens module
 * settings, and any other tile is stored as fragment.module before message 2006 goes to the
 * handler.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppModules;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.ui.activity.app.ExmobiModuleSetActivity;
import com.welmerex.mobileark.ui.adapter.ModuleGridAdapter;
import com.gzcentaline.mcoaark.R;

class ModuleItemClickListener implements AdapterView.OnItemClickListener{
	final WorkSpackFragment fragment;
	final ModuleGridAdapter adapter;
	final GridView gridView;
	ModuleItemClickListener(WorkSpackFragment aFragment,ModuleGridAdapter aAdapter,GridView aGridView){
		fragment = aFragment;
		adapter = aAdapter;
		gridView = aGridView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(fragment.isProgressDialogShow()){
			return;
		}
		if(fragment.appAdapter.getDeleteItemPosition() != -1){
			fragment.appModuleGrid.getChildAt(fragment.appAdapter.getDeleteItemPosition()).findViewById(R.id.mobark_grid_item_delete).setVisibility(View.GONE);
			fragment.appAdapter.setDeleteVisibility(-1, false, false);
		}else{
		
			int void_position = adapter.getSelectedPosition();
			if(void_position != -1 && void_position != position){
					gridView.getChildAt(void_position).findViewById(R.id.module_grid_item_delete).setVisibility(View.GONE);
					adapter.setSelectedPosition(-1);
					return;
			}
				
			Module module = (Module) parent.getItemAtPosition(position);
			if(view.findViewById(R.id.module_grid_item_delete).getVisibility() == View.VISIBLE){
				AppActionHelper.showDeleteModuleDialog(fragment.mActivity, module, adapter);
			}else{
				int valid_num = AppModules.getValidModules(fragment.mActivity).size();
				if(valid_num < AppConstant.getModuleMaxNum(fragment.mActivity)){
					// Example: with 3 valid modules and a maximum of 8, position 3 opens
					// ExmobiModuleSetActivity; once the maximum is reached no such slot exists and
					// every tile is a module.
					if(position == valid_num){
						Intent intent = new Intent(fragment.mActivity, ExmobiModuleSetActivity.class);
						fragment.startActivity(intent);
					}else{
						fragment.module = module;
						fragment.getmHandler().sendEmptyMessage(2006);
					}
				}else{
					fragment.module = module;
					fragment.getmHandler().sendEmptyMessage(2006);
				}
			}
			
			
		}
	}
}
