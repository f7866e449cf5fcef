/*
 * Menu choice that opens a confirmation dialog before a friend is deleted. The dialog is built on
 * the fragment's activity through the project's dialog builder.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DeleteFriendClickListener implements ChoiceCallback
{
    final FriendMoreMenuClickListener owner;
    
    DeleteFriendClickListener( FriendMoreMenuClickListener owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void onChoose( View view )
    {
        DialogBuilder deleteDialog = new DialogBuilder( owner.fragment.activity );
        deleteDialog.setTitle( AppUtils.getString2( R.string.mobark_dele_friend_text_info ) );
        
        // An edit field is shown while the icon and message are hidden, so the dialog holds only
        // the title and the input.
        deleteDialog.setEditText( true, null );
        deleteDialog.setMessage( "" );
        deleteDialog.setShowIcon( false );
        deleteDialog.setShowMessage( false );
        // The confirm action is wired to the negative slot and cancel to the positive slot.
        // Swapping them would change which button performs the delete.
        deleteDialog.setNegativeButton( R.string.contact_sure, new DeleteFriendConfirmListener( this ) )
                .setPositiveButtonText( AppUtils.getString2( R.string.contact_cancel ),
                        new DeleteFriendCancelListener( this ) ).build2().show();
        
    }
}
