/*
 * Lists the entries from ContactSyncManager.getDepartments through a NewFriendAdapter, or shows a
 * placeholder when there are none. Every refresh also sends a read/ack for a fixed IM message. A
 * refresh happens in onCreate, in onResume, after a returned result with accorreject of 0 or more,
 * and on each FriendChangedEvent. That event arrives through an EventBus registration kept from
 * onCreate to onDestroy. The right title opens search through the listener set in the bindViews
 * override.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.im.friend.FriendChangedEvent;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.mobileark.ui.adapter.NewFriendAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class NewFriendActivity extends BaseActivity
{

    /**
     * Passed to the adapter when it is created in findViews.
     */
    Handler handler10 = new NewFriendHandler(this);

    private NewFriendAdapter friendAdapter;

    private RelativeLayout emptyView;

    /**
     * This view and thirdView are shown only while there are entries.
     */
    private View secondView;

    private View thirdView;

    private ListView friendList;

    @Override
    public void initPage()
    {

    }

    // 初始化头部
    private void initTitle()
    {
        backMenuImage.setVisibility(View.VISIBLE);
        mainTitle.setText(getResources().getString(R.string.mobark_new_friend));
        backMenuImage.setOnClickListener(new NewFriendFinishListener(this));
        // Only the text is set here; the click listener is attached in bindViews.
        setRightTitle(getResources().getString(R.string.mobark_add_friend_text));
    }

    private void findViews()
    {
        secondView = this.findViewById(R.id.second_view);
        thirdView = this.findViewById(R.id.third_view);
        emptyView = (RelativeLayout) this.findViewById(R.id.rl_nofriends);
        friendList = (ListView) findViewById(R.id.mobark_new_friend_list);
        // The adapter is created even when the list view is missing, since showNewFriends uses it
        // either way. The null check guards only setAdapter.
        friendAdapter = new NewFriendAdapter(this, handler10);
        if (friendList != null)
        {
            friendList.setAdapter(friendAdapter);
        }
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the finished activity set no result intent. A missing extra reads as
        // -1, so only values such as 0 or 1 cause a refresh.
        if (data != null)
        {
            int accorreject = data.getIntExtra("accorreject", -1);
            if (accorreject > -1)
            {
                showNewFriends();
            }
        }
    }

    private void showNewFriends()
    {
        ArrayList departments = ContactSyncManager.getInstance().getDepartments();
        // Both null and empty results fall through to the placeholder branch.
        if (departments != null && departments.size() > 0)
        {
            friendAdapter.setFriendInfos(departments);
            friendAdapter.notifyDataSetChanged();
            secondView.setVisibility(View.VISIBLE);
            thirdView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            secondView.setVisibility(View.GONE);
            thirdView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The read/ack is sent on every refresh, whether or not there are entries, using fixed
        // source and remark strings and a fixed non-empty text argument.
        MessageExtras messageExtras = new MessageExtras();
        messageExtras.setSource("woshihaoyouxinxi");
        messageExtras.setRemark("woshihaoyouxinxi");
        ImUtils.setMsgReadAndAck(messageExtras, "不是空就行", getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobark_new_friend);
        bindViews();
        initTitle();
        // findViews must run before showNewFriends, which uses the adapter and views it sets up.
        // onResume calls showNewFriends again, so the first display loads twice.
        findViews();
        showNewFriends();
        // Registration comes after the views and adapter exist, because each event calls
        // showNewFriends.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super stops events from reaching the activity while it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        showNewFriends();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

	@Override
	public void bindViews() {
		super.bindViews();
		// rightTitle is set by BaseActivity's bindViews, so the listener goes on only when that
		// view exists.
		if (rightTitle != null)
            rightTitle.setOnClickListener(new SearchFriendClickListener(this));
	}

	/**
	 * Runs for each FriendChangedEvent delivered while registered, and reloads the list from the
	 * sync manager.
	 */
	public void onEventMainThread(FriendChangedEvent e) {
        showNewFriends();
    }

}
