package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.ToggleState;
import com.welmerex.im.net.OnlineStatusManager;
import com.welmerex.mobileark.ui.widget.CircularImageView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.delete.SlideDeleteListener;
import com.welmerex.util.DateUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The conversation list of the messages tab (phone and pad): one row per session with its avatar,
 * name, last message or draft, time, unread count, do-not-disturb mark and, for one-to-one chats,
 * the peer's online state. Sliding a row shows its delete button.
 */
public class MessageListAdapter extends BaseAdapter {

	/** Contacts of one-to-one sessions by IM account, shared with the chat screens. */
	public static HashMap contactInfoCache = new HashMap();
	/** Online state by IM account. */
	public static HashMap<String, ToggleState> imStatusCache = new HashMap<String, ToggleState>();
	/** Do-not-disturb of groups by group id: "true" when the group's messages are not notified. */
	public static HashMap mentionCache = new HashMap();

	final Context context;
	private List sessions = new ArrayList();
	SlideDeleteListener deleteListener;
	boolean isLoading = false;
	final Handler handler = new MemberUpdateHandler(this);

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	public void setDeleteListener(SlideDeleteListener listener) {
		deleteListener = listener;
	}

	/**
	 * Shows the given sessions; group avatars are collected and the peers' online states asked
	 * for in the background, each redrawing the list when they arrive.
	 */
	public void setSessions(List list) {
		sessions = list == null ? new ArrayList() : list;
		notifyDataSetChanged();
		new RecentMembersLoader(this, new ArrayList(sessions)).start();
		ArrayList accounts = new ArrayList();
		for (int i = 0; i < sessions.size(); i++) {
			SessionInfo info = (SessionInfo) sessions.get(i);
			if (info.getIsGroup() != 1 && !TextUtils.isEmpty(info.getSessionId())) {
				accounts.add(info.getSessionId());
			}
		}
		if (!accounts.isEmpty()) {
			String[] userIds = (String[]) accounts.toArray(new String[accounts.size()]);
			OnlineStatusManager.queryUsers(userIds, new OnlineStatusHandler(this, userIds), true);
		}
	}

	public void putContact(String account, EnterDetailInfo detail) {
		contactInfoCache.put(account, detail);
		notifyDataSetChanged();
	}

	/** Redraws after the user's own photo changed. */
	public void refreshMyPhoto() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private EnterDetailInfo findContact(String account) {
		EnterDetailInfo contact = (EnterDetailInfo) contactInfoCache.get(account);
		if (contact == null && !TextUtils.isEmpty(account)) {
			contact = ContactSyncManager.getInstance().getContactDetail(account);
			if (contact != null) {
				contactInfoCache.put(account, contact);
			}
		}
		return contact;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mobark_item_im_session,
					parent, false);
			holder = new ChatViewHolder(this);
			holder.avatar = (CircularImageView) convertView.findViewById(R.id.iv_session_avatar);
			holder.headerText = (TextView) convertView.findViewById(R.id.tv_session_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_session_name);
			holder.detailText = (TextView) convertView.findViewById(R.id.tv_session_text);
			holder.subText = (TextView) convertView.findViewById(R.id.tv_session_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_session_unread);
			holder.flagImage = (ImageView) convertView.findViewById(R.id.iv_session_disturb);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_session_state);
			holder.alphaText = (TextView) convertView.findViewById(R.id.tv_session_delete);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		SessionInfo info = (SessionInfo) sessions.get(position);
		String sessionId = info.getSessionId();
		boolean group = info.getIsGroup() == 1;

		String name = info.getSessionName();
		EnterDetailInfo contact = null;
		if (!group && info.getMessageBodyType() != 11 && info.getMessageBodyType() != 12) {
			contact = findContact(sessionId);
			if (contact != null && !TextUtils.isEmpty(contact.mName)) {
				name = contact.mName;
			}
		}
		holder.nameText.setText(TextUtils.isEmpty(name) ? sessionId : name);

		// A photo when there is one, else the name's initials.
		holder.avatar.setImageBitmap(null);
		if (contact != null && !TextUtils.isEmpty(contact.mPhoto)) {
			holder.headerText.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(contact.mPhoto, holder.avatar);
		} else if (contact != null) {
			holder.avatar.setVisibility(View.INVISIBLE);
			holder.headerText.setVisibility(View.VISIBLE);
			ImUtils.setAvatarInitials(holder.headerText, contact);
		} else {
			holder.headerText.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.avatar.setImageResource(R.drawable.mobark_icon_default);
		}

		// The draft, stored as text "\u2006" mention data, wins over the last message.
		String draft = info.getDraft();
		if (!TextUtils.isEmpty(draft)) {
			int cut = draft.indexOf('\u2006');
			holder.detailText.setText(context.getString(R.string.im_session_draft)
					+ (cut >= 0 ? draft.substring(0, cut) : draft));
		} else {
			String text = info.getText() == null ? "" : info.getText();
			if (group && !TextUtils.isEmpty(info.getSenderName())) {
				text = info.getSenderName() + ": " + text;
			}
			holder.detailText.setText(text);
		}
		holder.subText.setText(info.getTimestamp() > 0 ? DateUtils.formatRelative(new Date(
				info.getTimestamp())) : "");

		int unread = info.getUnreadCount();
		holder.statusText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		holder.statusText.setText(unread > 99 ? "99+" : String.valueOf(unread));

		boolean disturb = info.getIsNoDisturb() == 1 || "true".equals(mentionCache.get(sessionId));
		holder.flagImage.setVisibility(disturb ? View.VISIBLE : View.GONE);

		ToggleState state = imStatusCache.get(sessionId);
		if (!group && state != null && contact != null) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(state.enabled ? R.drawable.mobark_im_state_online
					: R.drawable.mobark_im_state_offline);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.alphaText.setOnClickListener(new ItemClickListener(this, position, info));
		return convertView;
	}
}
