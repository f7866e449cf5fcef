/*
 * Shows the app download screen: a list whose adapter receives the activity's handler, plus a
 * summary line giving how many download items exist. The summary is rebuilt in onResume from
 * AppDownloadManager's count, so changes made while another screen was in front appear when the
 * user comes back.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.manager.AppDownloadManager;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.AppDownloadAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

public class AppDownloadMActivity extends BaseActivity {

    private static final String TAG = AppDownloadMActivity.class.getSimpleName();
    TextView resultTxt;
    ListView appListView;
    AppDownloadAdapter adapter;

    @Override
    public void bindViews() {
        super.bindViews();
        
        showBackMenu();
        
        resultTxt = (TextView) findViewById(R.id.result_txt);
        appListView = (ListView) findViewById(R.id.appdownload_listview);
        // The adapter gets the activity handler so it can post messages back, but handleMessage
        // here acts on no message code, so any such message is dropped.
        adapter = new AppDownloadAdapter(this, getHandler());
        appListView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        }
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_appdownload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_download_manage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log(TAG, "onResume");
        updateDownloadCount();
    }

    /**
     * Builds the summary as prefix string, then item count, then suffix string. It needs resultTxt
     * from bindViews, so it must not run before the views are bound.
     */
    public void updateDownloadCount() {
        resultTxt.setText(AppUtils.string2File(R.string.app_download_manage1)
        + AppDownloadManager.getInstance().countItems(this) + AppUtils.string2File(R.string.app_download_manage2));
    }

}
