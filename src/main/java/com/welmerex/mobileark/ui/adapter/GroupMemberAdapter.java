/*
 * Feeds a group member grid. Each member cell shows a name, a circular photo or an initials
 * avatar, and a delete mark; optional trailing cells show add and remove icons. Members are copied
 * into the adapter's own list, and setMembers, setDeletable and setGroupInfo change state and then
 * notify the attached view. getCount decides how many trailing cells exist, and getView draws any
 * position at or past the member count as one of them.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 群员 Adapter
 */
public class GroupMemberAdapter extends BaseAdapter {
    private boolean deletable = false;
    private boolean loaded;

    private boolean showAddItem = false;

    private Context context;
    private ArrayList members;
    private GetIMGroupResponse.IMGroupInfo groupInfo;

    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    public static ArrayList pendingMembers = new ArrayList();

    /**
     * Copies the given members, so later changes to the caller's list do not affect this adapter;
     * a null list gives an empty grid.
     */
    public GroupMemberAdapter(Context context, ArrayList MemberList) {
        this.context = context;
        members = new ArrayList();
        if (MemberList != null) {
            members.addAll(MemberList);
        }

        this.loaded = false;

        // Circular display with memory and disk caching; the default icon stands in while loading,
        // on failure and for an empty URI.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_icon_default)
                .showImageOnFail(R.drawable.mobark_icon_default)
                .showImageOnLoading(R.drawable.mobark_icon_default)
                .cacheOnDisk(true).cacheInMemory(true)
                .displayer(new CircleBitmapDisplayer()).build();

        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Clears and refills the same list rather than taking the caller's, and creates a new list
     * only if it was null; a null argument empties the grid.
     */
    public void setMembers(ArrayList MemberList) {
        if (members != null) {
            members.clear();
        } else {
            members = new ArrayList();
        }

        if (MemberList != null) {
            members.addAll(MemberList);
        }
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
    }

    /**
     * 是否可以删除群员
     * 
     * @param deletable
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
    }


    /**
     * addItem turns on the trailing add and remove cells; the group info decides whether a lone
     * add cell appears without them, as getCount shows.
     */
    public void setGroupInfo(boolean addItem,
            GetIMGroupResponse.IMGroupInfo remove) {
        this.showAddItem = addItem;
        this.groupInfo = remove;
        this.notifyDataSetChanged();
        this.notifyDataSetInvalidated();
    }

    public boolean isDeletable() {
        return deletable;
    }

    public int getCount() {
        if (members == null)
            return 1;
        // Trailing cells are 2 when showAddItem is set; otherwise 1 for a group whose isdiscuss
        // equals GroupInfo.NOT_DISCUSS and 0 for any other group. With 5 members and showAddItem
        // the count is 7: cells 0 to 4 are members, 5 is add and 6 is remove.
        if (groupInfo != null
                && GroupInfo.NOT_DISCUSS.equals(groupInfo.isdiscuss)){
            return showAddItem ? members.size() + 2 : members.size() + 1;
        }

        return showAddItem ? members.size() + 2 : members.size() + 0;


    }

    public Object getItem(int position) {
        boolean isSelfCreated=false;
        // The member whose im_account equals ContactConfig.lastModified is reported as null, like
        // any position past the member list.
        if (!TextUtils.isEmpty(ContactConfig.lastModified)
                && members != null && members.size() > position
                && ((IMGroupMemberInfo) members.get(position)).info!=null){
            isSelfCreated=ContactConfig.lastModified.equals(((IMGroupMemberInfo) members.get(position)).info.im_account);
        }


        return (members != null && members.size() > position && !isSelfCreated) ? (IMGroupMemberInfo)members.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        GroupMemberViewHolder holder = null;

        // Cells past the members are always freshly inflated rather than recycled, and each new
        // view gets a holder stored in its tag.
        if (contentView == null || position >= members.size()) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.mobark_item_groupgrid, null);

            holder = new GroupMemberViewHolder(this);
            holder.logoView = (ImageView) contentView
                    .findViewById(R.id.gruop_grid_item_logo);
            // image
            holder.nameView = (TextView) contentView
                    .findViewById(R.id.group_grid_item_name);
            // name
            holder.deleteView = contentView
                    .findViewById(R.id.group_grid_item_delete);
            // delete
            holder.gridItemView = (TextView) contentView
                    .findViewById(R.id.gruop_grid_item);
            // 默认头像布局

            contentView.setTag(holder);
        } else {
            holder = (GroupMemberViewHolder) contentView.getTag();
        }

        if (position < members.size()) {
            holder.nameView.setText(((IMGroupMemberInfo) members
                    .get(position)).info.mName);
            ImUtils.setAvatarInitials(holder.gridItemView,
                    ((IMGroupMemberInfo) members.get(position)).info);
            // The delete mark shows only when deletable is on and the member is not the one
            // matching ContactConfig.lastModified.
            if (holder.deleteView != null) {
                boolean isVisible = false;
                boolean isSelf=false;
                if (!TextUtils.isEmpty(ContactConfig.lastModified)
                        && ((IMGroupMemberInfo) members.get(position)).info!=null){
                    isSelf=ContactConfig.lastModified.equals(((IMGroupMemberInfo) members.get(position)).info.im_account);
                }

                if (deletable && !isSelf) {
                    isVisible = true;
                }else{
                    isVisible =false;
                }
                holder.deleteView.setVisibility(isVisible ? View.VISIBLE
                        : View.GONE);
            }

            // A non-empty photo is loaded into the logo view with the initials hidden; with no
            // photo the initials show unless info.isfromim is set.
            if (!TextUtils.isEmpty(((IMGroupMemberInfo) members
                    .get(position)).info.mPhoto)) {
                holder.gridItemView.setVisibility(View.INVISIBLE);
                holder.logoView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(
                        ((IMGroupMemberInfo) members.get(position)).info.mPhoto,
                        holder.logoView,displayOptions);

            } else {
                holder.gridItemView.setVisibility(View.VISIBLE);
                holder.logoView.setVisibility(View.INVISIBLE);

                // For isfromim members the empty photo URI still goes to the loader, which then
                // shows the empty-URI default icon set in displayOptions.
                if (position >= 0 && position < members.size() && ((IMGroupMemberInfo) members.get(position)).info.isfromim) {
                    holder.gridItemView.setVisibility(View.INVISIBLE);
                    holder.logoView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(
                            ((IMGroupMemberInfo) members.get(position)).info.mPhoto,
                            holder.logoView, displayOptions);
                }
            }
        }else{
            holder.gridItemView.setVisibility(View.INVISIBLE);
            // A position equal to the member count draws the add icon and any later position draws
            // the remove icon; both clear the name and the delete mark.
            if(position==members.size()){
                holder.nameView.setText("");
                holder.deleteView.setVisibility(View.GONE);
                holder.logoView.setVisibility(View.VISIBLE);
                holder.logoView.setImageResource(R.drawable.mobark_info_peradd_on);
            }else if(position>members.size()){
                holder.nameView.setText("");
                holder.deleteView.setVisibility(View.GONE);
                holder.logoView.setImageResource(R.drawable.mobark_info_persubtract_on);
                holder.logoView.setVisibility(View.VISIBLE);
            }

        }

        return contentView;
    }
}
