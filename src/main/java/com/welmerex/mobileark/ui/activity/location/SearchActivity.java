/*
 * Keyword search for places in one city, returning the picked place to the activity that started
 * it. The city and an optional range and center arrive as extras. The OK button starts a fresh
 * search from page 0, and the list's load-more callback fetches later pages of 10 through the same
 * PoiSearch. Answers go to SearchResultListener, and SearchItemClickListener reads the results
 * list to send the chosen entry back.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.mobileark.ui.widget.XListView;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener, PullRefreshListener {
	SearchActivity self = this;
	
	private String city;
	LatLng center;

	private ImageView backButton;
	private EditText keywordInput;
	TextView okButton;
	XListView resultList;
	ProgressBar loadingBar;
	
	List results = new ArrayList();
	PoiAdapter adapter;
	
	private PoiSearch poiSearch;
	private final int pageCapacity = 10;
	/**
	 * Zero-based page index. A value of 0 marks a fresh search, and only that case shows the
	 * loading bar.
	 */
	int pageNum = 0;
	boolean hasMore = true;
	
	/**
	 * Stays -1 when no range extra is passed.
	 */
	double range = -1;
	
	/**
	 * context must be an Activity, or the cast fails. The result intent carries lat and lng.
	 */
	public static void start(Context context, int requestCode, String city, double range, double latitude, double longitude) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("city", city);
		intent.putExtra("range", range);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);
    	readIntentExtras();
    	initViews();
    }

    @Override
    protected void onDestroy() {
    	// Releases the search instance; it is nulled so a repeated call does nothing.
    	if (poiSearch != null) {
    		poiSearch.destroy();
    		poiSearch = null;
    	}
    	super.onDestroy();
    }

    private void readIntentExtras() {
		city = this.getIntent().getStringExtra("city");
		// A missing range reads as -1, and a missing center as 0,0.
		range = this.getIntent().getDoubleExtra("range", -1);
		center = new LatLng(
				this.getIntent().getDoubleExtra("lat", 0),
				this.getIntent().getDoubleExtra("lng", 0));
	}

	private void initViews() {
		setContentView(R.layout.mobark_activity_mapsearch);
		
		backButton = (ImageView) this.findViewById(R.id.iv_search_back);
		keywordInput = (EditText) this.findViewById(R.id.et_search_input);
		okButton = (TextView) this.findViewById(R.id.tv_search_ok);
		resultList = (XListView) this.findViewById(R.id.lv_search_content);
		loadingBar = (ProgressBar) this.findViewById(R.id.pb_search_loading);
		
		bindListeners();
		initPoiSearch();
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		keywordInput.addTextChangedListener(new KeywordWatcher(this));
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
	}

	private void initPoiSearch() {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new SearchResultListener(this));
	}
	
	private void searchPoi() {
		// A blank keyword sends no request, whether the call comes from a new search or from
		// load-more.
		if (StringValidator.isBlank(keywordInput.getText().toString())) return;
		if (pageNum == 0) loadingBar.setVisibility(View.VISIBLE);

		// Example: with pageNum 2 and a capacity of 10, this asks for the third page, results 21
		// to 30.
		poiSearch.searchInCity((new PoiCitySearchOption())
				 .city(city) //城市 
				 .keyword(keywordInput.getText().toString())
				 .pageCapacity(pageCapacity) // 设置每页容量
				 .pageNum(pageNum) ); // 分页编号
	}
	
	@Override
	public void onBackPressed() {
		// Backing out always reports RESULT_CANCELED with an empty intent.
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_back:
			onBackPressed();
			break;
		case R.id.tv_search_ok:
			// Paging state is reset before the new search so old results and page numbers do not
			// carry over.
			results.clear();
			pageNum = 0;
			hasMore = true;
			searchPoi();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Each load-more asks for the next page while hasMore holds; otherwise it only shows a
		// toast.
		if (hasMore) {
			pageNum += 1;
			searchPoi();
		} else {
			Toast.makeText(self, this.getResources().getString(R.string.im_toast_location_nomoredata), Toast.LENGTH_SHORT).show();
		}
	}
}
