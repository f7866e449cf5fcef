/*
 * Confirms the user selection. The adapter's selected users go into a Bundle under "selectData",
 * are handed to dispatchBundle, and then the fragment pops itself off the back stack.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.view.View;

/**
 * 确认监听器
 * 
 */
class ShareUserConfirmListener implements View.OnClickListener {
    final ShareUserSearchPadFragment fragment;

    ShareUserConfirmListener(ShareUserSearchPadFragment shareUserSearchPadFragment) {
        this.fragment = shareUserSearchPadFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putSerializable("selectData", fragment.adapter.getSelectedUsers());
        fragment.dispatchBundle(data);
        fragment.popBackStackSafe();
    }
}
