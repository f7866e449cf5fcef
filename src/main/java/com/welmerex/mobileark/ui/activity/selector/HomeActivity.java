/*
 * Entry screen of the file selector. onCreate resets the shared SelectorState, and each storage
 * entry opens MyActivity or FolderActivity for result with the request code this screen was
 * started with. When one of them returns RESULT_OK, the absolute paths of the selected files go
 * back to the caller as a JSON array string, under the key given at start, and the selection is
 * cleared. Cancel or back returns RESULT_CANCELED and clears the selection too.
 */
package com.welmerex.mobileark.ui.activity.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

// 手机文件根目录界面
public class HomeActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout myFilesLayout;
	private RelativeLayout phoneLayout;
	private RelativeLayout bigSdLayout;
	private RelativeLayout sdLayout;

	private HomeActivity self = HomeActivity.this;

	/**
	 * Taken from the "request" extra (0 if absent) and reused for the child screens, so
	 * onActivityResult can match their results.
	 */
	private int requestCode;
	private String resultKey;
	private List rootPaths;

	// 启动选择文件目录
	public static void start(Context context, int reqCode, String key) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("request", reqCode);
		intent.putExtra("result", key);
		((Activity) context).startActivityForResult(intent, reqCode);
	}

	/**
	 * Called on each way out, so the next selector session starts from the state that onCreate
	 * builds.
	 */
	private void clearSelection() {
		SelectorState.selectedItems = null;
		SelectorState.lastUpdateTime = 0L;
	}

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_file_home);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void bindViews() {
		super.bindViews();
		setRightTitle(AppUtils.getString2(
				R.string.fileutils_cancle));
		showBackMenu();
		myFilesLayout = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_my);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_mm);
		bigSdLayout = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_big);
		sdLayout = (RelativeLayout) findViewById(R.id.rl_mobark_file_home_sd);
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		rightTitle.setOnClickListener(this);
		myFilesLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		bigSdLayout.setOnClickListener(this);
		sdLayout.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A child screen closed with back gives a non-OK result, which is ignored; the ticks stay,
		// so the user can pick another storage.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			JSONArray result = new JSONArray();
			// The for header does all the work: each selected File adds its absolute path. The
			// order follows HashMap iteration, not the order of ticking.
			for (Iterator it = SelectorState.selectedItems.values().iterator(); it
					.hasNext(); result.put(((File) it.next()).getAbsolutePath()))
				;
			Intent intent = new Intent();
			intent.putExtra(resultKey, result.toString());
			setResult(Activity.RESULT_OK, intent);
			clearSelection();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		clearSelection();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mobark_righttitle:
			onBackPressed();
			break;
		case R.id.rl_mobark_file_home_my:
			MyActivity.start(self, requestCode);
			break;
		case R.id.rl_mobark_file_home_mm:
			// The phone entry opens the device's internal tree, rooted at the parent of
			// Environment.getRootDirectory().
			FolderActivity.start(self, Environment.getRootDirectory()
					.getParent(), requestCode);
			break;
		case R.id.rl_mobark_file_home_big:
			// Storage paths are used by index: the first one backs this entry and the second backs
			// the sd entry. With only one path, this entry opens and the sd entry shows its toast.
			if (rootPaths == null || rootPaths.size() <= 0) {
				Toast.makeText(
						self,
						AppUtils.getString2(
								R.string.fileutils_bigsdkcannotuse),
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				FolderActivity.start(self, (String) rootPaths.get(0),
						requestCode);
			}
			break;
		case R.id.rl_mobark_file_home_sd:
			if (rootPaths == null || rootPaths.size() <= 1) {
				Toast.makeText(
						self,
						AppUtils.getString2(
								R.string.fileutils_sdkcannotuse),
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				FolderActivity.start(self, (String) rootPaths.get(1),
						requestCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(
				R.string.fileutils_allfiles));
		requestCode = getIntent().getIntExtra("request", 0);
		resultKey = getIntent().getStringExtra("result");
		// Read once in onCreate; the list is not read again while this screen is open.
		rootPaths = StorageScanner.listStoragePaths();

		// A fresh map and a zero byte total for each session; the child screens put into these and
		// read from them.
		SelectorState.selectedItems = new HashMap();
		SelectorState.lastUpdateTime = 0L;
	}

}
