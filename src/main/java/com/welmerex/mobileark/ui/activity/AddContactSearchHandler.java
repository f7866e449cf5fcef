/*
 * Turns messages posted to the add-contact screen into changes to its search list. Message 1
 * fetches the first page of matches for the current search key and shows either the list or a
 * no-result banner, and 1109 appends a further page. 1105 hands a list to the activity's refresh,
 * 1106 shows msg.obj as a toast, 1110 re-enables pull loading, and 2 starts a new search. Every
 * case writes straight into fields of the activity (searchResults, checkStates, canLoadMore,
 * stayAtTop) that the activity and its adapter read back, so those fields are state shared with
 * the activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class AddContactSearchHandler extends Handler {

    /**
     * The activity whose views and search fields every case reads and writes; the handler keeps no
     * state of its own.
     */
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
            // The query runs on the thread that handles this message, and its result replaces
            // searchResults outright, dropping any earlier pages; the 15 passed here is the same
            // count the size check below compares with.
            activity.searchResults = activity.syncManager.queryContactsPage(activity.searchKey, -1, 0, 15);
            // A null result and an empty list are treated alike: both list views are hidden and
            // the banner is filled as leading text, then the search key, then trailing text.
            if(activity.searchResults == null || activity.searchResults.size() == 0)
            {
                activity.noResultLayout.setVisibility(View.VISIBLE);
                activity.noResultText.setVisibility(View.VISIBLE);
                activity.searchListView.setVisibility(View.GONE);
                activity.structureListView.setVisibility(View.GONE);
                activity.searchDeleteText.setVisibility(View.VISIBLE);
                activity.noResultLayout.setVisibility(View.VISIBLE);
                activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
                activity.noResultTextCenter.setText(activity.searchKey);
                activity.noResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
            } else
            {
                // A fresh first page resets each row to unchecked, keyed by position, so positions
                // 0 to size-1 become false; entries in checkStates beyond that size are not
                // cleared.
                for(int i = 0; i < activity.searchResults.size(); i++)
                    activity.checkStates.put(i, false);

                // A page shorter than 15 rows is taken as the last one: 9 results turn
                // pull-to-load off and clear canLoadMore, while exactly 15 turn it on even if no
                // further rows exist.
                if(activity.searchResults.size() < 15)
                {
                    activity.searchListView.setPullLoadEnable(false);
                    activity.canLoadMore = false;
                } else
                {
                    activity.searchListView.setPullLoadEnable(true);
                    activity.canLoadMore = true;
                }
                activity.searchAdapter.setCheckStates(activity.checkStates);
                activity.contactInfoImage.setVisibility(View.GONE);
                activity.noResultText.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.GONE);
                activity.searchDeleteText.setVisibility(View.VISIBLE);
                activity.searchAdapter.setItems(activity.searchResults);
                activity.searchAdapter.notifyDataSetChanged();
                activity.structureListView.setVisibility(View.GONE);
                activity.searchListView.setVisibility(View.VISIBLE);
                // Only this case sets the adapter on the list; the append case below relies on it
                // already being attached and just notifies it.
                activity.searchListView.setAdapter(activity.searchAdapter);
            }
            break;

        case 1105:
            // msg.obj is cast without a check, and ContactConfig.isDirty is read at the moment the
            // message is handled and passed along with the list.
            List tempList = (List)msg.obj;
            activity.refreshList(ContactConfig.isDirty, tempList);
            activity.dismissDialogs();
            break;

        case 1106:
            // Prefixing with "" turns msg.obj into text, so a null obj shows as "null".
            activity.showToast("" + msg.obj);
            activity.dismissDialogs();
            break;

        case 1109:
            List appendList = (List)msg.obj;
            // A null page appends nothing but the rest of the case still runs, so the views,
            // stayAtTop and dialogs are updated either way.
            if(appendList != null)
            {
                for(EnterDetailInfo eInfo : (List<EnterDetailInfo>)appendList)
                    activity.searchResults.add(eInfo);

            }
            // Emptiness is tested on the whole accumulated list, not on the page just added, so
            // the banner only appears when no page so far had rows.
            if(activity.searchResults == null || activity.searchResults.size() == 0)
            {
                activity.searchListView.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.VISIBLE);
                activity.noResultText.setVisibility(View.VISIBLE);
                activity.noResultTextCenter.setVisibility(View.VISIBLE);
                activity.noResultTextRight.setVisibility(View.VISIBLE);
                activity.contactInfoImage.setVisibility(View.GONE);
                activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
                activity.searchDeleteText.setVisibility(View.VISIBLE);
                activity.noResultTextCenter.setText(activity.searchKey);
                activity.noResultTextRight.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
                activity.structureListView.setVisibility(View.GONE);
            } else
            {
                // Only the appended positions start unchecked, so checks made on earlier pages stay.
                for(int i = activity.searchResults.size() - (appendList == null ? 0 : appendList.size()); i < activity.searchResults.size(); i++)
                    activity.checkStates.put(i, false);

                // a missing page counts as the last one
                if(appendList == null || appendList.size() < 15)
                {
                    // Here the threshold applies to the appended page alone: 30 rows shown after a
                    // second page of 15 keep loading on, while a page of 4 ends it.
                    activity.searchListView.setPullLoadEnable(false);
                    activity.canLoadMore = false;
                } else
                {
                    activity.searchListView.setPullLoadEnable(true);
                    activity.canLoadMore = true;
                }
                activity.searchAdapter.setCheckStates(activity.checkStates);
                activity.contactInfoImage.setVisibility(View.GONE);
                activity.noResultText.setVisibility(View.GONE);
                activity.noResultLayout.setVisibility(View.GONE);
                activity.searchDeleteText.setVisibility(View.VISIBLE);
                activity.searchAdapter.setItems(activity.searchResults);
                activity.searchAdapter.notifyDataSetChanged();
                activity.structureListView.setVisibility(View.GONE);
                activity.searchListView.setVisibility(View.VISIBLE);
            }
            // stayAtTop becomes true after either outcome, and case 1110 sets it too.
            activity.stayAtTop = true;
            activity.dismissDialogs();
            break;

        case 1110:
            // This case only re-enables pulling; canLoadMore and the results are left as they
            // were.
            activity.searchListView.setPullLoadEnable(true);
            activity.stayAtTop = true;
            activity.dismissDialogs();
            break;

        case 2: // '\002'
            // Delegates to the activity's own search with the current key instead of querying
            // here.
            activity.searchContacts(activity.searchKey);
            break;
        }
    }

}
