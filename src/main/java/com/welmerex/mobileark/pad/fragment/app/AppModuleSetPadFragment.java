/*
 * Lets the user pick up to a capped number of modules, shown in a grid whose sticky headers are
 * apps. onViewCreated reads the cap and builds the adapter with it. It then preloads the user's
 * saved modules from ExmobiDB, keyed by account and ecid. Finally it posts message 1000, which
 * loads the apps as groups and all modules into the adapter. With no apps, a toast is shown and
 * the fragment pops itself off the back stack. The OK image closes the screen through
 * ModuleSetCloseListener.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.mobileark.biz.app.AppModules;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.ModuleSelectAdapter;
import com.welmerex.mobileark.ui.widget.StickyGridHeadersGridView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class AppModuleSetPadFragment extends BasePadFragment {
	private static final String logTag = AppModuleSetPadFragment.class.getSimpleName();
	private TextView descView;
	/**
	 * The value 8 applies only until onViewCreated replaces it with the value from AppConstant.
	 */
	private int maxModuleNum = 8;

	private void bindOkButton(View context) {
		ImageView preButton = (ImageView) context.findViewById(R.id.mobark_pad_appmodule_ok);
		preButton.setOnClickListener(new ModuleSetCloseListener(this));

	}

	private void loadSavedModules() {
		PersonInfo pinfo = Global.getInstance().getPersonInfo();
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		ExmobiDB db = ExmobiDB.getInstance();
		// Both person and settings info come from the Global singleton, so each must already be
		// set when this runs.
		ArrayList modules = db.queryModules(pinfo.getAccount(), settinfo.getEcid(), null, null);
		adapter.addModules(modules);
	}

	ModuleSelectAdapter adapter;

	private void loadModuleList() {
		ArrayList apps = AppModules.listAppsWithModules(activity);
		// A null or empty app list ends the screen before the adapter gets any groups.
		if (apps == null || apps.size() == 0) {
			showToastRes(R.string.app_module_none);
			popBackStackSafe();
		} else {
			ArrayList modules = AppModules.listAllModules(activity);
			// Groups are set before modules are appended, and notifyDataChanged runs last so the
			// grid redraws once with both.
			adapter.setGroups(apps);
			adapter.appendModules(modules);
			adapter.notifyDataChanged();
		}

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000: {
			loadModuleList();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(logTag, "onCreateView");
		return inflater.inflate(R.layout.mobark_pad_fragment_app_moduleset, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int color = getResources().getColor(R.color.m_pad_topbar_bgcolor);
		setRoundedBackground(color, R.id.mobark_pad_moduleset_layout, true, false);
		// The cap must be read before the adapter is built, because the adapter and the
		// description text both take it.
		maxModuleNum = AppConstant.getModuleMaxNum(activity);
		descView = (TextView) view.findViewById(R.id.module_desc);
		descView.setText(String.format(AppUtils.getString2(R.string.app_module_select), maxModuleNum));
		StickyGridHeadersGridView mGvModules = (StickyGridHeadersGridView) view.findViewById(R.id.sgv);
		adapter = new ModuleSelectAdapter(activity, maxModuleNum);
		// Saved modules are added synchronously, before the adapter is attached. The full list
		// arrives later through message 1000 and is appended on top of them.
		loadSavedModules();
		mGvModules.setAdapter(adapter);
		getHandler().sendEmptyMessage(1000);
		bindOkButton(view);
	}

}
