/*
 * A ListView that lets the list scroll past its top and bottom by up to 200 dp. It does this by
 * replacing the vertical over-scroll limit each time overScrollBy runs, and leaves the base class
 * to perform the scroll.
 */
package com.welmerex.im.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class BounceListView extends ListView {
    private Context context;
    private int maxOverScrollDistance;

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        initOverScrollDistance();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScrollDistance();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScrollDistance();
    }

    /**
     * Converts 200 dp to pixels; for example, density 3.0 gives 600 px. The int cast drops any
     * fractional pixels. Every constructor must call this so the limit is set before the first
     * scroll.
     */
    private void initOverScrollDistance() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxOverScrollDistance = (int) (200 * metrics.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only maxOverScrollY is swapped; the horizontal limit and all other arguments pass
        // through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollDistance, isTouchEvent);
    }
}
