/*
 * Lets the user browse a folder tree from a root passed in the "root" extra and pick files from
 * it. Navigation state lives in currentPath. Each listener, and onBackPressed, changes currentPath
 * and then calls refreshFileList, which lists and sorts the folder into the adapter, and
 * updateTitle, which switches the title between the root title and a back label. Climbing stops
 * when currentPath equals rootPath. The OK button returns the adapter's selected files as absolute
 * paths.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.selector.FileNameFilter;
import com.welmerex.mobileark.ui.activity.selector.FileSortComparator;
import com.welmerex.mobileark.ui.adapter.mcm.FileListAdapter;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: FolderExplorerActivity
 * @Description: 浏览文件夹并选择文件
 */
public class FolderExplorerActivity extends BaseActivity {
	/**
	 * Entries of currentPath. loadFiles refills this list in place, and the adapter is handed
	 * the same instance on every refresh.
	 */
	private ArrayList files = new ArrayList();
	/**
	 * Folder now listed. FolderItemClickListener and onBackPressed change it, and it must be set
	 * before refreshFileList or updateTitle runs.
	 */
	String currentPath;
	/**
	 * Upper bound of navigation. It is compared with currentPath by exact string equality, so the
	 * same folder written another way does not count as the root.
	 */
	private String rootPath;
	FileListAdapter fileAdapter;
	private View pathLayout;
	private TextView pathText;
	private TextView tipText;
	private ListView listView;
	private TextView totalText;
	private Button okButton;

	/**
	 * Read from the "isShowPathTv" extra, which defaults to true. It is applied once in onCreate.
	 */
	boolean showPathTv = true;

	/**
	 * Only hides the path bar. Passing true leaves the bar as the layout declares it.
	 */
	private void setPathVisible(boolean visible) {
		if (!visible) {
			pathLayout.setVisibility(View.GONE);
		}
	}

	
	/**
	 * @Title: listFiles     
	 * @Description: 按路径查找文件。path 文件路径     
	 * @return List 文件列表    
	 */
	private List listFiles(String path) {
		// Returns null, not an empty list, when the path does not exist, cannot be listed, or has
		// no entries that FileNameFilter accepts.
		File home = new File(path);
		List<File> list = null;
		if (home.exists()) {
			File[] fileList = home.listFiles(new FileNameFilter());
			if (fileList != null && fileList.length != 0) {
				// Arrays.asList is backed by the array, so sorting it in place works. The caller
				// copies the entries into its own list.
				list = Arrays.asList(fileList);
			}
		}

		if (list != null) {
			Collections.sort(list, new FileSortComparator());
		}
		return list;
	}

	/**
	 * Loads first so the adapter and the empty-folder tip both see the new entries. The path label
	 * is then set to currentPath.
	 */
	final void refreshFileList() {
		loadFiles();
		fileAdapter.setFiles(files);
		fileAdapter.notifyDataSetChanged();
		// An empty folder shows the tip. A non-empty one hides it with INVISIBLE, which keeps its
		// layout space.
		if (fileAdapter.getCount() == 0) {
			tipText.setVisibility(View.VISIBLE);
		} else {
			tipText.setVisibility(View.INVISIBLE);
		}
		pathText.setText(currentPath);
	}

	@Override
	public void handleMessage(Message msg) {

	}
	/**
	 * Default title. onCreate replaces it with the "title" extra when one is given.
	 */
	String title = AppUtils.getString2(R.string.doc_folder_all_file);

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		setRightTitle(AppUtils.getString2(R.string.item_cancel));
		pathLayout = findViewById(R.id.mobark_file_folder_path);
		pathText = (TextView) findViewById(R.id.tv_mobark_file_folder_path);
		tipText = (TextView) findViewById(R.id.tv_mobark_file_folder_tip);
		listView = (ListView) findViewById(R.id.lv_mobark_file_folder_content);
		totalText = (TextView) findViewById(R.id.tv_mobark_file_folder_total);
		okButton = (Button) findViewById(R.id.btn_mobark_file_folder_ok);
		fileAdapter = new FileListAdapter(this);
		listView.setAdapter(fileAdapter);
	}

	/**
	 * Example: at the root the title is the default or the "title" extra. One level down it is the
	 * back label, which doubles as an up button through FolderBackListener.
	 */
	final void updateTitle() {
		if (currentPath.equals(rootPath)) {
			setMainTitle(title);
			totalText.setText("");
		} else {
			setMainTitle(AppUtils.getString2(R.string.doc_folder_back));
			totalText.setText("");
		}
	}

	/**
	 * Clears files before refilling it, so a null listing leaves the adapter empty rather than
	 * stale.
	 */
	private void loadFiles() {
		files.clear();
		List list = listFiles(currentPath);
		if (list != null) {
			files.addAll(list);
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		// The title text and the back image both call onBackPressed. So does the system back key,
		// while the right title cancels the whole activity.
		listView.setOnItemClickListener(new FolderItemClickListener(this));
		rightTitle.setOnClickListener(new FolderCloseListener(this));
		mainTitle.setOnClickListener(new FolderBackListener(this));
		backMenuImage.setOnClickListener(new FolderUpListener(this));
		okButton.setOnClickListener(new FolderSelectListener(this));

	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_mcm_folderexplorer);
	}

	@Override
	public void onBackPressed() {
		// Example: with root "/storage/x" and current "/storage/x/a/b", one press gives
		// "/storage/x/a" and a second gives "/storage/x", which equals the root and restores the
		// root title. A third press leaves the activity.
		if (!currentPath.equals(rootPath)) {
			File home = new File(currentPath);
			File parent = home.getParentFile();
			String path = parent.getAbsolutePath();
			currentPath = path;
			refreshFileList();
		} else {
			super.onBackPressed(); 
		}
		// Runs in both branches, after the path has changed.
		updateTitle();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "root" extra leaves currentPath null, and the equals checks in updateTitle and
		// onBackPressed would then throw.
		rootPath = getIntent().getStringExtra("root");
		currentPath = rootPath;
		// Extras are read before setPathVisible, refreshFileList and updateTitle, which depend on
		// rootPath, currentPath, showPathTv and title.
		showPathTv = getIntent().getBooleanExtra("isShowPathTv", true);
		String extraTitle = getIntent().getStringExtra("title");
		if (extraTitle != null) {
			title = extraTitle;
		}
		setPathVisible(showPathTv);
		refreshFileList();
		updateTitle();
	}

}
