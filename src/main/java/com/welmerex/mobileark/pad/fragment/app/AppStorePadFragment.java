/*
 * Hosts the two panes of the app store screen. Once its view exists, it places an
 * AppStoreLeftPadFragment into the left layout and passes it the right layout's id as its
 * container. It then fills the right layout with a DefaultPadRightFragment.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.fragment.DefaultPadRightFragment;
import com.gzcentaline.mcoaark.R;

public class AppStorePadFragment extends BasePadFragment {
	private static final String TAG = AppStorePadFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View root = inflater.inflate(R.layout.mobark_pad_fragment_app_store,
				container, false);

		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		BasePadFragment leftFragment=new AppStoreLeftPadFragment();

		// Each pane is added in its own try block, so if the left pane fails, the error is printed
		// and the right pane is still added.
		try {
			// The container id is set before the fragment is added, so it is in place before the
			// fragment's own lifecycle starts.
			leftFragment.setContainerId(R.id.app_store_right_layout);
			replaceFragment(R.id.app_store_left_layout, leftFragment);

			setRoundedBackground(getResources().getColor(R.color.m_pad_status_blue),
					R.id.app_store_left_layout, true, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			DefaultPadRightFragment rightFragment=new DefaultPadRightFragment();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// replace removes whatever the right layout held before adding the default page;
			// commit schedules the change rather than running it at once.
			transaction.replace(R.id.app_store_right_layout, rightFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
