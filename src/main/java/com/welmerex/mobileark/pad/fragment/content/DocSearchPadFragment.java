/*
 * Provides document search on top of DocsPadFragment's list and adapter, with pull-to-refresh and
 * load-more turned off. A non-empty trimmed keyword triggers handler message 4003. That message
 * sends a DocumentSearchEvent carrying the keyword, the inherited fileType, and a folder id: the
 * "folderid" argument on the current-folder tab, or "-1" on the all-documents tab. A successful
 * DocumentSearchRsp then replaces the adapter's items, and an empty result clears them and shows a
 * toast. After a move or share-add, restoreState runs the same search again with the stored
 * keyword.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.DocumentSearchEvent;
import com.welmerex.mobileark.net.event.mcm.DocumentsOperatorEvent;
import com.welmerex.mobileark.net.rsp.mcm.DocumentSearchRsp;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class DocSearchPadFragment extends DocsPadFragment {

	private static final String TAG = DocSearchPadFragment.class.getSimpleName();

	private TextView currentDocButton;
	private TextView allDocButton;

	EditText searchInput;
	View cancelView;
	View clearView;
	View selectedView;
	View resultLayout;
	TextView noteView;
	/**
	 * Holds the last submitted keyword, so 4003 can resend it from restoreState or from the tab
	 * listeners without reading the input again.
	 */
	String keyword = null;
	boolean created = false;
	private String folderId;

	/**
	 * Trims first, so input made only of spaces counts as empty and shows the note instead of
	 * searching.
	 */
	void startSearch(EditText searchInput){
		String keyword = searchInput.getText().toString().trim();
		if(StringUtils.isNotEmpty(keyword)){
			this.noteView.setVisibility(View.GONE);
			KeyboardUtils.hideSoftInput(searchInput);
			// The keyword is stored both here and in the adapter before the request is sent.
			this.keyword = keyword;
			this.adapter.setKeyword(this.keyword);
			this.getHandler().sendEmptyMessage(4003);
		}else{
			this.noteView.setVisibility(View.VISIBLE);
		}
	}

	private void showSearchResult(DocumentSearchRsp searchRsp){
		ArrayList items = searchRsp.getDocList();
		// A null or empty list clears the old results, so the previous search does not stay on
		// screen.
		if(items != null && items.size() > 0){
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}else{
			this.adapter.clearItems();
			adapter.notifyDataSetChanged();
			showToast(AppUtils.getString2(R.string.doc_search_result_null));
			LogUtil.d(TAG, "current apps is null or size is 0");
		}
	}

	private void bindListeners(View view) {
		this.searchInput.addTextChangedListener(new DocSearchTextWatcher(this));
		this.searchInput.setOnEditorActionListener(new DocSearchEditorActionListener(this));
		this.clearView.setOnClickListener(new DocSearchClearListener(this));
		this.cancelView.setOnClickListener(new DocSearchSubmitListener(this));

		this.currentDocButton.setOnClickListener(new DocSearchReloadClickListener(this));
		this.allDocButton.setOnClickListener(new DocSearchRefreshClickListener(this));
	}

	/**
	 * Needs selectedView to be non-null. onViewCreated sets it to the current-folder button before
	 * the first call.
	 */
	void selectTab(View view){
		selectedView.setSelected(false);
		view.setSelected(true);
		selectedView = view;
	}

	private void readFolderId() {
		this.folderId = getArguments().getString("folderid");
	}

	final void clearResults(){
		this.adapter.clearItems();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			// A saved move operation or a share-add reruns the search, so the list reflects the
			// change. Any other saved state only updates the share flag of the item at "position",
			// which defaults to item 0 and false.
			if(savedInstanceState.getInt("op_flag") == DocumentsOperatorEvent.OP.OP_MOVE.ordinal()){
				this.getHandler().sendEmptyMessage(4003);
			}else if(savedInstanceState.getBoolean("isshare_add", false)){
				this.getHandler().sendEmptyMessage(4003);
			}else{
				boolean isShare = savedInstanceState.getBoolean("isshare",
						false);
				int position = savedInstanceState.getInt("position", 0);
				this.adapter.setShareState(position, isShare);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Calls the parent first, so messages handled by DocsPadFragment still work before the
		// search cases here.
		super.handleMessage(msg);
		switch (msg.what) {
		case 4003:
			this.showProgress();
			DocumentSearchEvent searchEvent = new DocumentSearchEvent();
			DocumentSearchRsp searchRsp = new DocumentSearchRsp();
			searchEvent.keyword = this.keyword;
			// "-1" searches all folders
			if(this.selectedView.equals(this.currentDocButton)){
				searchEvent.folderid = this.folderId;
			}else if(this.selectedView.equals(this.allDocButton)){
				searchEvent.folderid = "-1";
			}

			searchEvent.type = fileType;
			searchRsp.setType(fileType);
			sendRequest(searchEvent, searchRsp);
			break;
		case 1059:
			// The progress dialog is closed before the payload is checked, so it closes even when
			// msg.obj is not a search response.
			dismissDialogs();
			if (msg.obj instanceof DocumentSearchRsp) {
				DocumentSearchRsp resultRsp = (DocumentSearchRsp) msg.obj;
				if (resultRsp.isOK()) {
					showSearchResult(resultRsp);
				} else {
					showToast(resultRsp.getResultmessage());
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited flags are set before super.onCreate, so the base onCreate already sees
		// the search mode: no folder path, no automatic load and no back handling.
		this.showDirPath = false;
		this.autoLoad = false;
		this.backEnabled = false;
		this.enabled = false;
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG,"onCreate");
		this.created = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.d(TAG,"onCreateView");
		View view = inflater.inflate(R.layout.mobark_pad_fragment_docsearch,
				container, false);
		// Changes the soft-input mode of the whole activity window, not only this fragment.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogUtil.d(TAG,"onHiddenChanged,"+hidden);
		LogUtil.d(TAG,"onHiddenChanged,isVisible:"+this.isVisible());
		if(!hidden && this.isVisible()){
			selectRightLayout();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		LogUtil.d(TAG,"onResume");
		LogUtil.d(TAG,"visible:"+this.isVisible());
		LogUtil.d(TAG,"isInLayout:"+this.isInLayout()+",isDetached:"+this.isDetached()+",isHidden:"+this.isHidden());
		if(this.isVisible()){
			this.selectRightLayout();
		}else{
			if(!this.isHidden()){
				this.selectRightLayout();
			}
		}
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.d(TAG,"onViewCreated");
		this.setTitleRes(R.string.act_docsearch_title);
		this.setBackMenuType(true);

		this.hideImages();

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		searchInput = (EditText) view.findViewById(R.id.searchbar_input_txt);
		cancelView = view.findViewById(R.id.searchbar_cancel_txt);
		clearView = view.findViewById(R.id.searchclear_txt);
		currentDocButton = (TextView) view.findViewById(R.id.mobark_doccur_btn);
		allDocButton = (TextView) view.findViewById(R.id.mobark_docall_btn);
		selectedView = currentDocButton;

		this.noteView = (TextView) view.findViewById(R.id.note_view);
		// The note prompting for a keyword appears only when the adapter has nothing to show, for
		// example on a fresh screen.
		if(adapter.getCount() == 0){
			this.noteView.setVisibility(View.VISIBLE);
		}else{
			this.noteView.setVisibility(View.GONE);
		}
		this.resultLayout = view.findViewById(R.id.result_layout);

		bindListeners(view);

		this.readFolderId();

		// Marks the current-folder tab as selected. selectTab clears and then sets the same view
		// here, leaving it selected.
		this.selectTab(this.currentDocButton);
	}

	@Override
	public void selectRightLayout() {
		Log.d(TAG, "onLoad");
	}

}
