/*
 * Click handler that builds an intent for AppMainPadActivity with the fragment's activity as
 * context and starts it through the fragment.
 */
package com.welmerex.mobileark.pad;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.pad.activity.app.AppMainPadActivity;

class MenuOpenAppListener implements View.OnClickListener {
    final MenuFragment fragment;

    MenuOpenAppListener(MenuFragment a) {
        this.fragment = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.activity, AppMainPadActivity.class);
        this.fragment.startActivity(intent);
    }
}
