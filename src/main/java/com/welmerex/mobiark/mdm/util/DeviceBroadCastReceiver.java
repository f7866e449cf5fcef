/*
 * Turns Bluetooth off whenever the adapter's state changes while the stored policy forbids
 * Bluetooth.
 */
package com.welmerex.mobiark.mdm.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.mobiark.mdm.MobiDMAgent;

public class DeviceBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 蓝牙状态变化时，若策略不允许蓝牙则自动关闭
		if(BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(intent.getAction())){					   
				if(BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(intent.getAction())){						 																														
				 	// The policy is read again on each broadcast. Only the exact string "false"
				 	// disables Bluetooth, and a missing preference counts as "true".
				 	String isbtenable=Utils.getPreference(context, "mdm_isbluetoothallowed", "true");
				 	if (isbtenable.equals("false")) {						 		
						 BluetoothAdapter btadapter = MobiDMAgent.getBluetoothAdapter(context);
						 if (btadapter != null) {
							 btadapter.disable();								   
						 } 
				 	}
				}				
		}
	}

}
