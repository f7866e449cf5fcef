package com.welmerex.mobileark.pad.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.content.ContentLeftPadFragment;
import com.welmerex.mobileark.pad.fragment.content.DocsPadFragment;
import com.gzcentaline.mcoaark.R;

/**
 * Content tab: the list sits in content_left_layout and opens details in content_right_layout,
 * which starts with a placeholder.
 */
public class ContentIndexPadFragment extends BasePadFragment {
	private static final String TAG = ContentIndexPadFragment.class
			.getSimpleName();
	private ContentLeftPadFragment contentFragment;

	/**
	 * Back handling. If the right pane shows a DocsPadFragment, it handles back and the press is
	 * consumed. Otherwise (a detail such as a preview hides it) the base class pops that detail. Needs onViewCreated to have run, since
	 * contentFragment is used without a null check.
	 */
	@Override
	public boolean popBackStack2(){
		Fragment rightFragment = contentFragment.getDetailFragment();
		if(rightFragment!=null&&rightFragment instanceof DocsPadFragment&&rightFragment.isVisible()){
			DocsPadFragment docsPadFragment = (DocsPadFragment) rightFragment;
			docsPadFragment.handleBack();
			return true;
		}else{
			return super.popBackStack2();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		return inflater.inflate(R.layout.mobark_pad_fragment_content_index,
				container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged-->hidden:" + hidden + ",isVisible:"
				+ isVisible() + ",resumed:" + isResumed());
		// Showing a hidden tab gives the list no lifecycle onResume, so it is called by hand once
		// the list is added.
		if (!hidden && isVisible() && contentFragment != null
				&& contentFragment.isAdded()) {
			contentFragment.onResume();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Passes resume to the list only when this tab is not hidden but its view is not yet
		// visible.
		if (!isVisible() && !isHidden() && contentFragment != null) {
			contentFragment.onResume();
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
			contentFragment = new ContentLeftPadFragment();
			contentFragment.setContainerId(R.id.content_right_layout);
			getFragmentManager().beginTransaction()
					.replace(R.id.content_left_layout, contentFragment)
					.commit();
			// Registers the list with the base class as its current fragment.
			setCurrentFragment(contentFragment);
			// 设置右边默认布局
			DefaultPadRightFragment defaultRight = new DefaultPadRightFragment();
			// Placeholder for the right pane, committed after the list in a separate transaction.
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.content_right_layout, defaultRight).commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
