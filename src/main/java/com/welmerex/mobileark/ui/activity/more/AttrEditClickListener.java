/*
 * Opens an editor for one profile attribute, choosing free text or a pick-from-list screen by
 * whether the attribute has a range of values.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.net.obj.AttrOrderPojo;

class AttrEditClickListener implements View.OnClickListener {

    final MinePersonInfoActivity activity;

    final AttrOrderPojo attrOrder;

    AttrEditClickListener(MinePersonInfoActivity mineActivity,
            AttrOrderPojo attrOrderPojo) {
        this.activity = mineActivity;
        this.attrOrder = attrOrderPojo;
    }

    @Override
    public void onClick(View v) {
        // With an empty range, the attribute goes to the modify screen as the "attr" extra with
        // request code 257; otherwise the select screen gets it with code 258.
        if (attrOrder.getRange().size() == 0) {
            Intent intent = new Intent(activity,
                    ModifyPersonInfoActivity.class);
            intent.putExtra("attr", attrOrder);
            activity.startActivityForResult(intent,
                    257);
        } else {
            SelectPersonInfoActivity
                    .start(
                            activity,
                            258,
                            attrOrder);
        }
    }
}
