/*
 * Shows the downloaded-documents list with a count and an empty-state note, and clears the
 * temporary directory each time the screen resumes. updateCount reads the adapter that bindViews
 * creates, so bindViews must have run before onCreate calls updateCount.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.mcm.DocDownloadedAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.File;

/*
 * 文档下载界面
 */
public class DocDownloadedActivity extends BaseActivity {
	private static final String TAG = DocDownloadedActivity.class.getSimpleName();
	DocDownloadedAdapter adapter;
	ListView listView;
	TextView resultText;
	View noteLayout;
	
	/**
	 * Renames the directory to its path with the current millisecond count appended, then deletes
	 * the renamed copy. This frees the original path at once while the old contents are removed.
	 */
	private void clearTempDir(){
		// 移动、重命名、删除
		String unloadDir = AppUtils.getTempDir();
		File file = new File(unloadDir);
		unloadDir += System.currentTimeMillis();
		File file2 = new File(unloadDir);
		file.renameTo(file2);
		FileUtils.deleteRecursively(file2);
	}


	@Override
	public void bindViews() {
		super.bindViews();
		noteLayout = findViewById(R.id.note_layout);
		resultText = (TextView) findViewById(R.id.result_txt);
		listView = (ListView) findViewById(R.id.mobark_docresult_listview);
		adapter = new DocDownloadedAdapter(this);
		listView.setAdapter(adapter);
		showBackMenu();
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		default:

			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_docdownloaded);

	}

   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(getResources().getString(R.string.doc_downloaded_title));
		updateCount();
	}
	
	/*
	 * 启动时调用
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug(TAG,"onResume()");
		clearTempDir();
		
	}

	public void updateCount() {
		// A count of 0 shows "0" and reveals the note layout; any positive count is shown and
		// hides the note.
		int count = adapter.getCount();
		if (count > 0) {
			resultText.setText(count + "");
			noteLayout.setVisibility(View.GONE);
		} else {
			resultText.setText(0 + "");
			noteLayout.setVisibility(View.VISIBLE);
		}
	}
}
