/*
 * Receives completion messages whose what is the tag passed alongside internalHandler and forwards
 * a result code to the handler field the matching callback set on GroupManager. Tags 15 and 16
 * both go to removeHandler, and only tag 4 carries a payload, manager.groupInfo. Tags without a
 * case are dropped.
 */
package com.welmerex.im.group;

import android.os.Handler;
import android.os.Message;

class GroupHandler extends Handler {
	final GroupManager manager;

	GroupHandler(GroupManager mgr) {
		this.manager = mgr;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			manager.postResult(manager.groupInfoHandler,
					10016, manager.groupInfo);
			break;
		case 12:
			manager.postResult(manager.settingHandler,
					10009, "");
			break;
		case 7:
			manager.postResult(manager.joinHandler,
					10003, "");
			break;

		case 5:
			manager.postResult(manager.memberAddHandler,
					10001, "");
			break;

		case 8:
			manager.postResult(manager.modifyHandler,
					10007, "");
			break;

		case 15:
			manager.postResult(manager.removeHandler,
					10013, "");
			break;
		case 16:
			manager.postResult(manager.removeHandler,
					10018, "");
			break;
		case 6:
			manager.postResult(manager.quitHandler,
					10005, "");
			break;
		}
	}
}
