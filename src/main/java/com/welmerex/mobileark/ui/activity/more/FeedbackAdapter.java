/*
 * Backs the feedback list of MineFeedbackActivity with Porposal rows. setItems replaces the list
 * and addItems appends a further page; both pass each proposal through
 * ProposalDao.syncProposalStatus for the logged-in account before storing it. getView reuses rows
 * through a MenuItemHolder kept in the view's tag. It attaches fresh delete, click and touch
 * listeners to each row, and these reach back to this adapter for its activity, its context and
 * the menuOpen and clickEnabled flags.
 */
package com.welmerex.mobileark.ui.activity.more;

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
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FeedbackAdapter extends BaseAdapter {

	Context context;
	final MineFeedbackActivity activity;

	public FeedbackAdapter(MineFeedbackActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private List items = new ArrayList();
	private LayoutInflater inflater;
	float touchStartX;
	float touchStartY;

	/**
	 * FeedbackItemClickListener sets menuOpen to true and clickEnabled to false when it closes a
	 * row's delete menu.
	 */
	boolean menuOpen = false;
	boolean clickEnabled = true;
	
	
	/**
	 * Items are appended in list order, each one after its DAO sync. If a sync throws, the loop
	 * stops, and the items added before it stay in the list.
	 */
	private void saveItems(ArrayList proposals) {
		for (Iterator it = proposals.iterator(); it.hasNext();) {
			Porposal proposal = (Porposal) it.next();
			ProposalDao.getInstance(activity).syncProposalStatus(
					Global.getInstance().getPersonInfo()
					.getAccount(), proposal);
			items.add(proposal);
		}
	}

	public void clearItems() {
		items.clear();
	}
	
	/**
	 * An index outside the list throws inside the try and is only printed, so the list is left
	 * unchanged.
	 */
	public void removeItem(int position){
		try {
			items.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setItems(ArrayList proposals) {
		items.clear();
		saveItems(proposals);
	}

	public void addItems(ArrayList shows) {
		saveItems(shows);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are positions, so they shift when removeItem drops an earlier row.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final MenuItemHolder holder;
		if (convertView == null) {
			holder = new MenuItemHolder(this);
			convertView = inflater.inflate(R.layout.slide_del_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.list_num);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.title);
			holder.label = (TextView) convertView
					.findViewById(R.id.time);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.delete_btn);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.delete_ly);
			holder.slideLayout = (LinearLayout) convertView
					.findViewById(R.id.anim_ly);
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		// Only the first row shows the header count, built from items.size(). For 12 loaded items
		// it reads the more_feedback_total text, then 12, then the more_feedback_item text.
		if (position == 0) {
			// a recycled row may have hidden the header
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(AppUtils.getString2(
					R.string.more_feedback_total) + items.size()
					+ AppUtils.getString2(
							R.string.more_feedback_item));
		} else
			holder.title.setVisibility(View.GONE);
		Porposal feedback = (Porposal) items.get(position);
		holder.subtitle.setText(feedback.getTitle());
		holder.label.setText(feedback.getReporttime());
		// The else branch clears the dot, so a recycled row does not keep the previous item's
		// marker.
		if (feedback.isHasNew())
			holder.icon.setImageResource(R.drawable.cornround_dot_red);
		else
			holder.icon.setImageDrawable(null);
		// New listeners on every bind keep the position, proposal and holder matched to the item
		// now shown in this row.
		holder.actionButton
				.setOnClickListener(new DeleteFeedbackListener(this, feedback,
						position));
		convertView.setOnClickListener(new FeedbackItemClickListener(this,
				holder, feedback));
		convertView.setOnTouchListener(new SlideTouchListener(this,
				holder));
		return convertView;
	}

}
