/*
 * Responds to a tap on an attachment row in the notice detail screen by building a bottom action
 * sheet for that attachment. It records the row's attachment uuid on the activity. It then offers
 * Preview, Download and Open in that order, each wired to a listener that closes the sheet and
 * starts a download with its own downloadType. The Preview button is shown only for attachments
 * flagged as previewable.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.gzcentaline.mcoaark.R;

class AttachmentItemClickListener implements AdapterView.OnItemClickListener{
    final NoticeDetailActivity activity;

    /**
     * 附件 选择
     */
    AttachmentItemClickListener(NoticeDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The attachment comes from previewAttachments, while the uuid below comes from the
        // adapter at the same position, so both must list attachments in the same order.
        final AttachmentInfo info = activity.previewAttachments
                .get(position);
        final ActionSheetPopup dialog = new ActionSheetPopup(
                activity);

        AttachmentInfo item = activity.attachmentAdapter.getAttachment(position);
        activity.uuid = item.attachmentUuid;
        dialog.showInfo(info.attachmentName);

        // Preview is offered only when isPreview is exactly the string "1".
        if (info.isPreview.equals("1")) {
            dialog.addButton(
                    activity.getResources().getString(R.string.notice_attach_preview),
                    new AttachmentPreviewClickListener(this, dialog, info));
        }

        dialog.addButton(activity
                .getResources().getString(R.string.notice_attach_download),
                new AttachmentDownloadClickListener(this, dialog, info));

        dialog.addButton(
                activity.getResources().getString(R.string.notice_attach_open),
                new AttachmentOpenClickListener(this, dialog, info));
        dialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
