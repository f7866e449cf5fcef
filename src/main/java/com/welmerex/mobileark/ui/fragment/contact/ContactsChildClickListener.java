/*
 * Opens ContactsListActivity, for result 1002, when a child row of the organisation list is
 * tapped. The intent carries the chosen child item, the last org bean's name as company name, the
 * full contact list and type 2.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.ui.activity.ContactsListActivity;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

class ContactsChildClickListener implements ExpandableListView.OnChildClickListener{
	ContactsChildClickListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
		// Acts only when both indexes are in range and the group at i is not expanded in the
		// adapter.
		if(i < fragment.orgBeans.size() && j < ((OrgLinearBean)fragment.orgBeans.get(i)).childList.size() && !fragment.orgAdapter.isExpanded(i)) {
			Intent intent = new Intent(fragment.mActivity, ContactsListActivity.class);
			intent.putExtra("group_item", (Serializable)((OrgLinearBean)fragment.orgBeans.get(i)).childList.get(j));
			intent.putExtra("company_name", ((OrgLinearBean)fragment.orgBeans.get(fragment.orgBeans.size() - 1)).name);
			intent.putExtra("contactsAll", fragment.contactList);
			intent.putExtra("type", 2);
			// A non-empty menuid argument adds the matching menu item's name as the title.
			String menuid = fragment.getArguments().getString("menuid");
			if(StringUtils.isNotEmpty(menuid)) {
				intent.putExtra("title", MenuUtils.findMenuItem(fragment.mActivity, menuid).getName());
			}
			fragment.startActivityForResult(intent, 1002);
		}
		// Returning false leaves the click unconsumed for the list view.
		return false;
	}

	final ContactsFragment fragment;
}
