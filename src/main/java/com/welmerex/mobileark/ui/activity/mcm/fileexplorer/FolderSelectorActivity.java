/*
 * Menu of storage roots that starts one explorer per choice. The IM row opens
 * IMFileExplorerActivity on the account's IM file folder. The system row opens
 * FolderExplorerActivity on the parent of the system directory. The cache and SD rows use the
 * first and second paths from StorageScanner. Each explorer starts with request code 555, and
 * onActivityResult passes an OK result straight back to this activity's caller and finishes. Any
 * other result leaves the menu open.
 */
package com.welmerex.mobileark.ui.activity.mcm.fileexplorer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.activity.selector.StorageScanner;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.List;

/**
 * @ClassName: FolderSelectorActivity
 * @Description: 选择要浏览的存储目录
 */
public class FolderSelectorActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Filled in onCreate. Entry 0 backs the cache row and entry 1 the SD row, and a null list is
	 * treated as empty.
	 */
	private List storageRoots; 
	private View rootDirView;
	private View cacheDirView;
	private View sdDirView;
	private View imDirView;

	@Override
	public void bindViews() {
		super.bindViews();
		setRightTitle(AppUtils.getString2(R.string.item_cancel));
		showBackMenu();
		imDirView = findViewById(R.id.mobark_mcm_ex_imdir);
		rootDirView = findViewById(R.id.mobark_mcm_ex_rootdir);
		cacheDirView = findViewById(R.id.mobark_mcm_ex_cachedir);
		sdDirView = findViewById(R.id.mobark_mcm_ex_sddir);
	}


	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		imDirView.setOnClickListener(this);
		rootDirView.setOnClickListener(this);
		cacheDirView.setOnClickListener(this);
		sdDirView.setOnClickListener(this);
		rightTitle.setOnClickListener(new SelectorCancelListener(this));
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_mcm_folderselector);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or unrelated result is ignored, so the user returns to this menu.
		if (resultCode == RESULT_OK && requestCode == 555) {
			setResult(RESULT_OK, data);
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		// Built for the FolderExplorerActivity rows. The IM branch replaces it with a different
		// target.
		Intent intent = new Intent(this, FolderExplorerActivity.class);
		switch (v.getId()) {
		case R.id.mobark_mcm_ex_imdir:
			// Example: the root becomes the "im_files" directory path plus "/" plus the account
			// plus "/", one folder per account, which the IM explorer scans recursively.
			String account = Global.getInstance().getPersonInfo().getAccount();
			intent = new Intent(this, IMFileExplorerActivity.class);
			String rootFile =  AppUtils.getDirectoryPath("im_files") +"/"+account+"/";
			intent.putExtra("root", rootFile);
			intent.putExtra("title", getString(R.string.mobark_mcm_ex_im));
			startActivityForResult(intent, 555);
			break;
		case R.id.mobark_mcm_ex_rootdir:
			// The parent of the system directory, which is then the highest folder the user can
			// climb to.
			intent.putExtra("root", Environment.getRootDirectory().getParent());
			intent.putExtra("title", getString(R.string.mobark_mcm_ex_rom));
			startActivityForResult(intent, 555);
			break;
		case R.id.mobark_mcm_ex_cachedir:
			// Needs at least one storage path. Otherwise a toast explains that the storage is
			// unavailable.
			if (storageRoots != null && storageRoots.size() > 0) {
				intent.putExtra("root", (String) storageRoots.get(0));
				intent.putExtra("title", getString(R.string.mobark_mcm_ex_ram));
				startActivityForResult(intent, 555);
			} else {
				showToast(AppUtils
						.getString2(R.string.doc_folder_rom_not_available));
			}
			break;
		case R.id.mobark_mcm_ex_sddir:
			// Needs at least two paths, because the second entry is taken as the SD card. Example:
			// with only one entry found, this branch shows the SD-unavailable toast.
			if (storageRoots != null && storageRoots.size() > 1) {
				String root = (String) storageRoots.get(1);
				intent.putExtra("root", root);
				intent.putExtra("title", getString(R.string.mobark_mcm_ex_sd));
				startActivityForResult(intent, 555);
			} else {
				Toast.makeText(
						this,
						AppUtils.getString2(R.string.doc_folder_sdcard_not_available),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.doc_folder_all_file));
		// Read after the title is set. Click handlers run later and see the list scanned here.
		storageRoots = StorageScanner.listStoragePaths();

	}
}
