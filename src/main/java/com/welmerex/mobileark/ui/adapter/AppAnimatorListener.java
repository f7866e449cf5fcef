/*
 * Clears the adapter's delete mark when a cell's scale animation ends, but only if the app at the
 * captured position is a self app.
 */
package com.welmerex.mobileark.ui.adapter;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class AppAnimatorListener extends AnimatorListenerAdapter {
    final AppGridAdapter2 adapter;
    final int position;

    AppAnimatorListener(AppGridAdapter2 adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The item is looked up when the animation ends, so a position at or past the app count
        // gives null and the mark stays.
        AppDataInfo dataInfo = adapter.getAppInfo(position);
        // 动画结束后，自有应用重置删除位置
        if (dataInfo != null && dataInfo.isSelfApp()) {
            adapter.animatingPosition = -1;
        }
    }
}
