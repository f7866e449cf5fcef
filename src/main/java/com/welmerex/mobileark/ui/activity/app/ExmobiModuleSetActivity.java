/*
 * Lets the user choose which app modules to follow, up to a limit read from AppConstant, in a grid
 * with sticky group headers. bindViews builds a ModuleSelectAdapter holding the modules already
 * stored in ExmobiDB for the current account and ecid, then posts message 1000. Handling that
 * message fills the adapter with app groups and all modules, or shows a toast and closes the
 * screen when no app has modules. The back image closes without saving, and the third image saves
 * the adapter's selection before closing.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.mobileark.biz.app.AppModules;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.ModuleSelectAdapter;
import com.welmerex.mobileark.ui.widget.StickyGridHeadersGridView;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class ExmobiModuleSetActivity extends BaseActivity {

	protected static final String TAG = ExmobiModuleSetActivity.class
			.getSimpleName();

	ModuleSelectAdapter adapter;
	/**
	 * Upper limit on selectable modules. It is passed to the adapter and also shown in the
	 * description text.
	 */
	int maxNum = 8;

	private TextView descView;

	private StickyGridHeadersGridView gridView;

	private void initAdapter() {

		
		// The adapter takes maxNum at construction, so bindViews must read it from AppConstant
		// before calling initAdapter.
		adapter = new ModuleSelectAdapter(this, maxNum);

		// Both Global values are dereferenced without checks, so a person and settings must
		// already be set before this screen opens.
		PersonInfo person = Global.getInstance().getPersonInfo();
		OaSetInfo oasetinfo = Global.getInstance().getSettinfo();

		adapter.addModules(ExmobiDB.getInstance().queryModules(
				person.getAccount(), oasetinfo.getEcid(), null, null));
	}

	private void loadModules() {

		ArrayList list = AppModules.listAppsWithModules(this);
		// A null or empty group list ends the screen at once. The return keeps the adapter
		// untouched, since finish only takes effect later.
		if (null == list || list.size() == 0) {
			this.showToast(R.string.app_module_none);
			this.finish();
			return;
		}

		ArrayList listModule = AppModules.listAllModules(this);
		// Groups are set before modules are appended, and the grid is notified once after both.
		adapter.setGroups(list);
		adapter.appendModules(listModule);
		adapter.notifyDataChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_module_focus);

	}

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_activity_moduleset);
	}

	@Override
	public void bindViews() {
		super.bindViews();

		maxNum = AppConstant.getModuleMaxNum(this);

		this.showBackMenu();
		this.showThird();

		initAdapter();

		descView = (TextView) this.findViewById(R.id.module_desc);
		// The app_module_select string is used as a format whose single argument is maxNum.
		descView.setText(String.format(AppUtils.getString2(R.string.app_module_select), maxNum));

		gridView = (StickyGridHeadersGridView) this.findViewById(R.id.sgv);
		gridView.setAdapter(adapter);

		// Loading is posted through the handler, so it runs after bindViews has returned.
		this.getHandler().sendEmptyMessage(1000);
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		// The listener set here on the back image replaces any that super.bindBackClick attached.
		backMenuImage.setOnClickListener(new ModuleSetCancelListener(this));
		thirdImage.setOnClickListener(new ModuleSetConfirmListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1000:
			this.loadModules();
			break;
		default:
			break;
		}
	}

}
