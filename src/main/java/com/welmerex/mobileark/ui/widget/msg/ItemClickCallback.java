/*
 * Callback that receives the tapped cell view from the extension-panel grid.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.view.View;

/**
 * 聊天界面：底部GridView条目点击回调接口
 */
public interface ItemClickCallback {

	public void onItemClick(View item);

}
