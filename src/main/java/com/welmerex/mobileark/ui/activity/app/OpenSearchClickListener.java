/*
 * Click handler on the store screen that starts the search activity with a plain intent, carrying
 * no extras and expecting no result.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements android.view.View.OnClickListener {
    final AppStoreActivity activity;

    OpenSearchClickListener(AppStoreActivity storeActivity) {
        super();
        activity = storeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AppSearchActivity.class);
        activity.startActivity(intent);
    }
}
