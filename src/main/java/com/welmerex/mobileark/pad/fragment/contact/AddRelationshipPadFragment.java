/*
 * Tablet screen with add friend, add group and add contact entries, each opening its own flow
 * through a click listener. The friend and group entries show only when the im module is present.
 * The friend entry is also hidden when ContactConfig.maxRetries equals "1". A successful return
 * from the add-contact activity opens a chat fragment.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class AddRelationshipPadFragment extends BasePadFragment {

    private TextView titleText;
    private TextView addFriendText;
    private TextView addGroupText;
    private TextView addContactText;
    private View addFriendView;
    private View addGroupView;

    /**
     * Must run before selectRightLayout, which attaches listeners to the text views looked up
     * here.
     */
    private void initViews(View v) {
    	titleText = (TextView) v.findViewById(R.id.mobark_pad_maintitle);
    	titleText.setText(AppUtils.getString2(R.string.mobark_add_relationship));
        addFriendText = (TextView) v.findViewById(R.id.add_friend);
        addGroupText = (TextView) v.findViewById(R.id.add_group);
        addFriendView = v.findViewById(R.id.add_friend_view);
        addGroupView = v.findViewById(R.id.add_group_view);
        // The im module check shows or hides the friend and group texts together with their two
        // separator views.
        boolean contain = MenuUtils.containsModule(activity, "im");
        if(contain){
        	addFriendText.setVisibility(View.VISIBLE);
        	addGroupText.setVisibility(View.VISIBLE);
        	addFriendView.setVisibility(View.VISIBLE);
        	addGroupView.setVisibility(View.VISIBLE);
        }else{
        	addFriendText.setVisibility(View.GONE);
        	addGroupText.setVisibility(View.GONE);
        	addFriendView.setVisibility(View.GONE);
        	addGroupView.setVisibility(View.GONE);
        }
        addContactText = (TextView) v.findViewById(R.id.add_contact);
        // This runs after the module check, so it hides the friend entry even when im is present.
        if(ContactConfig.maxRetries.equals("1")){
        	addFriendText.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are attached even to entries hidden in initViews; views set to GONE receive no
     * clicks.
     */
    private void selectRightLayout() {
    	addFriendText.setOnClickListener(new OpenSearchClickListener(this));
    	addGroupText.setOnClickListener(new GroupContactClickListener(this));
    	addContactText.setOnClickListener(new AddContactClickListener2(this));
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for AddContactActivityPad.ADD_REQUEST_CODE that carries data leads
		// anywhere: its GoMessageChatActivityInfo extra is handed to a new MessageChatPadFragment
		// before navigating to it.
		if ( data != null && requestCode == AddContactActivityPad.ADD_REQUEST_CODE && resultCode == FragmentActivity.RESULT_OK ) {
			MessageChatPadFragment fragment = new MessageChatPadFragment();
			fragment.setChatInfo((GoMessageChatActivityInfo)data.getSerializableExtra("GoMessageChatActivityInfo"));
			navigateTo(fragment, true);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobark_add_relationship_pad, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        this.selectRightLayout();
    }

}
