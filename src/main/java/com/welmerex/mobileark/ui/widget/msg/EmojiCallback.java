/*
 * Callback that reports a chosen emoji as its view plus its string identifier.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.view.View;

/**
 * 聊天界面：选择表情回调接口
 *
 */
public interface  EmojiCallback {

    public void onEmojiSelected(View emoji, String identifier);
}
