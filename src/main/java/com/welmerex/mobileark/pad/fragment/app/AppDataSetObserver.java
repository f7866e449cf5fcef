/*
 * Observer that reloads the detail fragment's current app by its appid whenever the watched data
 * set changes or is invalidated.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.database.DataSetObserver;

class AppDataSetObserver extends DataSetObserver {
    final AppDetailPadFragment fragment;

    AppDataSetObserver(AppDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // The reload happens only while the fragment is attached, is not being removed and already
        // has an appInfo; otherwise the callback does nothing.
        if (fragment.isAdded() && !fragment.isRemoving()
                && fragment.appInfo != null) {
            fragment.loadAppInfo(fragment.appInfo.appid_);
        }
    }

    @Override
    public void onInvalidated() {
        if (fragment.isAdded() && !fragment.isRemoving()
                && fragment.appInfo != null) {
            fragment.loadAppInfo(fragment.appInfo.appid_);
        }
    }
}
