/*
 * Leaves edit mode of the content list, but only when the edit button currently shows the cancel
 * label. It turns off the adapter's edit mode, redraws the list, hides the edit bar and puts the
 * channel name back as the button text.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ContentListCancelClickListener implements View.OnClickListener
{
    final ContentListActivity activity;

    ContentListCancelClickListener(ContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.editButton.getText().equals(AppUtils.getString2(R.string.item_cancel)))
        {
            activity.contentAdapter.setEditMode(false);
            activity.contentAdapter.notifyDataSetChanged();
            activity.editLayout.setVisibility(View.GONE);
            activity.exitEditMode();
            activity.editButton.setText(activity.channelName);
        }
    }
}
