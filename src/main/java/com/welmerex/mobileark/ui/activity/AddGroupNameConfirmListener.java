/*
 * Validates the name typed into the add-group dialog when OK is pressed. A blank name gives a long
 * toast. A name holding any character from the listed punctuation set gives a toast naming that
 * character. Any other name dismisses the dialog, sends an add request through
 * FriendRequestManager with the activity's handler, and calls initHandler on the activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class AddGroupNameConfirmListener implements DialogInterface.OnClickListener {
    final GroupManageAddClickListener owner;
    final DialogBuilder dialog;
    
    AddGroupNameConfirmListener(GroupManageAddClickListener owner,DialogBuilder dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // The text is read from the builder's editText held in the dialog field, not from the
        // DialogInterface passed to this callback.
        if (StringValidator
            .isBlank(dialog.editText.getText().toString())) {
            Toast.makeText(owner.activity,
                AppUtils.getString(R.string.mobark_group_name_not_empty), 
                            Toast.LENGTH_LONG).show();
        }else{
            String name = dialog.editText.getText().toString();
            // reject the name if it contains any of these special characters
            for (int i = 0; i < name.length(); i++) {
                // Each character of the name is looked up in this literal with indexOf, so the
                // brackets belong to the character set and are not read as a pattern. For the name
                // "a#b", the loop reaches index 1, finds '#', shows the toast ending in "#" and
                // returns without sending anything.
                if ("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]"
                        .indexOf(String.valueOf(name.charAt(i))) != -1) {
                    owner.activity.showToast(AppUtils.getString(R.string.mobark_group_name_not_special_char) 
                        + String.valueOf(name.charAt(i)));
                    return;
                }
            }
            // The dialog is dismissed here only once both checks have passed.
            dialog1.dismiss();
            FriendRequestManager.getInstance(owner.activity)
                .sendAddRequest(owner.activity.getHandler(), 
                    dialog.editText.getText().toString());
            owner.activity.initHandler();
        }
    }
}
