/*
 * Shows the info panel for a one-to-one chat on the pad. It reads the chat target from its
 * arguments and looks the account up through ContactSyncManager. It then binds either the found
 * contact detail or a placeholder built from the chat info into the people grid. The delete button
 * offers to clear the chat history, and the look button pops this panel. A successful add-contact
 * result stores a new MessageChatPadFragment and pops; onDestroy then shows that chat. Just before
 * popping, resultArgs is handed back through dispatchBundle.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.pad.chat.adapter.ContactGridAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.FHGridView;
import com.welmerex.mobileark.ui.widget.PopupWindowBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class MessageChatInfoPersonPadFragment extends BasePadFragment implements View.OnClickListener {

    private View notifyLayout;

    private TextView lookButton;

    private TextView deleteButton;

    /**
     * Chat built from an add-contact result; onDestroy shows it only when chatChanged is true.
     */
    private MessageChatPadFragment chatFragment;

    /**
     * Reset to false in loadData and set only by a successful add-contact result.
     */
    private boolean chatChanged;

    private FHGridView peopleGrid;

    ToggleButton notifyToggle;

    ImageView disturbIcon;

    /**
     * True when ContactSyncManager already holds contact info for the chat account.
     */
    private boolean isContact;

    String ecid;

    /**
     * The same object as this; both text buttons share it, so onClick tells them apart by view id.
     */
    MessageChatInfoPersonPadFragment clickListener = this;

    GoMessageChatActivityInfo chatInfo;

    EnterDetailInfo detailInfo;

    /**
     * Returned through dispatchBundle in onBeforePop; onViewCreated stores the toggle's state at
     * that moment under notNotify.
     */
    Bundle resultArgs = new Bundle();

    ContactGridAdapter peopleAdapter;

    /**
     * The info is stored under msgChatInfo, the key loadData reads back.
     */
    public static MessageChatInfoPersonPadFragment newInstance(GoMessageChatActivityInfo activityInfo) {
        MessageChatInfoPersonPadFragment fragment = new MessageChatInfoPersonPadFragment();
        Bundle args = new Bundle();
        args.putSerializable("msgChatInfo", activityInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mobark_pad_fragment_message_chat_info, container, false);
        peopleGrid = (FHGridView)rootView.findViewById(R.id.gv_message_chat_info_people);
        notifyToggle = (ToggleButton)rootView.findViewById(R.id.tb_message_chat_info_notify);
        lookButton = (TextView)rootView.findViewById(R.id.tv_message_chat_info_look);
        deleteButton = (TextView)rootView.findViewById(R.id.tv_message_chat_info_delete);
        notifyLayout = rootView.findViewById(R.id.rl_notify);
        disturbIcon = (ImageView)rootView.findViewById(R.id.mobark_img_center);
        disturbIcon.setImageResource(R.drawable.pad_mplus_info_disturb);
        lookButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The new chat replaces this panel only after it is being destroyed, so the pop in
        // onActivityResult comes first.
        if (chatChanged) {
            showDetailFragment(chatFragment);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Either condition is enough to refresh: visible now, or simply not hidden.
        if (isVisible()) {
            this.selectRightLayout();
        } else if (!isHidden()) {
            this.selectRightLayout();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes only on the change to shown, and only while the fragment is visible.
        if (!hidden && isVisible()) {
            this.selectRightLayout();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainTitle(AppUtils.getString2(R.string.im_chatmessage));
        setBackMenuType(true);
        this.loadData(view);
        // Runs after loadData, so on the direct path the toggle already reflects mUndisturb; on
        // the dirty path bindDetail has not run here, so the toggle is still in its initial state.
        this.resultArgs.putBoolean("notNotify", notifyToggle.isChecked());
    }

    /**
     * Requires the arguments to hold msgChatInfo; a chat info with no IM account shows a toast and
     * pops without binding anything.
     */
    private void loadData(View rootView) {
        ecid = Global.getInstance().getSettinfo().getEcid();
        chatChanged = false;
        chatInfo = (GoMessageChatActivityInfo) getArguments().getSerializable("msgChatInfo");
        if (chatInfo.getImAccount() == null) {
            showToastRes(R.string.toast_im_nopersondetail);
            popBackStackSafe();
        } else {
            // 是否是联系人
            if (ContactSyncManager.getInstance().getContactInfo(chatInfo.getImAccount()) == null) {
                isContact = false;
            } else {
                isContact = true;
            }

            if (ContactConfig.isDirty) {
                PersonInfoHandler personInfoHandler = new PersonInfoHandler(this);
                ArrayList<EnterDetailInfo> contactInfos;
                // The second argument is the user's own account joined to the ecid, e.g. account
                // u1 and ecid e9 give "u1@e9". The handler is passed for later results; here
                // detailInfo is taken only when exactly one entry comes back, and bindDetail is
                // not called on this path.
                contactInfos = ContactSyncManager.getInstance().searchContacts(chatInfo.getImAccount(),
                        Global.getInstance().getPersonInfo().getAccount() + "@"
                                + Global.getInstance().getSettinfo().getEcid(), personInfoHandler);
                if (contactInfos != null && contactInfos.size() == 1) {
                    // 找到个人基本信息
                    EnterDetailInfo contactInfo = contactInfos.get(0);
                    if (contactInfo != null) {
                        detailInfo = contactInfo;
                    }
                }
            } else {
                detailInfo = ContactSyncManager.getInstance().getContactDetail(chatInfo.getImAccount());
                this.bindDetail();
            }
        }
    }

    /**
     * With no detail, the notify controls are hidden and a placeholder marked isfromim is built
     * from the chat's name and account, so the grid always gets a non-null entry.
     */
    final void bindDetail() {

        if (detailInfo == null) {
            notifyToggle.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.GONE);
            detailInfo = new EnterDetailInfo();
            detailInfo.mName = chatInfo.getUserOrGroupName();
            detailInfo.im_account = chatInfo.getImAccount();
            detailInfo.isfromim = true;
        } else {
            if (ContactConfig.isDirty) {
                notifyLayout.setVisibility(View.GONE);
            } else {
                notifyLayout.setVisibility(View.GONE);// 个人信息暂不显示免打扰按钮
            }
            // mUndisturb 1 checks the toggle, any other value such as 0 leaves it unchecked.
            notifyToggle.setChecked(detailInfo.mUndisturb == 1 ? true : false);

            if (notifyToggle.isChecked()) {
                disturbIcon.setVisibility(View.GONE);
            } else {
                disturbIcon.setVisibility(View.GONE);
            }

            // The listener is attached after setChecked, so the initial state set above does not
            // fire it.
            notifyToggle.setOnCheckedChangeListener(new PersonNotifyCheckListener(this));
        }
        peopleAdapter = new ContactGridAdapter(activity, detailInfo);
        peopleGrid.setAdapter(peopleAdapter);
        peopleGrid.setOnItemClickListener(new PersonItemClickListener(this));
    }

    Handler notifySettingHandler = new PersonSettingHandler(this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                break;
        }
    }

    @Override
    public void onBeforePop() {
        dispatchBundle(resultArgs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results with no data, with Activity.RESULT_CANCELED, or with no
        // extras.
        if(data!=null)
        {
	        if (resultCode == Activity.RESULT_CANCELED || data.getExtras() == null) {
	            return;
	        }
	        // Only the add-contact request with RESULT_OK acts: it opens the chat from the
	        // GoMessageChatActivityInfo extra and pops, leaving onDestroy to show it.
	        if (requestCode == AddContactActivityPad.ADD_REQUEST_CODE) {
	            if (resultCode == Activity.RESULT_OK) {
	                chatFragment = new MessageChatPadFragment();
	                chatFragment.setChatInfo((GoMessageChatActivityInfo) data.getSerializableExtra("GoMessageChatActivityInfo"));
	                chatChanged = true;
	                popBackStackSafe();
	            }
	        }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message_chat_info_delete:
                // One-item popup anchored under the button and shifted right by a quarter of its
                // width, e.g. 50 px for a 200 px button.
                new PopupWindowBuilder(activity)
                        .addItem(AppUtils.getString2(R.string.im_delallchatmessage), new PersonClearHistoryListener(this))
                        .create(1)
                        .showAsDropDown(v, v.getWidth() / 4, 0);
                break;
            case R.id.tv_message_chat_info_look:
                popBackStackSafe();
                break;
            default:
                break;
        }
    }
    public void selectRightLayout() {

    }
}
