/*
 * Turns the source of an img tag passed to Html.fromHtml into a drawable by parsing it as a
 * resource id. A non-numeric source throws NumberFormatException.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.graphics.drawable.Drawable;
import android.text.Html;

class InlineImageGetter implements Html.ImageGetter {
    final DocumentFolderAdapter adapter;

    InlineImageGetter(DocumentFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {

        int id = Integer.parseInt(source);
        Drawable drawable = adapter.activity.getResources().getDrawable(id);
        // The bounds must be set for the image to draw inside the text. Using the intrinsic size
        // keeps it unscaled.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
