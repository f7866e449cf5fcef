/*
 * Searches channels either locally, by substring match over the channels stored in
 * ChannelDbManager, or remotely through a QueryChannelEvent, as chosen by the "FROMLOCAL"
 * argument. search() checks the typed keyword and posts FILTER_REQUEST or SEARCH_REQUEST to the
 * fragment's handler. handleMessage runs the filter or sends the query, whose reply returns as
 * message 1036, and both paths end in showResults. In remote mode a first query is posted from
 * onViewCreated before any keyword has been typed.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.event.QueryChannelEvent;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.rsp.QueryChannelRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.adapter.channel.SearchChannelAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 频道搜索Fragment
 *
 */
public class ChannelSearchPadFragment extends BasePadFragment implements
        BundleConsumer {

    private final String TAG = ChannelSearchPadFragment.class.getSimpleName();

    /**
     * Handler message codes this fragment posts to itself, distinct from the query reply code
     * 1036.
     */
    private final int SEARCH_REQUEST = 4003;

    private final int FILTER_REQUEST = 4004;

    EditText searchInput;

    View cancelButton;

    View clearButton;

    View noteView;

    View resultLayout;

    TextView resultText;

    ListView resultList;

    private SearchChannelAdapter searchAdapter;

    /** 搜索关键字 */
    private String keyword = null;

    /**
     * Read from the database only in local mode; filterChannels iterates it, and FILTER_REQUEST is
     * posted only when fromLocal is true.
     */
    private ArrayList allChannels;

    /**
     * Set from the "FROMLOCAL" argument; true selects local filtering and false selects remote
     * queries.
     */
    boolean fromLocal;



    /**
     * Empty input shows a toast and keeps the previous keyword and results. Otherwise the keyword
     * is stored and given to the adapter before the request is posted, so the handler and the
     * adapter see the same text.
     */
    void search(EditText keywordView) {
        String text = keywordView.getText().toString();
        if (StringUtils.isNotEmpty(text)) {
            noteView.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(keywordView);
            this.keyword = text;
            searchAdapter.setKeyword(keyword);
            if (fromLocal) {
            	getHandler().sendEmptyMessage(FILTER_REQUEST);
            } else {
            	getHandler().sendEmptyMessage(SEARCH_REQUEST);
            }

        } else {
            showToast(AppUtils.getString2(R.string.channal_search_error_empty));
        }
    }

    /**
     * A null or empty list only logs, so the results of the previous search stay on screen; a
     * non-empty list replaces the adapter data.
     */
    private void showResults(ArrayList _apps) {
        if (_apps != null && _apps.size() > 0) {
            resultList.setVisibility(View.VISIBLE);
            searchAdapter.setChannels(_apps);
            searchAdapter.notifyDataSetChanged();
            resultText
                    .setText(AppUtils.getString2(R.string.channal_search_result));
        } else {
            LogUtil.log(TAG, "current apps is null or size is 0");
        }
        resultList.postInvalidate();
    }



    /**
     * Keeps, in stored order, the channels whose name, code or description contains the keyword as
     * a case-sensitive substring. With keyword "ne", the name "Tone" matches but "News" does not.
     */
    private ArrayList filterChannels(String keyword) {
        ArrayList newList = new ArrayList();
        for (CMSChannelInfo info : (ArrayList<CMSChannelInfo>) allChannels) {
            if (info.channelName.contains(keyword)
                    || info.channelCode.contains(keyword)
                    || info.description.contains(keyword)) {
                newList.add(info);
            }
        }
        return newList;
    }

    /**
     *
     * 初始化
     */
    private void selectRightLayout() {
        searchInput.addTextChangedListener(new ChannelSearchTextWatcher(this));

        searchInput.setOnEditorActionListener(new ChannelSearchEditorActionListener(this));

        clearButton.setOnClickListener(new ChannelSearchClearClickListener(this));

        cancelButton.setOnClickListener(new ChannelSearchSubmitClickListener(this));

        resultList.setOnItemClickListener(new ChannelSearchItemClickListener(this));
    }

    // ***************** 重写函数 *****************

    @Override
    public void restoreState(Bundle args) {
        // Request code 1 under the "REQUEST_CODE" key closes this fragment through
        // popBackStackSafe.
        switch (args.getInt("REQUEST_CODE")) {
        case 1:
            popBackStackSafe();
            break;

        default:
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case SEARCH_REQUEST:
            // Progress stays up until the reply, tagged 1036 here, is handled below.
            showProgress();
            QueryChannelEvent event = new QueryChannelEvent(keyword);
            QueryChannelRsp rsp = new QueryChannelRsp();
            rsp.setMsgno(1036);
            sendRequest(event, rsp);
            break;

        case 1036:
            dismissDialogs();

            // A failed query shows the server's result message and keeps the old results.
            if (msg.obj instanceof QueryChannelRsp) {
                QueryChannelRsp queryRsp = (QueryChannelRsp) msg.obj;
                if (queryRsp.isOK()) {
                    showResults(queryRsp.getChannelList());
                } else {
                    showToast(queryRsp.getResultmessage());
                }
            }
            break;

        case FILTER_REQUEST:
            ArrayList filteredChannels = filterChannels(keyword);
            showResults(filteredChannels);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(
                R.layout.mobark_pad_fragment_channelsearch,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.log(TAG, "onViewCreated");

        setBackMenuType(true);
        searchInput = (EditText) view.findViewById(R.id.searchbar_input_txt);
        cancelButton = view.findViewById(R.id.searchbar_cancel_txt);
        clearButton = view.findViewById(R.id.searchclear_txt);
        noteView = view.findViewById(R.id.note_view);
        noteView.setVisibility(View.GONE);

        resultLayout = view.findViewById(R.id.result_layout);
        resultText = (TextView) view.findViewById(R.id.result_txt);
        resultList = (ListView) view.findViewById(R.id.appresult_listview);
        searchAdapter = new SearchChannelAdapter(activity);
        resultList.setAdapter(searchAdapter);
        // A missing "FROMLOCAL" entry reads as false, which selects remote mode.
        fromLocal = getArguments().getBoolean("FROMLOCAL");
        if (fromLocal) {
        	allChannels = ChannelDbManager.getInstance().getChannels();
        	setMainTitle(AppUtils.getString2(R.string.channal_search_title));
        } else {
        	setMainTitle(AppUtils.getString2(R.string.channal_search_title_add));
        	// This first remote query runs with keyword still null, since nothing has been typed
        	// yet.
        	getHandler().sendEmptyMessage(SEARCH_REQUEST);
        }

        // Listeners are bound last, once every view and the adapter they use exist.
        selectRightLayout();
    }

}
