/*
 * Lists share users; each row has a name and a delete button that removes that user from this
 * adapter's list and redraws it. setUsers copies the caller's list in, while getUsers returns the
 * live list, so anyone holding that list sees deletions made through the button.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.ShareUser;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class ShareUserAdapter extends BaseAdapter
{
    private static final String TAG = ShareUserAdapter.class.getSimpleName();
    
    /**
     * Package-visible so ShareUserDeleteListener can remove from it directly.
     */
    ArrayList users = new ArrayList();
    
    public ArrayList getUsers()
    {
        return users;
    }
    
    public void setUsers(ArrayList users)
    {
        // Clears and then copies, so the caller's list is not shared; no redraw is triggered here.
        this.users.clear();
        this.users.addAll(users);
    }
    
    private Context context;
    
    public ShareUserAdapter(Context context)
    {
        this.context = context;
    }
    
    public int getCount()
    {
        return users.size();
    }
    
    public Object getItem(int position)
    {
        return users.get(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareUserViewHolder viewHolder = null;
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.mobark_item_mcmshare, null);
            viewHolder = new ShareUserViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.mobark_op_name);
            viewHolder.deleteButton = convertView.findViewById(R.id.mobark_op_del_btn);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ShareUserViewHolder) convertView.getTag();
        }
        ShareUser share = (ShareUser) users.get(position);
        viewHolder.nameView.setText(share.getUsername());
        // A new listener is attached on every bind, so a recycled row deletes the user it shows
        // now.
        viewHolder.deleteButton.setOnClickListener(new ShareUserDeleteListener(this, share));
        return convertView;
    }
}
