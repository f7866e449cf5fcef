/*
 * Relays the wrapped adapter's notifications through StickyGridHeadersBaseAdapterWrapper. A change
 * recounts before notifying observers, while an invalidation only clears counted before notifying.
 */
package com.welmerex.mobileark.ui.widget;

import android.database.DataSetObserver;

class WrapperDataSetObserver extends DataSetObserver {

        final StickyGridHeadersBaseAdapterWrapper wrapper;

        WrapperDataSetObserver(StickyGridHeadersBaseAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            wrapper.updateCount();
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            wrapper.counted = false;
            wrapper.notifyDataSetInvalidated();
        }
    }
