/*
 * Toggles a tapped search result in or out of the contact selection on the add-contact pad screen.
 * Selecting marks the row's State as 1, sets its check state, builds a 40dp avatar tagged with the
 * member's mID, adds it to the selected-avatar strip, and records the ID in pendingIds, checkedIds
 * and selectedIds, plus selectedImAccounts when ContactConfig.isDirty is set. Deselecting reverses
 * each of these and removes the avatar found by its tag. Both paths end by handing checkStates to
 * the search adapter and redrawing. All state lives on the pad, and the mID tag is what ties an
 * avatar back to its entry.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Reads and mutates the pad's selection lists and views directly, so it has to run on the UI
 * thread.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final AddContactActivityPad pad;
    
    ContactItemClickListener(AddContactActivityPad pad) {
        this.pad = pad;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // The keyboard is hidden first, so it closes even when the tap is ignored below.
        KeyboardUtils.hideKeyboard(pad.searchListView);
        // Both views are built before it is known which one is needed: the CircleView is used when
        // the result has no photo, and the ImageView when it does.
        CircleView av = new CircleView(pad);
        ImageView iv = new ImageView(pad);
        // Tapping the row for the signed-in account does nothing; the usernames are compared
        // ignoring case.
        if (pad.personInfo.getAccount().equalsIgnoreCase(pad.searchResults.get(position).username)) {
            return;
        }

        // In these two launch modes, people who are already members can't be toggled.
        if ("personal".equals(pad.launchType)
                || "imgrouppersonal"
                        .equals(pad.launchType)) {
            // Non-null selectedMembers IDs are appended to memberList on each tap; here memberList
            // is only tested with contains, so repeated entries don't change the outcome.
            for (int i = 0; i < pad.selectedMembers.size(); i++) {
                if (pad.selectedMembers.get(i) != null) {
                    pad.memberList.add(pad.selectedMembers
                            .get(i).mID);
                }
            }

            if (pad.memberList
                    .contains(pad.searchResults
                            .get(position).mID)) {
                return;
            }
        }
        // A false check state means the row is not selected yet, so this branch selects it and the
        // else branch deselects it.
        if (!pad.checkStates.get(position)) {
            pad.searchResults.get(position).State = 1;
            pad.checkStates.put(position, true);
            // post() defers the scroll to a later message on this thread, so it runs after this
            // handler has added the new avatar.
            Handler handler = new Handler();
            // The count is taken before this tap's ID is added, so with 4 already selected,
            // picking a fifth posts the scroll to the end.
            if (pad.selectedIds.size()>=4) {
                handler.post(new ScrollToEndRunnable(this));
                pad.selectedAvatarLayout.invalidate();
            }
            // The mID tag is how the avatar is later found for removal, and the view id set to
            // position is the value stored in pendingIds.
            av.setTag(pad.searchResults.get(position).mID);
            iv.setTag(pad.searchResults.get(position).mID);
            av.setId(position);
            iv.setId(position);
            av.setTextColor(Color.parseColor("#ffffff"));
            av.setGravity(Gravity.CENTER);
            // Both views share one params object: 40dp square, weight 1, and a 5-pixel right
            // margin, because setMargins takes pixels.
            LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            mLinearLayoutParams.setMargins(0, 0, 5, 0);
            mLinearLayoutParams.width = pad.dpToPx(40);
            mLinearLayoutParams.height = pad.dpToPx(40);
            av.setLayoutParams(mLinearLayoutParams);
            iv.setLayoutParams(mLinearLayoutParams);
            av.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Passes the CircleView, the result list and the tapped position to
            // DeviceUtil.bindAvatar with the source "search".
            DeviceUtil.bindAvatar("search",
                    new TreeNode(),
                    pad.searchResults,
                    position,
                    av);
            pad.searchAdapter
                    .notifyDataSetChanged();
            // This test checks only for null, while the branch choice below uses isEmpty, so an
            // empty photo string skips the load here and still picks the CircleView below.
            if (pad.searchResults
                    .get(position).mPhoto != null) {
                if(pad.displayOptions != null) {
                    pad.imageLoader.displayImage(pad.searchResults.get(position).mPhoto, iv, pad.displayOptions);
                }
            }
            boolean isContains = false;
            if (pad.selectedAvatarLayout != null) {
                // size() is never negative, so only the else branch runs
                if (pad.selectedIds.size() < 0) {
                    for (int i = 0; i < pad.selectedIds.size(); i++) {
                        if (!pad.selectedIds.contains(av.getTag())) {
                            isContains = true;
                        }
                    }
                    if (isContains) {
                        if (!TextUtils.isEmpty(pad.searchResults
                                .get(position).mPhoto)) {
                            pad.selectedAvatarLayout
                                    .addView(iv);
                            if (!pad.pendingIds
                                    .contains(iv.getId())) {
                                pad.pendingIds.add(av.getId());
                            }
                            if (!pad.checkedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                pad.checkedIds
                                        .add(pad.searchResults
                                                .get(position).mID);
                            }
                            if (!pad.selectedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                pad.selectedIds
                                        .add(pad.searchResults
                                                .get(position).mID);
                            }
                            pad.selectedCountView
                                    .setText(AppUtils.getString2(R.string.contact_sure)
                                            + "("
                                            + pad.selectedIds
                                                    .size()
                                            + ")");
                            pad.selectedCountView
                                    .invalidate();

                        } else {
                            if (!pad.selectedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                pad.selectedAvatarLayout
                                        .addView(av);
                                pad.pendingIds
                                        .add(av.getId());
                                pad.checkedIds
                                        .add(pad.searchResults
                                                .get(position).mID);
                                pad.selectedIds
                                        .add(pad.searchResults
                                                .get(position).mID);
                                
                                pad.selectedCountView
                                        .setText(AppUtils.getString2(R.string.contact_sure)
                                                + "("
                                                + pad.selectedIds
                                                        .size()
                                                + ")");
                                pad.selectedCountView
                                        .invalidate();
                            }
                        }
                    }
                } else {
                    // The avatar is added only when no view in the strip already carries this mID
                    // tag, so a repeat tap can't add a second avatar.
                    if (pad.selectedAvatarLayout.findViewWithTag(pad.searchResults.get(position).mID)==null) {
                        // With no photo, the text CircleView goes into the strip; otherwise the
                        // photo ImageView is used in the else branch.
                        if (TextUtils.isEmpty(pad.searchResults
                                .get(position).mPhoto)) {
                            if (!pad.pendingIds
                                    .contains(av.getId())) {
                                pad.pendingIds.add(av.getId());
                            }
                            if (!pad.checkedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                pad.checkedIds
                                        .add(pad.searchResults
                                                .get(position).mID);
                            }
                            if (!pad.selectedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                // When ContactConfig.isDirty is set, the mID, im_account and mName
                                // triple is also kept, and either way the ID joins selectedIds
                                // exactly once.
                                if (ContactConfig.isDirty) {
                                    pad.selectedIds
                                            .add(pad.searchResults
                                                    .get(position).mID);
                                    pad.selectedImAccounts
                                            .add(new String[] {
                                                    pad.searchResults
                                                            .get(position).mID,
                                                    pad.searchResults
                                                            .get(position).im_account,
                                                    pad.searchResults
                                                            .get(position).mName });
                                } else {
                                    pad.selectedIds
                                            .add(pad.searchResults
                                                    .get(position).mID);
                                }
                            }
                            pad.selectedAvatarLayout
                                    .addView(av);
                            // The confirm label shows the selection count, so 3 selected IDs give
                            // the label followed by "(3)".
                            pad.selectedCountView
                                    .setText(AppUtils.getString2(R.string.contact_sure)
                                            + "("
                                            + pad.selectedIds
                                                    .size()
                                            + ")");
                            pad.selectedCountView
                                    .invalidate();
                        } else {
                            // iv's id is also the position, so pendingIds receives the same value
                            // as it does in the CircleView path.
                            if (!pad.pendingIds
                                    .contains(iv.getId())) {
                                pad.pendingIds.add(iv.getId());
                            }
                            if (!pad.checkedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                pad.checkedIds
                                        .add(pad.searchResults
                                                .get(position).mID);
                            }
                            if (!pad.selectedIds
                                    .contains(pad.searchResults
                                            .get(position).mID)) {
                                if (ContactConfig.isDirty) {
                                    pad.selectedIds
                                            .add(pad.searchResults
                                                    .get(position).mID);
                                    pad.selectedImAccounts
                                            .add(new String[] {
                                                    pad.searchResults
                                                            .get(position).mID,
                                                    pad.searchResults
                                                            .get(position).im_account,
                                                    pad.searchResults
                                                            .get(position).mName });
                                } else {
                                    pad.selectedIds
                                            .add(pad.searchResults
                                                    .get(position).mID);
                                }

                            }
                            pad.selectedAvatarLayout
                                    .addView(iv);
                            pad.selectedCountView
                                    .setText(AppUtils.getString2(R.string.contact_sure)
                                            + "("
                                            + pad.selectedIds
                                                    .size()
                                            + ")");
                            pad.selectedCountView
                                    .invalidate();
                        }
                        
                    }

                }
                pad.selectedAvatarLayout.invalidate();
            }
        } else {
            // Deselect path: the check state and State are cleared before the views and lists are
            // updated.
            pad.checkStates.put(position, false);
            pad.searchResults.get(position).State = 0;
            pad.selectedAvatarLayout
                    .removeView(pad.selectedAvatarLayout
                            .findViewWithTag(pad.searchResults
                                    .get(position).mID));

            // Boxing selects remove(Object), so the stored value equal to position is removed, not
            // the element at index position; for position 7 the entry 7 goes.
            pad.pendingIds.remove(Integer
                    .valueOf(position));
            pad.checkedIds
                    .remove(pad.searchResults
                            .get(position).mID);
            pad.selectedIds
                    .remove(pad.searchResults
                            .get(position).mID);
            if (pad.selectedImAccounts != null
                    && pad.selectedImAccounts.size() > 0) {
                // The loop walks backwards so that removing index i does not shift entries not yet
                // visited; with size 3, removing index 2 leaves 0 and 1 in place.
                for (int i = pad.selectedImAccounts
                        .size() - 1; i >= 0; i--) {
                    // Null or empty arrays are skipped, and element 0 holds the mID, which is
                    // compared ignoring case.
                    if (pad.selectedImAccounts.get(i) == null
                            || pad.selectedImAccounts.get(i).length <= 0) {
                        continue;
                    }
                    String tmp = pad.selectedImAccounts.get(i)[0];
                    if (pad.searchResults.get(position).mID.equalsIgnoreCase(tmp)) {
                        pad.selectedImAccounts.remove(i);
                    }
                }
            }
            pad.selectedCountView
                    .setText(AppUtils.getString2(R.string.contact_sure)
                            + "("
                            + pad.selectedIds.size()
                            + ")");
            pad.selectedCountView.invalidate();
            pad.selectedAvatarLayout.invalidate();
        }
        // The adapter gets the updated states on both paths before it redraws the list.
        pad.searchAdapter
                .setCheckStates(pad.checkStates);

        pad.searchAdapter.notifyDataSetChanged();
    }
}
