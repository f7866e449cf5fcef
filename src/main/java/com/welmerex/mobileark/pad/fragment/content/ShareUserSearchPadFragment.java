/*
 * Searches visible users by keyword so share recipients can be picked. Users already chosen arrive
 * in the "selectData" argument and are preselected in the adapter. Pressing done on the keyboard
 * runs search, which stores the trimmed keyword and posts 4003 to send VisibleUserSearchEvent, and
 * a successful reply in case 1064 fills the list. The confirm image returns the adapter's selected
 * users under "selectData" through dispatchBundle and pops, while cancel hides the keyboard and
 * pops without a result.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.mcm.VisibleUserSearchEvent;
import com.welmerex.mobileark.net.rsp.mcm.VisibleUserSearchRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.ui.adapter.mcm.ShareUserSelectAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ShareUserSearchPadFragment extends BasePadFragment {
	
	private static final String TAG = ShareUserSearchPadFragment.class.getSimpleName();
	EditText searchInput;
	View cancelBtn;
	View clearBtn;
	ListView userList;
	ShareUserSelectAdapter adapter;
	View resultLayout;
	TextView noteView;
	/**
	 * Last non-empty trimmed keyword; the 4003 handler reads it, so search stores it before
	 * posting.
	 */
	String keyword = null;
	boolean created = false;	
	
	void search(EditText input){
		// The local shadows the field; whitespace-only input trims to empty and shows the note
		// instead of searching.
		String keyword = input.getText().toString().trim();
		if(StringUtils.isNotEmpty(keyword)){
			noteView.setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard(input);
			this.keyword = keyword;
			getHandler().sendEmptyMessage(4003);
		}else{
			noteView.setVisibility(View.VISIBLE);
		}
	}
	
	private void showResult(VisibleUserSearchRsp rsp){
		ArrayList users = rsp.getUsers();
		// A null or empty result keeps the previous list and only shows a toast.
		if (users != null && users.size() > 0) {
			adapter.setUsers(users);
			adapter.notifyDataSetChanged();
		} else {
			showToast(AppUtils.getString2(R.string.doc_search_result_null));
			LogUtil.info(TAG, "current apps is null or size is 0");
		}
	}
	
	private void bindListeners(View view){
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the text, by hand or via clearBtn, hides the clear button, shows the
				// note and clears the results.
				if(s.length()>0){
					clearBtn.setVisibility(View.VISIBLE);
				}else{
					clearBtn.setVisibility(View.GONE);
					noteView.setVisibility(View.VISIBLE);
					clearResults();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the done action searches; returning false leaves the editor's default
				// handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					search((EditText) v);
	    		}
				return false;
			}
		});
		clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher above, which does the actual clearing.
				searchInput.setText("");
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(searchInput);
				popBackStackSafe();
			}
		});
		
		firstImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// The caller gets this bundle in its restoreState, which replaces its whole user
				// list.
				b.putSerializable("selectData", adapter.getSelectedUsers());
				dispatchBundle(b);
				popBackStackSafe();
			}
		});
	}
	
	private void selectRightLayout(){
		Bundle bundle = getArguments();
		Serializable selectData = bundle.getSerializable("selectData");
		if(selectData != null && selectData instanceof ArrayList){
			ArrayList list = (ArrayList) selectData;
			// Must run after the adapter is created in onViewCreated; preselection happens before
			// any search result exists.
			adapter.selectUsers(list);
		}
	}

	final void clearResults(){
		adapter.clearAll();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4003:
			showProgress();
			VisibleUserSearchEvent requestmsg = new VisibleUserSearchEvent();
			VisibleUserSearchRsp respmsg = new VisibleUserSearchRsp();
			requestmsg.keyword = keyword;
			sendRequest(requestmsg, respmsg);
			break;
		case 1064:
			dismissDialogs();
			if(msg.obj instanceof VisibleUserSearchRsp){
				VisibleUserSearchRsp searchRsp = (VisibleUserSearchRsp) msg.obj;
				if(searchRsp.isOK()){
					showResult(searchRsp);
				}else{
					showToast(searchRsp.getResultmessage());
				}
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		created = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.info(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.mobark_pad_fragment_shareusersearch,
				container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.info(TAG, "onViewCreated");
		searchInput = (EditText) view.findViewById(R.id.searchbar_input_txt);
		cancelBtn = view.findViewById(R.id.searchbar_cancel_txt);
		clearBtn = view.findViewById(R.id.searchclear_txt);
		setMainTitle(AppUtils.getString2(R.string.doc_search));
		setBackMenuType(true);
		firstImage.setVisibility(View.VISIBLE);
		firstImage.setImageResource(R.drawable.mobark_navbar_yes);
		userList = (ListView) view.findViewById(R.id.mobark_user_list);
		// A fresh adapter per view, so the selection comes back only from the arguments.
		adapter = new ShareUserSelectAdapter(activity);
		userList.setAdapter(adapter);
		noteView = (TextView) view.findViewById(R.id.note_view);
		resultLayout = view.findViewById(R.id.result_layout);
		bindListeners(view);
		selectRightLayout();
	}

}
