/*
 * Entry screen of the file picker: it resets the shared selection in SelectorState, offers four
 * starting points, and turns the picks into a result. The entries open MyPadActivity or
 * FolderPadActivity with this screen's own requestCode, so a child's RESULT_OK lands in
 * onActivityResult here. There the absolute paths of all selected files are packed into a string
 * list under resultKey, the shared state is cleared, and the screen finishes. Going back instead
 * returns RESULT_CANCELED and also clears the state.
 */
package com.welmerex.mobileark.pad.activity.message.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.activity.selector.SelectorState;
import com.welmerex.mobileark.ui.activity.selector.StorageScanner;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HomePadActivity extends BasePadActivity implements
		android.view.View.OnClickListener {
	/**
	 * Started from a Fragment so the result reaches that fragment; requestCode also travels as the
	 * "request" extra and is reused for the child screens.
	 */
	public static void start9(Fragment activity, Context context,
			int requestCode, String resultKey, String source) {
		Intent intent = new Intent(context, HomePadActivity.class);
		intent.putExtra("request", requestCode);
		intent.putExtra("result", resultKey);
		intent.putExtra("source", source);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void initData() {
		setContentView(R.layout.mobark_pad_activity_file_home);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.displayMode = 2;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findBackMenu() {
		super.findBackMenu();
		initTitle();
		myEntry = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_my);
		mmEntry = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_mm);
		bigEntry = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_big);
		sdEntry = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_sd);
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		// Clears the shared selection before leaving, so nothing picked here carries into a later
		// session.
		applyRoundedBars();
		finish();
	}

	@Override
	public void bindBackMenu() {
		super.bindBackMenu();
		myEntry.setOnClickListener(this);
		mmEntry.setOnClickListener(this);
		bigEntry.setOnClickListener(this);
		sdEntry.setOnClickListener(this);
	}

	@Override
	public void initBeforeViews() {
		requestCode = getIntent().getIntExtra("request", 0);
		resultKey = getIntent().getStringExtra("result");
		source = getIntent().getStringExtra("source");
		// The order of this list fixes the entries: index 0 feeds the big-storage entry and index
		// 1 feeds the SD entry.
		storageRoots = StorageScanner.listStoragePaths();
		// A fresh map and a zero total each time this screen starts, since the child screens add
		// to them.
		SelectorState.selectedItems = new HashMap();
		SelectorState.lastUpdateTime = 0L;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Children report RESULT_OK only from their OK button; a back press out of a child leaves
		// this screen open.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == this.requestCode) {
			ArrayList pathList = new ArrayList();
			Iterator itor = SelectorState.selectedItems.values().iterator();
			while (itor.hasNext()) {
				File file = (File) itor.next();
				pathList.add(file.getAbsolutePath());
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The list is wrapped in a Bundle that is itself stored under resultKey, so the caller
			// reads getBundleExtra(resultKey) and then getStringArrayList(resultKey).
			bundle.putStringArrayList(resultKey, pathList);
			intent.putExtra(resultKey, bundle);
			setResult(RESULT_OK, intent);
			applyRoundedBars();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mobark_file_home_my:
			MyPadActivity.start10(selfActivity, requestCode, source);
			break;
		case R.id.rl_mobark_file_home_mm:
			FolderPadActivity.start8(selfActivity, Environment
					.getRootDirectory().getParent(), requestCode, AppUtils
							.getString2(R.string.fileutils_phonefile), source);
			break;
		case R.id.rl_mobark_file_home_big:
			// Needs at least one storage root, e.g. a one-element list opens it here while the SD
			// entry shows its toast.
			if (storageRoots == null || storageRoots.size() <= 0) {
				Toast.makeText(selfActivity,
						AppUtils.getString2(R.string.fileutils_bigsdkcannotuse),
						Toast.LENGTH_SHORT).show();
			} else {
				FolderPadActivity.start8(selfActivity,
						(String) storageRoots.get(0), requestCode,
						AppUtils.getString2(R.string.fileutils_bigfile), source);
			}
			break;
		case R.id.rl_mobark_file_home_sd:
			// Needs a second storage root; with fewer, the fileutils_sdkcannotuse toast shows.
			if (storageRoots == null || storageRoots.size() <= 1) {
				Toast.makeText(selfActivity,
						AppUtils.getString2(R.string.fileutils_sdkcannotuse),
						Toast.LENGTH_SHORT).show();
			} else {
				FolderPadActivity.start8(selfActivity,
						(String) storageRoots.get(1), requestCode,
						AppUtils.getString2(R.string.fileutils_sdkfile), source);
			}
			break;
		}
	}

	// 存储卡数组对象
	private List storageRoots;
	// 当前类对象
	private HomePadActivity selfActivity = this;
	// 跳转页面请求码标识
	private int requestCode;
	// 选择文件Key
	private String resultKey;
	// 来源
	private String source;
	// 我的文件入口
	private RelativeLayout myEntry;
	// 手机盘入口
	private RelativeLayout mmEntry;
	// 大存储卡入口
	private RelativeLayout bigEntry;
	// sd卡入口
	private RelativeLayout sdEntry;

	private void initTitle() {
		TextView backTxt = (TextView) findViewById(R.id.mobark_pad_maintitle);
		TextView backBtn = (TextView) findViewById(R.id.mobark_text_backmenu);
		backTxt.setVisibility(View.VISIBLE);
		backTxt.setText(AppUtils.getString2(R.string.fileutils_allfiles));
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new HomeBackListener(this));
	}

	private void applyRoundedBars() {
		// Sets the map to null, so this runs only right before finish(); the next start gets a new
		// map from initBeforeViews.
		SelectorState.selectedItems = null;
		SelectorState.lastUpdateTime = 0L;
	}
}
