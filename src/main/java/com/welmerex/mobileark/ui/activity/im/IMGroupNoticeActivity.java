/*
 * Shows a group chat's notice inside an ImGroupNoticeFragment that onCreate adds to the center
 * frame, built from the "isowner" and "groupNotice" extras. Only owners get the save icon in the
 * third image slot. Taps on that slot go to GroupNoticeDoneListener, which is set for every user.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.welmerex.mobileark.ui.fragment.ImGroupNoticeFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * 群聊公告页面
 * 
 * 
 */
public class IMGroupNoticeActivity extends BaseFragmentActivity {

	ImGroupNoticeFragment noticeFragment;
	String notice = "";
	
	/**
	 * Set in onCreate from the "isowner" extra, false when the extra is absent, and passed to the
	 * fragment.
	 */
	private boolean isOwner = false;
	
	@Override
	public void handleMessage(Message msg) {
	}
	

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		
		boolean isowner = getIntent().getBooleanExtra("isowner", false);
		if(isowner){
			showThirdImage(R.drawable.mobark_navbar_save_selector);
		}
		
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.mobark_im_group_notice_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showBackMenu();
			
		setTitleText(AppUtils.getString2(R.string.im_group_info_declared));
		
		// A missing extra gives null, and that null is what the fragment receives.
		notice = getIntent().getStringExtra("groupNotice");
		isOwner = getIntent().getBooleanExtra("isowner", false);
		
		FragmentManager manger = getSupportFragmentManager();
		FragmentTransaction transaction = manger.beginTransaction();
		
		noticeFragment = ImGroupNoticeFragment.newInstance(isOwner, notice);
		transaction.add(R.id.center_frame, noticeFragment);
		transaction.commit();
		
		noticeFragment.selectRightLayout();
		setListeners();
	}
	
	private void setListeners() {
		thirdImageView.setOnClickListener(new GroupNoticeDoneListener(this));
	}

}
