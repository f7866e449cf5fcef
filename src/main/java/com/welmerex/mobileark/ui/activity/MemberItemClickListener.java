/*
 * Handles taps in MyDepartmentActivity's tree. Only leaf nodes whose extra is "member" open
 * PersonalInfoActivity. The person's detail is fetched by node id from the ContactSyncManager
 * singleton, marked frequent when the list from getAllGroups contains it, and passed as a
 * serializable extra.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.OnTreeNodeClickListener;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

import java.util.ArrayList;

final class MemberItemClickListener implements OnTreeNodeClickListener {
    
    /**
     * 构造部门条目点击事件监听器对象
     * 
     * @param myDepartmentActivity
     *            我的部门Activity对象
     */
    MemberItemClickListener(final MyDepartmentActivity myDepartmentActivity) {
        activity = myDepartmentActivity;
    }

    /**
     * 点击成员条目时打开其个人名片
     */
    @Override
    public void onNodeClick(TreeNode node, int position, View convertView) {
        if (node.isLeaf() && node.getExtra().equals("member")) {
            EnterDetailInfo enterDetailInfo = ContactSyncManager.getInstance()
                    .getEnterDetail(node.getNodeId());
            Intent intent = new Intent(activity, PersonalInfoActivity.class);
            ArrayList myContacts = ContactSyncManager.getInstance()
                    .getAllGroups();
            // contains relies on EnterDetailInfo's equals, so the match depends on how that class
            // defines equality. A null list counts as not frequent.
            if (myContacts != null && myContacts.contains(enterDetailInfo))
            {
                // The flag is set on every tap, both true and false, so an earlier tap's value
                // never carries over.
                enterDetailInfo.isFrequentcontacts = true;
            }
            else
            {               
                enterDetailInfo.isFrequentcontacts = false;
            }
            
            Bundle bundle = new Bundle();
            // The key "personDetailInfo" is the extra name under which PersonalInfoActivity
            // receives the detail.
            bundle.putSerializable("personDetailInfo", enterDetailInfo);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 我的部门发起者对象
     */
    private final MyDepartmentActivity activity;
}
