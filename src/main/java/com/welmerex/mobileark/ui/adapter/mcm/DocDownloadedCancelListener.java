/*
 * Cancel action of the downloaded-document delete prompt; it dismisses the dialog and changes no
 * data.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class DocDownloadedCancelListener implements DialogInterface.OnClickListener
{
    final DocDownloadedDeleteListener parent;

    DocDownloadedCancelListener(DocDownloadedDeleteListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
