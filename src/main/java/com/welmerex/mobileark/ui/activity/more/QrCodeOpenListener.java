/*
 * Opens the QR code screen, MineQrCodeActivity, from the personal-info page with a plain Intent
 * carrying no extras.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class QrCodeOpenListener implements View.OnClickListener {

    final MinePersonInfoActivity activity;

    QrCodeOpenListener(MinePersonInfoActivity mineActivity) {
        this.activity = mineActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MineQrCodeActivity.class);
        activity.startActivity(intent);
    }
}
