/*
 * Click handler bound to one contact. On click it passes the stored context, the adapter's
 * fragment, the account id and the display name to DocumentTransferHelper.shareLink.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Context;
import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;

class ContactClickListener implements View.OnClickListener {
	/**
	 * All values are captured at construction, so each row needs its own listener instance.
	 */
	private String															accountId;

	private Context															context;

	final ChatMessageAdapter adapter;

	private String															displayName;

	public ContactClickListener(final ChatMessageAdapter adapter, Context context,
			String accountId, String displayName) {
		super();
		this.adapter = adapter;
		this.context = context;
		this.accountId = accountId;
		this.displayName = displayName;
	}

	@Override
	public void onClick(View v) {
		DocumentTransferHelper.shareLink(context, adapter.fragment, accountId, displayName);
	}

}
