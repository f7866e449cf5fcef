/*
 * Handles taps in the emoji grid of ChannelInputLinearlayout. The delete entry removes text before
 * the cursor, taking a whole "[...]" token when the cursor sits just after "]". Any entry with a
 * non-empty name inserts its face span at the cursor, provided the text stays within 200
 * characters.
 */
package com.welmerex.mobileark.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welmerex.mobileark.ui.widget.msg.FaceEntry;
import com.gzcentaline.mcoaark.R;

class ChannelEmojiClickListener implements AdapterView.OnItemClickListener {

	final ChannelInputLinearlayout owner;

	ChannelEmojiClickListener(ChannelInputLinearlayout owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FaceEntry entry = (FaceEntry) parent.getItemAtPosition(position);
		// The selection start, read once, is the position used for both deleting and inserting.
		int index = owner.inputEdit.getSelectionStart();
		Editable editable = owner.inputEdit.getText();
		if (entry.getResId() == R.drawable.mobark_face_del_ico_dafeult) {
			String text = editable.toString();
			String charBeforeCursor;
			if (index > 0) {
				// Only the character right before the cursor is compared with "]", and "[" is
				// searched backwards from there.
				charBeforeCursor = text.substring(index - 1, index);
				if ("]".equals(charBeforeCursor)) {
					int start = text.lastIndexOf("[", index - 1);
					// 没有对应的"["时只删除一个字符
					if (start >= 0) {
						// Example: text "hi[smile]" with the cursor at 9; the character before it
						// is "]", the "[" is found at 2, and delete(2, 9) removes "[smile]" in one
						// step.
						editable.delete(start, index);
						return;
					}
				}
				// This single-character delete runs only when index is above 0, so with the cursor
				// at the start nothing is removed.
				editable.delete(index - 1, index);
			}
		}
		if (!TextUtils.isEmpty(entry.getName())) {
			// Example: an entry named "[smile]" (7 characters) is inserted only while the text
			// holds at most 193 characters; otherwise the input-full toast is shown.
			if (editable.length() <= 200 - entry.getName().length()) {
				editable.insert(index,
						owner.emojiAdapter.createFaceSpan(entry.getResId(), entry.getName()));
			} else {
				Toast.makeText(owner.context,
						owner.getResources().getString(R.string.channel_comment_input_full),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
