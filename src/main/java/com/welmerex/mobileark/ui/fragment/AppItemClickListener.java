/*
 * Handles taps on the app grid of WorkSpackFragment. A tap first clears any delete mode. If a tile
 * in the module grid is selected, or a different app tile shows its delete icon, that icon is
 * hidden and the tap ends there. Otherwise the tapped tile does one of four things: it opens the
 * app store, asks to uninstall when its own delete icon shows, opens McmHomeActivity for a self
 * app, or sends message 2005 to the fragment's handler.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmHomeActivity;
import com.welmerex.mobileark.ui.adapter.AppGridAdapter2;
import com.gzcentaline.mcoaark.R;

class AppItemClickListener  implements AdapterView.OnItemClickListener{
	final WorkSpackFragment fragment;
	final AppGridAdapter2 adapter;
	final GridView gridView;
	AppItemClickListener(WorkSpackFragment aFragment,AppGridAdapter2 aAdapter,GridView aGridView){
		fragment = aFragment;
		adapter = aAdapter;
		gridView = aGridView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		int store_position = AppListManager.getInstance().getCount(1);
		// Taps are ignored while the fragment's progress dialog shows.
		if(fragment.isProgressDialogShow()){
			return;
		}
		
		if(fragment.moduleAdapter.getSelectedPosition() != -1){
			fragment.exmobiModuleGrid.getChildAt(fragment.moduleAdapter.getSelectedPosition()).findViewById(R.id.module_grid_item_delete).setVisibility(View.GONE);
			fragment.moduleAdapter.selectPosition(-1,false);
		}else{

			int void_position = adapter.getDeleteItemPosition();
			// Tapping the same tile falls through, so the tile whose delete icon shows can be
			// acted on below.
			if(void_position != -1 && void_position != position){
					gridView.getChildAt(void_position).findViewById(R.id.mobark_grid_item_delete).setVisibility(View.GONE);
					adapter.setDeleteVisibility(-1,false,false);
					return;
			}
			
			// Example: with a count of 5, position 5 opens the store and positions 0 to 4 resolve
			// to app entries.
			if(position == store_position){
				Intent intent = new Intent(fragment.mActivity, AppStoreActivity.class);
				fragment.startActivity(intent);
			}else{
				int del_icon_visiablity = view.findViewById(R.id.mobark_grid_item_delete).getVisibility();
				
				// The entry is stored on the fragment before either branch below uses it.
				fragment.appInfo = (AppDataInfo) parent.getItemAtPosition(position);	
				
				if(del_icon_visiablity == View.VISIBLE){
					boolean fromAppTab = true;
					AppDataManager.showUninstallDialog(fragment.mActivity, fragment.appInfo, fragment.appAdapter, fromAppTab);
				}else{
					if(fragment.appInfo.isSelfApp()){
						Intent intent = new Intent(fragment.mActivity, McmHomeActivity.class);
						fragment.startActivity(intent);
					}
					else{
						fragment.getmHandler().sendEmptyMessage(2005);
					}
				}
			}
		}
	}
}
