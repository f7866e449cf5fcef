/*
 * Carries out the popup item chosen for one message, picked by its index. Indexes 1 and 2 only
 * broadcast the resend and delete actions with the message id, leaving the work to whatever
 * receiver handles them. Index 3 opens the forwarding fragment, 4 uploads the local file and 5
 * revokes the message through ImManager. Every call, including an index outside 0 to 5, ends by
 * dismissing adapter.tipPopup.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.pad.fragment.contact.TransformInfoFragment;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class MessageMenuCallback implements ItemIndexCallback
{
    final ChatMessageAdapter adapter;
	private Context context;
	private YuntxBaseMsg message;
	
	public MessageMenuCallback(ChatMessageAdapter chatMessageAdapter,Context context,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.context = context;
		this.message = message;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onSelect(int index)
	{
		// Index 0 puts the message text on the clipboard and confirms the copy with a
		// toast.
		if(index==0){
            adapter.clipboardManager.setText(message.getText());
  	        Toast.makeText(this.context, AppUtils.getString2(R.string.im_chatmessage_hascopy), Toast.LENGTH_SHORT).show();
		}
		else if(index==1){
		    // The resend broadcast carries both the id and the text under "msgid" and
		    // "msgcontent".
		    Intent intent = new Intent();
		    intent.setAction("resend_imnotice_action");
		    intent.putExtra("msgid", message.getMessageid());
		    intent.putExtra("msgcontent", message.getText());
		    this.context.sendBroadcast(intent);
		}
		else if(index==2){
            // The delete broadcast needs only "msgid".
            Intent intent = new Intent();
            intent.setAction("delete_imnotice_action");
            intent.putExtra("msgid",  message.getMessageid());
            this.context.sendBroadcast(intent);
		}
		else if(index == 3){
		    //转发
	        TransformInfoFragment transformFragment = new TransformInfoFragment();
	        // The message travels as a Serializable under the key "message", which is the key
	        // TransformInfoFragment must read from its arguments.
	        Bundle bd = new Bundle();
	        bd.putSerializable("message", message);
	        transformFragment.setArguments(bd);
	        adapter.fragment.showDetailFragment(transformFragment);
		}
		else if(index == 4){
		    // Body types 13, 3 and 2 all take the local path. Any other type leaves mLocalPath
		    // null, and that null is still passed to uploadSharedFile.
		    String mLocalPath = null;
		    if(message.getMessagebodytype() == 13) {
		        mLocalPath = message.getLocalpath();
		    } else if(message.getMessagebodytype() == 3) {
		        mLocalPath = message.getLocalpath();
		    } else if(message.getMessagebodytype() == 2) {
		        mLocalPath = message.getLocalpath();
		    }
		    DocumentTransferHelper.uploadSharedFile(context, mLocalPath);
		} else if(index == 5) {
		    // The revoke is addressed by session id and message id together.
		    ImManager.getInstance().revokeMessage(message.getSessionid(), message.getMessageid());
		}
		// Runs after every branch, so the popup closes whatever was chosen.
		adapter.tipPopup.dismiss();
	}
}
