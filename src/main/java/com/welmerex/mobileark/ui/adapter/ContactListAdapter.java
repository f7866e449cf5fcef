/*
 * Feeds a list view with contact rows built from a raw list of EnterDetailInfo entries. getView
 * reuses rows through a ContactViewHolder stored as the view tag. It shows an uppercase
 * first-letter label only where mShortNamePY starts with a different letter from the previous
 * row's, and it shortens the department path. A ContactImageListener then swaps the header text
 * for the photo once the shared ImageLoader delivers it. setContacts swaps the backing list by
 * reference without notifying the view.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements getView and getContact cast to EnterDetailInfo, so it must hold only
	 * that type.
	 */
	private ArrayList contacts;
	private LayoutInflater inflater;

	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ContactListAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		contacts = new ArrayList();
		// The default icon covers an empty URI, loading and failure. Results are cached in memory
		// and on disk and drawn as circles.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.mobark_icon_default)
				.showImageOnLoading(R.drawable.mobark_icon_default)
				.showImageOnFail(R.drawable.mobark_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
		imageLoader = ImageLoader.getInstance();
	}

	public EnterDetailInfo getContact(int index) {
		// An index outside 0..getCount()-1 throws IndexOutOfBoundsException from the list.
		return (EnterDetailInfo)contacts.get(index);
	}

	/**
	 * Returns the field itself, so changes made through it change what the adapter shows.
	 */
	public ArrayList getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the contact; use getContact for the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactViewHolder holder;
		// A row is inflated once and then recycled, and the holder kept as its tag avoids repeated
		// findViewById lookups.
		if (convertView == null) {
			holder = new ContactViewHolder(this);

			convertView = inflater.inflate(
					R.layout.mobark_fragment_common_contact, null);

			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.contact_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.alphaText = (TextView) convertView
					.findViewById(R.id.contact_alpha);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.contact_header);
			holder.departmentText = (TextView) convertView
					.findViewById(R.id.contact_department);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// The first row has no previous row to compare with, so it shows its letter whenever its
		// mShortNamePY is not blank.
		if (position == 0) {
			if (contacts.get(position) != null
					&& ((EnterDetailInfo) contacts.get(position)).mShortNamePY
							.trim().length() > 0) {
				holder.alphaText
						.setText(String.valueOf(((EnterDetailInfo) contacts
								.get(position)).mShortNamePY.toUpperCase()
								.charAt(0)));
				holder.alphaText.setVisibility(View.VISIBLE);
			} else {
				holder.alphaText.setVisibility(View.GONE);
			}
		} else {
			// Later rows compare their uppercased first letter with the previous row's. For
			// example, "ac" followed by "ab" both give A, so the label is hidden, while "bd" after
			// "ac" shows B.
			String beforeStr = ((EnterDetailInfo) contacts.get(position - 1)).mShortNamePY;

			if (contacts.get(position) != null
					&& beforeStr != null
					&& ((EnterDetailInfo) contacts.get(position)).mShortNamePY
							.trim().length() > 0
					&& beforeStr.trim().length() > 0) {
				if (((EnterDetailInfo) contacts.get(position)).mShortNamePY
						.toUpperCase().charAt(0) == beforeStr.toUpperCase()
						.charAt(0)) {
					holder.alphaText.setVisibility(View.GONE);
				} else {
					holder.alphaText
							.setText(String
									.valueOf(((EnterDetailInfo) contacts
											.get(position)).mShortNamePY
											.toUpperCase().charAt(0)));
					holder.alphaText.setVisibility(View.VISIBLE);
				}
			} else {
				// A blank or null value on either side hides the label.
				holder.alphaText.setVisibility(View.GONE);
			}
		}

		holder.nameText.setText(((EnterDetailInfo) contacts.get(position)).mName);
		holder.departmentText.setVisibility(View.VISIBLE);
		// The department text keeps only the part before the first comma, then splits it on single
		// backslashes (the regex \\\\ matches one backslash).
		StringBuffer strBuf = new StringBuffer();
		if (contacts.get(position) != null) {
			String chineSeDepart = "";
			String[] chineseStr=new String[0];
			// With ContactConfig.isDirty set, the path comes from full_name, and an empty
			// full_name leaves the text blank. Otherwise mDepartment is used.
			if(com.welmerex.contact.config.ContactConfig.isDirty){
				if(!TextUtils.isEmpty(((EnterDetailInfo) contacts.get(position)).full_name)){
					chineSeDepart = ((EnterDetailInfo) contacts
							.get(position)).full_name.split(",")[0];
					chineseStr = chineSeDepart
							.split("\\\\");
					
				}
			}else{
				chineSeDepart = ((EnterDetailInfo) contacts
						.get(position)).mDepartment.split(",")[0];
				chineseStr = chineSeDepart
						.split("\\\\");
			}
			// show only the last two levels of the department path
			if (chineseStr.length > 2) {
				// For example, "A\B\C\D" becomes "C\D", while a path of one or two levels is shown
				// whole.
				strBuf.append(chineseStr[chineseStr.length - 2] + "\\"
						+ chineseStr[chineseStr.length - 1]);
			} else {
				strBuf.append(chineSeDepart);
			}

		}
		
		holder.departmentText.setText(strBuf.toString());
		// Lists with fewer than 20 entries never show letter labels. This overrides the label
		// logic above, so it must run after it.
		if (contacts.size() < 20) {
			holder.alphaText.setVisibility(View.GONE);
		}

		DeviceUtil.setHeaderAvatar("search", new TreeNode(), contacts, position, holder.headerText);
		
		// Each bind starts from the header-only state, so a recycled row does not show the
		// previous contact's photo before the new load finishes.
		holder.avatarImage.setVisibility(View.GONE);
		holder.headerText.setVisibility(View.VISIBLE);

		// A photo URL starts a load whose listener reveals avatarImage on success. With no URL,
		// any pending load on this recycled view is cancelled, so an earlier contact's image
		// cannot arrive late.
		if (!TextUtils.isEmpty(((EnterDetailInfo) contacts.get(position)).mPhoto)) {
			imageLoader.displayImage(
					((EnterDetailInfo) contacts.get(position)).mPhoto,
					holder.avatarImage, displayOptions,
					new ContactImageListener(this, holder));
		} else {
			imageLoader.cancelDisplayTask(holder.avatarImage);
		}

		return convertView;
	}
}
