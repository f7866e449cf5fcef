/*
 * Builds a ShareDialog around the inflated share layout. It configures the ShareLinearlayout with
 * the share type, fragment, style, items, cancel callback and info provider. It also shows the
 * header bar with its own dismiss tap, and makes a touch released outside the content close the
 * dialog. The layout is stored in shareLayout, and the builder hands itself to the dialog's
 * builder field.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.fragment.Html5Fragment;
import com.gzcentaline.mcoaark.R;

public class ShareDialogBuilder {
    private Context context;
    private int shareType;
    private Html5Fragment fragment;
    /**
     * Replaced on every buildDialog call.
     */
    public ShareLinearlayout shareLayout;
    public ShareDialogBuilder(Context context,int shareType,Html5Fragment fragment){
        this.context=context;
        this.shareType=shareType;
        this.fragment=fragment;
    }
    @SuppressLint("InflateParams")
    public ShareDialog buildDialog(ShareInfoProvider shareInfoProvider) {
        final ShareDialog shareDialog = new ShareDialog(context);
        // A null parent drops the root's layout params, which is why setContentView below passes
        // explicit ones.
        View view = LayoutInflater.from(context).inflate(R.layout.mobark_share_popup_window, null);
        shareLayout = (ShareLinearlayout) view.findViewById(R.id.sll_share);
        shareLayout.setShareType(shareType);
        shareLayout.setH5Fragment(fragment);
        // Unlike SharePopupBuilder, this builder calls initDialogStyle and initDialogItems before
        // the listeners are set.
        shareLayout.initDialogStyle();
        shareLayout.initDialogItems();
        shareLayout.setOnCancelListener(new ShareDialogCancelCallback(this, shareDialog));
        shareLayout.setOnShareListener(shareInfoProvider);
        RelativeLayout rlHead = (RelativeLayout)view.findViewById(R.id.rl_share_head);
        rlHead.setVisibility(View.VISIBLE);
        TextView tvHead=(TextView) view.findViewById(R.id.tv_share_cancel_head);
        tvHead.setOnClickListener(new ShareDialogDismissClickListener(this, shareDialog));
        view.setOnTouchListener(new ShareDialogTouchListener(this, view, shareDialog));
        // Together with setCancelable, a tap outside the window or the back key also closes the
        // dialog.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        shareDialog.builder=this;
        return shareDialog;
    }
}
