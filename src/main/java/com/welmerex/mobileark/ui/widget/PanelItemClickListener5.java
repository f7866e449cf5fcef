package com.welmerex.mobileark.ui.widget;

import android.view.View;

/**
 * Reports index 5 to the menu listener of the given popup.
 */
class PanelItemClickListener5 implements View.OnClickListener {

    final ChatMenuPopup panel;
    PanelItemClickListener5(ChatMenuPopup p) {
        panel = p;
    }
    @Override
    public void onClick(View v) {
        panel.menuListener.onSelect(5);
    }
}
