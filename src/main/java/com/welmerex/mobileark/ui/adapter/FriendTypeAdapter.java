/*
 * Binds a list of friend type entries, each item cast to TypeInfo in convert, to rows that show
 * only the type name and a selection indicator.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.mobileark.pad.chat.adapter.common.BaseListAdapter;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.gzcentaline.mcoaark.R;

import java.util.List;

public class FriendTypeAdapter extends BaseListAdapter {

	public FriendTypeAdapter(Context context, List dataList) {
		super(context, R.layout.mobark_activity_groupchat_myfriend_select_item,dataList);
	}

	public void bindTypeInfo(final CommonItemHolder holder,
							 final TypeInfo typeInfo) {
		final ImageView imageView = (ImageView) (holder.findView(R.id.group_img));
		// Every row hides the group image and shows the name and the select image, so recycled
		// rows always end in the same state.
		imageView.setVisibility(View.GONE);
		holder.setText2(R.id.add_member_textView, typeInfo.typename);
		holder.findView(R.id.add_member_textView).setVisibility(View.VISIBLE);
		ImageView selectImageView = (ImageView) holder.findView(R.id.into_member_select_img);
		selectImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void convert(CommonItemHolder holder, Object item) {
		this.bindTypeInfo(holder, (TypeInfo) item);
	}
}
