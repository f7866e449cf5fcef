/*
 * Lists the current user's friend requests as rows with avatar, name, request message and a state
 * shown as an accept button or status text. setFriendInfos turns each FriendInfo into an
 * EnterDetailInfo row and stores the FriendInfo under "friendinfo" in the row's obValueMap. From
 * there getView and the click listeners read the request back. getView picks each row's look and
 * row listener from the request's isdeal code. setFragment must be called before pad-mode clicks,
 * since the listeners show detail fragments through it.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class NewFriendAdapter extends BaseAdapter {
	/**
	 * The listeners also use this context and cast it to Activity on phones.
	 */
	Context context;

	BasePadFragment fragment;

	/**
	 * EnterDetailInfo rows built by setFriendInfos, read by position in getView and in the click
	 * listeners.
	 */
	ArrayList items;
	private Handler handler;
	private ArrayList friendInfos;
	private ContactSyncManager friendManager;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	/**
	 * Key for each row's FriendInfo in obValueMap; the listeners use the same literal.
	 */
	private static final String DATA_SOURCE_NEWFRIEND = "friendinfo";

	public NewFriendAdapter(final Context context,
			final Handler handler) {
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
		this.friendManager = ContactSyncManager.getInstance();

		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setFragment(final BasePadFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Rebuilds items from scratch, and a null list leaves the adapter empty. This method does not
	 * notify observers, so the caller must.
	 */
	public void setFriendInfos(final ArrayList friendInfos) {

		this.items.clear();
		this.friendInfos = friendInfos;
		if (this.friendInfos != null) {
			String account = Global.getInstance().getPersonInfo().getAccount();
			int i = this.friendInfos.size();
			// Walks the list backwards, so the last FriendInfo becomes the first row; with 3
			// entries, indices 2, 1, 0 are read, and the method returns once j exceeds the size.
			for (int j = 1;; j++) {
				if (j > i)
					return;
				GetMyFriendResponse.FriendInfo friendInfo = (GetMyFriendResponse.FriendInfo) this.friendInfos
						.get(i - j);
				String loginId = friendInfo.reqloginid;
				// Looks up the other party: if the current account sent the request, the accepting
				// side's login id is used instead.
				if (account.equals(loginId))
					loginId = friendInfo.accloginid;
				EnterDetailInfo detailInfo = ContactSyncManager
						.getInstance().getEnterDetailByName(loginId);
				// While contact data is marked dirty, the looked-up contact is discarded and the
				// row is built from the request's sender fields.
				if (ContactConfig.isDirty) {
					detailInfo = new EnterDetailInfo();
					detailInfo.mName = friendInfo.reqname;
					detailInfo.username = friendInfo.reqloginid;
					detailInfo.mID = friendInfo.reqmemberid;
					detailInfo.mShortNamePY = friendInfo.reqjianpin;
					detailInfo.mPhoto = friendInfo.reqphoto;

					if (!StringUtils.isEmpty(detailInfo.mPhoto)
							&& !"null".equalsIgnoreCase(detailInfo.mPhoto)) {
						// A relative photo path gets the files URL prefix, and the full path is
						// kept as the big photo. For the thumbnail, "_min" is inserted before the
						// extension, e.g. prefix + "a/b.png" becomes prefix + "a/b_min.png". The
						// last dot must lie at or past the prefix length, so a dot inside the
						// prefix is never split.
						detailInfo.mPhoto = ApiConfig.filesUrl
								+ detailInfo.mPhoto;
						detailInfo.mbigPhoto = detailInfo.mPhoto;
						if (detailInfo.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
							detailInfo.mPhoto = detailInfo.mPhoto
									.substring(
											0,
											detailInfo.mPhoto
													.lastIndexOf("."))
									+ "_min"
									+ detailInfo.mPhoto
											.substring(detailInfo.mPhoto
													.lastIndexOf("."));
					} else {
						// An empty value or the text "null" yields no photo, so getView shows
						// initials instead.
						detailInfo.mPhoto = "";
					}
				} else if (detailInfo == null) {
					// Fallback when no synced contact matches; built the same way as in the dirty
					// case.
					detailInfo = new EnterDetailInfo();
					detailInfo.mName = friendInfo.reqname;
					detailInfo.username = friendInfo.reqloginid;
					detailInfo.mID = friendInfo.reqmemberid;
					detailInfo.mShortNamePY = friendInfo.reqjianpin;
					detailInfo.mPhoto = friendInfo.reqphoto;
					if (!StringUtils.isEmpty(detailInfo.mPhoto)
							&& !"null".equalsIgnoreCase(detailInfo.mPhoto)) {
						detailInfo.mPhoto = ApiConfig.filesUrl
								+ detailInfo.mPhoto;
						detailInfo.mbigPhoto = detailInfo.mPhoto;
						if (detailInfo.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
							detailInfo.mPhoto = detailInfo.mPhoto
									.substring(
											0,
											detailInfo.mPhoto
													.lastIndexOf("."))
									+ "_min"
									+ detailInfo.mPhoto
											.substring(detailInfo.mPhoto
													.lastIndexOf("."));
					} else {
						detailInfo.mPhoto = "";
					}
				}
				if (detailInfo != null) {
					detailInfo.obValueMap.put("friendinfo",
							friendInfo);
					this.items.add(detailInfo);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewFriendViewHolder holder;
		// Views are inflated once and cached in a NewFriendViewHolder tag; recycled rows reuse the
		// holder, so each field set below is reset on every bind.
		if (convertView == null) {
			holder = new NewFriendViewHolder(this);
			convertView = inflater.inflate(R.layout.mobark_new_friend_item, null);
			holder.header = (TextView) convertView
					.findViewById(R.id.new_friend_header);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.new_friend_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.new_friend_name);
			holder.whoAreYouView = (TextView) convertView
					.findViewById(R.id.new_friend_who_are_you);
			holder.acceptButton = (TextView) convertView
					.findViewById(R.id.new_friend_accept);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.new_friend_state);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.new_friend_lay);
			holder.divider = convertView
					.findViewById(R.id.divider);
			holder.dividerPad = convertView
					.findViewById(R.id.divider_pad);
			convertView.setTag(holder);
		} else {
			holder = (NewFriendViewHolder) convertView.getTag();
		}

		// Defaults to the initials header; the avatar replaces it only when the row has a photo
		// URL.
		holder.avatar.setVisibility(View.GONE);
		holder.header.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(((EnterDetailInfo) items
				.get(position)).mPhoto)) {
			holder.avatar
					.setVisibility(View.VISIBLE);
			holder.header
					.setVisibility(View.GONE);
			this.imageLoader.displayImage(
					((EnterDetailInfo) items
							.get(position)).mPhoto,
					holder.avatar, this.displayOptions);
		} else {
			ImUtils.setAvatarInitials(holder.header,
					(EnterDetailInfo) items
							.get(position));
		}
		GetMyFriendResponse.FriendInfo friendInfo = (GetMyFriendResponse.FriendInfo) ((EnterDetailInfo) items
				.get(position)).obValueMap
				.get(DATA_SOURCE_NEWFRIEND);
		// isdeal "0" shows the accept button and "1" the added text; both open personal info on
		// row tap. "3" shows the rejected text and "4" hides the status; any code other than "0"
		// or "1" hides the accept button.
		if (friendInfo != null)

			if (("0".equals(friendInfo.isdeal))
					|| ("1".equals(friendInfo.isdeal))) {
				if ("0".equals(friendInfo.isdeal)) {
					holder.stateView.setVisibility(View.GONE);
					holder.acceptButton.setVisibility(View.VISIBLE);
				} else {
					holder.stateView
							.setVisibility(View.VISIBLE);
					holder.stateView
							.setText(this.context
									.getResources()
									.getString(
											R.string.mobark_add_friend_added_text));
					holder.acceptButton.setVisibility(View.GONE);
				}

				convertView
						.setOnClickListener(new PersonalInfoClickListener(this,position,friendInfo));
			} else {

				holder.stateView.setVisibility(View.VISIBLE);
				if ("3".equals(friendInfo.isdeal)) {
					holder.stateView.setText(this.context.getResources()
							.getString(R.string.mobark_add_friend_reject_text));
					convertView
							.setOnClickListener(new RejectedFriendClickListener(
									this));
				}
				// INVISIBLE keeps the button's space in the layout.
				holder.acceptButton.setVisibility(View.INVISIBLE);

				if ("4".equals(friendInfo.isdeal)) {
					holder.stateView.setVisibility(View.GONE);
					convertView
							.setOnClickListener(new ExpiredFriendClickListener(
									this));
				}
			}

		// Set on every row, capturing this position for AcceptFriendClickListener.
		holder.acceptButton
				.setOnClickListener(new AcceptFriendClickListener(this,position));
		holder.nameView.setText(((EnterDetailInfo) items
				.get(position)).mName);
		holder.whoAreYouView
				.setText(friendInfo.reqmsg);
		holder.whoAreYouView.setSelected(true);
		holder.divider.setVisibility(View.GONE);
		// The pad divider is hidden under the last row only.
		if (position == items.size() - 1)
			holder.dividerPad.setVisibility(View.GONE);
		else
			holder.dividerPad.setVisibility(View.VISIBLE);
		return convertView;
	} 

}
