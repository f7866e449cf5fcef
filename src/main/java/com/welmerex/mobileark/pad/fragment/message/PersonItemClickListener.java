/*
 * The last cell of the one-to-one list opens the add-contact screen, seeded with the current
 * person. Any other cell opens PersonalInfoPadFragment for the fragment's detailInfo, which is
 * passed as null when its mID is empty.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.pad.fragment.contact.PersonalInfoPadFragment;

import org.apache.commons.lang.StringUtils;

/**
 * 单聊，群组项的监听
 */
class PersonItemClickListener implements AdapterView.OnItemClickListener{
	final MessageChatInfoPersonPadFragment fragment;
	PersonItemClickListener(MessageChatInfoPersonPadFragment fragment) {
		this.fragment = fragment;
	}

	@ Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With getCount 2, position 1 is the add cell and position 0 is the person.
		if (position + 1 == fragment.peopleAdapter.getCount()) {// 添加好友
			AddContactActivityPad.launch(fragment.activity, fragment.clickListener, "personal",null, fragment.detailInfo);
		} else {
			// 选择聊天人员，跳转到详细资料页
			EnterDetailInfo detail = new EnterDetailInfo();
			// Every position except the last shows this same detailInfo, whichever row was tapped.
			detail = fragment.detailInfo;
			if (detail != null && StringUtils.isEmpty(detail.mID)) {
				detail = null;
			}

			if (!ContactConfig.isDirty) {
				PersonalInfoPadFragment personalFragment=new PersonalInfoPadFragment();
				personalFragment.setDetailInfo(detail, 2, fragment.clickListener);
				fragment.showDetailFragment(personalFragment);
			} else {
				PersonalInfoPadFragment personalFragment=new PersonalInfoPadFragment();
				personalFragment.setDetailInfo(detail, 2, fragment.clickListener);
				fragment.showDetailFragment(personalFragment);
			}
		}
	}

}
