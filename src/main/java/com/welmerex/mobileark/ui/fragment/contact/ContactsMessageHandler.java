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

/**
 * The implicit no-arg Handler constructor binds this to the looper of the thread that creates it.
 * All view updates below depend on that being the UI thread.
 */
class ContactsMessageHandler extends Handler {

	ContactsMessageHandler(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Progress values up to 100 are shown as a percentage. 102 is the finished marker set
			// by case 1, and 101 updates no text.
			case 0: {
				fragment.progressBar.setVisibility(View.GONE);
				fragment.progressBar.setProgress(fragment.progress);
				fragment.progressText.setVisibility(View.GONE);
				if (fragment.progress < 101) {
					fragment.progressText.setText(fragment.progress + "%");
				}
				// 102 marks a finished load
				if (fragment.progress == 102) {
					fragment.progressBar.setVisibility(View.GONE);
					if (fragment.isTreeMode) {
						fragment.treeListView.setVisibility(View.VISIBLE);
						fragment.countLayout.setVisibility(View.VISIBLE);
					} else {
						fragment.orgListView.setVisibility(View.VISIBLE);
					}
					fragment.progressText.setVisibility(View.GONE);
					fragment.progressLayout.setVisibility(View.GONE);
				}
			}
			break;

			case 1: {
				// Once progress is 102, a late case 0 message treats the load as finished instead
				// of showing a percentage.
				fragment.progress = 102;
				fragment.progressText.setText("100%");
				fragment.progressBar.setVisibility(View.GONE);
				if (fragment.isTreeMode) {
					fragment.treeListView.setVisibility(View.VISIBLE);
					fragment.countLayout.setVisibility(View.VISIBLE);
					fragment.countText.setVisibility(View.VISIBLE);
					fragment.countText.setText(fragment.contactCount + "");
				} else {
					fragment.orgListView.setVisibility(View.VISIBLE);
					fragment.showContactCount(fragment.contactCount + "");
				}
				fragment.progressText.setVisibility(View.GONE);
				fragment.progressLayout.setVisibility(View.GONE);
			}
			break;

			// Both codes trigger a full reload.
			case 1023:
			case 1024: {
				fragment.reloadContacts();
			}
			break;

			case 1027:
				Log.e(ContactsFragment.TAG, "GROUP_PUZZLE_SUCESS_REFRESH");
				if (fragment.groupPuzzleAdapter != null) {
					fragment.groupPuzzleAdapter.notifyDataSetChanged();
				}
				break;

			// msg.obj carries the loaded list. In list mode the group id, full id and name must
			// all be present, or the group info is reset to empty strings.
			case 1105: {
				if (!fragment.isTreeMode) {
					Bundle bundle = msg.getData();
					if (bundle == null || bundle.get("groupId") == null || bundle.get("groupfullid") == null || bundle.get("groupname") == null) {
						fragment.setGroupInfo("", "", "", null);
					} else {
						fragment.setGroupInfo(bundle.get("groupId").toString(), bundle.get("groupfullid").toString(), bundle.get("groupname").toString(),
								bundle.get("groupcount"));
					}
				}
				List list = (List) msg.obj;
				fragment.updateOrgList(list);
				fragment.updateContactCount();
				if (fragment.isTreeMode) {
					fragment.treeListView.setVisibility(View.VISIBLE);
					fragment.countLayout.setVisibility(View.VISIBLE);
					fragment.countText.setVisibility(View.GONE);
					fragment.countText.setText(fragment.contactCount + "");
				} else {
					fragment.orgListView.setVisibility(View.VISIBLE);
					fragment.showContactCount(fragment.contactCount + "");
				}
				fragment.emptyView.setVisibility(View.GONE);
				fragment.progressText.setVisibility(View.GONE);
				fragment.progressLayout.setVisibility(View.GONE);
				try {
					// Reflection errors from building the adapter or auto-expanding are only
					// logged; refreshing is stopped either way.
					if (fragment.isTreeMode) {
						fragment.treeAdapter = new StructureTreeAdapter(fragment.treeListView, fragment.context, fragment.treeNodes, 10, 0, fragment.contactManager);
						fragment.treeListView.setAdapter(fragment.treeAdapter);
					} else
						fragment.autoExpand();//自动展开
					fragment.onContactsLoaded();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				fragment.stopRefreshing();
			}
			break;

			// On a load failure the list is hidden, the empty view is shown and retry is
			// re-enabled.
			case 1106:
				fragment.showToast(AppUtils.getString2(R.string.get_contact_error));
				fragment.stopRefreshing();
				if (fragment.isTreeMode) {
					fragment.treeListView.setVisibility(View.GONE);
				} else
					fragment.orgListView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.loadingView.setVisibility(View.GONE);
				fragment.retryButton.setClickable(true);
				break;

			// In tree mode with clean local data, the stored structure is shown and nothing is
			// fetched. maxRetries "1" skips the group load and "2" skips the member load; any
			// other value loads both.
			case 1223: {
				LogUtil.log("InitUtil", "Contact login ok==============");
				if (!ContactConfig.isDirty && fragment.isTreeMode) {
					fragment.stopRefreshing();
					fragment.loadLocalStructure();
					fragment.updateContactCount();
					break;
				}
				if (!ContactConfig.maxRetries.equals("1")) {
					fragment.loadGroupData();
				}
				if (!ContactConfig.maxRetries.equals("2")) {
					fragment.loadMemberData();
				}
				fragment.refreshContactViews();
				if (!fragment.isTreeMode && !ContactConfig.isDirty && !ContactConfig.maxRetries.equals("1")) {
					fragment.loadRemoteContacts();
				}
				break;
			}

			// The empty view appears only when no top-level groups are stored, which is what
			// getGroups(null) returns.
			case 1225: {
				fragment.stopRefreshing();
				if (fragment.contactManager.getGroups((String) null).size() == 0) {
					if (fragment.isTreeMode) {
						fragment.treeListView.setVisibility(View.GONE);
					} else {
						fragment.orgListView.setVisibility(View.GONE);
					}
					fragment.emptyView.setVisibility(View.VISIBLE);
				}
			}
			break;

			default:
		}
	}

	final ContactsFragment fragment;
}
