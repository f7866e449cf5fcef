package com.welmerex.mobileark.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.mobileark.pad.fragment.content.DocsPadFragment;
import com.welmerex.mobileark.pad.fragment.content.DownloadedDocPadFragment;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocShareActivity;

/**
 * Receives "doc_downloaded_bcr_action" (a document finished downloading) and refreshes the
 * document screen that registered it, so the new download shows.
 */
public class DocDownloadedBroadCastReceiver extends BroadcastReceiver {
	private Activity activity;
	private DocsPadFragment fragment;
	private DownloadedDocPadFragment downloadedFragment;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setFragment(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	public void setDownloadedDocPadFragment(DownloadedDocPadFragment fragment) {
		this.downloadedFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity instanceof EnterpriseDocActivity) {
			((EnterpriseDocActivity) activity).refreshListView();
		} else if (activity instanceof EnterpriseDocShareActivity) {
			((EnterpriseDocShareActivity) activity).refreshAll();
		}
		if (fragment != null && fragment.isAdded()) {
			fragment.refreshAfterChange();
		}
		if (downloadedFragment != null && downloadedFragment.isAdded()) {
			downloadedFragment.selectRightLayout();
		}
	}
}
