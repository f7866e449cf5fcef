/*
 * Removes its user from the adapter's list, taking out the first equal entry under
 * ArrayList.remove, and then redraws the list.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

import com.welmerex.mobileark.net.obj.ShareUser;

class ShareUserDeleteListener implements View.OnClickListener
{
    final ShareUserAdapter adapter;
    
    final ShareUser user;

    ShareUserDeleteListener(ShareUserAdapter adapter,ShareUser user)
    {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v)
    {
        adapter.users.remove(user);
        adapter.notifyDataSetChanged();
    }
}
