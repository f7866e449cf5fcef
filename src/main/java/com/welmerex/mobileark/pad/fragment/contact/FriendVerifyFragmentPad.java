/*
 * Shows the verification step of adding a friend. The person being added arrives as a Serializable
 * "personDetailInfo" argument, and an editable note is prefilled with a resource text followed by
 * the user's own account. The top bar gets a back control and a right-hand "next" action wired to
 * AddFriendClickListener, while text changes and the clear control go to separate listeners that
 * hold this fragment. As a BundleConsumer, it also passes a successful add back to the screen
 * below it.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.gzcentaline.mcoaark.R;

public class FriendVerifyFragmentPad extends BasePadFragment implements
		BundleConsumer {

	private TextView titleView;
	private ImageView backImageView;
	EditText addMessageEdit;
	TextView deleteMessageView;
	EnterDetailInfo personDetailInfo;

	private void initViews(View parentView) {
		// This runs from onViewCreated, so the arguments must already be set when the view is
		// built.
		personDetailInfo = (EnterDetailInfo) getArguments().getSerializable(
				"personDetailInfo");
		backImageView = (ImageView) parentView
				.findViewById(R.id.mobark_img_backmenu);
		backImageView.setVisibility(View.VISIBLE);
		// backMenuText and rightTitle are inherited from BasePadFragment and are filled here from
		// this layout.
		backMenuText = (TextView) parentView
				.findViewById(R.id.mobark_text_backmenu);
		rightTitle = (TextView) parentView.findViewById(R.id.mobark_righttitle);

		setBackMenuType(true);
		backMenuText.setText(getResources().getString(
				R.string.mobark_back_text));

		titleView = (TextView) parentView
				.findViewById(R.id.mobark_pad_maintitle);
		titleView.setText(getResources().getString(
				R.string.mobark_add_friend_verify_text));

		backImageView.setOnClickListener(new FriendVerifyBackListener(this));
		backMenuText.setOnClickListener(new FriendVerifyNavListener(this));

		addMessageEdit = (EditText) parentView.findViewById(R.id.who_am_i);
		deleteMessageView = (TextView) parentView.findViewById(R.id.msg_dele);

		addMessageEdit.addTextChangedListener(new FriendVerifyTextWatcher(this));

		deleteMessageView.setOnClickListener(new ClearSearchTextListener(this));
		deleteMessageView.setFocusable(true);

		addMessageEdit.setText(getResources().getString(
				R.string.mobark_add_friend_verify_addtionmessage_text)
				+ ContactConfig.account);

		deleteMessageView.setVisibility(View.VISIBLE);

		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText(getResources().getString(
				R.string.mobark_add_friend_verify_next_text));
		rightTitle.setTextColor(-12483333);

		rightTitle.setOnClickListener(new AddFriendClickListener(this));
	}

	@Override
	public void restoreState(Bundle state) {
		// When a consumed bundle reports "addok", a new bundle carrying only that flag is passed
		// on and this screen closes as well, so the success travels down the back stack. Any other
		// bundle is ignored.
		if (state != null) {
			boolean success = state.getBoolean("addok", false);
			if (success) {
				Bundle result = new Bundle();
				result.putBoolean("addok", true);
				dispatchBundle(result);
				popBackStackSafe();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mobark_friend_verify_pad, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are wired only after the layout from onCreateView exists.
		initViews(view);
	}
}
