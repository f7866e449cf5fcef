package com.welmerex.mobileark.pad.applist;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppDetailPadFragment;

class AppDetailClickListener implements View.OnClickListener
{

	final AppDataInfo appInfo;

	final InstalledAppAdapter adapter;

	AppDetailClickListener(final InstalledAppAdapter adapter, final AppDataInfo appInfo)
	{
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(final View v)
	{
		// Created only once per adapter. Later clicks on other apps reuse this fragment and the
		// first app's info.
		if (this.adapter.expandedFragment == null)
			this.adapter.expandedFragment = AppDetailPadFragment.newInstance(appInfo); 
		
		adapter.fragment.showDetailFragment(adapter.expandedFragment);
	}
}
