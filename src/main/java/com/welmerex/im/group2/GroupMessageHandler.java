/*
 * Translates completion codes posted by local data steps into result codes for the Handler each
 * listener registered in GroupManager2's static fields: 4 to 10016 with createdGroupInfo, 5 to
 * 10001, 6 to 10005, 7 to 10003, 8 to 10007, 12 to 10009, 15 to 10013 and 16 to 10018. Other codes
 * are ignored. Each target field is read when the message is handled, so it reflects the latest
 * registration, and a null field drops the result.
 */
package com.welmerex.im.group2;

import android.os.Handler;
import android.os.Message;

final class GroupMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 将本地数据处理完成的事件转发给对应操作登记的handler
        switch (msg.what) {
            case 4:
                GroupManager2.postResult(GroupManager2.groupInfoHandler, 10016, GroupManager2.createdGroupInfo);
                break;
            case 5:
                GroupManager2.postResult(GroupManager2.deleteMemberHandler, 10001, "");
                break;
            case 6:
                GroupManager2.postResult(GroupManager2.quitGroupHandler, 10005, "");
                break;
            case 7:
                GroupManager2.postResult(GroupManager2.deleteGroupHandler, 10003, "");
                break;
            case 8:
                GroupManager2.postResult(GroupManager2.modifyGroupHandler, 10007, "");
                break;
            case 12:
                GroupManager2.postResult(GroupManager2.groupOptionHandler, 10009, "");
                
                break;
            case 15:
                GroupManager2.postResult(GroupManager2.groupMembersHandler, 10013, "");
                break;
            case 16:
                GroupManager2.postResult(GroupManager2.groupMembersHandler, 10018, "");
                break;
        }
    }
}
