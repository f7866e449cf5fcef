/*
 * A GridView that measures to the full height of all its rows instead of a scrolling window, by
 * passing an AT_MOST spec with a very large size.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FHGridView extends GridView {

    public FHGridView(Context context)
    {
        super(context);
    }

    public FHGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FHGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
