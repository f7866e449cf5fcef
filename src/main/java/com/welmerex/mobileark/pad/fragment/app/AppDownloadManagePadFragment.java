/*
 * Shows the download-management list on the pad screen. onCreateView inflates the layout, and
 * onViewCreated sets the title and attaches a DownloadedAppAdapter built from this fragment and
 * its handler. handleMessage ignores every message. onResume and onHiddenChanged call
 * selectRightLayout, which only logs.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.applist.DownloadedAppAdapter;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

/**
 * 下载管理界面.
 */
public class AppDownloadManagePadFragment extends BasePadFragment {
    private static final String TAG = AppDownloadManagePadFragment.class.getSimpleName();

    private ListView listView;
    private DownloadedAppAdapter adapter;

    /**
     * Left empty, so any message sent to this fragment's handler, including by the adapter given
     * it, has no effect here.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mobark_pad_fragment_app_download, container, false);

        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.log(TAG, "onHiddenChanged," + hidden);
        LogUtil.log(TAG, "onHiddenChanged,isVisible:" + isVisible());

        if (!hidden) {
            if (isVisible()) {
                selectRightLayout();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtil.log(TAG, "onResume");
        LogUtil.log(TAG, "visible:" + isVisible());
        LogUtil.log(TAG, "isInLayout:" + isInLayout() + ",isDetached:" + isDetached() + ",isHidden:" + isHidden());

        // isVisible implies not hidden, so selectRightLayout runs whenever the fragment is not
        // hidden.
        if (isVisible()) {
            selectRightLayout();
        } else {
            if (!isHidden()) {
                selectRightLayout();
            }
        }

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.log(TAG, "onViewCreated");

        setTitleRes(R.string.app_download_manage);

        listView = (ListView) view.findViewById(R.id.appdownload_listview);

        // The adapter gets this fragment and its handler.
        adapter = new DownloadedAppAdapter(this, getHandler());

        listView.setAdapter(adapter);
    }

    /**
     * Only logs. It is called when the fragment is shown.
     */
    public void selectRightLayout() {
        Log.d(TAG, "onLoad");
    }
}
