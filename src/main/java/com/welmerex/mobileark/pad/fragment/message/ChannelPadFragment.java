/*
 * Shows the stored channel list, with each channel carrying the latest contents whose channelCode
 * matches it, and refreshes that list from the server through the fragment's message handler. On
 * view creation the list is filled from ChannelDbManager. Message 21011 starts a chain: the
 * channel list reply (8888) triggers a content request (262176), and that reply is attached to the
 * channels, persisted, reloaded sorted from the database and pushed to the adapter. Message 21012,
 * posted after each refresh and on resume, shows the note view only while the adapter is empty.
 * The adapter and channelManager are first set in onViewCreated, so handler messages and onResume
 * depend on it having run.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.event.GetChannelListEvent;
import com.welmerex.mobileark.net.event.GetContentEvent;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.rsp.GetChannelListRsp;
import com.welmerex.mobileark.net.rsp.GetContentListRsp;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.adapter.channel.ChannelListAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 频道Fragment,填充频道的内容
 *
 */
public class ChannelPadFragment extends BasePadFragment implements
        BundleConsumer {

    private static final String TAG = ChannelPadFragment.class.getSimpleName();

    /** 存放频道和内容信息 */
    private ArrayList channels;

    /**
     * Raw list of ContentInfo holding the latest contents, read from the database or taken from
     * the last content reply; matching to channels is done by channelCode.
     */
    private ArrayList contents;

    private TextView noteView;

    private ListView channelList;

    /**
     * Built once by loadChannels over the channels list; later refreshes swap its data through
     * setChannels instead of creating a new adapter.
     */
    ChannelListAdapter adapter;

    ChannelDbManager channelManager;

    /**
     * Returns the channel list stored in channelManager, which must already be set; loadChannels
     * sets it during onViewCreated.
     */
    private ArrayList getChannelList(ArrayList sortedChannels) {

        return channelManager.getChannels();
    }

    /**
     *
     * 初始化
     */
    private void selectRightLayout() {
        // Each listener is given this fragment so it can act on the fragment's state.
        channelList.setOnItemClickListener(new ChannelItemClickListener(this));
        firstImage.setOnClickListener(new ChannelSearchLocalClickListener(this));
        secondImage.setOnClickListener(new ChannelSearchRemoteClickListener(this));
    }

    /**
     * Reads channels and latest contents from the database and substitutes empty lists for null so
     * the nested loops cannot fail on them. It then appends each content to every channel with an
     * equal channelCode and installs a new adapter. For example, channels A and B with contents
     * a1, b1, a2 give A [a1, a2] and B [b1]; a channel with no matching content keeps
     * mContentInfos null.
     */
    private void loadChannels() {
        channelManager = ChannelDbManager.getInstance();

        channels = channelManager.getChannels();
        contents = channelManager.getLatestContents();

        if (channels == null) {
            channels = new ArrayList();
        }
        if (contents == null) {
            contents = new ArrayList();
        }

        // channels和contents必须不为null
        for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>) channels) {
            for (ContentInfo content : (ArrayList<ContentInfo>) contents) {
                if (channel.channelCode.equals(content.channelCode)) {
                    if (channel.mContentInfos == null) {
                        channel.mContentInfos = new ArrayList();
                    }
                    channel.mContentInfos.add(content);
                }
            }
        }
        adapter = new ChannelListAdapter(activity,channels,true);
        channelList.setAdapter(adapter);
    }

    /**
     * 频道排序
     */
    private void sortChannels() {
        // Repeats the loadChannels matching but leaves the adapter alone; callers hand the result
        // to the adapter afterwards.
        channelManager = ChannelDbManager.getInstance();

        channels = channelManager.getChannels();
        contents = channelManager.getLatestContents();

        if (channels == null) {
            channels = new ArrayList();
        }
        if (contents == null) {
            contents = new ArrayList();
        }

        // channels和contents必须不为null
        for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>) channels) {
            for (ContentInfo content : (ArrayList<ContentInfo>) contents) {
                if (channel.channelCode.equals(content.channelCode)) {
                    if (channel.mContentInfos == null) {
                        channel.mContentInfos = new ArrayList();
                    }
                    channel.mContentInfos.add(content);
                }
            }
        }

        // 排序
        ChannelPublishTimeComparator comparator = new ChannelPublishTimeComparator(this);
        // Sorting uses ChannelPublishTimeComparator; a list of zero or one channel is left as it
        // is.
        if (channels != null && channels.size() > 1) {
            Collections.sort(channels, comparator);
        }
    }

    // ***************** 重写函数 *****************

    @Override
    public void restoreState(Bundle args) {
        // The request code comes from the "request_code" key; code 1 and every other value leave
        // the fragment unchanged.
        switch (args.getInt("request_code")) {
        case 1:
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 8888:
            if (msg.obj instanceof ResponseMsg) {
                // A reply that is not a ResponseMsg still falls through to the content request
                // below, so the chain goes on with the previous channels.
                channels = getChannelList(((GetChannelListRsp) msg.obj)
                        .getList());
            }

            GetContentEvent event = new GetContentEvent();
            GetContentListRsp rsp = new GetContentListRsp();
            // Tags the reply so it comes back to this handler as message 262176.
            rsp.setMsgno(262176);
            sendRequest(event, rsp);
            break;

        case 262176:
            if (msg.obj instanceof ResponseMsg) {
                GetContentListRsp resp = (GetContentListRsp) msg.obj;
                Log.e(TAG, resp.getList().toString() + " " + resp.getMsgno());
                // The reply list replaces contents before being attached to the current channels
                // and saved; sortChannels then reloads both lists from the database, so the
                // adapter receives the stored, sorted view.
                this.contents = resp.getList();

                attachContents(contents);
                sortChannels();
                adapter.setChannels(channels);
                adapter.notifyDataSetChanged();
                // Queues 21012 so the note view follows the adapter's new count.
                getHandler().sendEmptyMessage(
                        21012);
            }
            break;
        case 21011:

            GetChannelListEvent channelEvent = new GetChannelListEvent();
            GetChannelListRsp channelRsp = new GetChannelListRsp();
            // Starts the refresh chain; the channel list reply returns as message 8888.
            channelRsp.setMsgno(8888);
            sendRequest(channelEvent, channelRsp);
            break;
        case 21012:
            // The note is visible only when the adapter is empty, for example with zero channels
            // after a refresh.
            if (adapter.getCount() == 0) {
                noteView.setVisibility(View.VISIBLE);
            } else {
                noteView.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Appends each given content to every channel in channels with the same channelCode, then
     * stores the latest content per channel and saves the contents themselves through
     * ChannelDbManager; channels must be non-null.
     */
    public void attachContents(ArrayList contents) {
        for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>) channels) {
            for (ContentInfo content : (ArrayList<ContentInfo>) contents) {
                if (channel.channelCode.equals(content.channelCode)) {
                    if (channel.mContentInfos == null) {
                        channel.mContentInfos = new ArrayList();
                    }
                    channel.mContentInfos.add(content);
                }
            }
        }

        // 把所有频道里面最新的一条消息存为最新
        channelManager = ChannelDbManager.getInstance();
        channelManager.updateLatestContents(channels);
        channelManager.saveContents(contents);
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
        return inflater.inflate(R.layout.mobark_pad_fragment_dypd, container,
                false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads and re-sorts from the database on every resume; the adapter must already exist
        // from onViewCreated.
        sortChannels();
        adapter.setChannels(channels);
        adapter.notifyDataSetChanged();
        getHandler().sendEmptyMessage(
                21012);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log(TAG, "onStart visible:" + isVisible());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log(TAG, "onViewCreated");
        topBar = view.findViewById(R.id.mobark_topbar_layout);
        channelList = (ListView) view.findViewById(R.id.channel_list);
        noteView = (TextView) view.findViewById(R.id.note_view);
        setMainTitle(AppUtils.getString2(R.string.channal_list_title));
        firstImage.setVisibility(View.VISIBLE);
        secondImage.setVisibility(View.VISIBLE);
        secondImage.setImageResource(R.drawable.pad_mplus_navbar_add);
        selectRightLayout();
        // Runs last because it needs channelList found above, and it sets the adapter and
        // channelManager that later messages and onResume use.
        loadChannels();
    }

}
