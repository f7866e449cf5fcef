/*
 * Binds group and member entries of an online group-or-member response into list rows, with
 * BaseListAdapter calling convert for each item. Group entries show an arrow into the group and,
 * in mode 2, a member count. Member entries show an initials avatar with an optional photo loaded
 * over it. In modes 1 and 3 they also show a checkbox whose image follows the current-contact,
 * disabled and selected ids supplied by the setters. The setters replace the id lists by reference
 * and do not refresh the view.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMemberAdapter extends BaseListAdapter {
	private String currentContactId;
	/**
	 * The constructor overwrites this value. Modes 1 and 3 show member checkboxes and mode 2 hides
	 * them. Any other value leaves a member checkbox as the recycled row had it.
	 */
	private int selectMode = 0;
	
	/**
	 * Both lists are matched against contactid with contains and start empty until the setters
	 * replace them.
	 */
	List selectedIds = new ArrayList();
	List disabledIds = new ArrayList();
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	public GroupChatMemberAdapter(Context context, List list,int selectMode) {
		super(context, R.layout.mobark_activity_groupchat_myfriend_select_item,
				list);
		this.selectMode=selectMode;
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mobark_icon_default).showImageOnLoading(R.drawable.mobark_icon_default).showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();

		imageLoader = ImageLoader.getInstance();
	}

	public void bindMember(CommonItemHolder holder,
			GetOnlineGroupOrMemberResponse.GroupOrMemberData userinfo) {
		ImageView groupImage=(ImageView)holder.findView(R.id.group_img);
		CircleView headerView=(CircleView)holder.findView(R.id.contact_header);
		ImageView intoMemberSelectImage=(ImageView)holder.findView(R.id.into_member_select_img);
		ImageView checkBox=(ImageView)holder.findView(R.id.add_member_checkBox);
		TextView calculateNumberText = (TextView)holder.findView(R.id.calculate_number_textview);
		
		// The photo URL is stored as the view's tag, so the load callback can tell whether this
		// recycled view still belongs to the same member.
		groupImage.setTag(userinfo.photo);
		// type "1" is a group entry, anything else a member
		if ("1".equals(userinfo.type)) {
			groupImage.setVisibility(View.GONE);
			headerView.setVisibility(View.GONE);
			intoMemberSelectImage.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			
			// Counts appear only in mode 2 and only while ContactConfig.isDirty is false. An empty
			// memberCountAll shows "0".
			if(selectMode == 2 && !com.welmerex.contact.config.ContactConfig.isDirty) {
				calculateNumberText.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(userinfo.memberCountAll))
					calculateNumberText.setText("0");
				else
					calculateNumberText.setText(userinfo.memberCountAll);
			} else {
				calculateNumberText.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE keeps the photo's layout space while the initials view is shown.
			groupImage.setVisibility(View.INVISIBLE);
			headerView.setVisibility(View.VISIBLE);
			intoMemberSelectImage.setVisibility(View.GONE);
			calculateNumberText.setVisibility(View.GONE);
			if(selectMode==1||selectMode==3){
				checkBox.setVisibility(View.VISIBLE);
				// The current contact and disabled ids take precedence over selection. For
				// example, an id that is in both disabledIds and selectedIds shows the disabled
				// box.
				if(userinfo.contactid.equals(currentContactId)||disabledIds.contains(userinfo.contactid)){
					checkBox.setImageResource(R.drawable.mobark_checkbox_disable);
				} else{
					if(selectedIds.contains(userinfo.contactid)){
						checkBox.setImageResource(R.drawable.mobark_checkbox_on);
					}else{
						checkBox.setImageResource(R.drawable.mobark_checkbox);
					}
				}
			}else if(selectMode==2){
				checkBox.setVisibility(View.GONE);
			}			
			// Initials are drawn first, so the row has an avatar even when there is no photo or
			// the photo load fails.
			ImUtils.showAvatarByName(headerView, userinfo.jianpin,userinfo.displayname);
			if (TextUtils.isEmpty(userinfo.photo)) {
				groupImage.setVisibility(View.INVISIBLE);
				headerView.setVisibility(View.VISIBLE);
			} else {
				// On completion the view is shown only if its tag still equals the loaded URI, so
				// a row recycled for another member keeps its own state. The matching case loads
				// the same URI again into the view with a listener that only calls the default
				// handler.
				imageLoader.displayImage(userinfo.photo, groupImage,imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						String tagUrl = (String) view.getTag();
						if(tagUrl != null && tagUrl.compareTo(imageUri) == 0){
							view.setVisibility(View.VISIBLE);
							imageLoader.displayImage(imageUri, (ImageView) view,
									imageOptions, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
										}										
									});						
						}
					}
				});
			}			
		}
		// The name is set and made visible for both groups and members.
		holder.setText2(R.id.add_member_textView, userinfo.displayname);
		holder.findView(R.id.add_member_textView).setVisibility(View.VISIBLE);
	}

	@Override
	public void convert(CommonItemHolder holder, Object obj) {
		// Every item must be a GroupOrMemberData; any other type throws ClassCastException.
		GetOnlineGroupOrMemberResponse.GroupOrMemberData userinfo = (GetOnlineGroupOrMemberResponse.GroupOrMemberData) obj;
		bindMember(holder, userinfo);
	}

	public void setCurrentContactId(String currentContactId) {
		this.currentContactId = currentContactId;
	}

	public void setSelectedIds(List selectedIds) {
		this.selectedIds = selectedIds;
	}

	public void setDisabledIds(List disabledIds) {
		this.disabledIds = disabledIds;
	}
}
