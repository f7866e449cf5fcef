/*
 * Single-method callback that receives an int index.
 */
package com.welmerex.mobileark.ui.widget;

public interface OnIndexChangeListener {
    public abstract void onIndexChange(int i);

}
