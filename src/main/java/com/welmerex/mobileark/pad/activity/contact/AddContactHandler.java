/*
 * Handles the replies that ContactSyncManager sends to AddContactActivityPad.resultHandler and
 * updates the activity's fields and views directly. Message 1 loads the first page of a local
 * search, 2 starts a search request, 1105 builds the contact views, 1106 shows an error, and 1109
 * appends a result page. Message 1110 re-enables loading after a failure. For both search cases,
 * the search list is shown when there are results and a "no result" message naming the key is
 * shown otherwise.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Iterator;
import java.util.List;

/**
 * Holds the activity directly and reads its package-private fields, so all fields it touches have
 * to be set before messages arrive.
 */
class AddContactHandler extends Handler {
      final AddContactActivityPad activity;

      AddContactHandler(AddContactActivityPad activity) {
        this.activity = activity;
      }

      @Override
      public void handleMessage(Message msg) {
        List topList;
        switch(msg.what) {
        case 1:
          // Reads the first 15 local matches for searchKey from offset 0 and replaces
          // searchResults with them.
          this.activity.searchResults = this.activity.contactManager.queryContactsPage(this.activity.searchKey, -1, 0, 15);
          if(this.activity.searchResults != null && this.activity.searchResults.size() != 0) {
            // Rows 0 to size-1 start unchecked for the new search.
            for(int index = 0; index < this.activity.searchResults.size(); ++index) {
              this.activity.checkStates.put(index, false);
            }

            // A full page suggests more rows may exist: 15 results turn pull-to-load on, while 9
            // turn it off.
            if(this.activity.searchResults.size() < 15) {
              this.activity.searchListView.setPullLoadEnable(false);
              this.activity.hasMore = false;
            } else {
              this.activity.searchListView.setPullLoadEnable(true);
              this.activity.hasMore = true;
            }

            this.activity.searchAdapter.setCheckStates(this.activity.checkStates);
            this.activity.contactInfoImage.setVisibility(View.GONE);
            this.activity.noResultText.setVisibility(View.GONE);
            this.activity.noResultLayout.setVisibility(View.GONE);
            this.activity.searchDeleteView.setVisibility(View.VISIBLE);
            this.activity.searchAdapter.setItems(this.activity.searchResults);
            this.activity.searchAdapter.notifyDataSetChanged();
            this.activity.structureListView.setVisibility(View.GONE);
            this.activity.searchListView.setVisibility(View.VISIBLE);
            // The adapter is set again so the list shows the new search from the top.
            this.activity.searchListView.setAdapter(this.activity.searchAdapter);
          } else {
            // Covers both a null result and an empty result; the tree list is hidden too, so only
            // the no-result message shows.
            this.activity.noResultLayout.setVisibility(View.VISIBLE);
            this.activity.noResultText.setVisibility(View.VISIBLE);
            this.activity.searchListView.setVisibility(View.GONE);
            this.activity.structureListView.setVisibility(View.GONE);
            this.activity.searchDeleteView.setVisibility(View.VISIBLE);
            this.activity.noResultLayout.setVisibility(View.VISIBLE);
            // Keys of 20 characters or more are cut to 20 plus "...". For example, a 25-character
            // key becomes 23 characters. Only the label is cut; searchKey itself stays whole.
            String shownKey = this.activity.searchKey;
            if(shownKey.length() >= 20) {
              shownKey = shownKey.substring(0, 20) + "...";
            }

            this.activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
            this.activity.noResultCenterText.setText(shownKey);
            this.activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
          }
          break;
        case 2:
          // Shows progress and asks the server for the current searchKey; the page then arrives as
          // message 1109.
          this.activity. showProgressDialog();
          this.activity.requestSearch(this.activity.searchKey);
          break;
        case 1105:
          topList = (List)msg.obj;
          // The list in msg.obj is passed along with the current ContactConfig.isDirty flag;
          // updateContactViews then builds the tree.
          this.activity.updateContactViews(ContactConfig.isDirty, topList);
          this.activity. dismissDialogs();
          break;
        case 1106:
          // msg.obj is shown as is, so a null obj shows the text "null".
          Toast.makeText(this.activity, "" + msg.obj, Toast.LENGTH_LONG).show();
          this.activity. dismissDialogs();
          break;
        case 1109:
          topList = (List)msg.obj;
          // Remembers where the new rows start, before the page is appended.
          int firstNew = this.activity.searchResults == null ? 0 : this.activity.searchResults.size();
          if(topList != null) {
            Iterator iterator = topList.iterator();

            while(iterator.hasNext()) {
              EnterDetailInfo info = (EnterDetailInfo)iterator.next();
              this.activity. searchResults.add(info);
            }
          }

          if(this.activity.searchResults != null && this.activity.searchResults.size() != 0) {
            // Only rows of the new page start unchecked; earlier rows keep their state.
            for(int index = firstNew; index < this.activity.searchResults.size(); ++index) {
              this.activity.checkStates.put(index, false);
            }

            // A missing page or one shorter than 15 marks the end: a page of 7 turns pull-to-load
            // off and sets hasMore to false.
            if(topList == null || topList.size() < 15) {
              this.activity.searchListView.setPullLoadEnable(false);
              this.activity.hasMore = false;
            } else {
              this.activity.searchListView.setPullLoadEnable(true);
              this.activity.hasMore = true;
            }

            this.activity.searchAdapter.setCheckStates(this.activity.checkStates);
            this.activity.contactInfoImage.setVisibility(View.GONE);
            this.activity.noResultText.setVisibility(View.GONE);
            this.activity.noResultLayout.setVisibility(View.GONE);
            this.activity.searchDeleteView.setVisibility(View.VISIBLE);
            this.activity.searchAdapter.setItems(this.activity.searchResults);
            this.activity.searchAdapter.notifyDataSetChanged();
            this.activity.structureListView.setVisibility(View.GONE);
            this.activity.searchListView.setVisibility(View.VISIBLE);
          } else {
            // Reached only when searchResults is still null or empty after the append.
            this.activity.searchListView.setVisibility(View.GONE);
            this.activity.noResultLayout.setVisibility(View.VISIBLE);
            this.activity.noResultText.setVisibility(View.VISIBLE);
            this.activity.noResultCenterText.setVisibility(View.VISIBLE);
            this.activity.noResultRightText.setVisibility(View.VISIBLE);
            this.activity.contactInfoImage.setVisibility(View.GONE);
            this.activity.noResultText.setText(AppUtils.getString2(R.string.contact_search_not_result));
            this.activity.searchDeleteView.setVisibility(View.VISIBLE);
            String shownKey = this.activity.searchKey;
            if(shownKey.length() >= 20) {
              shownKey = shownKey.substring(0, 20) + "...";
            }

            this.activity.noResultCenterText.setText(shownKey);
            this.activity.noResultRightText.setText(AppUtils.getString2(R.string.contact_search_not_result_right));
            this.activity.structureListView.setVisibility(View.GONE);
          }

          // Set after either branch, together with closing the dialog, so another page can be
          // requested.
          this.activity.isIdle = true;
          this.activity.dismissDialogs();
          break;
        case 1110:
          // A failed load turns pull-to-load back on, so the user can pull again.
          this.activity.searchListView.setPullLoadEnable(true);
          this.activity.isIdle = true;
          this.activity.dismissDialogs();
        }

      }
    }
