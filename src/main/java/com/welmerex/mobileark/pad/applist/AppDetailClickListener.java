/*
 * Click handler for an installed-app row's detail button. It builds a new detail fragment for the
 * row's app, stores it in the adapter's expandedFragment, and asks the adapter's pad fragment to
 * show it.
 */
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
		// A new detail fragment is made for this row's app on each click.
		this.adapter.expandedFragment = AppDetailPadFragment.newInstance(appInfo); 
		
		adapter.fragment.showDetailFragment(adapter.expandedFragment);
	}
}
