/*
 * Handles taps on child rows of the contacts organisation tree. It first checks the group and
 * child indexes against fragment.orgBeans. It then opens ContactsListActivity with the tapped
 * child item, the last group's name, the full contact list and a type of 2. The title is set from
 * the menu entry named by the fragment's "menuid" argument when that is non-empty, and the
 * activity is started for request code 1002.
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

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ContactsFragment fragment;

	ChildClickListener( ContactsFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Both indexes are checked first, so a tap that no longer matches orgBeans does nothing
		// instead of throwing IndexOutOfBoundsException.
		if( groupPosition < fragment.orgBeans.size()
				&& childPosition < ((OrgLinearBean) fragment.orgBeans.get( groupPosition )).childList.size() ) {
			// 本地通讯录分组不跳转
			if( !fragment.orgAdapter.isExpanded( groupPosition ) ) {
				Intent intent = new Intent( fragment.mActivity, ContactsListActivity.class );
				intent.putExtra( "group_item", (Serializable) ((OrgLinearBean) fragment.orgBeans.get( groupPosition ))
						.childList.get( childPosition ) );
				// The company name always comes from the last entry of orgBeans, whichever group
				// was tapped.
				intent.putExtra( "company_name",
						((OrgLinearBean) fragment.orgBeans.get( fragment.orgBeans.size() - 1 )).name );
				intent.putExtra( "contactsAll", fragment.contactList );
				intent.putExtra( "type", 2 );
				String menuid = fragment.getArguments().getString( "menuid" );

				if( StringUtils.isNotEmpty( menuid ) ) {
					intent.putExtra( "title", MenuUtils.findMenuItem( fragment.mActivity,
							menuid ).getTitle() );
				}
				fragment.startActivityForResult( intent, 1002 );
			}
		}
		// Returning false tells ExpandableListView that the click was not handled, even when an
		// activity was started.
		return false;
	}

}
