/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the superclass. It
 * logs the stack trace and returns false, so that event is simply not intercepted.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context)
    {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
}
