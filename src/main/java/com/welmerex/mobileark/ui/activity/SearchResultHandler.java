/*
 * Handles message 1111, whose payload is a list of online IM members. Each member becomes an
 * EnterDetailInfo with full-size and thumbnail photo URLs and is appended to the static
 * SearchAllActivity.cachedDetails. The activity's remote search then runs with the current
 * keyword. Other message codes are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetOnlineImMemberResponse;
import com.welmerex.contact.model.EnterDetailInfo;

import java.util.Iterator;
import java.util.List;

class SearchResultHandler extends Handler {
	final SearchAllActivity searchActivity;

	SearchResultHandler(SearchAllActivity searchAllActivity) {
	this.searchActivity = searchAllActivity;
	}

	public void handleMessage(Message msg) {
	super.handleMessage(msg);
	switch(msg.what) {
	case 1111:
	List members = (List)msg.obj;
	if(members != null) {
	Iterator iterator = members.iterator();
	while(iterator.hasNext()) {
	GetOnlineImMemberResponse.SimpleIMMemberData member = (GetOnlineImMemberResponse.SimpleIMMemberData)iterator.next();
	EnterDetailInfo detail = new EnterDetailInfo();
	detail.mID = member.member_id;
	detail.mName = member.displayname;
	detail.mShortNamePY = member.jianpin;
	detail.im_account = member.im_account;
	detail.mPhoto = member.bigphoto;
	detail.isGroupChat = false;
	if(!TextUtils.isEmpty(detail.mPhoto)) {
	detail.mbigPhoto = ApiConfig.filesUrl + detail.mPhoto;
	// the thumbnail has "_min" inserted before the file extension; a path with none keeps its full-size URL
	int dot = detail.mPhoto.lastIndexOf(".");
	// Example: "a/b.jpg" becomes filesUrl+"a/b_min.jpg", while "a.b/c" has its last dot before the
	// last slash and keeps the full-size URL.
	if(dot <= detail.mPhoto.lastIndexOf("/")) detail.mPhoto = detail.mbigPhoto;
	else detail.mPhoto = ApiConfig.filesUrl + detail.mPhoto.substring(0, dot) + "_min" + detail.mPhoto.substring(dot);
	}

	SearchAllActivity.cachedDetails.add(detail);
	}
	}

	// Runs even when msg.obj is null, so the remote search proceeds with no members added.
	this.searchActivity.searchRemote(this.searchActivity.keyword);
	break;
	default:
	break;
	}
	}
	}
