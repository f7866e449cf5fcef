/*
 * Toggles a tapped search result in AddContactActivity between selected and unselected. Selecting
 * builds a 40dp round chip from a CircleView and an ImageView, tags it with the contact's mID, and
 * adds it to selectedLayout. It also records the id in selectedIds and addedIds, and in
 * selectedAccounts when ContactConfig.isDirty. Deselecting finds the chip by that tag and reverses
 * those records. All state is held on the activity, and each handled tap ends by passing
 * checkStates to searchAdapter and refreshing it. Taps on the user's own account do nothing.
 */
package com.welmerex.mobileark.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.DeviceUtil;

class AddContactItemClickListener implements AdapterView.OnItemClickListener {
    final AddContactActivity activity;
    
    AddContactItemClickListener(AddContactActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CircleView circleView = new CircleView(activity);
        ImageView imageView = new ImageView(activity);
        // Matching the result's username against the user's own account, ignoring case, skips the
        // whole toggle.
        if (!activity.personInfo.getAccount().equalsIgnoreCase(
                ((EnterDetailInfo) activity.searchResults.get(position)).username)) {
            // In these two modes, the current group members' ids are merged into groupSelectedIds
            // on every tap. A tap on someone already in the group returns before any state
            // changes.
            if ("personal".equals(activity.type)
                    || "imgrouppersonal".equals(activity.type)) {
                for (int i = 0; i < activity.groupMemberList.size(); i++) {
                    activity.groupSelectedIds.add(activity.groupMemberList.get(i).mID);
                }
                if (activity.groupSelectedIds
                        .contains(activity.searchResults.get(position).mID)) {
                    return;
                }
            }
            // checkStates, keyed by list position, decides the direction. An unchecked row is
            // selected here, and a checked row goes to the else branch below. The result's State
            // field mirrors the choice as 1 or 0.
            if (!activity.checkStates.get(position)) {
                ((EnterDetailInfo) activity.searchResults.get(position)).State = 1;
                activity.checkStates.put(position, true);
                Handler handler = new Handler();
                // Once 4 or more ids are selected, a ScrollToEndTask is posted on a Handler bound
                // to this thread's looper, so it runs after this click has been handled.
                if (activity.selectedIds.size() >= 4) {
                    final ScrollToEndTask task = new ScrollToEndTask(this);
                    handler.post(task);
                    activity.selectedLayout.invalidate();
                }
                circleView.setTextColor(Color.parseColor("#ffffff"));
                circleView.setGravity(Gravity.CENTER);
                // The chip is 40dp square, converted with dp2px, with a 5px right margin. The
                // circle and the photo reuse the same size through params_circle.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                p.setMargins(0, 0, 5, 0);
                p.width = activity
                        .dp2px(40);
                p.height = activity
                        .dp2px(40);

                RelativeLayout relativeLayout = new RelativeLayout(activity);
                relativeLayout.setLayoutParams(p);
                // The mID tag is what findViewWithTag looks for, both to avoid adding the same
                // chip twice and to find the chip to remove when the row is deselected.
                relativeLayout.setTag(((EnterDetailInfo) activity.searchResults
                        .get(position)).mID);

                RelativeLayout.LayoutParams params_circle = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params_circle.height = p.height;
                params_circle.width = p.width;
                circleView.setLayoutParams(params_circle);
                imageView.setLayoutParams(params_circle);
                // The photo view starts invisible, so the circle view is what shows unless
                // something else makes the photo visible.
                imageView.setVisibility(View.INVISIBLE);
                circleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                DeviceUtil.addSearchItem("search", new TreeNode(),
                        activity.searchResults, position, circleView);
                activity.searchAdapter.notifyDataSetChanged();

                // A photo is requested only when mPhoto is non-empty and imageOptions is set. The
                // load listener is given the circle view.
                if (!TextUtils.isEmpty(((EnterDetailInfo) activity.searchResults
                        .get(position)).mPhoto)
                        && activity.imageOptions != null) {
                    activity.imageLoader.displayImage(
                            ((EnterDetailInfo) activity.searchResults
                                    .get(position)).mPhoto, imageView,
                            activity.imageOptions,
                            new CircleViewImageLoadListener(this, circleView));
                }
                if (activity.selectedLayout != null) {
                    if (activity.selectedIds.size() < 0) {
                        boolean hasItem = false;
                        for (int i = 0; i < activity.selectedIds.size(); i++) {
                            if (activity.selectedIds.contains(circleView
                                    .getTag())) {
                                hasItem = false;
                                break;
                            }
                            hasItem = true;
                        }
                        if (hasItem) {
                            if (!activity.selectedIds
                                    .contains(((EnterDetailInfo) activity.searchResults
                                            .get(position)).mID)) {
                                activity.selectedLayout
                                        .addView(relativeLayout);
                                activity.removedIds.add(circleView.getId());
                                activity.addedIds
                                        .add(((EnterDetailInfo) activity.searchResults
                                                .get(position)).mID);
                                activity.selectedIds
                                        .add(((EnterDetailInfo) activity.searchResults
                                                .get(position)).mID);
                                activity.contactNum.setText("("
                                        + activity.selectedIds.size()
                                        + ")");
                                activity.contactNum.invalidate();
                            }
                            if (!TextUtils
                                    .isEmpty(((EnterDetailInfo) activity.searchResults
                                            .get(position)).mPhoto)) {
                                relativeLayout.addView(imageView);
                                relativeLayout.addView(circleView);
                            } else {
                                relativeLayout.addView(circleView);
                            }
                        }
                    } else {
                        // The chip is added only when no view in the strip carries this mID yet.
                        // The id lists use contains checks, so repeated taps do not duplicate
                        // entries.
                        if (activity.selectedLayout
                                .findViewWithTag(((EnterDetailInfo) activity.searchResults
                                        .get(position)).mID) == null) {
                            if (!activity.removedIds.contains(circleView
                                    .getId())) {
                                activity.removedIds.add(circleView.getId());
                            }
                            if (!activity.addedIds
                                    .contains(((EnterDetailInfo) activity.searchResults
                                            .get(position)).mID)) {
                                activity.addedIds
                                        .add(((EnterDetailInfo) activity.searchResults
                                                .get(position)).mID);
                            }
                            if (!activity.selectedIds
                                    .contains(((EnterDetailInfo) activity.searchResults
                                            .get(position)).mID)) {
                                // Only when ContactConfig.isDirty is a triple of mID, im_account
                                // and mName kept in selectedAccounts. The deselect branch removes
                                // entries by matching index 0.
                                if (ContactConfig.isDirty) {
                                    activity.selectedIds
                                            .add(((EnterDetailInfo) activity.searchResults
                                                    .get(position)).mID);
                                    activity.selectedAccounts
                                            .add(new String[] {
                                                    ((EnterDetailInfo) activity.searchResults
                                                            .get(position)).mID,
                                                    ((EnterDetailInfo) activity.searchResults
                                                            .get(position)).im_account,
                                                    ((EnterDetailInfo) activity.searchResults
                                                            .get(position)).mName });
                                } else {
                                    activity.selectedIds
                                            .add(((EnterDetailInfo) activity.searchResults
                                                    .get(position)).mID);
                                }
                            }
                            // The counter shows the selected count in parentheses. With 3 ids
                            // selected it reads "(3)".
                            activity.contactNum.setText("("
                                    + activity.selectedIds.size()
                                    + ")");
                            activity.contactNum.invalidate();
                            activity.selectedLayout
                                    .addView(relativeLayout);
                            if (TextUtils
                                    .isEmpty(((EnterDetailInfo) activity.searchResults
                                            .get(position)).mPhoto)) {
                                relativeLayout.addView(circleView);
                            } else {
                                relativeLayout.addView(circleView);
                                relativeLayout.addView(imageView);
                            }
                        }
                    }
                    activity.selectedLayout.invalidate();
                }
            } else {
                // Deselect path: it clears the check state, removes the chip found by its mID tag,
                // and drops the id from addedIds and selectedIds.
                activity.checkStates.put(position, false);
                ((EnterDetailInfo) activity.searchResults.get(position)).State = 0;
                View selectedView = activity.selectedLayout
                        .findViewWithTag(
                                ((EnterDetailInfo) activity.searchResults
                                        .get(position)).mID);
                activity.selectedLayout.removeView(selectedView);
                activity.removedIds.remove(Integer.valueOf(position));
                activity.addedIds
                        .remove(((EnterDetailInfo) activity.searchResults
                                .get(position)).mID);
                activity.selectedIds
                        .remove(((EnterDetailInfo) activity.searchResults
                                .get(position)).mID);
                if (activity.selectedAccounts != null
                        && activity.selectedAccounts.size() > 0) {
                    // The loop walks backwards, so remove(i) only shifts entries that have already
                    // been checked. Every entry whose first element equals mID, ignoring case, is
                    // removed.
                    for (int i = activity.selectedAccounts.size() - 1; i >= 0; i--) {
                        if (activity.selectedAccounts.get(i) != null
                                && activity.selectedAccounts.get(i).length > 0
                                && ((EnterDetailInfo) activity.searchResults
                                        .get(position)).mID
                                        .equalsIgnoreCase(activity.selectedAccounts.get(i)[0])) {
                            activity.selectedAccounts.remove(i);
                        }
                    }
                }
                activity.contactNum.setText("("
                        + activity.selectedIds.size() + ")");
                activity.contactNum.invalidate();
                activity.selectedLayout.invalidate();
            }
            // Passing checkStates to the adapter before notifyDataSetChanged makes the rows redraw
            // with the new check marks.
            activity.searchAdapter.setCheckStates(activity.checkStates);
            activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
