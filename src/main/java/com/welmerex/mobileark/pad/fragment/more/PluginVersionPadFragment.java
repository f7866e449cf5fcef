/*
 * Shows three version strings on one page: the SDK version from ExmobiUtil, the app version and
 * the UAA agent version. onCreateView looks up the three text views, and onViewCreated fills them
 * through showVersions, which must run after that lookup.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.mobileark.AppVersion;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.gzcentaline.mcoaark.R;

public class PluginVersionPadFragment extends BasePadFragment {
	private TextView exmobiVersionView;
	private TextView mobilarkVersionView;
	private TextView uaaVersionView;
	
	public static PluginVersionPadFragment newInstance() {
		return new PluginVersionPadFragment();
	}
	
	/**
	 * Each value is read fresh on every call; the ExmobiUtil version needs the host activity.
	 */
	private void showVersions() {
		exmobiVersionView.setText(ExmobiUtil.getSdkVersion(activity));
		mobilarkVersionView.setText(AppVersion.getVersion());
		uaaVersionView.setText(MobileArkUAAAgent.getVersion());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the returned view is what gets placed in container.
		View rootView = inflater
                .inflate(
                        R.layout.mobark_pad_fragment_more_plugin_version,
                        container, false);
		exmobiVersionView = (TextView) rootView.findViewById(R.id.tv_more_plugin_version_exmobi);
		mobilarkVersionView = (TextView) rootView.findViewById(R.id.tv_more_plugin_version_mobileark);
		uaaVersionView = (TextView) rootView.findViewById(R.id.tv_more_plugin_version_uaa);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 主标题
        setTitleRes(R.string.more_about_plug);
		// Runs here rather than in onCreate, because the text views only exist once onCreateView
		// has run.
		showVersions();
		 setBackMenuType(true);
	}
}
