/*
 * Completion handler for the read report sent by InboxReadSync.flush; it ignores the result code.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.CompletionCallback;

class InboxReadCallback implements CompletionCallback{
	final InboxReadSync sync;

	InboxReadCallback(InboxReadSync sync){
		this.sync = sync;
	}

	@Override
	public void onComplete(int resultCode, String desc){
	}
}
