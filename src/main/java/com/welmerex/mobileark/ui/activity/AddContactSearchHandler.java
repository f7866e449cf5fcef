package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

/**
 * Handler for the contact search screen. It uses the looper of the thread that creates it, so its
 * view updates only work if it is created on the UI thread.
 */
class AddContactSearchHandler extends Handler {

    final AddContactActivity activity;

    AddContactSearchHandler(AddContactActivity addcontactactivity)
    {
        activity = addcontactactivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            break;

        case 1: // '\001'
            // The page size is 15, and the size checks below rely on that number. The first call
            // asks for offset 0.
            activity.extraList = activity.contactManager.queryContactsPage(activity.keyword, -1, 0, 15);
            // Null and empty results both lead to the no-result layout, which echoes the keyword
            // between the two prefix and suffix strings.
            if(activity.extraList == null || activity.extraList.size() == 0)
            {
                activity.noSearchResultLayout.setVisibility(0);
                activity.noSearchResultText.setVisibility(0);
                activity.searchList.setVisibility(8);
                activity.structureList.setVisibility(8);
                activity.searchDelete.setVisibility(0);
                activity.noSearchResultLayout.setVisibility(0);
                activity.noSearchResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
                activity.noSearchResultTextCenter.setText(activity.keyword);
                activity.noSearchResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
            } else
            {
                // Checked states are keyed by row position, and every row starts unchecked.
                for(int i = 0; i < activity.extraList.size(); i++)
                    activity.checkedStates.put(i, false);

                // A short page means the last page. For example, 12 rows turn pull-load off.
                // Exactly 15 rows leave it on, even if nothing more exists.
                if(activity.extraList.size() < 15)
                {
                    activity.searchList.setPullLoadEnable(false);
                    activity.isPullLoadEnabled = false;
                } else
                {
                    activity.searchList.setPullLoadEnable(true);
                    activity.isPullLoadEnabled = true;
                }
                activity.searchAdapter.setCheckedStates(activity.checkedStates);
                activity.contactInfoImage.setVisibility(8);
                activity.noSearchResultText.setVisibility(8);
                activity.noSearchResultLayout.setVisibility(8);
                activity.searchDelete.setVisibility(0);
                activity.searchAdapter.setItems(activity.extraList);
                activity.searchAdapter.notifyDataSetChanged();
                activity.structureList.setVisibility(8);
                activity.searchList.setVisibility(0);
                // Only a fresh search re-attaches the adapter. The append path (1109) only
                // notifies it.
                activity.searchList.setAdapter(activity.searchAdapter);
            }
            break;

        case 1105:
            List tempList = (List)msg.obj;
            activity.updateContactList(ContactConfig.isDirty, tempList);
            activity.dismissDialogs();
            break;

        case 1106:
            // String concatenation lets any message object be shown as toast text.
            activity.showToast("" + msg.obj);
            activity.dismissDialogs();
            break;

        case 1109:
            List appendList = (List)msg.obj;
            if(appendList != null)
            {
                for(EnterDetailInfo eInfo : (List<EnterDetailInfo>)appendList)
                    activity.extraList.add(eInfo);

            }
            // This tests the merged list, not the new page, so an empty appended page still keeps
            // the earlier results on screen.
            if(activity.extraList == null || activity.extraList.size() == 0)
            {
                activity.searchList.setVisibility(8);
                activity.noSearchResultLayout.setVisibility(0);
                activity.noSearchResultText.setVisibility(0);
                activity.noSearchResultTextCenter.setVisibility(0);
                activity.noSearchResultTextRight.setVisibility(0);
                activity.contactInfoImage.setVisibility(8);
                activity.noSearchResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
                activity.searchDelete.setVisibility(0);
                activity.noSearchResultTextCenter.setText(activity.keyword);
                activity.noSearchResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
                activity.structureList.setVisibility(8);
            } else
            {
                // Every position is reset, so checks made on earlier pages are cleared whenever a
                // page is appended.
                for(int i = 0; i < activity.extraList.size(); i++)
                    activity.checkedStates.put(i, false);

                // a missing page counts as the last one
                if(appendList == null || appendList.size() < 15)
                {
                    activity.searchList.setPullLoadEnable(false);
                    activity.isPullLoadEnabled = false;
                } else
                {
                    activity.searchList.setPullLoadEnable(true);
                    activity.isPullLoadEnabled = true;
                }
                activity.searchAdapter.setCheckedStates(activity.checkedStates);
                activity.contactInfoImage.setVisibility(8);
                activity.noSearchResultText.setVisibility(8);
                activity.noSearchResultLayout.setVisibility(8);
                activity.searchDelete.setVisibility(0);
                activity.searchAdapter.setItems(activity.extraList);
                activity.searchAdapter.notifyDataSetChanged();
                activity.structureList.setVisibility(8);
                activity.searchList.setVisibility(0);
            }
            // Another search or page load is allowed only after the append result, or the failure
            // in 1110, has been handled.
            activity.isSearchEnabled = true;
            activity.dismissDialogs();
            break;

        case 1110:
            // After a failed page load, pull-load is switched back on so the user can pull again.
            activity.searchList.setPullLoadEnable(true);
            activity.isSearchEnabled = true;
            activity.dismissDialogs();
            break;

        case 2: // '\002'
            // Reruns the search with the stored keyword.
            activity.searchContacts(activity.keyword);
            break;
        }
    }

}
