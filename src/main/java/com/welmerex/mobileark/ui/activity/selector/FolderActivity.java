/*
 * Browses one storage tree and lets the user tick files, for the selector that HomeActivity
 * starts. It starts at the "root" extra and lists the current directory with directories first.
 * Tapping a directory opens it, and back moves to the parent until the path equals the root, where
 * back closes the screen. Ticks go into the shared SelectorState: selectedItems maps an absolute
 * path to its File, and lastUpdateTime holds the byte total of the ticked files. OK returns
 * RESULT_OK with an empty intent, and the caller reads the choice from SelectorState.
 */
package com.welmerex.mobileark.ui.activity.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.file.FileFolderAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// 选文件界面的目录
public class FolderActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {

	private String rootPath;
	private String currentPath;

	private TextView pathText;
	private TextView tipText;
	private ListView listView;
	private TextView totalText;
	private Button okButton;

	private FileFolderAdapter adapter;

	private FolderActivity self = FolderActivity.this;

	private ArrayList items = new ArrayList();

	// 启动文件选择界面的 目录
	public static void start(Context context, String args, int code) {
		// The context must be an Activity, and the result comes back with the given request code.
		Intent intent = new Intent(context, FolderActivity.class);
		intent.putExtra("root", args);
		((Activity) context).startActivityForResult(intent, code);
	}

	/**
	 * Returns null, not an empty list, when the directory is missing, when listFiles gives null or
	 * when no entry passes FileNameFilter. loadItems treats null as an empty page.
	 */
	private List listFiles(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			return null;
		}

		File[] array = dir.listFiles(new FileNameFilter());
		if (array == null || array.length == 0) {
			return null;
		}

		// Arrays.asList gives a fixed-size view of the array, which Collections.sort can still
		// reorder.
		List children = Arrays.asList(array);
		Collections.sort(children, new FileSortComparator());

		return children;
	}

	@Override
	public void initPage() {
		this.setContentView(R.layout.mobark_file_folder);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	private void setListeners() {
		mainTitle.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void bindViews() {
		super.bindViews();
		pathText = (TextView) findViewById(R.id.tv_mobark_file_folder_path);
		tipText = (TextView) findViewById(R.id.tv_mobark_file_folder_tip);
		listView = (ListView) findViewById(R.id.lv_mobark_file_folder_content);
		totalText = (TextView) findViewById(R.id.tv_mobark_file_folder_total);
		okButton = (Button) findViewById(R.id.btn_mobark_file_folder_ok);
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		setListeners();

	}

	private void showItems() {

		loadItems();

		// The first call creates the adapter over the items list; later calls refill that same
		// list and only notify.
		if (adapter == null) {
			adapter = new FileFolderAdapter(self, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(FolderActivity.this);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (adapter.getCount() == 0) {
			tipText.setVisibility(View.VISIBLE);
		} else {
			tipText.setVisibility(View.INVISIBLE);
		}

		pathText.setText(currentPath);
	}

	private void updateTitle() {
		// A selection count takes precedence over the path: with 3 files ticked, the title shows
		// the count even at the root.
		if (SelectorState.selectedItems.size() != 0) {
			setMainTitle(AppUtils.getString2(
					R.string.fileutils_haschoose)
					+ SelectorState.selectedItems.size()
					+ AppUtils.getString2(
							R.string.fileutils_ge));
			totalText.setText(AppUtils.getString2(
					R.string.fileutils_haschoose)
					+ FileSizeFormatter.format(SelectorState.lastUpdateTime));
		} else if (currentPath.equals(rootPath)) {
			setMainTitle(AppUtils.getString2(
					R.string.fileutils_allfiles));
			totalText.setText("");
		} else {
			setMainTitle(AppUtils.getString2(
					R.string.fileutils_backtoup));
			totalText.setText("");
		}
	}

	/**
	 * A file already in SelectorState.selectedItems, whether ticked here or in another screen,
	 * starts checked.
	 */
	private void loadItems() {
		items.clear();

		List children = listFiles(currentPath);
		if (children == null) {
			return;
		}

		SelectableFile holder;
		for (Iterator it = children.iterator(); it.hasNext(); items
				.add(holder)) {
			File child = (File) it.next();
			holder = new SelectableFile();

			if (SelectorState.selectedItems.containsKey(child
					.getAbsolutePath())) {
				holder.selected = true;
			}

			holder.file = child;
		}
	}

	@Override
	public void onBackPressed() {
		// Paths are compared as strings with the root from the intent. Below the root the screen
		// moves to the parent directory; at the root it closes.
		if (!currentPath.equals(rootPath)) {
			currentPath = new File(currentPath).getParentFile()
					.getAbsolutePath();
			showItems();
		} else {
			super.onBackPressed();
		}
		// This runs on both branches, so the title matches the new directory.
		updateTitle();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_mobark_file_folder_ok:
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;
		case R.id.mobark_maintitle:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// rootPath must be set before showItems, which lists currentPath.
		rootPath = getIntent().getStringExtra("root");
		currentPath = rootPath;

		showItems();
		updateTitle();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long itemId) {
		SelectableFile item = (SelectableFile) items.get(position);

		// Tapping a file toggles it and sets the check image on the tapped row view directly, not
		// through the adapter.
		if (item.file.isDirectory()) {
			currentPath = item.file.getAbsolutePath();
			showItems();
		} else {
			item.selected = !item.selected;

			ImageView check = (ImageView) view
					.findViewById(R.id.iv_mobark_file_folder_list_item_checked);
			if (item.selected) {
				check.setImageResource(R.drawable.mobark_checkbox_on);
				SelectorState.selectedItems.put(item.file.getAbsolutePath(),
						item.file);
				// This is a running byte total: ticking a 1000-byte and a 500-byte file gives
				// 1500, and unticking the first leaves 500.
				SelectorState.lastUpdateTime += item.file.length();
			} else {
				check.setImageResource(R.drawable.mobark_checkbox_disable);
				SelectorState.selectedItems.remove(item.file.getAbsolutePath());
				SelectorState.lastUpdateTime -= item.file.length();
			}
		}

		updateTitle();
	}

}
