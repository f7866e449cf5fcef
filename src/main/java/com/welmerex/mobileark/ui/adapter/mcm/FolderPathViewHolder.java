/*
 * Holder that caches the folder name view of one directory row.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.TextView;

class FolderPathViewHolder
{
    /**
     * 文件夹名字
     */
    TextView nameView;
}
