/*
 * Handles replies for one expanded structure node. A message with what 1105 carries a list of
 * GroupOrMemberData, which is inserted under the node at the stored position. A message with what
 * 1106 carries text that is shown as a toast. Both cases end by dismissing the activity's dialogs,
 * and the TreeNode and position are fixed for each handler instance.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse.GroupOrMemberData;
import com.welmerex.mobileark.manager.TreeNode;

import java.util.List;

class TransformInfoOnlineMemberHandler extends Handler {
    final TreeNodeClickHandler host;
    final TreeNode manager;
    final int position;

    TransformInfoOnlineMemberHandler(TreeNodeClickHandler host, TreeNode manager, int position) {
        this.host = host;
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        String type;
        switch(msg.what) {
        case 1105:
            // obj carries the loaded groups and members
            List items = (List)msg.obj;
            if(items != null) {
                // Items are walked from last to first and each is passed with the same position.
                for(int index = items.size() - 1; index >= 0; --index) {
                    // A type of "1" becomes group and any other value becomes member; a null type
                    // would throw here.
                    if(((GroupOrMemberData)items.get(index)).type.equals("1")) {
                        type = "group";
                    } else {
                        type = "member";
                    }

                    // Nodes of type treetypemydepartment receive only members and pass the loop
                    // index where other nodes pass -1; other nodes receive both kinds.
                    if("treetypemydepartment".equals(this.manager.getType())) {
                        if("member".equals(type)) {
                            this.host.activity.structureAdapter.insertChildItem(this.position, ((GroupOrMemberData)items.get(index)).contactid, this.manager.getNodeId(), ((GroupOrMemberData)items.get(index)).displayname, ((GroupOrMemberData)items.get(index)).jianpin, type, index, false, ((GroupOrMemberData)items.get(index)).photo, ((GroupOrMemberData)items.get(index)).im_account);
                        }
                    } else {
                        this.host.activity.structureAdapter.insertChildItem(this.position, ((GroupOrMemberData)items.get(index)).contactid, this.manager.getNodeId(), ((GroupOrMemberData)items.get(index)).displayname, ((GroupOrMemberData)items.get(index)).jianpin, type, -1, false, ((GroupOrMemberData)items.get(index)).photo, ((GroupOrMemberData)items.get(index)).im_account);
                    }
                }

                // The adapter is refreshed and the node marked expanded only when a list arrived;
                // a null obj still dismisses the dialogs.
                this.host.activity.structureAdapter.notifyDataSetChanged();
                this.manager.setExpanded(true);
            }

            this.host.activity.dismissDialogs();
            break;
        case 1106:
            // obj carries the text to show
            StringBuilder text = new StringBuilder();
            text.append("");
            // Appending obj to a builder turns a null obj into the text "null" instead of failing.
            text.append(msg.obj);
            this.host.activity.showToast(text.toString());
            this.host.activity.dismissDialogs();
        }

    }
}
