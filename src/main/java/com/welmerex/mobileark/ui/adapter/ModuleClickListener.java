/*
 * Handles a tap on a module's delete control by passing the context, the module and the adapter to
 * AppActionHelper.showDeleteModuleDialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.biz.app.AppActionHelper;

class ModuleClickListener implements View.OnClickListener {
	final ModuleGridAdapter adapter;
	final Module module;

	ModuleClickListener(ModuleGridAdapter adapter, Module module) {
		this.adapter = adapter;
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		AppActionHelper.showDeleteModuleDialog(adapter.context,module,adapter);
	}
}
