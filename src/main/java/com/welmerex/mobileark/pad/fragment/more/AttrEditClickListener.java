package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.net.obj.AttrOrderPojo;

/**
 * An editable attribute row: one without a range is typed freely, one with a range is chosen from
 * its list. The profile reloads when the edit pane closes.
 */
class AttrEditClickListener implements View.OnClickListener {
    final UserInfoPadFragment fragment;
    final AttrOrderPojo attr;

    AttrEditClickListener(UserInfoPadFragment fragment, AttrOrderPojo attr) {
        this.fragment = fragment;
        this.attr = attr;
    }

    @Override
    public void onClick(View v) {
        if (attr.getRange().size() == 0) {
            fragment.showDetailFragment(UserInfoModifyPadFragment.newInstance(attr));
        } else {
            fragment.showDetailFragment(UserInfoSelectPadFragment.newInstance(attr));
        }
    }
}
