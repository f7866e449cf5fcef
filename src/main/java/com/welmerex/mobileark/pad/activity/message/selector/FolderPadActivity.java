/*
 * Lets the user browse one storage tree from the root path passed in and tick files to pick.
 * initBeforeViews reads the intent extras, findBackMenu looks up the views, and bindBackMenu loads
 * the first listing. After that, each folder tap or step back rebuilds the list through
 * applyRoundedBars. Ticked files go into the shared SelectorState map, keyed by absolute path, and
 * their byte sizes are summed in SelectorState.lastUpdateTime, so picks survive moving between
 * folders and screens. The OK button only reports RESULT_OK, and the caller reads the picks from
 * SelectorState.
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

import com.welmerex.mobileark.pad.BasePadActivity;
import com.welmerex.mobileark.ui.activity.selector.FileNameFilter;
import com.welmerex.mobileark.ui.activity.selector.FileSizeFormatter;
import com.welmerex.mobileark.ui.activity.selector.FileSortComparator;
import com.welmerex.mobileark.ui.activity.selector.SelectableFile;
import com.welmerex.mobileark.ui.activity.selector.SelectorState;
import com.welmerex.mobileark.ui.adapter.file.FileFolderAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FolderPadActivity extends BasePadActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The context is cast to Activity to start this screen for a result, so it must be one.
	 */
	public static void start8(Context context, String root, int requestCode,
			String title, String source) {
		Intent intent = new Intent(context, FolderPadActivity.class);
		intent.putExtra("root", root);
		intent.putExtra("title", title);
		intent.putExtra("source", source);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void initData() {
		setContentView(R.layout.mobark_pad_activity_file_folder);
		initBackMenu();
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
		titleView = (TextView) findViewById(R.id.mobark_pad_maintitle);
		pathView = (TextView) findViewById(R.id.tv_mobark_file_folder_path);
		tipView = (TextView) findViewById(R.id.tv_mobark_file_folder_tip);
		listView = (ListView) findViewById(R.id.lv_mobark_file_folder_content);
		totalView = (TextView) findViewById(R.id.tv_mobark_file_folder_total);
		okButton = (Button) findViewById(R.id.btn_mobark_file_folder_ok);
		// Uses source, so initBeforeViews must have run first; for "mcm" the OK button takes the
		// tv_photo_upload text.
		if (source.equals("mcm")) {
			okButton.setText(AppUtils.getString2(R.string.tv_photo_upload));
		}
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
		rootPath = getIntent().getStringExtra("root");
		title = getIntent().getStringExtra("title");
		source = getIntent().getStringExtra("source");
		// Browsing starts at the root; onBackPressed compares currentPath with rootPath as strings
		// to know when to stop climbing.
		currentPath = rootPath;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mobark_file_folder_ok:
			// The intent carries nothing; the caller reads the ticked files from SelectorState.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;
		}
	}

	private FolderPadActivity selfActivity = this;
	private String source;
	private FileFolderAdapter folderAdapter;
	private String rootPath;
	private String title;
	private String currentPath;
	private TextView tipView;
	private ListView listView;
	private TextView totalView;
	private TextView pathView;
	private Button okButton;
	private TextView titleView;
	/**
	 * Handed to the adapter as the same object, so loadItems refills it in place and
	 * notifyDataSetChanged shows the change.
	 */
	private ArrayList items = new ArrayList();

	private void applyRoundedBars() {
		loadItems();
		if (folderAdapter == null) {
			folderAdapter = new FileFolderAdapter(selfActivity, items);
			listView.setAdapter(folderAdapter);
			listView.setOnItemClickListener(this);
		} else {
			folderAdapter.notifyDataSetChanged();
		}
		// The tip shows only for an empty folder; INVISIBLE otherwise keeps its space in the
		// layout.
		if (folderAdapter.getCount() == 0) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.INVISIBLE);
		}
		pathView.setText(currentPath);
	}

	@Override
	public void onBackPressed() {
		// E.g. root /a with current /a/b/c steps to /a/b, then /a, and the next press leaves
		// through the default back handling.
		if (!currentPath.equals(rootPath)) {
			currentPath = new File(currentPath).getParentFile()
					.getAbsolutePath();
			applyRoundedBars();
		} else {
			super.onBackPressed();
		}
		// Runs after either branch, so the title follows the new position.
		onResumeInit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageView checked;
		SelectableFile item = (SelectableFile) items.get(position);
		// Folders open rather than toggle; only plain files enter the selection.
		if (item.file.isDirectory()) {
			currentPath = item.file.getAbsolutePath();
			applyRoundedBars();
		} else {
			item.selected = !item.selected;
			checked = (ImageView) view
					.findViewById(R.id.iv_mobark_file_folder_list_item_checked);
			if (item.selected) {
				checked.setImageResource(R.drawable.mobark_checkbox_on);
				// Keyed by absolute path, as loadItems expects; the total sums byte sizes, e.g.
				// ticking files of 2048 and 1024 bytes gives 3072.
				SelectorState.selectedItems.put(item.file.getAbsolutePath(),
						item.file);
				SelectorState.lastUpdateTime += item.file.length();
			} else {
				checked.setImageResource(R.drawable.mobark_checkbox_disable);
				SelectorState.selectedItems.remove(item.file.getAbsolutePath());
				SelectorState.lastUpdateTime -= item.file.length();
			}
		}
		onResumeInit();
	}

	private void onResumeInit() {
		// With picks, the title puts the count between fileutils_haschoose and fileutils_ge and
		// the total shows the formatted size; with none, the title depends on being at the root.
		if (SelectorState.selectedItems.size() != 0) {
			titleView.setText(AppUtils.getString2(R.string.fileutils_haschoose)
					+ SelectorState.selectedItems.size()
					+ AppUtils.getString2(R.string.fileutils_ge));
			totalView.setText(AppUtils.getString2(R.string.fileutils_haschoose)
					+ FileSizeFormatter
							.format(SelectorState.lastUpdateTime));
		} else if (currentPath.equals(rootPath)) {
			titleView.setText(title);
			totalView.setText("");
		} else {
			titleView.setText(AppUtils.getString2(R.string.fileutils_backtoup));
			totalView.setText("");
		}
	}

	/**
	 * Returns the entries passing FileNameFilter, sorted, or null when path is missing, unlistable
	 * or yields nothing.
	 */
	private List loadFiles(String path) {
		File f = new File(path);
		if (f.exists()) {
			File[] files = f.listFiles(new FileNameFilter());
			if (files != null && files.length != 0) {
				List fileList = Arrays.asList(files);
				Collections.sort(fileList, new FileSortComparator());
				return fileList;
			}
		}
		return null;
	}

	private void loadItems() {
		// Cleared in place, not replaced, because the adapter holds this list.
		items.clear();
		List files = loadFiles(currentPath);
		if (files != null) {
			Iterator itor = files.iterator();
			while (itor.hasNext()) {
				File file = (File) itor.next();
				SelectableFile item = new SelectableFile();
				// Files ticked earlier, here or on another screen, come back marked after
				// navigation.
				if (SelectorState.selectedItems.containsKey(file
						.getAbsolutePath())) {
					item.selected = true;
				}
				item.file = file;
				items.add(item);
			}
		}
	}

	private void initBackMenu() {
		LinearLayout backMenu = (LinearLayout) findViewById(R.id.mobark_backmenu);
		ImageView backBtn = (ImageView) findViewById(R.id.mobark_img_backmenu);
		TextView backTxt = (TextView) findViewById(R.id.mobark_text_backmenu);
		backBtn.setVisibility(View.VISIBLE);
		backTxt.setVisibility(View.VISIBLE);
		backTxt.setText(AppUtils.getString2(R.string.fileutils_back));
		// The back menu goes through onBackPressed, so it climbs folders the same way the back key
		// does.
		backMenu.setOnClickListener(new FolderBackListener(this));
	}
}
