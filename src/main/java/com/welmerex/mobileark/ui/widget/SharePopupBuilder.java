/*
 * Builds a SharePopupWindow from the same layout that ShareDialogBuilder uses. It wires the share
 * type, fragment, cancel callback, info provider and an outside-touch listener, then makes the
 * popup full width with wrapped height, focusable, outside-touchable and using the bottom
 * animation style. Each call replaces shareLayout and links the popup back to this builder, so the
 * popup's helpers can reach the layout.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.gzcentaline.mcoaark.R;

public class SharePopupBuilder {
    private Context context;
    private int shareType;
    private Html5Fragment fragment;
    public ShareLinearlayout shareLayout;
    public SharePopupBuilder(Context context,int shareType,Html5Fragment fragment){
        this.context=context;
        this.shareType=shareType;
        this.fragment=fragment;
    }
    /**
     * 构造分享的popupwindow
     * @param shareInfoProvider
     * @return
     */
    @SuppressLint("InflateParams")
    public SharePopupWindow buildPopup(ShareInfoProvider shareInfoProvider) {
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mobark_share_popup_window, null);
        shareLayout = (ShareLinearlayout) view.findViewById(R.id.sll_share);
        shareLayout.setShareType(shareType);
        shareLayout.setH5Fragment(fragment);
        shareLayout.setOnCancelListener(new SharePopupCancelCallback(this, sharePopupWindow));
        shareLayout.setOnShareListener(shareInfoProvider);
        view.setOnTouchListener(new SharePopupTouchListener(this, view, sharePopupWindow));
        sharePopupWindow.setContentView(view);
        sharePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setAnimationStyle(R.style.AnimBottom);
        // A null background drawable means nothing is drawn behind the content view.
        sharePopupWindow.setBackgroundDrawable(null);
        // Applies the size, focus and touch settings above to the popup.
        sharePopupWindow.update();
        // Must be set before any SharePopupWindow method that reads builder is called.
        sharePopupWindow.builder=this;
        return sharePopupWindow;
    }
}
