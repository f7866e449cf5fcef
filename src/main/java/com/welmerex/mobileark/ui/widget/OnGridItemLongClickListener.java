/*
 * Long-click callback with the same arguments as OnGridItemClickListener, returning a boolean.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 带Grid条目的长按单击监听器
 */
public interface OnGridItemLongClickListener {

    boolean onItemLongClick(AdapterView<?> parent, View view, long id);
}
