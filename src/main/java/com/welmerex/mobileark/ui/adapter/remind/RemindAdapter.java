/*
 * Backs a paged list of reminders. setItems replaces the whole data set and returns to page one,
 * getCount exposes ten items per loaded page, and hasMore with nextPage let the caller reveal ten
 * more. getView binds each RemindEventInfo into a recycled row: the app name, an icon found
 * through AppListManager, a time label hidden when it is close to the previous item's, a freshly
 * built stack of title, summary and extra text lines, and an unread marker driven by eventtype.
 * setFragment stores a fragment reference, but the shown code never reads it.
 */
package com.welmerex.mobileark.ui.adapter.remind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.pad.fragment.message.RemindUndoPadFragment;
import com.welmerex.mobileark.ui.widget.RoundImageView;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class RemindAdapter extends BaseAdapter {
	/**
	 * Log tag used when the params JSON fails to parse.
	 */
	private String tag = RemindAdapter.class.getSimpleName();
	
	Context context;
	private LayoutInflater inflater;
	/**
	 * Number of ten-item pages currently exposed. It starts at 1.
	 */
	private int page;
	/**
	 * The adapter's own list, filled by copying in setItems. Elements are cast to RemindEventInfo.
	 */
	ArrayList items;
    RemindUndoPadFragment fragment;

	public RemindAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList();
		page = 1;
	}

	/**
	 * Returns null only when the list is empty. Otherwise it casts directly, so an out-of-range
	 * position throws.
	 */
	public RemindEventInfo getEvent(int position) {
		RemindEventInfo items_ = null;

		if (items == null || items.size() < 1) {
			return items_;
		}

		items_ = (RemindEventInfo) items.get(position);

		return items_;
	}
	
	public void setFragment(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}
		
	/**
	 * Copies the elements into the internal list, so later changes to data do not reach the
	 * adapter. Null data just leaves the list empty. The page count is reset so the view starts
	 * again from the first ten.
	 */
	public void setItems(ArrayList data) {
		items.clear();
		page = 1;
		if (data != null)
			items.addAll(data);
	}

	public boolean hasMore() {
		// Example with 25 items: page 1 gives 10 < 25, true; page 2 gives 20 < 25, true; page 3
		// gives 30 < 25, false. With exactly 20 items on page 2, 20 < 20 is false.
		boolean has = (items == null || (page * 10 < items.size()));
		return has;
	}

	/**
	 * Raises the page without checking hasMore. getCount still caps the result at the list size.
	 */
	public void nextPage() {
		page++;
	}
	
	@Override
	public int getCount() {
		// The count is the smaller of page*10 and the list size. With 25 items, pages 1, 2 and 3
		// give 10, 20 and 25. Zero is returned only when items is null.
		if (items != null && page * 10 >= items.size()) {
			return items.size();
		}
		if (items != null && items.size() > page * 10) {
			return page * 10;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemindViewHolder holder = null;
		// New rows inflate and look up their views once. Recycled rows take the holder from their
		// tag.
		if (convertView == null) {
			holder = new RemindViewHolder(this);
			convertView = inflater.inflate(R.layout.mobark_item_remind, null);
			holder.appName = (TextView) convertView
					.findViewById(R.id.tv_remind_app_name);
			holder.contents = (LinearLayout) convertView
					.findViewById(R.id.ll_remind_contents);
			holder.icon = (RoundImageView) convertView
					.findViewById(R.id.iv_remind_app_icon);
			holder.unread = (ImageView) convertView
					.findViewById(R.id.iv_remind_unread);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_remind_time);
			convertView.setTag(holder);
		} else {
			holder = (RemindViewHolder) convertView.getTag();
		}
		
		RemindEventInfo remind = getEvent(position);
		holder.appName.setText(remind.appname);
		
		// 设置应用图标
		AppDataInfo app = AppListManager.getInstance().findApp(remind.appid, 1);
		if (app != null) {
			Drawable d = FileUtils.loadDrawable(app.icon_, context);
			if (d != null) {
				holder.icon.setImageDrawable(d);
			} else
				holder.icon.setImageResource(R.drawable.mobark_q_oa);
		} else {
			holder.icon.setImageResource(R.drawable.mobark_q_oa);			
		}

		// hide the time when it is within a minute of the previous item
		if (position != 0) {
			long min = Math.abs(Long.valueOf(remind.timeseconds)
					- Long.valueOf(getEvent(position-1).timeseconds));
			if (min <= 1000 * 60) {
				// INVISIBLE keeps the label's space, so rows line up whether or not their time is
				// shown.
				holder.time.setVisibility(View.INVISIBLE);				
			} else {
				String time = DateUtils.formatTimestamp(Long.valueOf(remind.timeseconds));
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(time);
			}
		}
		
		else {
			String time = DateUtils.formatTimestamp(Long.valueOf(remind.timeseconds));
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(time);
		}

		// A recycled row still holds the previous item's text lines, so the container is cleared
		// before lines are added again.
		holder.contents.removeAllViews();
		
		// title
		if (remind.title != null && remind.title.trim().length() > 0) {
			TextView title = new TextView(context);
			// The 1.5dp top and bottom padding is converted to pixels for the device's density.
			int l_t_b = DeviceUtil.dipToPx(context, 1.5f);
			title.setPadding(0, l_t_b, 0, l_t_b);
			title.setSingleLine(true);
			title.setHorizontallyScrolling(false);
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setText(remind.title);
			title.setTextSize(15);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A negative 5dp top margin pulls the title up inside the container.
			int m = DeviceUtil.dipToPx(context, -5f);
			params.setMargins(0, m, 0, 0);
			title.setLayoutParams(params);		
				
			holder.contents.addView(title);
		}
		
		// summary
		if(remind.summary != null && remind.summary.trim().length()> 0) {
			TextView summary = new TextView(context);
			int l_t_b = DeviceUtil.dipToPx(context, 1.5f);
			summary.setPadding(0, l_t_b, 0, l_t_b);
			summary.setMaxLines(2);
			summary.setEllipsize(TextUtils.TruncateAt.END);
			summary.setText(remind.summary);
			summary.setTextSize(13f);
			summary.setTextColor(context.getResources().getColor(R.color.m_grey_bgcolor_light));
			// Adds 8 extra pixels between the summary's lines with a multiplier of 1.
			summary.setLineSpacing(8.0f, 1.0f);

			holder.contents.addView(summary);
		}

        // addition contents
        if(remind.params != null && remind.params.trim().length() > 0) {
            try {
                JSONObject obj = new JSONObject(remind.params);
                // params is expected to be a JSON object whose "summaryextend" array gives one
                // single-line text per element. optJSONArray returns null when the key is missing
                // or not an array, and the loop condition then adds nothing. On malformed JSON,
                // the lines already added stay and the error is logged.
                JSONArray arr = obj.optJSONArray("summaryextend");
                for(int i=0; arr != null && i<arr.length(); i++) {
                    String add = arr.getString(i);
                    TextView addition = new TextView(context);
                    int l_t_b = DeviceUtil.dipToPx(context, 1.5f);
                    addition.setPadding(0, l_t_b, 0, l_t_b);
                    addition.setSingleLine(true);
                    addition.setHorizontallyScrolling(false);
                    addition.setEllipsize(TextUtils.TruncateAt.END);
                    addition.setText(add);
                    addition.setTextSize(13f);
                    addition.setTextColor(context.getResources().getColor(R.color.m_grey_bgcolor_light));

                    holder.contents.addView(addition);
                }
            } catch (JSONException e) {
                LogUtil.error(tag, e.getMessage());
            }
        }

		// Only an eventtype of exactly "0" shows the unread marker. Any other value, including
		// null, hides it, because the comparison is made on the constant.
		if (!"0".equals(remind.eventtype)) {
			holder.unread.setVisibility(View.GONE);
		} else {
			holder.unread.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
