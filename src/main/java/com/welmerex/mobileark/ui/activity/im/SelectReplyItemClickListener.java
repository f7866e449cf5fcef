/*
 * Returns the tapped member of IMSelectReplyActivity to the caller. The member's EnterDetailInfo
 * goes into a serializable "selectReply" extra with RESULT_OK, and then the activity finishes.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;

class SelectReplyItemClickListener implements
		AdapterView.OnItemClickListener {

	final IMSelectReplyActivity activity;

	SelectReplyItemClickListener(IMSelectReplyActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
            // The list position is passed straight to the adapter with no header offset.
            EnterDetailInfo member = activity.adapter.getMember(position).info;
    		Intent intent = new Intent();
    		Bundle b = new Bundle();
    		b.putSerializable("selectReply", member);
    		intent.putExtras(b);
    		activity.setResult(Activity.RESULT_OK, intent);
    		activity.finish();
		}

}
