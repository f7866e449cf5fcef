/*
 * Shows an app's screenshots full screen in a Gallery. onCreate reads the image list from the
 * "imgs" extra and the start position from "index_select", fills the adapter and selects that
 * position. onCreate uses adapter and gallery right after super.onCreate, so it relies on
 * bindViews having run by then. Selecting an item updates an n/total counter, tapping an image
 * toggles the overlay, and the right button closes the page.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 *<p>Description: AppStore应用大图展示</p>
 */
public class AppImagesPadActivity extends BaseActivity {
	
	private Gallery gallery;
	private ArrayList imageList;
	private int selectedIndex = 0;
	private AppImagesAdapter adapter;
	LayoutInflater inflater;
	private TextView descView;

	RelativeLayout viewGroup;

	
	private void updateIndexText(int index){
		// Turns the zero-based position into a one-based counter, so position 2 of 5 images shows
		// "3/5". imageList must be non-null when this runs.
		descView.setText((index + 1) + "/" + imageList.size());
	}

	@Override
	public void bindViews() {
		super.bindViews();
		showBackMenu();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new AppImagesAdapter(this);
		gallery.setAdapter(adapter);
		viewGroup = (RelativeLayout) findViewById(R.id.viewGroup);
		descView = (TextView) findViewById(R.id.mobark_appimg_desc);

	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	
	@Override
	public void bindBackClick() {
		super.bindBackClick();
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {
				updateIndexText(position);

			}
			@Override
			public void onNothingSelected(AdapterView parent) {

			}
		});
		

		// Tapping an image toggles the overlay
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				// Only VISIBLE and GONE are switched, so an INVISIBLE overlay stays as it is.
				if (viewGroup.getVisibility() == View.VISIBLE) {
					viewGroup.setVisibility(View.GONE);

				} else if (viewGroup.getVisibility() == View.GONE) {
					viewGroup.setVisibility(View.VISIBLE);

				}
			}
		});
		
		findViewById(R.id.mobark_ok_rightbtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppImagesPadActivity.this.finish();
				
			}
		});
		
		
	}

	@Override
	public void initPage() {
		setContentView(R.layout.mobark_pad_activity_appimages);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMainTitle("");
		// getStringArrayListExtra returns null when no "imgs" extra was sent, and the adapter then
		// stays empty.
		imageList = getIntent().getStringArrayListExtra("imgs");
		selectedIndex = getIntent().getIntExtra("index_select", 0);
		if (imageList != null) {
			adapter.addItems(imageList);
			adapter.notifyDataSetChanged();
		}
		// This runs even with no images. Without the extra, the index defaults to 0.
		gallery.setSelection(selectedIndex);

	}
	

}
