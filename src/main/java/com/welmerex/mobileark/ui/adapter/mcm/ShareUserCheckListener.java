/*
 * Keeps the select adapter's selection in step with one user's toggle. Checking adds the user
 * through selectUser, which ignores duplicates, and unchecking removes the user through
 * deselectUser.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.CompoundButton;

import com.welmerex.mobileark.net.obj.ShareUser;

class ShareUserCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ShareUserSelectAdapter adapter;
    
    final ShareUser user;
    
    ShareUserCheckListener(ShareUserSelectAdapter adapter,ShareUser user)
    {
         this.adapter = adapter;
         this.user = user;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            adapter.selectUser(user);
        }
        else
        {
            adapter.deselectUser(user);
        }
    }
}
