/*
 * Forwards both change and invalidation notifications from an adapter to the grid's
 * handleDataSetChange, treating the two the same way.
 */
package com.welmerex.mobileark.ui.widget;

import android.database.DataSetObserver;

class GridDataSetObserver extends DataSetObserver {

        final StickyGridHeadersGridView gridView;

        GridDataSetObserver(StickyGridHeadersGridView gridView) {
            this.gridView = gridView;
        }

        @Override
        public void onChanged() {
            gridView.handleDataSetChange();
        }

        @Override
        public void onInvalidated() {
            gridView.handleDataSetChange();
        }
    }
