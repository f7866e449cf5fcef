/*
 * Hosts the message tab on a pad layout: a MessagePadFragment list goes in the left pane and a
 * DefaultPadRightFragment placeholder fills the right pane until replaced. The list, created in
 * onViewCreated, is registered with the base class as its current fragment and drives back
 * handling, since popBackStack2 inspects the detail it currently holds. Show events and some
 * resumes are forwarded to the list's onResume by hand.
 */
package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.content.EnterpriseSharePadFragment;
import com.welmerex.mobileark.pad.fragment.message.MessagePadFragment;
import com.welmerex.mobileark.pad.fragment.message.NoticeFragment;
import com.gzcentaline.mcoaark.R;

public class MessageIndexPadFragment extends BasePadFragment {
	private static final String TAG = MessageIndexPadFragment.class
			.getSimpleName();
	private MessagePadFragment messageFragment;

	/**
	 * Overrides the base handler with an empty body, so the base handling is skipped.
	 */
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public boolean popBackStack2() {
		// Requires onViewCreated to have run, as messageFragment is not null-checked; an
		// enterprise-share detail consumes back only while added, and a notice detail decides for
		// itself, with its result returned as is.
		Fragment fragment = messageFragment.getDetailFragment();
		if (fragment != null) {
			if (fragment instanceof EnterpriseSharePadFragment
					&& fragment.isAdded()) {
				EnterpriseSharePadFragment esFragment = (EnterpriseSharePadFragment) fragment;
				esFragment.handleBack();
				return true;
			} else if (fragment instanceof NoticeFragment) {
				NoticeFragment noticeFragment = (NoticeFragment) fragment;
				return noticeFragment.popBackStack2();
			} else {
				return super.popBackStack2();
			}
		} else {
			return super.popBackStack2();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		return inflater.inflate(R.layout.mobark_pad_fragment_message_index,
				container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged-->hidden:" + hidden + ",isVisible:"
				+ isVisible() + ",resumed:" + isResumed());
		if (!hidden && isVisible() && messageFragment != null
				&& messageFragment.isAdded()) {
			messageFragment.onResume();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Only when this host is not hidden but isVisible() is still false; runs before
		// super.onResume.
		if (!isVisible() && !isHidden() && messageFragment != null) {
			messageFragment.onResume();
		}
		super.onResume();
		Log.d(TAG, "onResume");
		Log.d(TAG, "isResumed:" + isResumed());
		Log.d(TAG, "visible:" + isVisible());
		Log.d(TAG, "hide:" + isHidden());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			messageFragment = new MessagePadFragment();
			messageFragment.setContainerId(R.id.message_right_layout);
			getFragmentManager().beginTransaction()
					.replace(R.id.message_left_layout, messageFragment)
					.commit();
			setCurrentFragment((Fragment) messageFragment);
			// 设置右边默认布局
			DefaultPadRightFragment defaultRight = new DefaultPadRightFragment();
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.message_right_layout, defaultRight).commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns null until onViewCreated has assigned the list.
	 */
	public MessagePadFragment getMessageFragment(){
		return messageFragment;
	}

}
