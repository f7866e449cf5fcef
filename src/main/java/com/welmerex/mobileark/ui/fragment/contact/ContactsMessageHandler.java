/*
 * Applies contact-loading events to ContactsFragment's views, keyed by msg.what, on the thread
 * that owns the handler. Codes 0 and 1 drive the progress display. Codes 1105 and 1106 handle
 * structure data arriving or failing. Code 1223 starts follow-up loads after the contact login,
 * and 1225 shows the failure layout when local data is empty. Most branches pick between two view
 * sets by useClassicList: structureList with company name and count, or structureTagList with
 * setOrgNum.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.List;

class ContactsMessageHandler extends Handler {

	ContactsMessageHandler(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				// Shows progress as a percentage only while it is at most 100. A value of 101
				// moves the bar without text, and 102 swaps the progress views for the loaded
				// list.
				fragment.textProgressBar.setVisibility(View.VISIBLE);
				fragment.textProgressBar.setProgress(fragment.progress);
				fragment.rateText.setVisibility(View.VISIBLE);
				if (fragment.progress < 101) {
					fragment.rateText.setText(fragment.progress + "%");
				}
				// 102 marks a finished load
				if (fragment.progress == 102) {
					fragment.textProgressBar.setVisibility(View.GONE);
					if (fragment.useClassicList) {
						fragment.structureList.setVisibility(View.VISIBLE);
						fragment.companyNameView.setVisibility(View.VISIBLE);
					} else {
						fragment.structureTagList.setVisibility(View.VISIBLE);
					}
					fragment.rateText.setVisibility(View.GONE);
					fragment.loadText.setVisibility(View.GONE);
				}
			}
			break;

			case 1: {
				// Sets progress to the 102 sentinel that code 0 treats as finished, then shows the
				// contact count.
				fragment.progress = 102;
				fragment.rateText.setText("100%");
				fragment.textProgressBar.setVisibility(View.GONE);
				if (fragment.useClassicList) {
					fragment.structureList.setVisibility(View.VISIBLE);
					fragment.companyNameView.setVisibility(View.VISIBLE);
					fragment.companyNumView.setVisibility(View.VISIBLE);
					fragment.companyNumView.setText(fragment.contactCount + "");
				} else {
					fragment.structureTagList.setVisibility(View.VISIBLE);
					fragment.setOrgNum(fragment.contactCount + "");
				}
				fragment.rateText.setVisibility(View.GONE);
				fragment.loadText.setVisibility(View.GONE);
			}
			break;

			case 1023:
			case 1024: {
				fragment.refreshFriendTypeItems();
			}
			break;

			case 1027:
				Log.e(ContactsFragment.TAG, "GROUP_PUZZLE_SUCESS_REFRESH");
				if (fragment.groupListAdapter != null) {
					fragment.groupListAdapter.notifyDataSetChanged();
				}
				break;

			case 1105: {
				if (!fragment.useClassicList) {
					Bundle bundle = msg.getData();
					// If the bundle is missing or lacks any of the three required keys, department
					// data is cleared with empty strings. groupcount is passed as it is and may be
					// null.
					if (bundle == null || bundle.get("groupId") == null || bundle.get("groupfullid") == null || bundle.get("groupname") == null) {
						fragment.setDepartmentData("", "", "", null);
					} else {
						fragment.setDepartmentData(bundle.get("groupId").toString(), bundle.get("groupfullid").toString(), bundle.get("groupname").toString(),
								bundle.get("groupcount"));
					}
				}
				// msg.obj must be a List of org children. It is applied before the structure view
				// is refreshed and shown.
				List list = (List) msg.obj;
				fragment.setOrgChildren(list);
				fragment.refreshStructureView();
				if (fragment.useClassicList) {
					fragment.structureList.setVisibility(View.VISIBLE);
					fragment.companyNameView.setVisibility(View.VISIBLE);
					fragment.companyNumView.setVisibility(View.VISIBLE);
					fragment.companyNumView.setText(fragment.contactCount + "");
				} else {
					fragment.structureTagList.setVisibility(View.VISIBLE);
					fragment.setOrgNum(fragment.contactCount + "");
				}
				fragment.loadFailLayout.setVisibility(View.GONE);
				fragment.rateText.setVisibility(View.GONE);
				fragment.loadText.setVisibility(View.GONE);
				try {
					// The classic list gets a fresh StructureTreeAdapter over structureItems
					// before the click listeners are attached. If setup throws either caught
					// exception, the stack trace is printed and attaching the listeners is
					// skipped.
					if (fragment.useClassicList) {
						fragment.structureAdapter = new StructureTreeAdapter(fragment.structureList, fragment.context, fragment.structureItems, 10, 0, fragment.syncManager);
						fragment.structureList.setAdapter(fragment.structureAdapter);
					} else
						fragment.setupStructureAdapter();//自动展开
					fragment.setStructureClickListeners();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				fragment.dismissLoadingDialog();
			}
			break;

			case 1106:
				fragment.showToast(AppUtils.getString2(R.string.get_contact_error));
				fragment.dismissLoadingDialog();
				if (fragment.useClassicList) {
					fragment.structureList.setVisibility(View.GONE);
				} else
					fragment.structureTagList.setVisibility(View.GONE);
				fragment.loadFailLayout.setVisibility(View.VISIBLE);
				fragment.reloadDialogLayout.setVisibility(View.GONE);
				fragment.reloadBtn.setClickable(true);
				break;

			case 1223: {
				LogUtil.log("InitUtil", "Contact login ok==============");
				// With ContactConfig.isDirty false and the classic list, the local structure is
				// shown at once and the remaining steps are skipped.
				if (!ContactConfig.isDirty && fragment.useClassicList) {
					fragment.dismissLoadingDialog();
					fragment.loadStructureItems();
					fragment.refreshStructureView();
					break;
				}
				// maxRetries "1" skips loading friend types and the paged request, and "2" skips
				// the structure refresh. The contact list is refreshed in every case past this
				// point.
				if (!ContactConfig.maxRetries.equals("1")) {
					fragment.loadFriendTypes();
				}
				if (!ContactConfig.maxRetries.equals("2")) {
					fragment.refreshStructureView();
				}
				fragment.refreshContactList();
				if (!fragment.useClassicList && !ContactConfig.isDirty && !ContactConfig.maxRetries.equals("1")) {
					fragment.requestContactsPaged();
				}
				break;
			}

			case 1225: {
				fragment.dismissLoadingDialog();
				// The failure layout appears only when the local query with a null key returns
				// nothing.
				if (fragment.syncManager.queryContactsOnFile((String) null).size() == 0) {
					if (fragment.useClassicList) {
						fragment.structureList.setVisibility(View.GONE);
					} else {
						fragment.structureTagList.setVisibility(View.GONE);
					}
					fragment.loadFailLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

			default:
		}
	}

	final ContactsFragment fragment;
}
