/*
 * Lists every file under an IM root folder as one flat list for selection. onCreate reads the
 * "root" extra, and scanFiles walks the tree depth-first, adding plain files only, into
 * selectedFiles. That list is then handed to a FileListAdapter. Taps toggle a row's selection
 * through ImItemClickListener. ImSelectListener returns the chosen absolute paths under
 * "data_callback", and ImCloseListener finishes without a result.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.mcm.FileListAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IMFileExplorerActivity
 * @Description: 选择IM文件夹中的文件
 */
public class IMFileExplorerActivity extends BaseActivity {

	private static final String TAG = IMFileExplorerActivity.class
			.getSimpleName();
	private ListView listView;

	FileListAdapter fileAdapter;

	private Button okButton;

	/**
	 * Set by onBackPressed. scanFiles checks it before each entry and stops adding once it is
	 * true.
	 */
	boolean finished = false;

	/**
	 * Despite the name, this holds every file found by the scan. The user's picks are kept by the
	 * adapter.
	 */
	private ArrayList selectedFiles = new ArrayList();

	@Override
	public void bindViews() {
		super.bindViews();

		showBackMenu();
		setRightTitle(AppUtils.getString2(R.string.item_cancel));
		listView = (ListView) findViewById(R.id.lv_mobark_file_folder_content);
		fileAdapter = new FileListAdapter(this);
		listView.setAdapter(fileAdapter);
		okButton = (Button) findViewById(R.id.btn_mobark_file_folder_ok);

	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Returns true for any name, so every file is listed.
	 */
	private static boolean acceptFile(String path) {

		return true;
	}

	/**
	 * Returns true for any name, so every subfolder is descended into.
	 */
	private static boolean acceptDirectory(String name) {

		return true;
	}

	/**
	 * Recurses through subfolders, so files appear in listing order folder by folder, with no
	 * sorting and no folder rows. The context argument is passed along but never read.
	 */
	public void scanFiles(String path, List files, Context context) {
		LogUtil.d(TAG, path);
		File home = new File(path);
		File[] list = home.listFiles();
		// listFiles returns null when the path is not a readable directory. That case is logged
		// and adds nothing.
		if (null != list) {
			int len = list.length;
			for (int i = 0; i < len; i++) {
				if (finished) {
					break;
				}
				File file = list[i];
				if (!file.isDirectory()) {
					String fullPath = file.getName().toLowerCase();
					if (acceptFile(fullPath)) {
						files.add(file);
					}
				} else {
					if (finished)
						return;
					if (acceptDirectory(file.getName().toLowerCase())) {
						// Deep trees recurse once per level on the calling thread, which is the UI
						// thread when called from onCreate.
						scanFiles(file.getPath(), files, context);
					}
				}
			}
		} else {
			LogUtil.e(TAG, home.getName() + " is null");
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		rightTitle.setOnClickListener(new ImCloseListener(this));
		okButton.setOnClickListener(new ImSelectListener(this));
		listView.setOnItemClickListener(new ImItemClickListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_mcm_imexplorer);
	}

	@Override
	public void onBackPressed() {
		finished = true;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(getString(R.string.mobark_mcm_ex_im));
		String root = getIntent().getStringExtra("root");
		// The scan completes before the adapter gets the list, so the list is shown once, already
		// full.
		scanFiles(root, selectedFiles, this);
		fileAdapter.setFiles(selectedFiles);
		fileAdapter.notifyDataSetChanged();
	}
}
