/*
 * Builds the app store's left menu with four entries and a badge showing the download count. Each
 * entry gets its own click listener built with this fragment, and selectView keeps one entry
 * marked as selected at a time. A download listener is registered with AppDownloadManager in
 * onCreate and removed in onDestroy; this pair must stay matched, or the manager keeps a reference
 * to a destroyed fragment. After the view is built, the badge is filled once and the first entry
 * is clicked in code, so its listener runs as if tapped.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

public class AppStoreLeftPadFragment extends BasePadFragment {
	static final String TAG = AppStoreLeftPadFragment.class.getSimpleName();
	
	Fragment allFragment;
	Fragment categoryFragment;
	Fragment installFragment;
	Fragment downFragment;
	
	private View allButton;
	private View categoryButton;
	private View installButton;
	private View downButton;
	
	private View selectedView;
	
	private TextView downloadingText;
	
	long lastActionTime=0L;
	
	/**
	 * Clears the selected state of the previous view before marking the new one; the first call
	 * finds no previous view.
	 */
	void selectView(View view){
		if (this.selectedView != null){
			this.selectedView.setSelected(false);
		}
		
		this.selectedView = view;
		
		view.setSelected(true);
	}
	
	private void bindClicks() {
		allButton.setOnClickListener(new AppStoreLeftStoreClickListener(
				this));

		categoryButton
				.setOnClickListener(new AppStoreLeftCategoryClickListener(
						this));

		installButton
				.setOnClickListener(new AppStoreLeftInstalledClickListener(
						this));

		downButton
				.setOnClickListener(new AppStoreLeftDownloadClickListener(
						this));
	}
	
	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the view exists, so the listener must not rely on downloadingText
		// until onViewCreated has run.
		downloadListener=new AppStoreLeftDownloadTaskListener(this);
		AppDownloadManager.getInstance().addListener(downloadListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mobark_pad_fragment_app_storeleft,
				container, false);

		return root;
	}
	/**
	 * Kept in a field so onDestroy removes the same instance that onCreate added.
	 */
	private AppStoreLeftDownloadTaskListener downloadListener;
	@Override
	public void onDestroy() {
		if(downloadListener!=null){
			AppDownloadManager.getInstance().removeListener(this.downloadListener);
		}
		
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden && isVisible()) {
			selectRightLayout();
		}

		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		if (isVisible()) {
			selectRightLayout();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Gives the left menu layout a rounded background in the top-bar color.
		setRoundedBackground(
				getResources().getColor(R.color.m_pad_topbar_bgcolor),
				R.id.mobark_pad_appleft_layout, true, false);

		allButton = view.findViewById(R.id.appall_btn);

		categoryButton= view.findViewById(R.id.appcate_btn);

		installButton= view.findViewById(R.id.appinstall_btn);
		
		downButton= view.findViewById(R.id.appdown_btn);
		
		downloadingText  = (TextView)view.findViewById(R.id.mobark_downloading_txt);
		
		bindClicks();
		
		// Must come after the findViewById calls, since it writes to downloadingText.
		refreshDownloadCount();
		
		// Clicks the first entry in code, so its listener runs and marks it selected at start.
		allButton .performClick();
	}
	
	public void selectRightLayout(){
	}
	
	/**
	 * Hides the badge when the count is 0; otherwise shows the count as text, so 3 becomes "3". It
	 * is public so other classes can call it again after the initial call here.
	 */
	public void refreshDownloadCount(){
		LogUtil.d(TAG, "changeDownloadingCount");
		
		int count = AppDownloadManager.getInstance().getAllCount();
		if (count==0){
			downloadingText.setVisibility(View.GONE);
		}else{
			
			downloadingText.setVisibility(View.VISIBLE);
			
			downloadingText.setText(count+"");
		}
	}
}
