/*
 * Reacts to a letter picked on the side index bar by scrolling the contact list to the first
 * contact for that letter and showing the letter in alphaEffectView. The fragment's
 * scheduleDelayedRefresh runs after every selection, whether a match was found or not.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.ui.widget.LetterChangeListener;
import com.gzcentaline.mcoaark.R;

class ContactIndexSelectListener implements LetterChangeListener {
    final ContactsFragment fragment;

    ContactIndexSelectListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterSelected(String s) {
        int pos = ContactsFragment.searchFirstNamePositionByChar(s, this.fragment.contactListAdapter.getContacts());
        // A negative position means no contact starts with this letter, so the overlay shows the
        // "no entry" text and the list does not scroll.
        if (pos < 0) {
            this.fragment.alphaEffectView.setVisibility(View.VISIBLE);
            this.fragment.alphaEffectView.setText(AppUtils.getString(R.string.contact_index_null));
            this.fragment.scheduleDelayedRefresh();
            return;
        }
        // For "#" the overlay is hidden, though the list still scrolls to the match.
        if (!s.equals("#")) {
            this.fragment.alphaEffectView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.alphaEffectView.setVisibility(View.GONE);
        }
        this.fragment.alphaEffectView.setText(s.toUpperCase());
        // An offset of 0 puts the first matching row flush with the top of the list.
        this.fragment.commonContactListView.setSelectionFromTop(pos, 0);
        this.fragment.scheduleDelayedRefresh();
    }
}
