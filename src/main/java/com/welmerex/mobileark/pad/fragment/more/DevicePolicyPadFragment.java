/*
 * Shows a list of device policy names handed in by the caller. newInstance stores the list in the
 * arguments under "policies". onViewCreated reads it back and builds a DevicePolicyAdapter on the
 * ListView that onCreateView looked up. The message handler reacts to no codes.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DevicePolicyPadFragment extends BasePadFragment {
	private ListView policyListView;
	private DevicePolicyAdapter adapter;
	private ArrayList policies;

	/**
	 * The list is stored as a string list, so its elements must be Strings. Create the fragment
	 * only through this method, because onViewCreated reads getArguments() without a null check.
	 */
	public static DevicePolicyPadFragment newInstance(
			ArrayList list) {
		DevicePolicyPadFragment fragment = new DevicePolicyPadFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("policies", list);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(
				R.layout.mobark_pad_fragment_more_device_policy, container,
				false);
		this.policyListView = ((ListView) view
				.findViewById(R.id.lv_more_device_policy_content));
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if ((!hidden) && (isVisible()))
			selectRightLayout();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (isVisible())
			selectRightLayout();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		setTitleRes(R.string.more_device_config_list);
		// Runs after onCreateView, so policyListView is already set when the adapter is attached.
		this.policies = getArguments().getStringArrayList("policies");
		adapter = new DevicePolicyAdapter(this, activity, policies);
		this.policyListView.setAdapter(adapter);
		setBackMenuType(true);
	}

	public void selectRightLayout() {
	}
}
