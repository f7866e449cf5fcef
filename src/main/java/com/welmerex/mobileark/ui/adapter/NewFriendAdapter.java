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

/**
 * Lists friend requests as EnterDetailInfo rows. Each row carries its FriendInfo under the
 * "friendinfo" key.
 */
public class NewFriendAdapter extends BaseAdapter {
	Context context;

	BasePadFragment fragment;

	ArrayList items;
	private Handler handler;
	private ArrayList friendInfos;
	private ContactSyncManager friendManager;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	/**
	 * Must equal the literal key used in setFriendInfos and AcceptFriendClickListener.
	 */
	private static final String DATA_SOURCE_NEWFRIEND = "friendinfo";

	public NewFriendAdapter(final Context paramContext,
			final Handler paramHandler) {
		this.context = paramContext;
		this.handler = paramHandler;
		this.inflater = LayoutInflater.from(paramContext);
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

	public void setFragment(final BasePadFragment paramBasePadFragment) {
		this.fragment = paramBasePadFragment;
	}

	/**
	 * Rebuilds items from scratch. A null list leaves items empty, and observers are not notified.
	 */
	public void setFriendInfos(final ArrayList paramArrayList) {

		this.items.clear();
		this.friendInfos = paramArrayList;
		if (this.friendInfos != null) {
			String str = Global.getInstance().getPersonInfo().getAccount();
			int i = this.friendInfos.size();
			// Walks the list backwards. With size 3, indices 2, 1, 0 are read, so the last request
			// becomes the first row.
			for (int j = 1;; j++) {
				if (j > i)
					return;
				GetMyFriendResponse.FriendInfo localFriendInfo = (GetMyFriendResponse.FriendInfo) this.friendInfos
						.get(i - j);
				String localobject = localFriendInfo.reqloginid;
				// When the current account sent the request, the lookup uses the other side's
				// login id.
				if (str.equals(localobject))
					localobject = localFriendInfo.accloginid;
				EnterDetailInfo localEnterDetailInfo = ContactSyncManager
						.getInstance().getEnterDetailByName((String)localobject);
				// When contacts are dirty, the cached lookup is discarded and the row is built
				// from the request fields.
				if (ContactConfig.isDirty) {
					localEnterDetailInfo = new EnterDetailInfo();
					localEnterDetailInfo.mName = localFriendInfo.reqname;
					localEnterDetailInfo.username = localFriendInfo.reqloginid;
					localEnterDetailInfo.mID = localFriendInfo.reqmemberid;
					localEnterDetailInfo.mShortNamePY = localFriendInfo.reqjianpin;
					localEnterDetailInfo.mPhoto = localFriendInfo.reqphoto;

					// An empty photo or the literal "null" yields an empty mPhoto, which makes
					// getView show initials.
					if (!StringUtils.isEmpty(localEnterDetailInfo.mPhoto)
							&& !"null".equalsIgnoreCase(localEnterDetailInfo.mPhoto)) {
						localEnterDetailInfo.mPhoto = ApiConfig.filesUrl
								+ localEnterDetailInfo.mPhoto;
						localEnterDetailInfo.mbigPhoto = localEnterDetailInfo.mPhoto;
						// The thumbnail name gets "_min" before the last dot. For example,
						// ".../a/b.jpg" becomes ".../a/b_min.jpg", while mbigPhoto keeps the full
						// name.
						if (localEnterDetailInfo.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
							localEnterDetailInfo.mPhoto = localEnterDetailInfo.mPhoto
									.substring(
											0,
											localEnterDetailInfo.mPhoto
													.lastIndexOf("."))
									+ "_min"
									+ localEnterDetailInfo.mPhoto
											.substring(localEnterDetailInfo.mPhoto
													.lastIndexOf("."));
					} else {
						localEnterDetailInfo.mPhoto = "";
					}
				} else if (localEnterDetailInfo == null) {
					localEnterDetailInfo = new EnterDetailInfo();
					localEnterDetailInfo.mName = localFriendInfo.reqname;
					localEnterDetailInfo.username = localFriendInfo.reqloginid;
					localEnterDetailInfo.mID = localFriendInfo.reqmemberid;
					localEnterDetailInfo.mShortNamePY = localFriendInfo.reqjianpin;
					localEnterDetailInfo.mPhoto = localFriendInfo.reqphoto;
					if (!StringUtils.isEmpty(localEnterDetailInfo.mPhoto)
							&& !"null".equalsIgnoreCase(localEnterDetailInfo.mPhoto)) {
						localEnterDetailInfo.mPhoto = ApiConfig.filesUrl
								+ localEnterDetailInfo.mPhoto;
						localEnterDetailInfo.mbigPhoto = localEnterDetailInfo.mPhoto;
						if (localEnterDetailInfo.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
							localEnterDetailInfo.mPhoto = localEnterDetailInfo.mPhoto
									.substring(
											0,
											localEnterDetailInfo.mPhoto
													.lastIndexOf("."))
									+ "_min"
									+ localEnterDetailInfo.mPhoto
											.substring(localEnterDetailInfo.mPhoto
													.lastIndexOf("."));
					} else {
						localEnterDetailInfo.mPhoto = "";
					}
				}
				if (localEnterDetailInfo != null) {
					localEnterDetailInfo.obValueMap.put("friendinfo",
							localFriendInfo);
					this.items.add(localEnterDetailInfo);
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
		// Returns the position, not the row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		NewFriendViewHolder holder;
		if (paramView == null) {
			holder = new NewFriendViewHolder(this);
			paramView = inflater.inflate(R.layout.mobark_new_friend_item, null);
			holder.header = (TextView) paramView
					.findViewById(R.id.new_friend_header);
			holder.avatar = (ImageView) paramView
					.findViewById(R.id.new_friend_img);
			holder.nameView = (TextView) paramView
					.findViewById(R.id.new_friend_name);
			holder.whoAreYouView = (TextView) paramView
					.findViewById(R.id.new_friend_who_are_you);
			holder.acceptButton = (TextView) paramView
					.findViewById(R.id.new_friend_accept);
			holder.stateView = (TextView) paramView
					.findViewById(R.id.new_friend_state);
			holder.itemLayout = (RelativeLayout) paramView
					.findViewById(R.id.new_friend_lay);
			holder.divider = paramView
					.findViewById(R.id.divider);
			holder.dividerPad = paramView
					.findViewById(R.id.divider_pad);
			paramView.setTag(holder);
		} else {
			holder = (NewFriendViewHolder) paramView.getTag();
		}

		// Visibility is reset on every bind because row views are recycled.
		holder.avatar.setVisibility(View.GONE);
		holder.header.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(((EnterDetailInfo) items
				.get(paramInt)).mPhoto)) {
			holder.avatar
					.setVisibility(View.VISIBLE);
			holder.header
					.setVisibility(View.GONE);
			this.imageLoader.displayImage(
					((EnterDetailInfo) items
							.get(paramInt)).mPhoto,
					holder.avatar, this.displayOptions);
		} else {
			ImUtils.setAvatarInitials(holder.header,
					(EnterDetailInfo) items
							.get(paramInt));
		}
		GetMyFriendResponse.FriendInfo localFriendInfo = (GetMyFriendResponse.FriendInfo) ((EnterDetailInfo) items
				.get(paramInt)).obValueMap
				.get(DATA_SOURCE_NEWFRIEND);
		// Only the status block below is guarded. The lines after it run for every row.
		if (localFriendInfo != null)

			if (("0".equals(localFriendInfo.isdeal))
					|| ("1".equals(localFriendInfo.isdeal))) {
				if ("0".equals(localFriendInfo.isdeal)) {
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

				paramView
						.setOnClickListener(new PersonalInfoClickListener(this,paramInt,localFriendInfo));
			} else {

				holder.stateView.setVisibility(View.VISIBLE);
				if ("3".equals(localFriendInfo.isdeal)) {
					holder.stateView.setText(this.context.getResources()
							.getString(R.string.mobark_add_friend_reject_text));
					paramView
							.setOnClickListener(new RejectedFriendClickListener(
									this));
				}
				holder.acceptButton.setVisibility(View.INVISIBLE);

				if ("4".equals(localFriendInfo.isdeal)) {
					holder.stateView.setVisibility(View.GONE);
					paramView
							.setOnClickListener(new ExpiredFriendClickListener(
									this));
				}
			}

		holder.acceptButton
				.setOnClickListener(new AcceptFriendClickListener(this,paramInt));
		holder.nameView.setText(((EnterDetailInfo) items
				.get(paramInt)).mName);
		holder.whoAreYouView
				.setText(localFriendInfo.reqmsg);
		holder.whoAreYouView.setSelected(true);
		holder.divider.setVisibility(View.GONE);
		// The padded divider is hidden on the last row only.
		if (paramInt == items.size() - 1)
			holder.dividerPad.setVisibility(View.GONE);
		else
			holder.dividerPad.setVisibility(View.VISIBLE);
		return paramView;
	} 

}
