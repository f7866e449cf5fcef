/*
 * Callback that receives the view the user tapped in a popup choice list.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

public interface ChoiceCallback {
    void onChoose(View item);
}
