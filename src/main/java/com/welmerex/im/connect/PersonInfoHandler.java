/*
 * Receives the contact search results for the nickname lookup started by PersonInfoUpdater. It
 * then sends the nickname to the server through owner.updatePersonInfo, using the PersonInfo
 * object given at construction.
 */
package com.welmerex.im.connect;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.yuntongxun.ecsdk.PersonInfo;

import java.util.ArrayList;

class PersonInfoHandler extends Handler{
	final PersonInfoUpdater owner;
	final PersonInfo info;

	PersonInfoHandler(PersonInfoUpdater owner, PersonInfo info) {
		super();
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1111:
				EnterDetailInfo departmentUsers = new EnterDetailInfo();
				ArrayList<EnterDetailInfo> menberList =  new ArrayList<EnterDetailInfo>();
				menberList = (ArrayList<EnterDetailInfo>) msg.obj;
				if(menberList!=null){
					// Only a result of exactly one contact sets the nickname; an empty list or
					// several matches leave the info unsent.
					if(menberList.size()==1){//确保只查到一个
						info.setNickName("" + menberList.get(0).mName);
						owner.updatePersonInfo(info);
					}
				}
				break;
			case 1112://query contacts error
				//查询失败时仍设置云通讯昵称
				info.setNickName(""+ContactConfig.lastModified);
				owner.updatePersonInfo(info);
				break;
		}
	}

}
