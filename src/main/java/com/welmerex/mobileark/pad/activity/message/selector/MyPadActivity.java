/*
 * Shows one flat, sorted list of every non-hidden, non-empty file under the current account's
 * im_files folder and lets the user tick them. Ticks go into the same SelectorState map and size
 * total that FolderPadActivity uses, keyed by absolute path, so they mix with picks made while
 * browsing folders. initData relies on the source read in initBeforeViews, and bindBackMenu builds
 * the list and fills in the title. The OK button returns RESULT_OK with an empty intent, leaving
 * HomePadActivity to read the picks from SelectorState.
 */
package com.welmerex.mobileark.pad.activity.message.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.welmerex.mobileark.ui.activity.selector.FileSortComparator;
import com.welmerex.mobileark.ui.activity.selector.SelectableFile;
import com.welmerex.mobileark.ui.activity.selector.SelectorState;
import com.welmerex.mobileark.ui.adapter.file.FileListAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyPadActivity extends BasePadActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The context must be an Activity, because it is cast to one to start this screen for a
	 * result.
	 */
	public static void start10(Context context, int requestCode, String source) {
		Intent intent = new Intent(context, MyPadActivity.class);
		intent.putExtra("source", source);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void initData() {
		setContentView(R.layout.mobark_pad_activity_file_my);
		initBackMenu();
		titleView = (TextView) findViewById(R.id.mobark_pad_maintitle);
		tipView = (TextView) findViewById(R.id.tv_mobark_file_my_tip);
		listView = (ListView) findViewById(R.id.lv_mobark_file_my_content);
		totalView = (TextView) findViewById(R.id.tv_mobark_file_my_total);
		okButton = (Button) findViewById(R.id.btn_mobark_file_my_ok);
		// Needs source already set by initBeforeViews; the "mcm" source relabels the OK button
		// with fileutils_upload.
		if (source.equals("mcm")) {
			okButton.setText(AppUtils.getString2(R.string.fileutils_upload));
		}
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
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void bindBackMenu() {
		super.bindBackMenu();
		okButton.setOnClickListener(this);
		applyRoundedBars();
		onResumeInit();
	}

	@Override
	public void initBeforeViews() {
		source = getIntent().getStringExtra("source");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mobark_file_my_ok:
			// The picks stay in SelectorState; the intent carries nothing.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list holds only files, so each tap toggles a tick; the tapped row's checkbox is
		// updated directly.
		ImageView checkBox = (ImageView) view
				.findViewById(R.id.iv_mobark_file_my_list_item_checked);
		SelectableFile item = (SelectableFile) items.get(position);
		item.selected = !item.selected;
		if (item.selected) {
			checkBox.setImageResource(R.drawable.mobark_checkbox_on);
			// The size total tracks ticks, e.g. unticking a 500-byte file from a 1500-byte total
			// leaves 1000.
			SelectorState.selectedItems.put(item.file.getAbsolutePath(),
					item.file);
			SelectorState.lastUpdateTime += item.file.length();
		} else {
			checkBox.setImageResource(R.drawable.mobark_checkbox_disable);
			SelectorState.selectedItems.remove(item.file.getAbsolutePath());
			SelectorState.lastUpdateTime -= item.file.length();
		}
		onResumeInit();
	}

	private MyPadActivity selfActivity = this;
	private String source;
	private TextView titleView;
	private List items = new ArrayList();
	private TextView tipView;
	private ListView listView;
	private TextView totalView;
	private Button okButton;
	private FileListAdapter adapter;

	/**
	 * Walks path depth first and returns plain files only; a missing path or an unlistable folder
	 * adds nothing.
	 */
	private List listFilesRecursive(String path) {
		File queryPath = new File(path);
		List fileList = new ArrayList();
		if (queryPath.exists()) {
			if (!queryPath.isDirectory()) {
				// Hidden names and zero-length files are skipped, but hidden folders are still
				// entered, e.g. a folder with a.txt of 10 bytes, empty.txt of 0 bytes and a
				// non-empty .x/b.pdf yields a.txt and .x/b.pdf.
				if (!queryPath.getName().startsWith(".")
						&& queryPath.length() != 0) {
					fileList.add(queryPath);
				}
			} else {
				File[] files = queryPath.listFiles();
				if (files != null) {
					for (File file : files) {
						fileList.addAll(listFilesRecursive(file
								.getAbsolutePath()));
					}
				}
			}
			return fileList;
		} else
			return new ArrayList();
	}

	private void initBackMenu() {
		LinearLayout backMenu = (LinearLayout) findViewById(R.id.mobark_backmenu);
		ImageView backBtn = (ImageView) findViewById(R.id.mobark_img_backmenu);
		TextView backTxt = (TextView) findViewById(R.id.mobark_text_backmenu);
		backBtn.setVisibility(View.VISIBLE);
		backTxt.setVisibility(View.VISIBLE);
		backTxt.setText(AppUtils.getString2(R.string.fileutils_back));
		backMenu.setOnClickListener(new MyBackListener(this));
	}

	private void applyRoundedBars() {
		String account = Global.getInstance().getPersonInfo().getAccount();
		// Files are read from a per-account folder under the im_files directory.
		String path = AppUtils.getDirectoryPath("im_files") + "/" + account;
		List files = listFilesRecursive(path);
		// With no files, the tip shows and no adapter or item listener is set, so the list stays
		// empty and cannot be tapped.
		if (files.size() == 0) {
			tipView.setVisibility(View.VISIBLE);
			return;
		}
		Collections.sort(files, new FileSortComparator());
		Iterator itor = files.iterator();
		while (itor.hasNext()) {
			File file = (File) itor.next();
			SelectableFile item = new SelectableFile();
			// Files already ticked elsewhere in this picking session appear checked.
			if (SelectorState.selectedItems.containsKey(file.getAbsolutePath())) {
				item.selected = true;
			}
			item.file = file;
			items.add(item);
		}
		adapter = new FileListAdapter(selfActivity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void onResumeInit() {
		// The title puts the count between fileutils_haschoose and fileutils_ge, e.g. 2 ticks give
		// haschoose + "2" + ge; with none, it falls back to fileutils_myfile and an empty total.
		if (SelectorState.selectedItems.size() != 0) {
			titleView.setText(AppUtils.getString2(R.string.fileutils_haschoose)
					+ SelectorState.selectedItems.size()
					+ AppUtils.getString2(R.string.fileutils_ge));
			totalView.setText(AppUtils.getString2(R.string.fileutils_haschoose)
					+ FileSizeFormatter
							.format(SelectorState.lastUpdateTime));
		} else {
			titleView.setText(AppUtils.getString2(R.string.fileutils_myfile));
			totalView.setText("");
		}
	}
}
