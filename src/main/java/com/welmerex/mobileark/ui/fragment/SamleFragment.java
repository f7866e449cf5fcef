package com.welmerex.mobileark.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gzcentaline.mcoaark.R;

/**
 * Minimal tab fragment that calls loadData whenever it becomes visible, either on resume or when
 * it is unhidden.
 */
public class SamleFragment extends BaseFragment {
	private static final String TAG = SamleFragment.class.getSimpleName();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View v = inflater.inflate(R.layout.mobark_fragment_test, container,
				false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(TAG, "onViewCreated");
		// Called after the view exists.
		showRightBtnLayout();
	}

	public void loadData() {
		Log.d(TAG, "onLoad");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(TAG, "onHiddenChanged," + hidden);
		Log.d(TAG, "onHiddenChanged,isVisible:" + this.isVisible());
		// Also true on the first show after being hidden; isVisible keeps loadData from running
		// while the fragment is not shown.
		if (!hidden && this.isVisible()) {
			loadData();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		Log.d(TAG, "visible:" + this.isVisible());
		if (isVisible()) {
			loadData();
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart visible:" + this.isVisible());
	}

	@Override
	public void initHandler(Message msg) {
	}
}
