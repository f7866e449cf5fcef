/*
 * Lists the files under the logged-in account's folder in the "im_files" directory and lets the
 * user tick them for the selector. It walks that folder recursively, shows every non-hidden,
 * non-empty file as one flat list sorted by name, and keeps ticks in the shared SelectorState the
 * same way FolderActivity does. OK returns RESULT_OK with an empty intent, for HomeActivity to
 * read SelectorState. Back returns the default result and leaves any ticks in place.
 */
package com.welmerex.mobileark.ui.activity.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.adapter.file.FileListAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// 选文件界面的 我的文件
public class MyActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	private ImageView backButton;
	private TextView titleText;
	private TextView tipText;
	private ListView listView;
	private TextView totalText;
	private Button okButton;

	private FileListAdapter adapter;

	private MyActivity self = MyActivity.this;

	private List items = new ArrayList();

	// 递归扫描目录下的文件
	private List scanFiles(String path) {
		// The walk is depth-first. A directory adds the results of its children; a file adds
		// itself unless its name starts with "." or it is 0 bytes; a missing path adds nothing.
		// Hidden directories are still walked, because only file names are checked.
		File root = new File(path);
		List files = new ArrayList();

		if (!root.exists())
			return files;

		if (root.isDirectory()) {
			File[] children = root.listFiles();
			if (children != null) {
				File[] childFiles = children;
				int length = childFiles.length;
				for (int index = 0; index < length; index++) {
					File child = childFiles[index];
					files.addAll(scanFiles(child.getAbsolutePath()));
				}

			}
		} else {
			if (root.getName().startsWith("."))
				return files;
			if (root.length() == 0L)
				return files;
			files.add(root);
		}
		return files;
	}

	/**
	 * The context must be an Activity; no extras are passed.
	 */
	public static void start(Context context, int requestCode) {
		Intent intent = new Intent(context, MyActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Loading runs here, after initViews has found every view, because loadFiles and updateStatus
	 * write to tipText, listView and the title texts.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		loadFiles();
		updateStatus();
	}

	private void loadFiles() {
		String id = Global.getInstance().getPersonInfo().getAccount();
		// For account "u1", the scanned path is the im_files directory path plus "/u1".
		List children = scanFiles(AppUtils.getDirectoryPath("im_files") + "/"
				+ id);

		// With no files the tip shows and no adapter is ever set, so the list stays empty and item
		// clicks have no handler.
		if (children.size() == 0) {
			tipText.setVisibility(View.VISIBLE);
		} else {
			// Only files reach this list, so the comparator reduces to a name order that ignores
			// case.
			Collections.sort(children, new FileSortComparator());

			SelectableFile holder;

			for (Iterator it = children.iterator(); it.hasNext(); items
					.add(holder)) {
				File child = (File) it.next();
				holder = new SelectableFile();

				// Files ticked earlier in this session start checked.
				if (SelectorState.selectedItems.containsKey(child
						.getAbsolutePath()))
					holder.selected = true;
				holder.file = child;
			}

			adapter = new FileListAdapter(self, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	private void updateStatus() {
		// Uses the same count-first rule as FolderActivity.updateTitle, with the my-file title
		// when nothing is ticked.
		if (SelectorState.selectedItems.size() != 0) {
			titleText.setText(AppUtils.getString2(
					R.string.fileutils_haschoose)
					+ SelectorState.selectedItems.size()
					+ AppUtils.getString2(
							R.string.fileutils_ge));
			totalText.setText(AppUtils.getString2(
					R.string.fileutils_haschoose)
					+ FileSizeFormatter.format(SelectorState.lastUpdateTime));
		} else {
			titleText.setText(AppUtils.getString2(
					R.string.fileutils_myfile));
			totalText.setText("");
		}
	}

	public void initViews() {
		setContentView(R.layout.mobark_file_my);

		backButton = (ImageView) findViewById(R.id.iv_mobark_file_my_back);
		titleText = (TextView) findViewById(R.id.tv_mobark_file_my_title);
		tipText = (TextView) findViewById(R.id.tv_mobark_file_my_tip);
		listView = (ListView) findViewById(R.id.lv_mobark_file_my_content);
		totalText = (TextView) findViewById(R.id.tv_mobark_file_my_total);
		okButton = (Button) findViewById(R.id.btn_mobark_file_my_ok);

		bindListeners();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_mobark_file_my_back:
			onBackPressed();
			break;
		// Every case breaks, so placing default before the OK case changes nothing.
		default:
			break;
		case R.id.btn_mobark_file_my_ok:
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long itemId) {
		ImageView check = (ImageView) view
				.findViewById(R.id.iv_mobark_file_my_list_item_checked);
		SelectableFile item = (SelectableFile) items.get(position);

		item.selected = !item.selected;

		// Uses the same toggle as FolderActivity: the map and the byte total in SelectorState
		// change together. For example, a 2048-byte file adds 2048 when ticked and takes it off
		// when unticked.
		if (item.selected) {
			check.setImageResource(R.drawable.mobark_checkbox_on);
			SelectorState.selectedItems.put(item.file.getAbsolutePath(),
					item.file);
			SelectorState.lastUpdateTime += item.file.length();
		} else {
			check.setImageResource(R.drawable.mobark_checkbox_disable);

			SelectorState.selectedItems.remove(item.file.getAbsolutePath());
			SelectorState.lastUpdateTime -= item.file.length();
		}

		updateStatus();
	}

}
