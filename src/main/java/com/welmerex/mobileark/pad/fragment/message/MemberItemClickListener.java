/*
 * Item click on the member list. The tapped member's EnterDetailInfo goes into the fragment's
 * extras under selectReply, with select set to true. The bundle is then dispatched and the
 * fragment closes.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final IMSelectReplyFragment outerFragment;

    MemberItemClickListener(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes the adapter's current list, which may be the keyword-filtered one
        // rather than searchResults.
        EnterDetailInfo info = outerFragment.adapter.getMember(position).info;
        outerFragment.extras.putBoolean("select", true);
        outerFragment.extras.putSerializable("selectReply", info);
        outerFragment.dispatchBundle(outerFragment.extras);
        outerFragment.popBackStackSafe();
    }
}
