/*
 * Opens the chat screen when an entry in the fragment's group list is tapped. The adapter item at
 * that position is wrapped in a GoMessageChatActivityInfo and put in a Bundle under "msgChatInfo".
 * MessageChatActivity is then started for request code 1001, so the fragment gets the result back.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;

class IMGroupItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsFragment	fragment;

	IMGroupItemClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position,
			long id) {
		// 我的群组条目的点击跳转处理
		GetIMGroupResponse.IMGroupInfo item = (GetIMGroupResponse.IMGroupInfo) fragment.groupListAdapter.getItem( position );
		// A null adapter item is ignored, so no chat screen opens.
		if( item != null ) {
			Intent intent = new Intent();
			intent.setClass( fragment.mActivity, MessageChatActivity.class );
			// Built from true, the "ContactsFragment" source tag, an empty string, then the
			// group's name and its IM group id.
			GoMessageChatActivityInfo info = new GoMessageChatActivityInfo( true,
					"ContactsFragment", "", item.name, item.im_groupid );
			Bundle bundle = new Bundle();
			bundle.putSerializable( "msgChatInfo", info );
			intent.putExtras( bundle );
			fragment.startActivityForResult( intent, 1001 );
		}
	}
}
