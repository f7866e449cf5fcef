/*
 * Binds contact rows for a selectable contact list. Each row gets a circular photo or initials
 * avatar, the contact name, a shortened department path and, in some modes, a check box whose
 * image reflects the excluded, disabled and selected ids. Photos load asynchronously through the
 * shared image loader, and ContactSelectImageListener swaps the initials for the photo when a load
 * completes. The mode is fixed at construction, and the id lists come from the setters before rows
 * are bound.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.contact.config.ContactConfig;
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
import java.util.List;

public class ContactSelectAdapter extends BaseListAdapter {
	/**
	 * Any value other than 1, 2 or 3 makes bindContact leave the department and check views as the
	 * recycled row had them.
	 */
	private int mode;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	/**
	 * A contact whose mID equals this id gets the disabled check box, the same as an entry of
	 * disabledIds.
	 */
	private String excludeId;

	/**
	 * These are the ids drawn as checked. The setters replace these lists by reference, so the
	 * caller's later edits show up on the next bind.
	 */
	private List selectedIds = new ArrayList();
	private List disabledIds = new ArrayList();

	public ContactSelectAdapter(Context context, int mode) {
		super(context, R.layout.mobark_group_chat_item);
		this.mode = mode;
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		this.imageLoader = ImageLoader.getInstance();
	}

	public void bindContact(final CommonItemHolder holder,
			final EnterDetailInfo contact) {
		final ImageView imageView = (ImageView) (holder
				.findView(R.id.contact_img));
		final CircleView circleView = (CircleView) (holder
				.findView(R.id.contact_header));
		final ImageView checkView = (ImageView) (holder
				.findView(R.id.structrue_check));
		imageView.setTag(contact.mPhoto);

		// Rows are recycled, so initials are restored first. The photo replaces them only when
		// ContactSelectImageListener reports the load finished.
		imageView.setVisibility(View.INVISIBLE);
		circleView.setVisibility(View.VISIBLE);
		ImUtils.setAvatarInitials(circleView, contact);
		if (TextUtils.isEmpty(contact.mPhoto)) {
			imageView.setVisibility(View.INVISIBLE);
			circleView.setVisibility(View.VISIBLE);
		} else {

			imageLoader.displayImage(contact.mPhoto, imageView, displayOptions,
					new ContactSelectImageListener(this, imageView, holder));
		}
		holder.setText2(R.id.contact_name, contact.mName);
		StringBuffer departSb = new StringBuffer();

		String[] departmentPart = new String[] {};
		// ContactConfig.isDirty picks the path source: full_name, left empty when it is blank,
		// otherwise mDepartment.
		if (ContactConfig.isDirty) {
			if (!TextUtils.isEmpty(contact.full_name)) {
				// Splits on single backslashes, so A\B\C\D gives four parts.
				departmentPart = contact.full_name.split("\\\\");
			}
		} else {
			departmentPart = contact.mDepartment.split("\\\\");
		}
		// When there are more than two levels only the last two are kept, so A\B\C\D becomes C\D;
		// with two or fewer levels the whole string is shown unchanged.
		if (departmentPart.length > 2) {
			departSb.append(departmentPart[departmentPart.length - 2]
					+ "\\"
					+ departmentPart[departmentPart.length - 1]);
		} else {
			departSb.append(ContactConfig.isDirty ? (TextUtils.isEmpty(contact.full_name) ? "" : contact.full_name)
					: contact.mDepartment);
		}

		// mode 2 shows the department only, modes 1 and 3 also show a check box
		if (mode == 2) {
			holder.setText2(R.id.contact_department, departSb.toString());
			holder.findView(R.id.contact_department).setVisibility(
					View.VISIBLE);
			checkView.setVisibility(View.GONE);
		} else if (mode == 1 || mode == 3) {
			holder.setText2(R.id.contact_department, departSb.toString());
			holder.findView(R.id.contact_department).setVisibility(
					View.VISIBLE);

			checkView.setVisibility(View.VISIBLE);
			// Exclusion and disabled ids win over selection: the return skips the selected check,
			// so a disabled id that is also in selectedIds still draws as disabled.
			if (contact.mID.equals(excludeId)
					|| disabledIds.contains(contact.mID)) {
				checkView.setImageResource(R.drawable.mobark_checkbox_disable);
				return;
			}
			if (selectedIds.contains(contact.mID)) {
				checkView.setImageResource(R.drawable.mobark_checkbox_on);
			} else {
				checkView.setImageResource(R.drawable.mobark_checkbox);
			}
		}
	}

	@Override
	public void convert(CommonItemHolder holder, Object item) {
		this.bindContact(holder, (EnterDetailInfo) item);
	}

	public void setExcludeId(String excludeId) {
		this.excludeId = excludeId;
	}

	public void setSelectedIds(List selectedIds) {
		this.selectedIds = selectedIds;
	}

	public void setDisabledIds(List disabledIds) {
		this.disabledIds = disabledIds;
	}
}
