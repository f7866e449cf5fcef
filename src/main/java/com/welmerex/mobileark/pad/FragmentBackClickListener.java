package com.welmerex.mobileark.pad;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener {
    final BasePadFragment fragment;
    
    FragmentBackClickListener(BasePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // onBeforePop runs while the fragment is still on the back stack. popBackStack itself
        // completes later, asynchronously.
        fragment.onBeforePop();
        // what onBeforePop hands back may have closed this screen already (a chat whose history
        // was cleared pops it), and a fragment taken off has no manager
        if (fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().popBackStack();
        }
    }
}
