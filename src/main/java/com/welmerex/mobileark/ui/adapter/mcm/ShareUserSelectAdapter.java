/*
 * Lists all candidate share users with a toggle per row and tracks the chosen ones in a separate
 * selected list. Selection is matched with contains and remove, so it depends on ShareUser
 * equality, not on row position. Toggles and row taps report back through ShareUserCheckListener.
 * getView sets each toggle from the selected list before it rebinds that listener.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mobileark.net.obj.ShareUser;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class ShareUserSelectAdapter extends BaseAdapter
{
    private static final String TAG = ShareUserSelectAdapter.class.getSimpleName();
    
    private ArrayList allUsers = new ArrayList();
    
    private ArrayList selectedUsers = new ArrayList();
    
    private Context context;
    
    public ShareUserSelectAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList getSelectedUsers()
    {
        return selectedUsers;
    }

    public void selectUser(ShareUser toAdd)
    {
        // Null users and users already selected are skipped, so a click never adds the same user
        // twice.
        if (toAdd != null && !selectedUsers.contains(toAdd))
        {
            selectedUsers.add(toAdd);
        }
    }
    
    public void selectUsers(ArrayList toAdds)
    {
        // Adds every entry as given, without the duplicate check of selectUser, so a user already
        // selected can appear twice.
        if (toAdds != null)
        {
            selectedUsers.addAll(toAdds);
        }
    }
    
    public void clearAll()
    {
        // Only the candidate list is emptied; the selection stays.
        allUsers.clear();
    }
    
    public void deselectUser(ShareUser toRemove)
    {
        
        // Removes only the first equal entry, so a user added twice through selectUsers stays
        // selected after one removal.
        selectedUsers.remove(toRemove);
    }
    
    public void setUsers(ArrayList allUsers)
    {
        this.allUsers.clear();
        this.allUsers.addAll(allUsers);
    }
    
    public int getCount()
    {
        return allUsers.size();
    }
    
    public Object getItem(int position)
    {
        return allUsers.get(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareUserSelectViewHolder viewHolder = null;
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (DeviceUtil.isPad(context))
            {
                convertView = li.inflate(R.layout.mobark_pad_item_shareuser, null);
            }
            else
            {
                convertView = li.inflate(R.layout.mobark_item_shareuser, null);
            }
            viewHolder = new ShareUserSelectViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.mobark_op_name);
            viewHolder.checkBox = (ToggleButton) convertView.findViewById(R.id.mobark_op_del_btn);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ShareUserSelectViewHolder) convertView.getTag();
        }
        ShareUser share = (ShareUser) allUsers.get(position);
        // a recycled row still carries the listener of its previous user
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // With no listener attached, setting the state below fires nothing, so restoring a toggle
        // never changes the selection.
        if (selectedUsers.contains(share))
        {
            viewHolder.checkBox.setChecked(true);
        }
        else
        {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.nameView.setText(share.getUsername());
        viewHolder.checkBox.setOnCheckedChangeListener(new ShareUserCheckListener(this,share));
        // Taps on the row are forwarded to the toggle through this row's holder.
        convertView.setOnClickListener(new ShareUserRowClickListener(this,viewHolder));
        return convertView;
    }
}
