/*
 * Binds the confirmation list of chosen members. Each row shows the member's name, a photo or
 * initials avatar, and a cancel control whose clicks reach the listener set by
 * setOnItemClickListener through AffirmClickListener. Photos load asynchronously, and
 * GroupImageListener reveals them when the load completes.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * 群员 Adapter
 */
public class GroupSelectAdapter extends BaseListAdapter {

	private ImageLoader imageLoader;
	/**
	 * Circular display with memory and disk caching, using the default icon while loading, on
	 * failure and for an empty URI.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mobark_icon_default)
			.showImageOnLoading(R.drawable.mobark_icon_default)
			.showImageOnFail(R.drawable.mobark_icon_default).cacheInMemory(true)
			.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Package-private so AffirmClickListener can read it at click time; it may stay null, in which
	 * case cancel clicks are ignored.
	 */
	OnItemClickListener itemClickListener;

	public GroupSelectAdapter(Context context, ArrayList dataList) {
		super(context, R.layout.mobark_activity_groupchat_myfriend_select_affirm_item,dataList);

		this.imageLoader = imageLoader;
		this.imageLoader = ImageLoader.getInstance();

	}

	public void bindMember(CommonItemHolder holder,
			final EnterDetailInfo memberInfo) {
		final ImageView imageView = (ImageView) (holder.findView(R.id.group_img));
		final CircleView circleView = (CircleView) (holder
				.findView(R.id.contact_header));
		final ImageView imageViewCancel = (ImageView) (holder
				.findView(R.id.add_member_affirm_cancel_imageView));
		// A new listener is attached on every bind and replaces the one a recycled row held, so
		// clicks report this holder.
		imageViewCancel.setOnClickListener(new AffirmClickListener(this, holder));
		imageView.setTag(memberInfo.mPhoto);
		// The photo stays hidden and the initials shown until GroupImageListener reports a
		// completed load.
		imageView.setVisibility(View.INVISIBLE);
		circleView.setVisibility(View.VISIBLE);
		imageViewCancel.setVisibility(View.VISIBLE);
		ImUtils.showAvatarByName(circleView, memberInfo.mShortNamePY, memberInfo.mName);
		if (TextUtils.isEmpty(memberInfo.mPhoto)) {
			imageView.setVisibility(View.INVISIBLE);
			circleView.setVisibility(View.VISIBLE);
		} else {
			imageLoader.displayImage(memberInfo.mPhoto, imageView,
					displayOptions, new GroupImageListener(this,
							imageView, holder));
		}
		holder.setText2(R.id.add_member_affirm_textView, memberInfo.mName);
		holder.findView(R.id.add_member_affirm_textView).setVisibility(
				View.VISIBLE);
	}

	@Override
	public void convert(CommonItemHolder holder, Object item) {
		this.bindMember(holder, (EnterDetailInfo) item);
	}

	/**
	 * @param itemClickListener
	 *            the itemClickListener to set
	 */
	public void setOnItemClickListener(
			OnItemClickListener itemClickListener) {
		// Can be called at any time, since the click listener reads this field on each click.
		this.itemClickListener = itemClickListener;
	}

}
