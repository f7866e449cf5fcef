/*
 * Holds the child views of one folder-or-file row so the adapter can reuse them from the row's tag
 * instead of finding them again.
 */
package com.welmerex.mobileark.ui.adapter.file;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  文件拾取 文件目录Holder容器
 *
 */
class FileFolderHolder
{

    final FileFolderAdapter adapter;

    FileFolderHolder(FileFolderAdapter adapter)
    {
        this.adapter = adapter;
    }
    

    RelativeLayout folderLayout;
    TextView folderNameView;
    RelativeLayout fileLayout;
    ImageView checkBox;
    ImageView fileIcon;
    TextView fileNameView;

}
