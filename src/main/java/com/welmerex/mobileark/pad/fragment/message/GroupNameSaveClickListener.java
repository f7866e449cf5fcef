/*
 * Save click for the group name editor. It reads the trimmed text and, if it differs from the
 * stored groupName, dispatches it under the key groupName before the fragment closes.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;

class GroupNameSaveClickListener implements View.OnClickListener {

    final MessageChatInfoGroupNamePadFragment outerFragment;

    GroupNameSaveClickListener(final MessageChatInfoGroupNamePadFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String newname = outerFragment.nameEdit.getText().toString().trim();
        if (newname == null) {
            outerFragment.popBackStackSafe();
        }
        // An unchanged name dispatches nothing, but the fragment still closes below.
        if (!outerFragment.groupName.equals(newname)) {

            Bundle bundle = new Bundle();
            bundle.putString("groupName", newname);

            outerFragment.dispatchBundle(bundle);
        }

        outerFragment.popBackStackSafe();
    }
}
