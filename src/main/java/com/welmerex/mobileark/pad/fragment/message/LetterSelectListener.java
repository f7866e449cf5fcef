/*
 * Handles a letter chosen on the index bar of an IMSelectReplyFragment. It looks up a position in
 * the adapter's members by pinyin initial, scrolls selectList there and shows the letter in
 * alphaEffectText. If nothing is found, it shows a no-match text instead. Both paths call
 * delayedRefresh.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.ui.widget.LetterChangeListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class LetterSelectListener implements LetterChangeListener {

    final IMSelectReplyFragment outerFragment;

    LetterSelectListener(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onLetterSelected(String letter) {
        // A negative result counts as no match, and the list is left where it is.
        int position = IMSelectReplyFragment.findIndexByPinyinInitial(letter, outerFragment.adapter.getMembers());

        if (position < 0) {
            outerFragment.alphaEffectText.setVisibility(View.VISIBLE);
            outerFragment.alphaEffectText
                    .setText(AppUtils.getString2(R.string.contact_index_null));
            outerFragment.delayedRefresh();
        } else {
            // For "#" the overlay text is hidden, but the list still scrolls to the position.
            if (letter.equals("#")) {
                outerFragment.alphaEffectText.setVisibility(View.GONE);
            } else {
                outerFragment.alphaEffectText.setVisibility(View.VISIBLE);
            }

            outerFragment.alphaEffectText.setText(letter.toUpperCase());
            // An offset of 0 puts the matched row at the top edge of the list.
            outerFragment.selectList.setSelectionFromTop(position, 0);
            outerFragment.delayedRefresh();
        }
    }
}
