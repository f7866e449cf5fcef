/*
 * Searches apps by keyword and shows the matches in a list of type 3 held by AppListManager. A
 * search runs only on non-empty text: it stores the keyword, sets the adapter filter and posts
 * message 4003, whose branch shows a wait dialog and sends GetAppListForKeywordEvent. The reply
 * arrives as message 1036. On success it either fills the shared list through setExtraApps or,
 * when no apps come back, clears list 3; either way it then shows the total. Listeners for typing,
 * the keyboard action, clear, cancel and row taps are attached in bindBackClick.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.event.app.GetAppListForKeywordEvent;
import com.welmerex.mobileark.net.rsp.app.GetAppListForKeywordRsp;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.adapter.AppListAdapter2;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class AppSearchActivity extends BaseActivity {

    private static final String TAG = AppSearchActivity.class.getSimpleName();
    EditText searchInput;
    View cancelView;
    View clearView;

    private View noteView;

    private View resultLayout;
    private TextView resultTxt;
    private ListView resultList;
    private AppListAdapter2 resultAdapter;
    private String keyword = null;

    /**
     * Empty input only shows a tip and leaves the earlier keyword and results in place. Posting
     * 4003 queues the request on the handler instead of sending it inside this call.
     */
    void doSearch(EditText searchInput) {
        String word = searchInput.getText().toString();
        if (StringUtils.isNotEmpty(word)) {
            noteView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(searchInput);
            keyword = word;
            resultAdapter.setFilterKeyword(keyword);
            getHandler().sendEmptyMessage(4003);
        } else {
            showToast(R.string.app_search_tip);
        }
    }

    @SuppressLint("NewApi")
    private void handleSearchResult(GetAppListForKeywordRsp response) {
        // Matches are stored in AppListManager and its observers are notified, so the displayed
        // rows come from that shared state rather than straight from the response.
        ArrayList appList = response.getAppList();
        if (appList != null && appList.size() > 0) {
            AppListManager.getInstance().setExtraApps(appList);
            AppListManager.getInstance().notifyObservers();
        } else {
            LogUtil.log(TAG, "current apps is null or size is 0");
            // On Android M (API 23) and newer, a hidden empty TextView is added to the list's
            // parent and set as its empty view.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                TextView txtNoView = new TextView(this);
                txtNoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                txtNoView.setText("");
                txtNoView.setVisibility(View.GONE);
                ((ViewGroup) resultList.getParent()).addView(txtNoView);
                resultList.setEmptyView(txtNoView);
                LogUtil.log(TAG, android.os.Build.VERSION.SDK);
            }
            clearSearchList();
        }
        resultList.postInvalidate();
        resultLayout.setVisibility(View.VISIBLE);
        // The total comes from list 3 in AppListManager, not from the size of the response.
        resultTxt.setText(AppUtils.string2File(R.string.app_search_total)
        + AppListManager.getInstance().getCount(3)
        + AppUtils.string2File(R.string.app_search_result));
    }

    private void clearSearchList() {
        // 清除搜索时添加到列表中的元素
        AppListManager.getInstance().clearList(3);
        AppListManager.getInstance().notifyObservers();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        searchInput = (EditText) findViewById(R.id.searchbar_input_txt);
        cancelView = findViewById(R.id.searchbar_cancel_txt);
        clearView = findViewById(R.id.searchclear_txt);

        noteView = findViewById(R.id.note_view);

        resultLayout = findViewById(R.id.result_layout);
        resultTxt = (TextView) findViewById(R.id.result_txt);
        resultList = (ListView) findViewById(R.id.appresult_listview);
        resultAdapter = new AppListAdapter2(this, getHandler());
        // Type 3 ties this adapter to the same list id that clearList(3) and getCount(3) use.
        resultAdapter.setListType(3);
        resultList.setAdapter(resultAdapter);

        showBackMenu();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1036: // 搜索返回
            // The dialog is closed before the type check, so it also closes when the object is not
            // the expected response.
            dismissDialogs();
            if (msg.obj instanceof GetAppListForKeywordRsp) {
                GetAppListForKeywordRsp response = (GetAppListForKeywordRsp) msg.obj;
                if (response.isOK()) {
                    handleSearchResult(response);
                } else {
                    showToast(response.getResultmessage());
                }
            }
            break;
        case 4003: // 搜索键盘搜索按钮
            showWaitDialog();
            // keyword is the last non-empty input stored by doSearch.
            handleResponseAsync(new GetAppListForKeywordEvent(keyword), new GetAppListForKeywordRsp());
            break;
        default:
            break;
        }
    }

    @Override
    public void bindBackClick() {
        super.bindBackClick();

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearView.setOnClickListener(new ClearSearchClickListener(this));
        cancelView.setOnClickListener(new SearchClickListener(this));
        resultList.setOnItemClickListener(new SearchResultClickListener(this));
    }

    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_appsearch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the title is set, list 3 is cleared. AppListManager is reached through
        // getInstance, so rows from an earlier search could otherwise still be shown when this
        // screen opens.
        setTitle(R.string.app_search);
        // 清除搜索时添加到列表中的元素
        AppListManager.getInstance().clearList(3);
    }

}
