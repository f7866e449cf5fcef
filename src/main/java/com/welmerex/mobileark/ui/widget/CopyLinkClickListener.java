/*
 * Click handler that copies a share link to the clipboard and shows a toast. When no share info is
 * cached, it first asks the layout's provider for it.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

class CopyLinkClickListener implements View.OnClickListener{
    final ShareLinearlayout shareLayout;
    CopyLinkClickListener(ShareLinearlayout shareLayout){
        this.shareLayout = shareLayout;
    }
    @Override
    public void onClick(View v) {
        shareLayout.clickedView = v;
        // The info is fetched with a null URL only when nothing is cached; if the provider still
        // returns null, the click does nothing and no toast appears.
        if (shareLayout.shareInfo == null) {
            shareLayout.shareInfo = shareLayout.shareInfoProvider.getShareInfo(null);
        }
        if (shareLayout.shareInfo != null) {
            // shareType 2 copies imLink; any other type copies link.
            if (shareLayout.shareType == 2) {
                DeviceUtil.copyToClipboard(this.shareLayout.context, this.shareLayout.shareInfo.imLink);
            }
            else {
                DeviceUtil.copyToClipboard(this.shareLayout.context, this.shareLayout.shareInfo.link);
            }
            Toast.makeText(this.shareLayout.context, AppUtils
                .getString2(R.string.doc_share_fx_copied),
                Toast.LENGTH_SHORT).show();
            // The cached info is cleared after use, so the next click asks the provider again.
            shareLayout.shareInfo = null;
        }
    }
}
