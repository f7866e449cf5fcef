package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.TextView;

/**
 * Row tag holding the cached name view.
 */
class FolderViewHolder2
{
    /**
     * 文件夹名字
     */
    TextView nameView;
}
