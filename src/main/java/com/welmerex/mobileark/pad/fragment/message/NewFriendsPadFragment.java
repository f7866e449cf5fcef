/*
 * Shows the new-friends list on the pad. selectRightLayout reads the entries from
 * ContactSyncManager.getDepartments, fills the NewFriendAdapter or shows the empty layout, and
 * then calls ImUtils.setMsgReadAndAck with fixed extras. The list is rebuilt on each
 * FriendChangedEvent from the EventBus and when restoreState receives an accorreject flag. The
 * right title button opens search through SearchFriendClickListener.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.im.friend.FriendChangedEvent;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.adapter.NewFriendAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class NewFriendsPadFragment extends BasePadFragment implements BundleConsumer {

    private View secondView;

    private View thirdView;

    private RelativeLayout emptyLayout;

    private ListView listView;

    private NewFriendAdapter adapter;

    /**
     * Handed to the adapter in initViews, so adapter actions report back through it.
     */
    Handler addFriendHandler = new AddFriendHandler(this);

    private void initViews(View rootView) {
        secondView = rootView.findViewById(R.id.second_view);
        thirdView = rootView.findViewById(R.id.third_view);

        emptyLayout = (RelativeLayout)rootView.findViewById(R.id.rl_nofriends);
        listView = (ListView)rootView.findViewById(R.id.mobark_new_friend_list);
        // The adapter gets addFriendHandler and this fragment, so its callbacks can reach back here.
        adapter = new NewFriendAdapter(activity.getApplicationContext(), addFriendHandler);
        adapter.setFragment(this);
        listView.setAdapter(adapter);

        // rightTitle comes from the base class; setRightTitle runs in onViewCreated before
        // initViews.
        if (rightTitle != null) {
            rightTitle.setOnClickListener(new SearchFriendClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mobark_pad_fragment_newfriend, container, false);
    }

    @Override
    public void onDestroyView() {
        // The register in onViewCreated runs again for each new view, so release it with the view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each friend change rebuilds the list and the empty state.
     */
    public void onEventMainThread(FriendChangedEvent event) {
        this.selectRightLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainTitle(getResources().getString(R.string.mobark_newfriend_text));
        setRightTitle(getResources().getString(R.string.mobark_add_friend_text));
        setBackMenuType(false);

        // 初始化控件
        initViews(view);

        this.selectRightLayout(); // 根据数据，动态控制页面展示
        
        // Registered after the first refresh, so events arrive only once the adapter and views are
        // ready.
        EventBus.getDefault().register(this);

    }

    /**
     * A non-empty list fills the adapter and hides secondView with INVISIBLE, which keeps its
     * space. An empty or null list uses GONE and shows the empty layout instead.
     */
    final void selectRightLayout() {

        ArrayList departs = ContactSyncManager.getInstance().getDepartments();
        if (departs != null && departs.size() > 0) {
            adapter.setFriendInfos(departs);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            secondView.setVisibility(View.INVISIBLE);
        } else {
            secondView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
        // Runs on every refresh, whether or not the list was empty.
        MessageExtras extras = new MessageExtras();
        extras.setSource("woshihaoyouxinxi");
        extras.setRemark("woshihaoyouxinxi");
        ImUtils.setMsgReadAndAck(extras, "不是空就行", activity.getApplicationContext());

    }

    /**
     * accorreject is read twice, once as an int and once as a boolean. A Bundle getter returns its
     * default when the stored type differs, so an int of 0 or more refreshes through the first
     * check and a true boolean through the second.
     */
    @Override
    public void restoreState(Bundle bundle) {

        if (bundle != null) {

            int accorrect = bundle.getInt("accorreject", -1);
            if (accorrect > -1) {
                this.selectRightLayout();
            }

            boolean isRefresh = bundle.getBoolean("accorreject");
            if (isRefresh) {
                this.selectRightLayout();
            }
        }
    }
}
