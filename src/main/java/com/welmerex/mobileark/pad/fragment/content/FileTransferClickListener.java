/*
 * Opens the file-transfer screen in the detail pane when GlobalSet.encrykey is non-empty,
 * otherwise shows the key-missing dialog. Unlike the downloaded-documents listener, it selects the
 * view first.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;

import org.apache.commons.lang.StringUtils;

/**
 * 文件传输点击监听器
 * 
 */
class FileTransferClickListener implements View.OnClickListener {
    final ContentLeftPadFragment fragment;

    FileTransferClickListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(GlobalSet.encrykey)) {
            fragment.select(v);
            fragment.replaceDetailFragment(FileTransPadFragment
                    .newInstance(fragment));
        } else {
            fragment.showKeyMissingDialog();
        }
    }
}
