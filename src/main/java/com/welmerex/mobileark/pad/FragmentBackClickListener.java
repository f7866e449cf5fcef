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
        fragment.getFragmentManager().popBackStack();
    }
}
