/*
 * Click callback that gives the adapter view, the clicked view and an id, but no position.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 带Grid条目的单击监听器
 */
public interface OnGridItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, long id);

}
