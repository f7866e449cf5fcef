/*
 * Close handler for the module settings screen that saves the adapter's module choices first and
 * then finishes the host activity.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

class ModuleSetCloseListener implements android.view.View.OnClickListener {
    final AppModuleSetPadFragment fragment;

    ModuleSetCloseListener(AppModuleSetPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter.saveModules();
        fragment.activity.finish();
    }
}
