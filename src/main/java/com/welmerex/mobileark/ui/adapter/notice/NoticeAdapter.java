/*
 * Backs a list of notices. Each element of the constructor's list is read as a NotifyEventInfo,
 * and getView fills a recycled row with time, title, content summary, date, source and a status
 * icon. A NoticeViewHolder kept as the row's tag caches the six views, so they are looked up only
 * when a row is first inflated. noticeTime is parsed once per row, and the same Date feeds both
 * DateUtils calls. The status icon depends on the hasAttach and isUnRead flags, each compared with
 * "1".
 */
package com.welmerex.mobileark.ui.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.util.DateUtils;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.gzcentaline.mcoaark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements must be NotifyEventInfo or null, stored by reference.
	 */
	private List notices;

	public NoticeAdapter(Context context, List notices) {
		super();
		this.context = context;
		this.notices = notices;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null for a null element. Otherwise it casts, so the element must be a
	 * NotifyEventInfo and the position must be in range.
	 */
	public NotifyEventInfo getNotice(int position) {
		NotifyEventInfo notice = null;
		if (notices.get(position) != null) {
			notice = (NotifyEventInfo) notices.get(position);
		}
		return notice;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;

		// Only a freshly inflated row looks up its views. A recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.mobark_activity_notice_list_item, null);
			holder = new NoticeViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_mobark_activity_notice_list_item_files);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_mobark_activity_notice_list_item_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_mobark_activity_notice_list_item_title);
			holder.summary = (TextView) convertView
					.findViewById(R.id.tv_mobark_activity_notice_list_item_summary);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_mobark_activity_notice_list_item_date);
			holder.author = (TextView) convertView
					.findViewById(R.id.tv_mobark_activity_notice_list_item_author);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		// 填充数据
		NotifyEventInfo notice = getNotice(position);

		if (notice != null) {
			// noticeTime must match "yyyy-MM-dd HH:mm:ss". If parsing fails, noticeDate stays null and is
			// passed to both DateUtils calls as null.
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date noticeDate = null;
			try {
				noticeDate = format.parse(notice.noticeTime);
			} catch (ParseException e) {
			}

			holder.time.setText(DateUtils.formatRelativeWithYesterday(noticeDate));

			holder.title.setText(notice.title);
			holder.summary.setText(notice.content);
			holder.date.setText(DateUtils.formatWithYesterdayLabel(noticeDate,
					DateUtils.DATE_PATTERN));
			holder.author.setText(notice.source);

			// Four cases. With an attachment and unread, the annex icon is shown. With an
			// attachment and read, the fujian_yd icon is shown. With no attachment and unread,
			// dbred is shown. With no attachment and read, the icon is hidden. bringToFront raises
			// the shown icon above its siblings in the parent.
			if (notice.hasAttach.equals("1")) {
				if (notice.isUnRead.equals("1")) {
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(R.drawable.mobark_info_annex);
					holder.icon.bringToFront();
				} else {
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon
							.setImageResource(R.drawable.mobark_info_fujian_yd);
					holder.icon.bringToFront();
				}
			} else {
				if (notice.isUnRead.equals("1")) {
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(R.drawable.mobark_info_dbred);
					holder.icon.bringToFront();
				} else {
					// INVISIBLE instead of GONE keeps the icon's space, so the row's layout does
					// not shift between read and unread notices.
					holder.icon.setVisibility(View.INVISIBLE);
				}
			}
		}

		return convertView;
	}

}
