/*
 * Searches documents by keyword, either in the folder whose id arrives in the "folderid" extra or
 * in all folders, and shows the matches in the inherited document list. getDataFromLocalOrNet
 * reads the input, stores the keyword and posts message 4003. That message builds a
 * DocumentSearchEvent and sends it asynchronously, and the reply arrives as message 1059, which
 * fills the adapter. The search scope is tracked by selectedTab, which checkChanged updates.
 * onCreate sets the base screen's path display, auto refresh, back handling and list loading flags
 * to false before super.onCreate runs.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocumentSearchEvent;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.rsp.mcm.DocumentSearchRsp;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class DocFileSearchActivity extends EnterpriseDocActivity {
	private static final String TAG = DocFileSearchActivity.class
			.getSimpleName();
	/*
	 * 搜索输入框
	 */
	EditText searchInput;
	View cancelView;
	View clearView;
	/**
	 * The scope button currently selected; bindViews starts it at currentFolderButton and only
	 * checkChanged replaces it.
	 */
	View selectedTab;
	View resultLayout;

	TextView noteView;
	/*
	 * 选择
	 */
	private TextView currentFolderButton;
	private TextView allFolderButton;
	/*
	 * 接收到的id
	 */
	private String folderId2;
	/**
	 * Set only when the trimmed input is non-empty; message 4003 sends it as the search keyword.
	 */
	String keyword = null;

	/**
	 * Clears the old tab's selected state before setting the new one, so only one scope button
	 * stays highlighted.
	 */
	void checkChanged(View tab) {
		selectedTab.setSelected(false);
		tab.setSelected(true);
		selectedTab = tab;
	}

	void getDataFromLocalOrNet(EditText input) {
		// 当编辑框无输入才会给出提醒
		String text = input.getText().toString().trim();
		// For example, input "  report " becomes "report" and starts a search, while input of only
		// spaces shows the note instead.
		if (StringUtils.isNotEmpty(text)) {
			noteView.setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard(input);

			keyword = text;

			docListAdapter.setKeyword(keyword);
			getHandler().sendEmptyMessage(4003);

		} else {
			noteView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Results fill the list; each search path first empties it through registerReceivers.
	 */
	private void showResults(DocumentSearchRsp rsp) {
		ArrayList<DocumentList> result = rsp.getDocList();

		// A null or empty list only shows a toast, and the adapter keeps whatever items it already
		// had.
		if (result != null && result.size() > 0) {
			docListAdapter.setItems(result);
			docListAdapter.notifyDataSetChanged();
		} else {
			showToast(getResources().getString(R.string.doc_search_result_null));
			LogUtil.debug(TAG, "current apps is null or size is 0");
		}
	}

	final void registerReceivers() {
		docListAdapter.clearItems();
		docListAdapter.notifyDataSetChanged();
	}

	@Override
	public void bindViews() {
		super.bindViews();
		docList.setPullRefreshEnable(false);
		docList.resetState();
		// 找到输入框
		searchInput = (EditText) findViewById(R.id.searchbar_input_txt);
		// 取消按钮
		cancelView = findViewById(R.id.searchbar_cancel_txt);
		// 清空编辑框
		clearView = findViewById(R.id.searchclear_txt);

		// 当前文件夹
		currentFolderButton = (TextView) findViewById(R.id.mobark_doccur_btn);
		// 所有文件
		allFolderButton = (TextView) findViewById(R.id.mobark_docall_btn);
		selectedTab = currentFolderButton;
		// 无搜索结果提示框
		noteView = (TextView) findViewById(R.id.note_view);

		// 无搜索结果提示布局
		resultLayout = findViewById(R.id.result_layout);

		showBackMenu();
		hideFirstAndSecond();
	}

	@Override
	public void handleMessage(Message msg) {
		// The base class handles the message first, so it also sees 4003 and 1059.
		super.handleMessage(msg);
		switch (msg.what) {
		case 4003:
			showWaitDialog();
			DocumentSearchEvent event = new DocumentSearchEvent();
			DocumentSearchRsp response = new DocumentSearchRsp();
			response.setType(fileType);
			event.keyword = keyword;
			// The current-folder scope sends the id from the intent extra and the all-folders
			// scope sends "-1". If selectedTab is neither, folderid stays unset.
			if (selectedTab.equals(currentFolderButton)) {
				event.folderid = folderId2;
			} else if (selectedTab.equals(allFolderButton)) {
				event.folderid = "-1";
			}
			event.type = fileType;
			handleResponseAsync(event, response);
			break;
		case 1059:// 搜索结果
			dismissDialogs();
			// Only a DocumentSearchRsp payload is processed; any other payload just closes the
			// wait dialog.
			if (msg.obj instanceof DocumentSearchRsp) {
				DocumentSearchRsp rsp = (DocumentSearchRsp) msg.obj;
				if (rsp.isOK()) {
					showResults(rsp);
				} else {
					showToast(rsp.getResultmessage());
				}
			}
			break;
		default:

			break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		// 编辑框输入监听
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// 编辑框搜索动作
		searchInput.setOnEditorActionListener(new DocSearchEditorListener(this));
		// 清空按钮
		clearView.setOnClickListener(new ClearDocSearchClickListener(this));
		// 取消按钮
		cancelView.setOnClickListener(new DocSearchSubmitClickListener(this));
		// 选择框
		currentFolderButton.setOnClickListener(new DocSearchFilterClickListener(
				this)); // 当前文件夹
		allFolderButton.setOnClickListener(new DocSearchButtonClickListener(this)); // 所有文件
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_docsearch);
	}

	@Override
	protected void setImgNum(int onloadNum) {
		// Ignores the count and always hides the image-number view on this screen.
		this.imgNum.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showDirPath = false;
		autoRefresh = false;
		backEnabled = false;
		listLoadEnabled = false;
		super.onCreate(savedInstanceState);
		setTitle(R.string.act_docsearch_title);
		folderId2 = getIntent().getStringExtra("folderid");
		// Marks the current-folder tab as selected at start, matching the initial selectedTab.
		checkChanged(currentFolderButton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume clears the list and then reruns the search from the text currently in the
		// box; an empty box shows the note instead.
		registerReceivers();
		getDataFromLocalOrNet(searchInput);
	}

}
