/*
 * Connects a file row's checkbox to FileListAdapter's selection. A check adds the row's file and
 * an uncheck removes it. The adapter ignores duplicate adds and removals of files not selected.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.CompoundButton;

import java.io.File;

class FileCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    final File file;

    FileCheckListener(FileListAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.selectFile(file);

        } else {

            adapter.deselectFile(file);
        }
    }
}
