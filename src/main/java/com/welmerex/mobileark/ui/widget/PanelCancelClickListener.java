/*
 * Forwards a tap to the ChatMenuPopup's menu listener as selection 3, and does nothing when no
 * listener is set.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class PanelCancelClickListener implements View.OnClickListener {

    final ChatMenuPopup panel;
    PanelCancelClickListener(ChatMenuPopup p) {
        panel = p;
    }
    @Override
    public void onClick(View v) {
        if (panel.menuListener != null) {
            panel.menuListener.onSelect(3);
        }
    }
}
