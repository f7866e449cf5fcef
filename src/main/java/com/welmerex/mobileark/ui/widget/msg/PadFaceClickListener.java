/*
 * Pad counterpart of the emoji-grid tap handler, editing MsgPadRelativeLayout's input at the
 * cursor. The entry with the delete icon acts as a backspace that removes a whole "[...]" face
 * code before the cursor. Any entry with a non-empty name gets a face span from messageManager
 * inserted there.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gzcentaline.mcoaark.R;

/**
 * 表情GRID的条目点击监听
 *
 */
class PadFaceClickListener implements AdapterView.OnItemClickListener {
	final MsgPadRelativeLayout layout;

	PadFaceClickListener(MsgPadRelativeLayout rl) {
		layout = rl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaceEntry entry = (FaceEntry) parent.getItemAtPosition(position);
		// A negative or zero selection start skips the delete branch through the index > 0 check.
		int index = layout.msgInput.getSelectionStart();
		Editable editable = layout.msgInput.getText();
		if (entry.getResId() == R.drawable.mobark_face_del_ico_dafeult) { // "删除键"的条目
			String text = editable.toString();
			if (index > 0) {
				// Only the character right before the cursor is compared with ']', and '[' is
				// searched backwards from there.
				if ("]".equals(text.substring(index - 1, index))) {
					int start = text.lastIndexOf("[", index - 1);
					if (start >= 0) {
						// Example: "ok[cry]" with the cursor at 7 finds '[' at 2 and deletes 2..7,
						// leaving "ok". Returning here keeps the delete entry from reaching the
						// insertion step.
						editable.delete(start, index);
						return;
					}
				}
				// Otherwise only the one character before the cursor is removed, then execution
				// continues to the name check.
				editable.delete(index - 1, index);

			}
		}
		if (!TextUtils.isEmpty(entry.getName())) {
			editable.insert(
					index,
					layout.messageManager.createFaceSpan(entry.getResId(),
							entry.getName()));
		}
	}
}
