/*
 * Plain holder for a section and position pair together with the adapter wrapper given at
 * construction; it has no behaviour of its own.
 */
package com.welmerex.mobileark.ui.widget;

public class GridItemPosition {

    protected int section;
    protected int position;
    final StickyGridHeadersBaseAdapterWrapper wrapper;

    protected GridItemPosition(StickyGridHeadersBaseAdapterWrapper wrapper, int section, int position) {
    	
        this.wrapper = wrapper;
        this.section = section;
        this.position = position;
    }
}
