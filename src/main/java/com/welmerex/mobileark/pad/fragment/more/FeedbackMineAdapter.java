/*
 * Lists the user's feedback proposals: each row shows report time, title and a red dot when it has
 * news, plus a hidden delete panel revealed by a horizontal swipe. Incoming proposals have their
 * status synced through ProposalDao for the logged-in account before they are stored. Each bind
 * attaches fresh click, delete and swipe listeners. The swipe and item click listeners coordinate
 * through the fields downX, moveX, opened and swipeEnabled, which are one set for the whole list,
 * not one per row.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobileark.manager.proposal.ProposalDao;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.Porposal;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class FeedbackMineAdapter extends BaseAdapter {
    final FeedbackMinePadFragment fragment;

    Context context;
    boolean opened = false;    //记录当前触摸是否触发了删除按钮的滑动动画
    /**
     * X of the last ACTION_DOWN and of the latest ACTION_MOVE, written by
     * PorposalSwipeTouchListener to measure the swipe distance.
     */
    float downX;
    float moveX;
    /**
     * Cleared once a panel toggles so the rest of the same gesture can't toggle it back; set true
     * again on each ACTION_DOWN.
     */
    boolean swipeEnabled = true;
    private LayoutInflater inflater;
    private ArrayList porposals;

    public FeedbackMineAdapter(FeedbackMinePadFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;

        this.inflater = LayoutInflater.from(this.context);
        this.porposals = new ArrayList();
    }

    /**
     * Unchecked cast: every element must be a Porposal. The sync runs before each add so the
     * stored item already carries the synced status.
     */
    private void addPorposals(ArrayList data) {
        for (Porposal item : (ArrayList<Porposal>) data) {
            ProposalDao.getInstance(fragment.activity).syncProposalStatus(Global.getInstance().getPersonInfo().getAccount(), item);
            porposals.add(item);
        }
    }

    public void clear() {
        porposals.clear();
    }

    /**
     * An out-of-range position is caught and printed instead of thrown; the list is not notified
     * here.
     */
    public void removeItem(int position) {
        try {
            porposals.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all contents, while appendPorposals adds after the existing items.
     */
    public void setPorposals(ArrayList data) {
        porposals.clear();
        addPorposals(data);
    }

    public void appendPorposals(ArrayList data) {
        addPorposals(data);
    }

    @Override
    public int getCount() {
        return (null == porposals) ? 0 : porposals.size();
    }

    @Override
    public Object getItem(int position) {
        return (null == porposals || porposals.size() == 0) ? null : porposals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackMineViewHolder holder = null;

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.mobark_pad_fragment_more_feedback_mine_item, null);
            holder = new FeedbackMineViewHolder(this);

            holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_more_feedback_mine_item_new);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_more_feedback_mine_item_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_more_feedback_mine_item_content);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_more_feedback_mine_item_delete);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_feedback_mine_item_delete);
            holder.animLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_feedback_mine_item_anim);

            convertView.setTag(holder);
        } else {
            holder = (FeedbackMineViewHolder) convertView.getTag();
        }

        Porposal item = (Porposal) porposals.get(position);
        holder.timeView.setText(item.getReporttime());
        holder.contentView.setText(item.getTitle());
        if (item.isHasNew()) {
            holder.newIcon.setImageResource(R.drawable.cornround_dot_red);
        } else {
            // Clearing the drawable matters because rows are recycled; without it a reused row
            // would keep the dot of an earlier item.
            holder.newIcon.setImageDrawable(null);
        }

        // Listeners are rebuilt on each bind; a recycled view would otherwise act on the item and
        // position it was first bound to.
        holder.deleteButton.setOnClickListener(new PorposalDeleteClickListener(this, item, position));
        convertView.setOnClickListener(new PorposalItemClickListener(this, holder, item));
        convertView.setOnTouchListener(new PorposalSwipeTouchListener(this, holder));

        return convertView;
    }
}
