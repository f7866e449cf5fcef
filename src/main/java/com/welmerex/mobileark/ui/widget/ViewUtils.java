/*
 * Schedules a runnable on a view for about the next frame.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Build;
import android.view.View;

public class ViewUtils {
    /**
     * 添加执行代码到主线程的消息队列 
     */
    public static void post(View v, Runnable r) {
        // From Jelly Bean on it runs with the next animation frame; earlier versions use a fixed
        // 16 ms delay, close to one frame at 60 frames per second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.postOnAnimation(r);
        } else {
            v.postDelayed(r, 16);
        }
    }
    
}
