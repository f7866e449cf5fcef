/*
 * Turns an img source in a row title into a drawable by parsing it with Integer.parseInt and
 * loading that resource from the adapter's activity; a non-numeric source throws
 * NumberFormatException.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {
    final EnterpriseFileAdapter adapter;

    ResourceImageGetter(EnterpriseFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Integer resourceId = Integer.parseInt(source);
        Drawable drawable = adapter.activity.getResources().getDrawable(
                resourceId);
        // Without bounds the drawable would take no space in the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
