/*
 * Callback for the hold-to-talk control, with one method per touch phase: down, move, up and
 * cancel.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.view.MotionEvent;
import android.view.View;

/**
* 聊天界面：按住说话 触摸事件回调接口
*
*/
public interface  TouchCallback {

    public void onTouchDown(View view, MotionEvent e);

    public void onTouchMove(View view, MotionEvent e);

    public void onTouchUp(View view, MotionEvent e);
    
    public void onTouchCancel(View view, MotionEvent e);
    
}
