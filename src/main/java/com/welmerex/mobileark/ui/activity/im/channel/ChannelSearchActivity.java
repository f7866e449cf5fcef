/*
 * Searches channels either among those in the local store or on the server, depending on the
 * FROMLOCAL extra. performSearch checks the typed text, stores it as keyword and posts
 * MSG_SEARCH_LOCAL or MSG_SEARCH_REMOTE. The remote query's response comes back as 1036, and both
 * paths end in showResults. In remote mode, opening the screen fires a query straight away, before
 * any keyword has been typed.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.event.QueryChannelEvent;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.rsp.QueryChannelRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.channel.SearchChannelAdapter;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ChannelSearchActivity extends BaseActivity{
	
	private final String TAG = ChannelSearchActivity.class.getSimpleName();

	private final int MSG_SEARCH_REMOTE = 4003;
    private final int MSG_SEARCH_LOCAL = 4004;
    /**
     * Loaded only in local mode; filterLocal is only reached in that mode.
     */
    private ArrayList localChannels ;
    
	private SearchChannelAdapter adapter;
	/**
	 * Null until the first performSearch, so the automatic remote query on open sends null.
	 */
	private String keyword = null;
	
	EditText searchInput;
	View cancelButton;
	View clearButton;
	View noteView;
	View resultLayout;
	TextView resultText;
	ListView resultList;
	
	boolean fromLocal;
	
	@Override
	public void bindViews(){
		super.bindViews();
		searchInput = (EditText)findViewById(R.id.searchbar_input_txt);
		cancelButton = findViewById(R.id.searchbar_cancel_txt);
		clearButton = findViewById(R.id.searchclear_txt);
		noteView = findViewById(R.id.note_view);
		// The note starts hidden, and performSearch hides it again.
		noteView.setVisibility(View.GONE);
		resultLayout = findViewById(R.id.result_layout);
		resultText = (TextView)findViewById(R.id.result_txt);
		resultList = (ListView)findViewById(R.id.appresult_listview);
		adapter = new SearchChannelAdapter(this);
		resultList.setAdapter(adapter);
		showBackMenu();
		
	}
	
	@Override
	public void bindBackClick(){
		super.bindBackClick();
		searchInput.addTextChangedListener(new ChannelSearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new ChannelSearchEditorActionListener(this));
		clearButton.setOnClickListener(new ChannelSearchClearClickListener(this));
		cancelButton.setOnClickListener(new ChannelSearchButtonClickListener(this));
		resultList.setOnItemClickListener(new ChannelSearchItemClickListener(this));
		
	}
	
	@Override
	public void initPage(){
		setContentView(R.layout.mobark_activity_appsearch);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        fromLocal = getIntent().getBooleanExtra("FROMLOCAL", false);
        
        if(fromLocal){
        	localChannels = ChannelDbManager.getInstance().getChannels();
        	setMainTitle(getResources().getString(R.string.channal_search_title));
        }else{
        	setMainTitle(getResources().getString(R.string.channal_search_title_add));
        	noteView.setVisibility(View.GONE);
        	getHandler().sendEmptyMessage(MSG_SEARCH_REMOTE);
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// When the screen started with request code 1 returns RESULT_OK, this screen passes
		// RESULT_OK on and closes too.
		switch (requestCode) {
			case 1:
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK);
					finish();
				}
				break;
	
			default:
				break;
			}
				
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SEARCH_REMOTE:
				showWaitDialog();
				QueryChannelEvent event = new QueryChannelEvent(keyword);
				QueryChannelRsp rsp = new QueryChannelRsp();
				// Routes the response to case 1036.
				rsp.setMsgno(1036);
				handleResponseAsync(event, rsp);
			break;  
			case MSG_SEARCH_LOCAL:
				showResults(filterLocal(keyword));
			break;
			case 1036:
				dismissDialogs();
				if (msg.obj instanceof QueryChannelRsp) {
					QueryChannelRsp queryChannelRsp = (QueryChannelRsp) msg.obj;
					if (queryChannelRsp.isOK()) {
						resultLayout.setVisibility(View.VISIBLE);
						showResults(queryChannelRsp.getChannelList());
					} else {
						showToast(queryChannelRsp.getResultmessage());
					}
				}
			break;

		}}
	
	private void showResults(ArrayList channels){
		resultLayout.setVisibility(View.VISIBLE);
		resultText.setText(getResources().getString(R.string.channal_search_result));
		resultText.setVisibility(View.VISIBLE);

		// On a null or empty result the list becomes INVISIBLE, keeping its space, and the adapter
		// keeps its previous channels.
		if (channels != null && channels.size() > 0) {
			resultList.setVisibility(View.VISIBLE);
			adapter.setChannels(channels);
			adapter.notifyDataSetChanged();
		} else {
			resultList.setVisibility(View.INVISIBLE);
			LogUtil.log(TAG, "current apps is null or size is 0");
		}
		resultList.postInvalidate();
	}
	
    /**
     * Case-sensitive substring match on name, code or description. For example, "news" matches
     * "daily news" but not "News".
     */
    private ArrayList filterLocal(String keyword) {
       ArrayList filterResults = new ArrayList<>();
        ArrayList  values = localChannels;

        for(CMSChannelInfo channel :(ArrayList<CMSChannelInfo>)values){
        	if(channel.channelName.contains(keyword) || channel.channelCode.contains(keyword) || channel.description.contains(keyword)){
        		filterResults.add(channel);
        	}
        	
        }

        return filterResults;
    }
	
	void performSearch(EditText editText) {
        String text = editText.getText().toString();
        // StringUtils.isNotEmpty rejects only null and "", so whitespace such as " " still runs a
        // search.
        if (StringUtils.isNotEmpty(text)) {
            noteView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(editText);
            keyword = text;
            // The adapter gets the keyword before results arrive, and either search then reads the
            // same stored keyword.
            adapter.setKeyword(keyword);
            if(fromLocal){
            	getHandler().sendEmptyMessage(MSG_SEARCH_LOCAL);
            }else{
            	getHandler().sendEmptyMessage(MSG_SEARCH_REMOTE);
            }
            
        } else {
        	showToast(getResources().getString(R.string.channal_search_error_empty));
        }
    }
}
