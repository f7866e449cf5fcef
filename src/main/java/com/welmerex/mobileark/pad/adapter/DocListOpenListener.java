/*
 * Row click handler for EnterpriseShareAdapter. It asks the adapter's fragment to open the bound
 * DocumentList.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mobileark.net.obj.DocumentList;

class DocListOpenListener implements OnClickListener
{
    final EnterpriseShareAdapter adapter;
    final DocumentList           document;

    DocListOpenListener(EnterpriseShareAdapter adapter, DocumentList document)
    {
        this.adapter = adapter;
        this.document = document;
    }

    @Override
    public void onClick(View v)
    {
        // The document is passed together with its own id, with the flag set to false.
        adapter.fragment.openDocument(document,
                document.getDocumentid(), false);
    }

}
