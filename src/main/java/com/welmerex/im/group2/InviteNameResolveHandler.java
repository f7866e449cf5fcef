/*
 * Finishes notifyInvited when contact names had to be searched. On code 1111 it merges the
 * returned users into the shared name map; on code 1112 it uses the map as already filled. In both
 * cases it joins the invitees' names in account order and saves the invite notice through
 * GroupNoticeHandler2.sendTextMessage. Accounts whose name is not in the map appear as "null".
 */
package com.welmerex.im.group2;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;

final class InviteNameResolveHandler  extends Handler
{
	/**
	 * The same instance notifyInvited fills from the synchronous search result.
	 */
	final HashMap nameMap;
	final String[] accounts;
	final String session;
	final int flag;
	final Handler callback;
	
	InviteNameResolveHandler(HashMap nameMap, String[] accounts, String session, int flag,Handler callback)
    {
        this.nameMap = nameMap;
        this.accounts = accounts;
        this.session = session;
        this.flag = flag;
        this.callback = callback;
    }
	
	@Override
	public void handleMessage(Message msg)
    {
        // Shared loop index; each case starts at zero because only one case runs per message.
        int i = 0;
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 1111:
        {
            new EnterDetailInfo();
            new ArrayList<EnterDetailInfo>();
            // Unchecked cast; every element must be an EnterDetailInfo, or the cast below fails.
            ArrayList users = (ArrayList) msg.obj;
            if (users != null)
            {
                for (int j = 0; j < users.size(); j++)
                {
                    EnterDetailInfo user = (EnterDetailInfo) users.get(j);
                    nameMap.put(user.im_account, user.mName);
                }
            }
            String names = "";
            for (; i < accounts.length; i++)
            {
                if (i == 0)
                    names = names + (String) nameMap.get(accounts[i]);
                else
                    names = names + "\u3001 " + (String) nameMap.get(accounts[i]);
            }
            GroupNoticeHandler2.sendTextMessage(session, AppUtils.getString2(R.string.im_groupmessage_youinvite) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), flag, callback);
            break;
        }
        case 1112:
        {
            // No merge here; names come only from entries stored earlier.
            String names = "";
            for (; i < accounts.length; i++)
            {
                if (i == 0)
                    names = names + (String) nameMap.get(accounts[i]);
                else
                    names = names + "\u3001 " + (String) nameMap.get(accounts[i]);
            }
            GroupNoticeHandler2.sendTextMessage(session, AppUtils.getString2(R.string.im_groupmessage_youinvite) + names + AppUtils.getString2(R.string.im_groupmessage_joingroup), flag, callback);
            break;
        }
        default:
            break;
        }
    }
}
