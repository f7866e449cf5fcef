/*
 * Clears the IMSelectReplyFragment's search box, puts the unfiltered searchResults list back into
 * its adapter and hides the clear button.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ClearSearchClickListener implements View.OnClickListener {

    final IMSelectReplyFragment outerFragment;
    ClearSearchClickListener(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.searchInput.setText("");
        outerFragment.searchInput.setHint(AppUtils
                .getString2(R.string.contact_search));
        outerFragment.searchDeleteButton.setVisibility(View.GONE);
        // searchResults holds the full list, so this undoes any keyword filter. Full-list updates
        // pass false here, and filtered ones pass true.
        outerFragment.adapter.setMembers(outerFragment.searchResults, false);
        outerFragment.adapter.notifyDataSetChanged();

        // The index bar shows only for 20 or more entries. For example, 19 entries hide it and 20
        // show it.
        if (outerFragment.searchResults.size() < 20) {
            // 配置indexList
            outerFragment.rightIndexList.setVisibility(View.GONE);
        } else {
            outerFragment.rightIndexList.setVisibility(View.VISIBLE);
        }
    }
}
