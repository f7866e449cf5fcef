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
        int pos = ContactsFragment.findIndexPosition(s, this.fragment.contactAdapter.getIndexList());
        // A negative position means the letter has no entries. The "no index" hint shows and the
        // list does not scroll.
        if (pos < 0) {
            this.fragment.letterHint.setVisibility(View.VISIBLE);
            this.fragment.letterHint.setText(AppUtils.getString(R.string.contact_index_null));
            this.fragment.refreshIndexBar();
            return;
        }
        // "#" still scrolls but hides the hint. Other letters show it in upper case.
        if (!s.equals("#")) {
            this.fragment.letterHint.setVisibility(View.VISIBLE);
        } else {
            this.fragment.letterHint.setVisibility(View.GONE);
        }
        this.fragment.letterHint.setText(s.toUpperCase());
        // An offset of 0 puts the matched entry at the top of the list.
        this.fragment.indexListView.setSelectionFromTop(pos, 0);
        this.fragment.refreshIndexBar();
    }
}
