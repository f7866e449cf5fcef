/*
 * Keeps the picked-contacts chip row in step with one list row's checkbox, bound to a fixed
 * adapter position. Checking marks the position in the adapter's checkStates and sets the item's
 * State to 1. It then builds a 40dp text circle and an image chip, both tagged with the contact's
 * mID and given the position as id, adds them to selectedContainer, and records the contact in
 * selectedViewIds, selectedIds and checkedIds before updating the confirm count. Unchecking clears
 * the marks, removes the chip found by its mID tag and drops the mID from checkedIds. The
 * unchecked path and every count update use selectedContainer and confirmText directly, so
 * setSelectedViews must run on the adapter first.
 */
package com.welmerex.mobileark.ui.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.gzcentaline.mcoaark.R;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;

    final ContactListAdapter2 adapter;

	ContactCheckListener(ContactListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Both candidate chips are built on every call, including unchecking; only the checked
		// path may add them to the container.
		CircleView textView = new CircleView(adapter.context);
		ImageView imageView = new ImageView(adapter.context);

		if (isChecked) {
			adapter.checkStates.put(position, true);
			((com.welmerex.contact.model.EnterDetailInfo) adapter.items
					.get(position)).State = 1;
			// new Handler() binds to the calling thread's looper, which is the UI thread for a
			// checkbox callback.
			Handler handler = new Handler();
			// Uses the size before this selection is added. Posting defers the scroll until after
			// this call has added the new chip.
			if (adapter.checkedIds.size() >= 4) {

				handler.post(new ScrollToEndTask(this));

				adapter.selectedContainer.invalidate();
			}
			textView.setTag(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
					.get(position)).mID);
			imageView.setTag(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
					.get(position)).mID);
			// The tag (mID) is what later lookups and removals match on; the id is just the row
			// position, which is what selectedViewIds stores.
			textView.setId(position);
			imageView.setId(position);
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// The 5 in the right margin is raw pixels, while the 40dp size set below overrides
			// WRAP_CONTENT; both chips share this one params object.
			params.setMargins(0, 0, 5, 0);
			params.width = adapter.dp2px(40);
			params.height = adapter.dp2px(40);

			textView.setLayoutParams(params);
			imageView.setLayoutParams(params);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			// Fills the text circle through the same call getView uses for the row's header text.
			DeviceUtil.setHeadText("search",
					new TreeNode(), adapter.items,
					position, textView);
			adapter.notifyDataSetChanged();

			adapter.imageLoader.displayImage(
					((com.welmerex.contact.model.EnterDetailInfo) adapter.items
							.get(position)).mPhoto, imageView, adapter.displayOptions);

			// 头像加载完成前保持隐藏
			imageView.setVisibility(View.GONE);

			// With a photo URL, the load is issued again with CircleLoadListener. On success it
			// shows the image and hides the text circle; on failure it does the opposite.
			if (!TextUtils
					.isEmpty(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
							.get(position)).mPhoto)) {
				adapter.imageLoader
						.displayImage(
								((com.welmerex.contact.model.EnterDetailInfo) adapter.items
										.get(position)).mPhoto,
								imageView,
								adapter.displayOptions,
								new CircleLoadListener(this,textView));

			}

			if (adapter.selectedContainer != null) {
				// An empty selectedViewIds marks the first selection; the tag lookup stops a
				// contact whose chip is already in the row from being added twice.
				if (adapter.selectedViewIds.size() == 0) {
					if (adapter.selectedContainer.findViewWithTag(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
							.get(position)).mID) == null) {
						// The text circle is added before the photo check, so with a photo both
						// chips sit in the row and the load listener decides which one stays
						// visible.
						adapter.selectedContainer.addView(textView);

						if (TextUtils
								.isEmpty(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
										.get(position)).mPhoto)) {
							if (!adapter.selectedViewIds.contains(textView.getId())) {
								adapter.selectedViewIds.add(textView.getId());

							}
							if (!adapter.selectedIds
									.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID)) {
								adapter.selectedIds
										.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
												.get(position)).mID);

							}

							if (!adapter.checkedIds
									.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID)) {
								adapter.checkedIds
										.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
												.get(position)).mID);

							}

							// With labels shown, the count follows the contact_sure string;
							// otherwise it is only the bracketed number, e.g. three picks give
							// "(3)".
							if (DeviceUtil
									.isLabelShown(adapter.context)) {
								adapter.confirmText.setText(AppUtils.getString2(R.string.contact_sure)
										+ "("
										+ adapter.checkedIds.size()
										+ ")");
							} else {
								adapter.confirmText
										.setText("("
												+ adapter.checkedIds.size()
												+ ")");
							}

							adapter.confirmText.invalidate();
						} else {

							if (!adapter.selectedViewIds.contains(imageView
									.getId())) {
								adapter.selectedViewIds.add(imageView.getId());

							}
							if (!adapter.selectedIds
									.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID)) {
								adapter.selectedIds
										.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
												.get(position)).mID);

							}

							if (!adapter.checkedIds
									.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID)) {
								adapter.checkedIds
										.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
												.get(position)).mID);

							}

							adapter.selectedContainer.addView(imageView);

							if (DeviceUtil
									.isLabelShown(adapter.context)) {
								adapter.confirmText.setText(AppUtils.getString2(R.string.contact_sure)
										+ "("
										+ adapter.checkedIds.size()
										+ ")");
							} else {
								adapter.confirmText
										.setText("("
												+ adapter.checkedIds.size()
												+ ")");
							}

							adapter.confirmText.invalidate();
						}

					}
				} else {
					// Later selections skip contacts whose mID, held as the text circle's tag, is
					// already in checkedIds.
					if (adapter.checkedIds.size() == 0
							|| !adapter.checkedIds.contains(textView.getTag())) {

						if (!TextUtils
								.isEmpty(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
										.get(position)).mPhoto)) {

							// Only the image chip is added here; on a failed load
							// CircleLoadListener inserts the text circle at the image's index.
							adapter.selectedContainer.addView(imageView);

							if (!adapter.selectedViewIds.contains(imageView
									.getId())) {
								adapter.selectedViewIds.add(textView.getId());

							}
							if (!adapter.selectedIds
									.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID)) {
								adapter.selectedIds
										.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
												.get(position)).mID);

							}

							if (!adapter.checkedIds
									.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID)) {
								adapter.checkedIds
										.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
												.get(position)).mID);

							}

							if (DeviceUtil
									.isLabelShown(adapter.context)) {
								adapter.confirmText.setText(AppUtils.getString2(R.string.contact_sure)
										+ "("
										+ adapter.checkedIds.size()
										+ ")");
							} else {
								adapter.confirmText
										.setText("("
												+ adapter.checkedIds.size()
												+ ")");
							}

							adapter.confirmText.invalidate();
						} else {
							// Without a photo, the text circle is added only if the mID is not yet
							// checked. The three lists are then appended without the per-list
							// contains checks used in the other branches.
							if (!adapter.checkedIds.contains(((com.welmerex.contact.model.EnterDetailInfo) adapter.items.get(position)).mID)) {
							adapter.selectedContainer.addView(textView);
							adapter.selectedViewIds.add(textView.getId());
							adapter.selectedIds
									.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID);
							adapter.checkedIds
									.add(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
											.get(position)).mID);
							if (DeviceUtil
									.isLabelShown(adapter.context)) {
								adapter.confirmText.setText(AppUtils.getString2(R.string.contact_sure)
										+ "("
										+ adapter.checkedIds.size()
										+ ")");
							} else {
								adapter.confirmText
										.setText("("
												+ adapter.checkedIds.size()
												+ ")");
							}
							adapter.confirmText.invalidate();
						}
						}
					}
					
				}

				adapter.selectedContainer.invalidate();

			}

		}

		// This is a separate if rather than an else, but isChecked still makes exactly one of the
		// two branches run.
		if (!isChecked) {
			adapter.checkStates.put(position, false);
			((com.welmerex.contact.model.EnterDetailInfo) adapter.items
					.get(position)).State = 0;
			// findViewWithTag returns a single view with this mID tag, and that view is removed;
			// of the id lists only checkedIds shrinks, and the label counts it.
			adapter.selectedContainer.removeView(adapter.selectedContainer
					.findViewWithTag(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
							.get(position)).mID));
			adapter.checkedIds.remove(((com.welmerex.contact.model.EnterDetailInfo) adapter.items
					.get(position)).mID);

			if (DeviceUtil
					.isLabelShown(adapter.context)) {
				adapter.confirmText.setText(AppUtils.getString2(R.string.contact_sure)
						+ "(" + adapter.checkedIds.size() + ")");
			} else {
				adapter.confirmText.setText("(" + adapter.checkedIds.size() + ")");
			}
			adapter.confirmText.invalidate();
			adapter.selectedContainer.invalidate();
		}
	}

}
