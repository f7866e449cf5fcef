/*
 * Sends the user's nickname to the cloud IM server. refreshPersonInfo, called after connect, takes
 * the nickname from a contact search when ContactConfig.isDirty is set, or from a direct contact
 * lookup otherwise. It hands the nickname to updatePersonInfo, which sends it with a
 * PersonInfoSetListener to receive the result.
 */
package com.welmerex.im.connect;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.PersonInfo;

import java.util.ArrayList;

public class PersonInfoUpdater{
	
	public static PersonInfoUpdater instance;

	public static PersonInfoUpdater getInstance() {
		if (instance == null) {
			instance = new PersonInfoUpdater();
		}
		return instance;
	}


	/**
	 * 更新服务器上用户信息
	 */
	public void updatePersonInfo(PersonInfo info) {
		if (info != null) {
			// Exceptions from the send, including a null chat manager, are swallowed, so a failed
			// update changes nothing and reports nothing.
			try {
				ImConnectManager.getChatManager().setPersonInfo(info,new PersonInfoSetListener(this));
			} catch (Exception e) {}
		}
	}

	/**
	 * 修改个人信息昵称
	 */
	public void refreshPersonInfo() {
		ECChatManager chatManager = ImConnectManager.getChatManager();
		// Without a chat manager, nothing is looked up or sent.
		if(chatManager != null){
			PersonInfo info = new PersonInfo();
			if(ContactConfig.isDirty){
				PersonInfoHandler personInfoHandler = new PersonInfoHandler(this,info);
				ArrayList<EnterDetailInfo> menberList = new ArrayList<EnterDetailInfo>();
				// The search text is the account joined to the Ecid setting with "@"; the handler
				// passed along also sets and sends the nickname when it receives message 1111 or
				// 1112.
				String queryString=  Global.getInstance().getPersonInfo().getAccount()+"@"+ Global.getInstance().getSettinfo().getEcid();
				menberList = ContactSyncManager.getInstance().searchContacts(ContactConfig.lastModified,queryString,personInfoHandler);
				if(menberList!=null){
					if(menberList.size()==1){
						info.setNickName("" + menberList.get(0).mName);
						updatePersonInfo(info);
					}
				}
			} else {
				EnterDetailInfo contactByVPNnum = ContactSyncManager.getInstance().getContactInfo(ContactConfig.lastModified);
				// When no contact is found for lastModified, lastModified itself becomes the
				// nickname.
				if(null != contactByVPNnum){
					info.setNickName(""+contactByVPNnum.mName);
				} else {
					info.setNickName(""+ContactConfig.lastModified);
				}
				updatePersonInfo(info);
			}
		}
	}

}
