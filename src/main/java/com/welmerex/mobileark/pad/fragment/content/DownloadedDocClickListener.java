/*
 * Opens the downloaded-documents screen in the detail pane of ContentLeftPadFragment. It does so
 * only when GlobalSet.encrykey is set; otherwise it shows the fragment's key-missing dialog.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;

import org.apache.commons.lang.StringUtils;

/**
 * 已下载点击监听器
 * 
 */
class DownloadedDocClickListener implements View.OnClickListener {
    final ContentLeftPadFragment fragment;

    DownloadedDocClickListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onClick(View v) {
        // StringUtils.isEmpty is true for null or "", so either value blocks opening the screen.
        if (!StringUtils.isEmpty(GlobalSet.encrykey)) {
            DownloadedDocPadFragment frag = DownloadedDocPadFragment
                    .newInstance(fragment);
            fragment.replaceDetailFragment(frag);
            // The clicked view is marked selected after the detail fragment has been replaced.
            fragment.select(v);
        } else {
            fragment.showKeyMissingDialog();
        }
    }
}
