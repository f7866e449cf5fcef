/*
 * Makes a tap anywhere on a row act like a tap on its toggle, so the toggle's change listener
 * updates the selection.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.view.View;

class ShareUserRowClickListener implements View.OnClickListener
{
    final ShareUserSelectAdapter adapter;
    
    final ShareUserSelectViewHolder holder;

    ShareUserRowClickListener(ShareUserSelectAdapter adapter,ShareUserSelectViewHolder holder)
    {
        this.adapter = adapter;
        
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.checkBox.performClick();
    }
}
