/*
 * Shows one channel's contents as groups that share a publish time, in history or live mode as
 * chosen by the "ISHISTORY" argument. History mode asks the server for pages (message 1, reply
 * 262176), groups each page with groupByDate and appends it, growing pageLimit by 20 while full
 * pages of 20 arrive. Live mode first shows groups read from ChannelDbManager, then fetches the
 * channel list (8888) and all contents (262177), saves them and rebuilds the adapter from the
 * database. Replies are sent on REPLY_SEND, and their response, message 262167, appends the new
 * groups and saves them.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.event.ChannelReplyEvent;
import com.welmerex.mobileark.net.event.GetChannelListEvent;
import com.welmerex.mobileark.net.event.GetContentEvent;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;
import com.welmerex.mobileark.net.rsp.ChannelReplyRsp;
import com.welmerex.mobileark.net.rsp.GetChannelListRsp;
import com.welmerex.mobileark.net.rsp.GetContentListRsp;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.adapter.channel.ContentListAdapter;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * 内容Fragment，填充频道内容
 *
 */
public class ContentPadFragment extends BasePadFragment implements
        BundleConsumer {

    /** REPLY_REQUEST：输入回复框REQUESTCODE，REPLY_SEND：发送回复请求 */
    private final int REPLY_REQUEST = 1;

    private final int REPLY_SEND = 2;

    private static final String TAG = ContentPadFragment.class.getSimpleName();

    ListView contentList;

    private TextView noteView;

    private LinearLayout inputLayout;

    EditText inputText;
    private ChannelDbManager channelManager;

    ContentListAdapter adapter;

    /**
     * Groups shown by the adapter; each is a CMSChannelInfo whose mContentInfos holds the contents
     * of one publish time, and 262167 appends to this list in place.
     */
    ArrayList contents;

    /**
     * Publish times of the channel's stored contents; loadContents builds one group per entry.
     */
    private ArrayList contentCodes;

    String channelCode;

    ChannelPopupMenu popupMenu;

    private String channelName, channelHead;

    /**
     * Text sent on REPLY_SEND; an empty string sends nothing.
     */
    String replyText;


    /**
     * Item count asked for on each history fetch; it starts at 20 and grows by 20 after each full
     * page.
     */
    private int pageLimit;

    /**
     * Set true only on entering history mode and cleared once a page holds anything other than 20
     * items.
     */
    boolean hasMore;

    private boolean isAttended;

    private Bundle arguments;

    /**
     * Channels from the last channel list reply; mergeContents attaches contents to them before
     * persisting.
     */
    private ArrayList channelList;

    /**
     * Does nothing when either list is null. Otherwise it appends each content to every channel
     * with an equal channelCode, then stores the latest content per channel and the contents
     * themselves.
     */
    private void mergeContents(ArrayList sortedContents) {
        if (channelList == null || sortedContents == null) {
            return;
        }

        for (CMSChannelInfo channel : (ArrayList<CMSChannelInfo>) channelList) {
            for (ContentInfo content : (ArrayList<ContentInfo>) sortedContents) {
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
        channelManager.updateLatestContents(channelList);
        channelManager.saveContents(sortedContents);
    }

    /**
     * Walks the contents in order and starts a new group whenever mPublishTime differs from the
     * previous item's, so only adjacent equal times share a group: times T1, T1, T2, T1 give
     * groups [T1, T1], [T2], [T1]. Each group is a CMSChannelInfo with only mContentInfos set, and
     * an empty list yields no groups.
     */
    private ArrayList groupByDate(ArrayList contents) {
        ArrayList<CMSChannelInfo> cms = new ArrayList<CMSChannelInfo>();
        String lastDate = null;
        CMSChannelInfo cmsc = null;
        for (ContentInfo _content : (ArrayList<ContentInfo>) contents) {
            if (lastDate == null || !_content.mPublishTime.equals(lastDate)) {
                if (cmsc != null) {
                    cms.add(cmsc);
                }
                lastDate = _content.mPublishTime;
                // 初始化分组频道
                cmsc = new CMSChannelInfo();
                cmsc.mContentInfos = new ArrayList<ContentInfo>();
                cmsc.mContentInfos.add(_content);
            } else {
                cmsc.mContentInfos.add(_content);
            }
        }
        if (cmsc != null) {
            cms.add(cmsc);
        }
        // Paging counts raw items, not groups: exactly 20 items raise pageLimit, for example from
        // 20 to 40, and any other count, including 0, clears hasMore.
        if (contents.size() != 20) {

            hasMore = false;

        } else {
            pageLimit += 20;
        }
        return cms;
    }

    /**
     * Builds one group per stored publish time of the channel, in the order getPublishTimes
     * returns them, replacing both contentCodes and contents; the returned list is the new
     * contents field.
     */
    final ArrayList loadContents(String channelCode) {
        channelManager = ChannelDbManager.getInstance();

        contentCodes = channelManager.getPublishTimes(channelCode);
        contents = new ArrayList();

        for (String publishTime : (ArrayList<String>) contentCodes) {
            CMSChannelInfo cmsc = new CMSChannelInfo();
            cmsc.mContentInfos = channelManager.getContents(
                    channelCode,
                    publishTime);
            contents.add(cmsc);
        }

        return contents;
    }

    private void initPopup() {
        // Converts 180 dp and 41 dp to pixels for the ChannelPopupMenu constructor.
        int outxtra = DeviceUtil.dipToPx(activity, 180.0F);
        int offsetxtra = DeviceUtil.dipToPx(activity, 41.0F);
        popupMenu = new ChannelPopupMenu(activity, outxtra, offsetxtra);
    }

    private void bindListeners() {

        if (getArguments().getBoolean("ISHISTORY", false)) {
        	contentList.setOnScrollListener(new ContentScrollListener(this));
        }


        firstImage.setOnClickListener(new ContentAttentionClickListener(this));

        inputText.setOnEditorActionListener(new SendMessageEditorListener(this));

        // 回复框的可见与否隐藏状态
        inputLayout.setOnTouchListener(new HideKeyboardTouchListener(this));

        contentList.setOnTouchListener(new ShowKeyboardTouchListener(this));
    }

    final void sendNewChannelBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.fh.channel.new");
        activity.sendBroadcast(intent);
    }

    /**
     * Starts the live-mode refresh; the channel list reply returns as message 8888, which then
     * requests the contents.
     */
    public void selectRightLayout() {

        GetChannelListEvent event = new GetChannelListEvent();
        GetChannelListRsp rsp = new GetChannelListRsp();
        rsp.setMsgno(8888);
        sendRequest(event, rsp);

    }

    @Override
    public void restoreState(Bundle args) {
        switch (args.getInt("REQUEST_CODE")) {
        case REPLY_REQUEST:
            popBackStackSafe();
            break;

        default:
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The base handler sees every message before the codes below.
        super.handleMessage(msg);
        switch (msg.what) {

        case 1:
            showProgress();
            GetContentEvent e = new GetContentEvent();
            e.setChannelCode(channelCode);
            // Type "1" and timestamp "0" are the same on every page request; only the limit, taken
            // from pageLimit, changes.
            e.setType("1");
            e.setTimestamp("0");
            e.setLimit(String.valueOf(pageLimit));
            GetContentListRsp contentRsp = new GetContentListRsp();
            contentRsp.setMsgno(262176);
            // Marks the reply as history so it returns here as 262176.
            contentRsp.setHistory(true);
            sendRequest(e, contentRsp);
            break;

        case 262176:

            dismissDialogs();

            if (msg.obj instanceof ResponseMsg) {
                GetContentListRsp rsp = (GetContentListRsp) msg.obj;
                if (rsp.isOK()) {
                    // After this, contents holds only this page's groups, which are handed to
                    // appendContentList.
                    contents = groupByDate(rsp.getList());
                    adapter.appendContentList(contents);
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() == 0) {
                        noteView.setVisibility(View.VISIBLE);
                    } else {
                        noteView.setVisibility(View.GONE);
                    }
                }
            }
            break;

        case 8888:
            if (msg.obj instanceof ResponseMsg) {
                GetChannelListRsp resp = (GetChannelListRsp) msg.obj;
                ChannelDbManager cdm = ChannelDbManager.getInstance();
                // Channels are saved before contents are requested so mergeContents can attach to
                // them; the content request goes out even when the reply is not a ResponseMsg,
                // leaving channelList unchanged.
                cdm.saveChannels(resp.getList());
                this.channelList = resp.getList();
            }

            GetContentEvent channelEvent = new GetContentEvent();
            GetContentListRsp channelRsp = new GetContentListRsp();
            channelRsp.setMsgno(262177);
            sendRequest(channelEvent, channelRsp);

            break;

        case 262177:

            if (msg.obj instanceof ResponseMsg) {
                GetContentListRsp rsp = (GetContentListRsp) msg.obj;
                mergeContents(rsp.getList());
                // A null or empty reply keeps the current adapter. Otherwise groups are re-read
                // from the database after the save above, and a new adapter replaces the old one.
                if (rsp.getList() != null && rsp.getList().size() > 0) {

                	contents = loadContents(channelCode);
                	adapter = new ContentListAdapter(activity, contents,getArguments().getBoolean(
                	        "ISHISTORY", false), channelHead, isAttended);
                	adapter.setPadFragment(this);
                	adapter.setChannelName(channelName);
                	contentList.setAdapter(adapter);
                    contentList.setSelection( contents.size() );
                    if (adapter.getCount() == 0) {
                        noteView.setVisibility(View.VISIBLE);
                    } else {
                        noteView.setVisibility(View.GONE);
                    }
                }
            }
            break;

        case REPLY_SEND:
            // Empty text sends nothing; the request carries channelCode and the reply object is
            // built for the same channel.
            if (!replyText.equals("")) {
            	ChannelReplyEvent replyEvent = new ChannelReplyEvent(channelCode, replyText);
            	ChannelReplyRsp replyRsp = new ChannelReplyRsp(channelCode);
            	sendRequest(replyEvent, replyRsp);

            }
            break;

        case 262167:
            // On success, the reply's groups are appended to contents, the list moves to its end
            // and the reply's contents are saved; a failed reply only shows a toast.
            ChannelReplyRsp rsp = (ChannelReplyRsp) msg.obj;
            if (rsp.isOK()) {
                if (rsp.getCMSCList().size() > 0) {
                    contents.addAll(rsp.getCMSCList());
                    adapter.notifyDataSetChanged();
                    contentList.setSelection(contents.size());

                    ChannelDbManager.getInstance().saveContents(
                            rsp.getContentList());
                }

                if (adapter.getCount() == 0) {
                    noteView.setVisibility(View.VISIBLE);
                } else {
                    noteView.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(activity, rsp.getResultmessage(),
                        Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

    /**
     *
     *
     * @param _view
     *            被点击的View
     * @param groupPosition
     *            点击的分组位置
     */
    public void showPopup(View _view, int groupPosition) {
        // Menu actions apply to the publish time of the tapped group, captured when the popup
        // opens.
        String publishTime = adapter.getPublishTime(groupPosition);
        popupMenu.setOnOptionClickListener(new GroupOptionClickListener(this, publishTime));
        popupMenu.show(_view);

    }

    // ***************** 系统函数 *****************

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
        return inflater.inflate(R.layout.mobark_pad_fragment_contentlist, container,
                false);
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
        contentList = (ListView) view.findViewById(R.id.channel_list);
        noteView = (TextView) view.findViewById(R.id.note_view);
        inputText = (EditText) view.findViewById(R.id.et_channal_input_pad);
        inputLayout = (LinearLayout) view.findViewById(R.id.rl_channal_input_pad);
        setBackMenuType(true);

        arguments = getArguments();

        channelCode = arguments.getString("channelcode");
        channelName = arguments.getString("channelname");
        channelHead = arguments.getString("channelhead");
        isAttended = arguments.getBoolean("isAttended", false);
        // Without a "channelname" argument, the name and logo come from the stored channel and the
        // channel counts as attended; getChannel must find channelCode.
        if (channelName == null) {
            ChannelDbManager cdm = ChannelDbManager.getInstance();
            CMSChannelInfo info = cdm.getChannel(channelCode);
            channelName = info.getChannelName();
            channelHead = info.getLogoUrl();
            isAttended = true;
        }
        if (arguments.getBoolean("ISHISTORY", false)) {

            setMainTitle(getResources().getString(
                    R.string.channal_content_title_history));
            // History mode starts empty with pageLimit 20 and hasMore true and hides the reply
            // input; the first page request is queued on the handler.
            getHandler().sendEmptyMessage(
                    1);
            contents = new ArrayList();
            pageLimit = 20;
            hasMore = true;
            inputLayout.setVisibility(View.GONE);
        } else {
            firstImage.setVisibility(View.VISIBLE);
            firstImage.setImageResource(R.drawable.mobark_navbar_xx);
            // Live mode shows the stored groups at once; selectRightLayout then starts the server
            // refresh.
            contents = loadContents(channelCode);
            setMainTitle(channelName);
            selectRightLayout();
        }

        // The adapter is built over contents in both modes; a non-empty 262177 reply later
        // replaces it.
        adapter = new ContentListAdapter(activity, contents,
                arguments.getBoolean("ISHISTORY", false), channelHead,
                isAttended);
        adapter.setPadFragment(this);
        adapter.setChannelName(channelName);
        contentList.setAdapter(adapter);
        contentList.setSelection( contents.size() );
        // In history mode contents is still empty here, so the note view shows until a page
        // arrives.
        if (adapter.getCount() == 0) {
            noteView.setVisibility(View.VISIBLE);
        } else {
            noteView.setVisibility(View.GONE);
        }

        initPopup();

        bindListeners();
    }

}
