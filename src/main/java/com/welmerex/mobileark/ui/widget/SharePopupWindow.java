/*
 * PopupWindow whose helper methods forward to the ShareLinearlayout held by the builder that
 * created it. SharePopupBuilder.buildPopup sets builder; hideShareLayout, setShareItems,
 * resetShareLayout, addShareItems and getReceiver throw NullPointerException if it was never set.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public class SharePopupWindow extends PopupWindow
 {
    SharePopupBuilder builder;

    public SharePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void hideShareLayout(){
        builder.shareLayout.hide();
    }

    public void showAtBottom(View anchorView){
        // The anchor view supplies the window token; the popup sits on the bottom edge, centred
        // horizontally, with no offset.
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    public void setShareItems(List shareltems){
        builder.shareLayout.setShareItems(shareltems);
    }
    
    public void resetShareLayout(){
        builder.shareLayout.reset();
    }
    public void addShareItems(List shareltems){
        builder.shareLayout.addShareItems(shareltems);
    }
    public BroadcastReceiver getReceiver(){
        // Returns null when the builder holds no layout.
        if(builder.shareLayout!=null){
            return builder.shareLayout.getReceiver();
        }
        return null;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
    
}
