/*
 * A FrameLayout that records its latest width and height on every size change and returns them
 * through getScreenWidth and getScreenHeight. Both values read 0 until the first size change.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class CustomFrame extends FrameLayout {

    //  分别为屏幕的宽度和高度
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Set by whichever constructor ran. onSizeChanged reads display metrics through it, so it must
     * be non-null before the first layout.
     */
    private Context context;

    public CustomFrame(Context context)
    {
        super(context);
        this.context=context;
    }

    public CustomFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
    }

    public CustomFrame(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public int getScreenHeight()
    {
        return this.screenHeight;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
    {

        // Checks whether any part of the frame is visible and where that area sits on screen. The
        // result never changes the stored size.
        Point outLocation=new Point();
        Rect outRect = new Rect();

        if(getGlobalVisibleRect(outRect,outLocation)){

            if (outLocation.y <= 0)
            {
            }
        }

        // Stores the new size in pixels before delegating to the superclass, so the getters report
        // the view's own size, not the physical display's.
        this.screenWidth=xNew;
        this.screenHeight=yNew;

        DisplayMetrics disp = this.context.getResources().getDisplayMetrics();
        int dispHeight = disp.heightPixels;

        super.onSizeChanged(xNew,yNew, xOld,yOld);
    }
}
