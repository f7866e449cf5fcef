/*
 * Screen for searching users to share with and returning the chosen ones. onCreate preselects any
 * users passed in "selectData". The keyboard search action stores the trimmed keyword and posts
 * 4003, which sends a VisibleUserSearchEvent, and case 1064 fills the list with the users found.
 * The confirm image returns the adapter's selected users as "selectData" with RESULT_OK, or
 * RESULT_CANCELED when none are selected.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welmerex.mobileark.net.event.mcm.VisibleUserSearchEvent;
import com.welmerex.mobileark.net.rsp.mcm.VisibleUserSearchRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.mcm.ShareUserSelectAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ShareUserSearchActivity extends BaseActivity {
	/**
	 * Log tag used when a search returns no users.
	 */
	private static final String TAG = ShareUserSearchActivity.class
			.getSimpleName();

	EditText initViews;

	View cancelButton;

	View clearButton;

	ListView userList;

	ShareUserSelectAdapter userAdapter;

	View resultLayout;

	TextView noteView;

	/**
	 * Set by searchUser just before 4003 is posted, since that case reads this field rather than
	 * the message.
	 */
	String keyword = null;

    /**
     * A null or empty result keeps the previous list on screen and only shows a toast and a log
     * line.
     */
    private void showUsers(VisibleUserSearchRsp response) {
        ArrayList users = response.getUsers();
        if(users !=null && users.size() > 0){
        	userAdapter.setUsers(users);
        	userAdapter.notifyDataSetChanged();
        }else{
            showToast(AppUtils.getString2(R.string.doc_search_result_null));
            LogUtil.log(TAG,"current apps is null or size is 0");
        }
    }
    
    /**
     * Blank input shows the note view and sends nothing; otherwise the note hides, the keyboard
     * closes and the trimmed text becomes the keyword, e.g. "  ann " is searched as "ann".
     */
    void searchUser(EditText input) {
		String inputStr = input.getText().toString().trim();
		if (StringUtils.isNotEmpty(inputStr)) {
			noteView.setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard(input);
			keyword = inputStr;
			getHandler().sendEmptyMessage(4003);
		} else {
			noteView.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Empties the adapter; called when the search text is cleared.
     */
    final void clearUsers(){
    	userAdapter.clearAll();
    	userAdapter.notifyDataSetChanged();
    }

	@Override
	public void bindViews() {
		super.bindViews();
		initViews = (EditText)findViewById(R.id.searchbar_input_txt);
		cancelButton = findViewById(R.id.searchbar_cancel_txt);
		clearButton = findViewById(R.id.searchclear_txt);
		userList = (ListView)findViewById(R.id.mobark_user_list);
		userAdapter = new ShareUserSelectAdapter(this);
		userList.setAdapter(userAdapter);
		noteView = (TextView)findViewById(R.id.note_view);
		resultLayout = findViewById(R.id.result_layout);
		showBackMenu();
		showFirstAndSecond();
		setThirdImage(R.drawable.mobark_commentyes_selector);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		 // user search response
		 case 1064:
			 // The wait dialog from 4003 is closed first for any 1064 message.
			 dismissDialogs();
             if (message.obj instanceof VisibleUserSearchRsp) {
                 VisibleUserSearchRsp response = (VisibleUserSearchRsp) message.obj;
                 if (response.isOK()) {
                     showUsers(response);
                 } else {
                     showToast(response.getResultmessage());
                 }
             }
             break;
         // search users by keyword
         case 4003:
             showWaitDialog();
             VisibleUserSearchEvent linkApp = new VisibleUserSearchEvent();
             VisibleUserSearchRsp resp = new VisibleUserSearchRsp();
             linkApp.keyword = keyword;
             handleResponseAsync(linkApp, resp);
             break;
		}
	}

	@Override
	public void bindBackClick() {
		super.bindBackClick();
		initViews.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-blank edit shows the clear button; the search starts from the keyboard action.
				// Clearing the text empties the list and hides the note and the clear button.
				String result = s.toString().trim();
				if (StringUtils.isNotEmpty(result)){
					clearButton.setVisibility(View.VISIBLE);
					noteView.setVisibility(View.GONE);
				} else{
					noteView.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
					clearUsers();
				}
			}
		});

		initViews.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Other editor actions return false, so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchUser(initViews);
					return true;
				}
				return false;
			}
		});
		

		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which empties the list and hides this
				// button.
				initViews.setText("");
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		thirdImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Only the users selected in the adapter are returned, not every user listed.
            	ArrayList users = userAdapter.getSelectedUsers();
            	if (users != null && users.size() > 0){
            		Intent data = new Intent();
        			data.putExtra("selectData", users);
            		setResult(RESULT_OK, data);
            	} else {
            		setResult(RESULT_CANCELED);
            	}
				finish();
            }
        });
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_activity_shareusersearch);
	}
	
	@Override
	protected void setImgNum(int num) {
		// Keeps imgNum hidden whatever number is given.
		imgNum.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle(AppUtils.getString2(R.string.doc_search));
		Serializable obj = getIntent().getSerializableExtra("selectData");
		// userAdapter, created in bindViews, has to exist by this point for the preselection to
		// work.
		if (obj != null && obj instanceof ArrayList) {
			ArrayList list = (ArrayList) obj;
			userAdapter.selectUsers(list);
		}
	}
}
