/*
 * Callback that receives a selected child view and its position.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

/**
 * 条目被选中监听器
 * 
 */
public interface OnPositionSelectedListener {

    void onPositionSelected(View child, int position);

}
