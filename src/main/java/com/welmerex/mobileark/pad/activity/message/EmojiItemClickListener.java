/*
 * Inserts the tapped emoji into the comment at the cursor, or handles the delete tile by removing
 * the bracketed code or the single character before the cursor.
 */
package com.welmerex.mobileark.pad.activity.message;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.ui.widget.msg.FaceEntry;
import com.gzcentaline.mcoaark.R;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelCommentInputPadActivity activity;

    EmojiItemClickListener(ChannelCommentInputPadActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FaceEntry face = (FaceEntry) parent.getItemAtPosition(position);
        int selectionStart = this.activity.inputEdit.getSelectionStart();
        Editable text = this.activity.inputEdit.getText();
        // Delete tile: with the cursor at 0 nothing is removed. Example: in "hi[smile]" with the
        // cursor at 9, the last character is "]", lastIndexOf finds "[" at 2, and 2 to 9 is
        // deleted, leaving "hi".
        if (face.getResId() == R.drawable.mobark_face_del_ico_dafeult) {
            String content = text.toString();
            if (selectionStart > 0) {
                // Only the character right before the cursor is compared with "]", and "[" is
                // searched backwards from there.
                if ("]".equals(content.substring(selectionStart - 1, selectionStart))) {
                    int codeStart = content.lastIndexOf("[", selectionStart - 1);
                    if (codeStart >= 0) {
                        text.delete(codeStart, selectionStart);
                        return;
                    }
                }

                // If no "[" precedes the "]", or the previous character is not "]", just that one
                // character is removed.
                text.delete(selectionStart - 1, selectionStart);
            }
        }


        if (!TextUtils.isEmpty(face.getName())) {

            // Insertion is allowed only while the result stays within 200 characters: 195
            // characters plus a 5-character name is accepted, plus a 6-character name shows a
            // toast instead.
            if (text.length() <= 200 - face.getName().length()) {
                text.insert(selectionStart, this.activity.emojiManager.createFaceSpan(face.getResId(), face.getName()));
            } else {
                activity.showToastRes(R.string.channel_comment_input_full);
            }
        }
    }
}
