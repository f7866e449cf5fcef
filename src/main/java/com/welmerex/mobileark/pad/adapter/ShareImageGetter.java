/*
 * Turns an img src into a drawable by parsing it as an integer resource id, so a non-numeric src
 * throws NumberFormatException. The bounds are set to the drawable's intrinsic size so Html can
 * lay the image out.
 */
package com.welmerex.mobileark.pad.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ShareImageGetter implements Html.ImageGetter {
    final EnterpriseShareAdapter adapter;
    ShareImageGetter(EnterpriseShareAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public Drawable getDrawable(String source) {
        int res = Integer.parseInt(source);  
        Drawable drawable = adapter.context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

}
