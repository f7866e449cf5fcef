/*
 * Removes one member from the current selection: it takes the strip view whose tag equals memberId
 * out of the layout, drops the ID from the adapter's member and selected lists, and rewrites the
 * confirm label from the remaining selected count.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class RemoveSelectedContactListener implements View.OnClickListener {
    final AddContactActivityPad pad;
    /**
     * Fixed at construction; the view's tag and the adapter's list entries must equal this value
     * for anything to be removed.
     */
    final String memberId;
    
    RemoveSelectedContactListener(AddContactActivityPad pad, String memberId) {
        this.pad = pad;
        this.memberId = memberId;
    }
    
    @Override
    public void onClick(View v) {
        pad.selectedAvatarLayout.removeView(pad.selectedAvatarLayout
                .findViewWithTag(memberId));
        pad.groupAdapter.getMemberList().remove(memberId);
        pad.groupAdapter.getSelectedIds().remove(memberId);
        pad.selectedCountView.setText(AppUtils
                .getString2(R.string.contact_sure)
                + "(" + pad.groupAdapter.getSelectedIds().size() + ")");
        pad.selectedCountView.invalidate();
    }
}
