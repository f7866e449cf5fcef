/*
 * Shows a pad screen where the user picks a member of a group chat to reply to. onCreateView
 * inflates the layout, binds the views in initViews, and looks up the group from chatInfo's group
 * ID. It then asks ImManager to load the group's members, with messageHandler receiving the
 * result, and attaches the list, index, search and clear listeners. setChatInfo has to be called
 * before the view is created, because onCreateView reads chatInfo straight away.
 * findIndexByPinyinInitial turns an index letter into a list position, and sendRefreshMessage and
 * delayedRefresh queue work for later on a Handler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.ContactsInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.adapter.chat.GroupMemberAdapter;
import com.welmerex.mobileark.ui.widget.RightIndexListView;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

/**
 * IM群转回复对象
 */
public class IMSelectReplyFragment extends BasePadFragment implements
		BundleConsumer {

	private final int mode = 1;

	// 传过来的参数
	private GoMessageChatActivityInfo chatInfo;
	ArrayList<IMGroupMemberInfo> members = new ArrayList<>();
	ArrayList<IMGroupMemberInfo> searchResults = new ArrayList<>();
	ArrayList<IMGroupMemberInfo> allMembers = new ArrayList<>();
	Bundle extras = new Bundle();
	public void setChatInfo(GoMessageChatActivityInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	String keyword = "";
	GroupMemberAdapter adapter;
	GetIMGroupResponse.IMGroupInfo groupInfo;
	ListView selectList;
	RightIndexListView rightIndexList;
	TextView alphaEffectText;
	EditText searchInput;
	TextView searchDeleteButton;

	public ImageView backImage;

	public TextView backText;

	public TextView titleText;

	/**
	 * Receives the member-load result requested in onCreateView and the refresh message queued by
	 * sendRefreshMessage. It is built with this fragment so it can update it.
	 */
	Handler messageHandler = new MemberListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.mobark_pad_select_reply_fragment, container,
				false);

		// 初始化并设置监控
		initViews(root);

		groupInfo = ImUtils.getGroupInfo(getActivity(), chatInfo.getGroupID());
		// The group_id is passed both as the group to load and as the tag of the request, and the
		// result is delivered to messageHandler.
		ImManager.getInstance().loadGroupMembers(groupInfo.group_id, messageHandler, groupInfo.group_id);
		showProgress();
		// Must run after initViews, because it uses the view fields set there. Run any earlier,
		// those fields would still be null.
		selectRightLayout();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 设置列表、右侧索引与搜索框的事件监听
	 */
	public void selectRightLayout() {
		// Each listener gets this fragment so it can read and update the shared lists and views.
		selectList.setOnItemClickListener(new MemberItemClickListener(this));
		rightIndexList
				.setOnRightIndexChangeListener(new LetterSelectListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchDeleteButton.setOnClickListener(new ClearSearchClickListener(
				this));
	}

    /**
     * 根据按的字母来查找索引
     */
    public static int findIndexByPinyinInitial(String key,
                                               ArrayList lists) {
        // A null or blank key, or "#", maps to the top of the list, position 0.
        if (key == null || key.trim().length() == 0 || "#".equalsIgnoreCase(key)) {
            return 0;
        }

        // An empty or null list also gives 0, so the caller cannot tell this case apart from a
        // match at index 0.
        if (lists == null || lists.isEmpty()) {
            return 0;
        }

        int position = 0;
        // Both sides are upper-cased, so key "b" matches a short pinyin such as "bzs".
        String letter = key.toUpperCase();
        try {
            // Linear scan where the first match wins. For short pinyins "AL", "BW", "BZ" and key
            // "B", the result is 1.
            for (int i = position; i < lists.size(); i++) {
                ContactsInfo info = ((IMGroupMemberInfo) lists.get(i)).info;
                // Entries whose mName equals this fixed string are skipped, and so are entries
                // with no short pinyin.
                if (!"\u5168\u4f53\u6210\u5458".equals(info.mName)
                        && !TextUtils.isEmpty(info.mShortNamePY)) {
                    String firstChar = info.mShortNamePY
                            .substring(0, 1).toUpperCase();
                    if (firstChar.equals(letter)) {
                        position = i;
                        return position;
                    }
                }

            }

        } catch (Exception e) {
            // Any exception here returns -1. That includes an element that is not an
            // IMGroupMemberInfo.
            Log.e("error");
        }
        // Reached when no entry starts with the letter, or when the scan threw.
        return -1;
    }

	/**
	 * Returns null for an empty group ID. Otherwise it returns the member list ImUtils reads for
	 * this activity.
	 */
	final ArrayList getGroupMembers(String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			return null;
		}

		ArrayList members = ImUtils.getGroupMemberInfos(getActivity(),
				groupId);
		return members;

	}

	final void sendRefreshMessage() {
		// 发到handler里面处理
		Message message = new Message();
		// Code 10015 is handled inside messageHandler. Sending it queues the refresh instead of
		// running it now.
		message.what = 10015;
		messageHandler.sendMessage(message);
	}

	final void delayedRefresh() {
		// The no-argument Handler binds to the calling thread's looper, so this must be called
		// from a looper thread. The runnable runs 400 ms later.
		new Handler().postDelayed(new HideIndicatorRunnable(
						this), 400);

	}

    /**
	 * 实现接口方法
	 */
	@Override
	public void restoreState(Bundle args) {

	}

	/**
	 * 初始化Views及事件
	 */
	private void initViews(View root) {
		// 初始化界面并布局
		backImage = (ImageView) root.findViewById(R.id.mobark_img_backmenu);
		// The back arrow is made visible and handled by BackClickListener, while the back text
		// gets CancelClickListener.
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new BackClickListener(this));

		backText = (TextView) root.findViewById(R.id.mobark_text_backmenu);
		backText.setOnClickListener(new CancelClickListener(this));

		// 修改title;
		titleText = (TextView) root.findViewById(R.id.mobark_pad_maintitle);
		titleText.setVisibility(View.VISIBLE);
		// The title comes from the select_reply string.
		titleText.setText(AppUtils.getString2(R.string.select_reply));

		selectList = (ListView) root.findViewById(R.id.select_list);
		rightIndexList = (RightIndexListView) root.findViewById(R.id.rightListView);
		alphaEffectText = (TextView) root.findViewById(R.id.alpha_effect);
		searchInput = (EditText) root.findViewById(R.id.search_input);
		searchDeleteButton = (TextView) root.findViewById(R.id.search_dele);

	}
}
