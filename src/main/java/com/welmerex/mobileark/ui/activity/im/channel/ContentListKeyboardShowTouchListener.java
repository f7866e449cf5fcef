/*
 * Shows the soft keyboard for the comment input on every touch of the attached view. It calls
 * performClick each time and returns false so the view still handles the touch itself.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class ContentListKeyboardShowTouchListener implements View.OnTouchListener
{
    final ContentListActivity activity;

    ContentListKeyboardShowTouchListener(ContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        KeyboardUtils.showKeyboard(activity.channelInputEditText);
        v.performClick();
        return false;
    }
}
