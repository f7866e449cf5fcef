/*
 * Hides the soft keyboard for the comment input whenever the attached view is touched.
 * performClick is called for every touch event, and returning false lets normal touch handling go
 * on.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class ContentListKeyboardHideTouchListener implements View.OnTouchListener
{
    final ContentListActivity activity;

    ContentListKeyboardHideTouchListener(ContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        KeyboardUtils.hideKeyboard(activity.channelInputEditText);
        v.performClick();
        return false;
    }
}
