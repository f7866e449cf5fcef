/*
 * Feeds a list view of policy names: each row shows a one-based number and the name read from
 * items, and inflated rows are reused through a PolicyViewHolder kept as the row's tag.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class PolicyListAdapter extends BaseAdapter
{
	final DevicePolicyListActivity activity;
	/**
	 * Raw list whose elements are cast to String when read; a null list behaves as an empty one.
	 */
	ArrayList items;

	public PolicyListAdapter(DevicePolicyListActivity activity, ArrayList items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	public String getPolicyName(int position)
    {
		// Returns null only when the list itself is null; an out-of-range position makes get
		// throw.
		if(this.items != null)
			return (String) this.items.get(position);

		return null;
    }

	@Override
	public int getCount()
	{
		if(this.items != null)
			return this.items.size();

		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return this.getPolicyName(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		PolicyViewHolder viewHolder;

		if(convertView == null)
		{
			final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.mobark_item_policy, null);
			viewHolder = new PolicyViewHolder(activity);
			viewHolder.numberView = (TextView)convertView.findViewById(R.id.policy_num);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.policy_name);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (PolicyViewHolder)convertView.getTag();

		// Position 0 is shown as 1, position 4 as 5.
		viewHolder.numberView.setText("" + (position + 1));
		viewHolder.nameView.setText(this.getPolicyName(position));

		return convertView;
    }
}
