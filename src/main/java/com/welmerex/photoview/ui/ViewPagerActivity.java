package com.welmerex.photoview.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmerex.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The engine apps' picture viewer: pages through the images ImageDataManager holds, starting at
 * the "index" extra. A page whose file is still on its way is filled once the file is there.
 */
public class ViewPagerActivity extends Activity {
	ArrayList photoList;
	HashMap pageViews = new HashMap();
	boolean scaleToFit;
	boolean landscape;
	float landscapeScale = 1f;
	float portraitScale = 1f;
	int pageCount;
	int currentPage;
	String pageUrl;
	String requestTarget;
	TextView loadingText;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 20001: retry filling page arg2 (the PhotoView in obj) until its file exists.
			if (msg.arg1 == 20001 && !isFinishing() && adapter != null
					&& msg.arg2 < adapter.imagePaths.size()) {
				String path = (String) adapter.imagePaths.get(msg.arg2);
				if (new File(path).exists()) {
					ImageLoader.getInstance().displayImage("file://" + path, (PhotoView) msg.obj);
				} else {
					sendMessageDelayed(Message.obtain(msg), 200);
				}
			}
		}
	};
	private ImagePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scaleToFit = getIntent().getBooleanExtra("scaleToFit", false);
		pageUrl = getIntent().getStringExtra("pageUrl");
		requestTarget = getIntent().getStringExtra("target");
		pageCount = getIntent().getIntExtra("pageCount", 1);
		currentPage = getIntent().getIntExtra("currentPage", 1);
		landscape = getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		FrameLayout root = new FrameLayout(this);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		loadingText = new TextView(this);
		loadingText.setVisibility(View.GONE);
		root.addView(pager);
		root.addView(loadingText);
		setContentView(root);
		adapter = new ImagePagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
