/*
 * Opens a DocsPadFragment set up with the SHARE file type in the detail pane, provided
 * GlobalSet.encrykey is non-empty. Without a key, the fragment's key-missing dialog is shown
 * instead.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;

import org.apache.commons.lang.StringUtils;

/**
 * 分享点击监听器
 * 
 */
class ShareDocsClickListener implements View.OnClickListener {
    final ContentLeftPadFragment fragment;

    ShareDocsClickListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(GlobalSet.encrykey)) {
            DocsPadFragment frag = new DocsPadFragment();
            // The new fragment gets a reference back to ContentLeftPadFragment before it is shown.
            frag.setCurrentFragment(fragment);
            Bundle data = new Bundle();
            data.putString("type", FILE_TYPE.SHARE.getValue());
            // Arguments are set before replaceDetailFragment, so they are in place when the
            // fragment is attached.
            frag.setArguments(data);
            fragment.replaceDetailFragment(frag);
            fragment.select(v);
        } else {
            fragment.showKeyMissingDialog();
        }
    }
}
