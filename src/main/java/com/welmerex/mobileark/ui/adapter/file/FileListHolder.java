/*
 * Caches the check image, type icon, name, size and date views of one file row for reuse through
 * the row's tag.
 */
package com.welmerex.mobileark.ui.adapter.file;

import android.widget.ImageView;
import android.widget.TextView;

class FileListHolder
{
    final FileListAdapter adapter;

    FileListHolder(FileListAdapter adapter)
    {
        this.adapter = adapter;
    }

    ImageView checkBox;
    ImageView preview;
    TextView nameView;
    TextView sizeView;
    TextView dateView;
}
