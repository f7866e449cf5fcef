/*
 * Shows one member's contact card in a pad fragment: photo, name, department and a list of custom
 * fields filtered by field type and security level, with actions to call, text, mail, chat, save
 * to the phone's contacts and mark as a common contact. setDetailInfo supplies the member before
 * the view exists. onViewCreated then takes one of two paths. When ContactConfig.isDirty is set,
 * it asks ContactSyncManager for fresh details, and the reply reaches contactHandler. Otherwise it
 * fills the page at once through loadContactInfo followed by bindListeners. Common-contact changes
 * and the app check post their results to the inherited handler, where handleMessage dispatches on
 * msg.what; the detailInfo field is the state every step reads.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.manager.TreeNode;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.app.CheckAppInfoReqEvent;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.activity.app.AppDetailPadActivity;
import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.DrawableCenterTextView;
import com.welmerex.mobileark.ui.widget.MessageDialogBuilder;
import com.welmerex.mobileark.ui.widget.OnOkClickListener;
import com.welmerex.pushsdk.utils.Log;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Besides the fields declared here, the code relies on inherited members such as rightTitle,
 * backMenuText, activity, getHandler, showProgress, dismissDialogs, sendRequest, navigateTo and
 * popBackStackSafe.
 */
public class PersonalInfoPadFragment extends BasePadFragment implements BundleConsumer{

    private static final String TAG = PersonalInfoPadFragment.class.getSimpleName();
    private TextView nameText;
    private TextView departmentText;
    private LinearLayout customFieldLayout;
    private TextView talkButton;
    private RelativeLayout commonContactLayout;
    /**
     * The first group returned by queryPersons for the member; loadContactInfo shows its full name
     * as the department.
     */
    private GetGroupResponse.GroupData groupData;
    /**
     * The member's remaining groups, after the first has been taken out into groupData.
     */
    private ArrayList groupList;
    private DrawableCenterTextView addFriendButton;
    protected ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LinearLayout addFriendLayout;
    /**
     * The fragment passed to setDetailInfo.
     */
    private BasePadFragment parentFragment;
    public ImageView backMenuImage2;
    public TextView backMenuText2;
    public TextView titleText;
    // 显示模式
    int viewMode = 1;

    /**
     * The member on show. setDetailInfo sets it first. A 1107 reply in contactHandler can replace
     * it, and in non-dirty mode loadContactInfo can swap in the cached enterprise entry and merge
     * group-member fields into its valueMap. Click listeners read it when clicked, not when bound.
     */
    EnterDetailInfo detailInfo;
    PersonInfo personInfo = null;
    OaSetInfo settingInfo = null;
    /**
     * The common-contact list: getAllContacts in dirty mode, getAllGroups otherwise. Whether it
     * contains detailInfo sets the initial state of commonCheck.
     */
    ArrayList friendList;
    ContactSyncManager contactManager;

    /**
     * Copied from detailInfo.mID in setDetailInfo; syncCommonContacts sends it as the member to
     * request. It stays empty if setDetailInfo was never called.
     */
    String detailId = "";

    /**
     * Copy of detailInfo.mPhoto taken in setDetailInfo.
     */
    String photoUrl = "";

    ImageView personImage;
    CircleView personHeader;

    CheckBox commonCheck;
    ArrayList pendingList = new ArrayList();
    RelativeLayout saveContactLayout;

    View rootView;
    View parentLayout;
    View contentLayout;
    /**
     * Treats a message whose obj is a list as friend lookup results. Only the first entry is
     * checked, and a non-null friendid turns on the more menu through showMoreButton. Any other
     * payload is ignored.
     */
    Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The instanceof test also rejects a null obj, so an empty message does nothing.
            if (msg != null && msg.obj instanceof ArrayList) {
                ArrayList list = (ArrayList)msg.obj;
                if(list.size()>0){
                    GetMyFriendResponse.FriendInfo friendInfo = (GetMyFriendResponse.FriendInfo)list.get(0);
                    if(friendInfo!=null&&friendInfo.friendid!=null){
                        showMoreButton();
                    }
                }
            }

        }
    };

    /**
     * 和通讯录数据相关的handler
     */
    Handler contactHandler = new Handler() {
        // This closes the progress dialog opened by syncCommonContacts. A 1107 reply carries the
        // member's details, which then fill the page, and the listeners are bound.
        public void handleMessage(android.os.Message msg) {
            dismissDialogs();
            if (msg.what == 1107) {
                if (msg.obj != null) {
                    detailInfo = (EnterDetailInfo) msg.obj;
                }
                // If the reply carried no object, the detailInfo given to setDetailInfo is kept.
                // loadContactInfo runs before bindListeners, so its setChecked for the initial
                // common-contact state happens while no checkbox listener is attached.
                loadContactInfo();
                bindListeners();
            }
        }
    };

    /**
     * Resolves every view reference the rest of the class uses, so it must run before
     * loadContactInfo and bindListeners. It also adapts the header to the launch arguments.
     */
    private void initViews(View rootView){
        backMenuImage2 =  (ImageView) rootView.findViewById(R.id.mobark_img_backmenu);
        backMenuText2 = (TextView) rootView.findViewById(R.id.mobark_text_backmenu);
        titleText = (TextView) rootView.findViewById(R.id.mobark_pad_maintitle);
        personImage = (ImageView) rootView.findViewById(R.id.person_img);
        personHeader = (CircleView) rootView
                .findViewById(R.id.person_header);
        nameText = (TextView) rootView.findViewById(R.id.name);
        departmentText = (TextView) rootView.findViewById(R.id.department);
        customFieldLayout = (LinearLayout) rootView.findViewById(R.id.customfiledlayout);
        talkButton = (TextView) rootView.findViewById(R.id.mobark_talk_btn);
        saveContactLayout = (RelativeLayout) rootView
                .findViewById(R.id.save_contact);
        commonContactLayout = (RelativeLayout) rootView
                .findViewById(R.id.common_contact);
        commonCheck = (CheckBox) rootView
                .findViewById(R.id.common_check);
        parentLayout = (RelativeLayout) rootView
                .findViewById(R.id.person_parent_lay);
        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.person_content_lay);
        addFriendLayout = (LinearLayout)rootView.findViewById(R.id.add_friend_lay);
        addFriendButton = (DrawableCenterTextView) rootView.findViewById(R.id.mobark_add_friend);
        // Cached here; syncCommonContacts fetches the singleton again if this is still null.
        contactManager = ContactSyncManager.getInstance();
        if(getArguments() != null){
            // Search entries get a visible back arrow with a back label. backMenuText is the
            // inherited field and is bound here to the same view as backMenuText2.
            if(getArguments().getBoolean("isSearch")){
                backMenuImage2.setVisibility(View.VISIBLE);
                backMenuText = (TextView) rootView
                        .findViewById(R.id.mobark_text_backmenu);
                setBackMenuType(true);
                backMenuText.setText(AppUtils.getString(R.string.mobark_back_text));
                backMenuImage2.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        popBackStackSafe();

                    }
                });
            }
            // In dirty mode, a friend opened from friend search starts with the talk button and
            // add-friend row hidden. showMoreButton makes both visible again once a friend record
            // is found.
            if(ContactConfig.isDirty&&getArguments().getBoolean("isFriend",false)&&getArguments().getBoolean("isfriendsearch", false)){
                talkButton.setVisibility(View.GONE);
                addFriendLayout.setVisibility(View.GONE);
            }
        }else{
            // With no arguments at all the header text reads as close instead; bindListeners later
            // makes it pop the page.
            backMenuText2.setText(AppUtils.getString(R.string.item_close));
        }
        titleText.setText(AppUtils.getString(R.string.contact_personal_info));
    }

    /**
     * Opens the system contacts app's insert screen, pre-filled with the member's name and one
     * data row per exportable phone or email field. The raw column names are the ContactsContract
     * Data columns: data1 holds the number or address, data2 the type (0 is TYPE_CUSTOM) and data3
     * the custom label, which here is the field's display name.
     */
    void insertSystemContact(String name,
                                     EnterDetailInfo detail_info) {
        Intent insert = new Intent(Intents.Insert.ACTION);
        /*
         * 声明子窗口的类型为联系人
         */
        insert.setType(People.CONTENT_TYPE);
        insert.putExtra(Intents.Insert.NAME, name);

        // -- 姓名

        insert.putExtra(People.NAME, name);

        ArrayList values = new ArrayList();

        // The same field attribute list that loadContactInfo uses to build the on-screen rows.
        ArrayList fieldlist = contactManager.getFieldAttrs();
        // Both levels go through AppUtils.toInt(..., 10). For example, clientType "5" and
        // contactlevel "8" give 5 < 8, so fields whose fieldpro is "1" are left out of the export.
        int clientLevel = AppUtils.toInt(
                ContactConfig.clientType, 10);
        int contactLevel = AppUtils.toInt(detail_info.contactlevel, 10);
        // 写入可编辑的联系人信息
        Iterator iter = fieldlist.iterator();
        while (iter.hasNext()) {
            GetFieldattrsResponse.FieldattrsData info = (GetFieldattrsResponse.FieldattrsData) iter
                    .next();

            // A field without a code cannot be looked up in valueMap, so it is skipped.
            if (TextUtils.isEmpty(info.fieldcode)) {
                continue;
            }
            // Type "0" (or the text "null") marks a plain-text field; only types 1 and 2 (phones)
            // and 3 (email) become data rows.
            if ("0".equals(info.fieldattr)
                    || "null".equalsIgnoreCase(info.fieldattr)) {
                continue;
            }

            // 隐藏了对联系方式适用的定制
            if ("1".equalsIgnoreCase(info.fieldpro)) {
                // 客户端密级没有大于对方用户密级
                if (clientLevel < contactLevel) {
                    continue;
                }
            }

            if ("1".equals(info.fieldattr)) {
                // 手机号码
                ContentValues cv = new ContentValues();
                cv.put("mimetype", "vnd.android.cursor.item/phone_v2");
                cv.put("data2", 0);
                cv.put("data3", info.fieldname);
                String value = getFieldValue(info.fieldcode);
                cv.put("data1", value);
                values.add(cv);

            } else if ("2".equals(info.fieldattr)) {
                // 电话号码
                ContentValues cv = new ContentValues();
                cv.put("mimetype", "vnd.android.cursor.item/phone_v2");
                cv.put("data2", 0);
                cv.put("data3", info.fieldname);
                String value = getFieldValue(info.fieldcode);
                cv.put("data1", value);
                values.add(cv);
            } else if ("3".equals(info.fieldattr)) {
                // 邮箱
                ContentValues cv = new ContentValues();
                cv.put("mimetype", "vnd.android.cursor.item/email_v2");
                cv.put("data2", 0);
                cv.put("data3", info.fieldname);
                String value = getFieldValue(info.fieldcode);
                cv.put("data1", value);
                values.add(cv);
            }

        }

        // The DATA extra takes the list of ContentValues rows, and the contacts app turns each one
        // into a data row on its insert screen. Nothing comes back to this fragment.
        insert.putParcelableArrayListExtra(Intents.Insert.DATA, values);
        startActivity(insert);

    }

    /**
     * Asks the contact index's right pane to update one group item. The casts require the top
     * activity to be a MainPadActivity whose handleIntentExtras returns a ContactIndexPadFragment,
     * and they throw otherwise. The call is skipped when that fragment has no right pane.
     */
    void notifyContactIndex(String mID, String filedcode){
        ContactIndexPadFragment possiblyContactFragment = (ContactIndexPadFragment) ((MainPadActivity) ActivityStackManager.getInstance().getTopActivity()).handleIntentExtras();
        if(possiblyContactFragment.selectRightLayout() != null){

            possiblyContactFragment.selectRightLayout().updateGroupItem(mID,filedcode);
        }
    }

    /**
     * Reads one custom field value by field code. It returns null when there is no detail, no
     * value map or no entry; the cast expects map values to be Strings.
     */
    private String getFieldValue(String fieldcode) {

        if (detailInfo != null && detailInfo.valueMap != null)
            return (String) detailInfo.valueMap.get(fieldcode);
        return null;
    }

    /**
     * Wires the header, action and checkbox listeners. It is called once after loadContactInfo,
     * either from onViewCreated or from contactHandler. Each listener reads detailInfo at click
     * time, so it sees any replacement loadContactInfo made.
     */
    final void bindListeners(){

        backMenuImage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popBackStackSafe();

            }
        });
        backMenuText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popBackStackSafe();
            }
        });
        // the friend verification pane, which nothing else opened
        addFriendButton.setOnClickListener(new VerifyFriendClickListener(this));
        // The empty listener makes the photo clickable, so a tap on it is consumed without any
        // action.
        personImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // Hands the current member to insertSystemContact, so the export uses the same detailInfo
        // the page shows.
        saveContactLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                insertSystemContact(detailInfo.mName, detailInfo);
            }
        });

        talkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Without the "im" module the talk button does nothing, even though
                // loadContactInfo normally hides it in that case too.
                if (!com.welmerex.mobileark.config.MenuUtils.containsModule(activity, "im")) {
                    return;
                }

                // In dirty mode the chat opens only when the member has a username. Otherwise,
                // message 8 goes to the inherited handler, where handleMessage shows progress and
                // sends the app check request.
                if(ContactConfig.isDirty){

                    if (detailInfo != null
                            && !TextUtils.isEmpty(detailInfo.username)) {
                        openChat();
                    }
                }else{
                    Message msgCheck = getHandler().obtainMessage();
                    msgCheck.what = 8;
                    getHandler().sendMessage(msgCheck);
                }

            }
        });
        // 加人
        commonCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button,
                                         boolean checked) {
                if (checked) {
                    // The checkbox stays disabled until handleMessage gets 1054, 1058 or 1059,
                    // which prevents a second toggle while a change is pending.
                    commonCheck.setEnabled(false);
                    PersonInfo personInfo = Global.getInstance()
                            .getPersonInfo();
                    OaSetInfo settinfo = Global.getInstance()
                            .getSettinfo();

                    // The owner key is the account plus "@" plus the ecid, for example "User1" and
                    // "E1" give "User1@E1", the key the contacts were synced under.
                    contactManager.submitList(personInfo.getAccount()
                            + "@" + settinfo.getEcid(), new ArrayList(Arrays.asList(detailInfo)), getHandler());

                } else {
                    // 删除
                    commonCheck.setEnabled(false);
                    // Unchecking sends the same one-element list under the same owner key to
                    // uploadListFor instead of submitList.
                    PersonInfo personInfo = Global.getInstance()
                            .getPersonInfo();
                    OaSetInfo settinfo = Global.getInstance()
                            .getSettinfo();
                    contactManager.uploadListFor(
                            personInfo.getAccount() + "@"
                                    + settinfo.getEcid(), new ArrayList(Arrays.asList(detailInfo)),
                            getHandler());

                }

            }
        });

        // A tap on the outer layout, outside the card, closes the page.
        parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popBackStackSafe();
            }
        });

        // Making the content layout clickable stops taps on the card from falling through to
        // parentLayout's close handler.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Fills the whole page from detailInfo and cached sync data. In order, it sets up friend and
     * accept/reject buttons from the arguments, handles a missing member or missing privilege,
     * then fills the photo, name, department, custom field rows and common-contact checkbox.
     * Visibility of the talk button is decided in several places, and any of them can hide it.
     */
    final void loadContactInfo(){
        // Refreshed on each call; personInfo supplies the current account used to hide the
        // common-contact row for the user's own card.
        personInfo = Global.getInstance().getPersonInfo();
        settingInfo = Global.getInstance().getSettinfo();
        // 通讯录常用列表
        if(ContactConfig.isDirty){
            friendList = contactManager.getAllContacts();

        }else{
            friendList = contactManager.getAllGroups();
        }

        // The friend record (an accepted friend, as the phone's card reads it) is looked up only
        // when detail data exists, and it stays null otherwise.
        GetMyFriendResponse.FriendInfo friendInfo = detailInfo != null ? contactManager.getFriendDetail(detailInfo.username) : null;
        // Arguments drive the friend controls. isFriend marks a friend entry, accorreject marks an
        // incoming request, and isfriendsearch marks an entry opened from friend search.
        if(getArguments() != null){
            if (getArguments().getBoolean("isFriend")) {
                if (friendInfo != null && friendInfo.friendid != null) {
                    //已经是好友
                    showMoreButton();
                }else {
                    // For accept/reject entries, the add button gives way to the accept and reject
                    // buttons: accept opens the add-friend step; reject answers, and the page closes
                    // once it is done.
                    if(getArguments().getBoolean("accorreject", false)){
                        addFriendButton.setVisibility(View.GONE);
                        rootView.findViewById(R.id.mobark_accorreject_friend).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.mobark_reject_friend).setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                android.util.Log.d(TAG,"reject");
                                new RejectFriendListener(PersonalInfoPadFragment.this).onClick(v);

                            }

                        });
                        rootView.findViewById(R.id.mobark_acc_friend).setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                android.util.Log.d(TAG,"acc");
                                new AcceptFriendListener(PersonalInfoPadFragment.this).onClick(v);

                            }

                        });
                    }else{
                        addFriendButton.setVisibility(View.VISIBLE);
                    }
                    // A friend entry without an accepted friend record loses the talk button and
                    // add-friend row.
                    talkButton.setVisibility(View.GONE);
                    addFriendLayout.setVisibility(View.GONE);
                }
            }
        }
        // Chat needs an IM account. A missing member, an empty im_account or viewMode 3 hides the
        // talk button.
        if (detailInfo == null
                || TextUtils.isEmpty(detailInfo.im_account)
                || viewMode == 3) {
            talkButton.setVisibility(View.GONE);
        }
        // 判断IM
        if (!com.welmerex.mobileark.config.MenuUtils.containsModule(activity, "im")) {
            talkButton.setVisibility(View.GONE);
        }

        // Without a member, non-dirty mode shows a no-permission dialog whose OK closes the page.
        // Dirty mode shows nothing and leaves the views empty.
        if (detailInfo == null) {
            // 本次登录无权访问通讯录
            if(!ContactConfig.isDirty){
                new MessageDialogBuilder(activity)
                        .setTitle(AppUtils.getString(R.string.contact_tip))
                        .setMessage(AppUtils.getString(R.string.contact_no_permission))
                        .setOkButton(AppUtils.getString(R.string.contact_sure),
                                new OnOkClickListener() {

                                    @Override
                                    public void onOkClick(View v) {
                                        popBackStackSafe();

                                    }
                                })
                        .create()
                        .show();
            }

        } else {
            // In non-dirty mode the cached enterprise entry for the same mID replaces the given
            // detail, unless the entry is a friend opened from friend search (both isFriend and
            // isfriendsearch set).
            if(!ContactConfig.isDirty){
                if (getArguments() == null
                        || !getArguments().getBoolean("isFriend", false)
                        || !getArguments().getBoolean("isfriendsearch", false)) {
                    EnterDetailInfo enterDetailInfo = contactManager
                            .getEnterDetail(detailInfo.mID);
                    if (enterDetailInfo != null) {
                        detailInfo = enterDetailInfo;
                    }
                }
                // 取得组织
                groupList = (ArrayList) contactManager.queryPersons(
                        detailInfo.mID);
                if (groupList.size() > 0) {
                    // 第一个群组作为显示的组织
                    groupData = (GetGroupResponse.GroupData) groupList.get(0);
                    groupList.remove(0);
                }
                // A member without privilege who is not an accepted friend is still shown for
                // friend-search entries (isFriend and isfriendsearch both true) or accept/reject
                // entries. Anyone else gets a dialog whose OK does nothing, and the return leaves
                // name, photo and fields unfilled. For example, only accorreject set is enough to
                // show the page; only isFriend set is not.
                if (!detailInfo.ishasPrivilege()
                        && (friendInfo == null || friendInfo.friendid == null)) {
                    if (getArguments() != null
                            && (getArguments().getBoolean("isFriend", false)
                            && getArguments().getBoolean(
                            "isfriendsearch", false) || getArguments()
                            .getBoolean("accorreject", false))) {

                    } else {
                        new MessageDialogBuilder(activity)
                                .setTitle(AppUtils.getString(R.string.contact_tip))
                                .setMessage(AppUtils
                                        .getString(R.string.contact_no_permission))
                                .setOkButton(
                                        AppUtils.getString(R.string.contact_sure),
                                        new OnOkClickListener() {

                                            @Override
                                            public void onOkClick(View v) {

                                            }
                                        })
                                .create()
                                .show();
                        return;
                    }
                }
            }

            // The common-contact row is hidden on a card with no username and on the user's own
            // card, matched case-insensitively; for example, "user1" matches account "User1".
            if (detailInfo != null
                    && (TextUtils.isEmpty(detailInfo.username) || detailInfo.username
                    .equalsIgnoreCase(personInfo.getAccount()))) {
                commonContactLayout.setVisibility(View.GONE);
            }

            // Group-member attributes are copied into valueMap under their keys, so getFieldValue
            // and the field rows below can show them like ordinary fields. This expects valueMap
            // to be non-null.
            if (detailInfo != null && !ContactConfig.isDirty) {
                detailInfo.sxpendFields = contactManager
                        .queryGroupMembers(detailInfo.mID);
                if (detailInfo.sxpendFields != null
                        && detailInfo.sxpendFields.size() > 0) {
                    for (EnterDetailInfo.ExpendField field : detailInfo.sxpendFields) {
                        detailInfo.valueMap.put(field.attributeKey,
                                field.attributeValue);
                    }
                }
            }

            //头像|姓名
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.mobark_icon_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer()).build();
            imageLoader = ImageLoader.getInstance();
            // Read as (photo present and options built) or isfromim. IM-sourced members go through
            // the loader even without a photo and get the default icon from the empty-URI option;
            // others without a photo get a drawn header in personHeader instead.
            if (!TextUtils.isEmpty(detailInfo.mPhoto)
                    && displayOptions != null || detailInfo.isfromim) {
                imageLoader.displayImage(detailInfo.mPhoto,
                        personImage, displayOptions,
                        new com.nostra13.universalimageloader.core.listener.ImageLoadingListener(){

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                com.welmerex.util.LogUtil.debug("personal", "loading personal image failed");
                                // Redisplaying with a null URI makes the loader show the
                                // showImageForEmptyUri drawable, so a failed load ends on the
                                // default icon.
                                imageLoader.displayImage((String)null,
                                        personImage, displayOptions,null);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                com.welmerex.util.LogUtil.debug("personal", "loading personal image success");
                                personImage.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                                // A cancelled load falls back to the default icon the same way a
                                // failure does.
                                imageLoader.displayImage((String)null,
                                        personImage, displayOptions,null);

                            }

                        });
            } else {
                ArrayList contactlist = new ArrayList();
                contactlist.add(detailInfo);
                // The member is wrapped in a one-element list because showHeader takes a list and
                // an index; index 0 selects this member.
                DeviceUtil.showHeader("search", new TreeNode(), contactlist, 0, personHeader);
            }

            nameText.setText(detailInfo.mName);

            // The department comes from the first group. An empty full name hides the line, and
            // with no group the line keeps its layout text.
            if (groupData != null) {
                if (TextUtils.isEmpty(groupData.mFullName)) {
                    departmentText.setVisibility(View.GONE);
                } else {
                    departmentText.setText(groupData.mFullName);
                }
            }

            // Dirty mode takes the department from full_name instead, and copies it into
            // mDepartment so the member object carries the shown value.
            if (ContactConfig.isDirty) {
                if (TextUtils.isEmpty(detailInfo.full_name)) {
                    departmentText.setVisibility(View.GONE);
                } else {
                    detailInfo.mDepartment = detailInfo.full_name;
                    departmentText.setText(detailInfo.full_name);
                }
            }

            if (ContactConfig.isDirty) {
                //组织
                if (TextUtils.isEmpty(detailInfo.full_name)) {
                    departmentText.setVisibility(View.GONE);
                } else {
                    detailInfo.mDepartment = detailInfo.full_name;
                    departmentText.setText(detailInfo.full_name);
                }
            }

            // Without an mID the save-contact bar is hidden. INVISIBLE keeps its space in the
            // layout.
            if (TextUtils.isEmpty(detailInfo.mID)) {
                rootView.findViewById(
                        R.id.save_contact_bottomlayout)
                        .setVisibility(View.INVISIBLE);
            }

            ArrayList fieldlist = contactManager.getFieldAttrs();
            int lastGroup = 0;
            View mobileView = rootView.findViewById(R.id.mobile_view2);
            // 删除字段为空的值
            for (int i = fieldlist.size() - 1; fieldlist != null && i >= 0; i--) {
                GetFieldattrsResponse.FieldattrsData info = (GetFieldattrsResponse.FieldattrsData) fieldlist
                        .get(i);
                String fieldvalue = getFieldValue(info.fieldcode);
                if (TextUtils.isEmpty(fieldvalue)
                        || "null".equals(fieldvalue)) {
                    fieldlist.remove(i);
                }
            }

            // Same security levels as in insertSystemContact, used here to decide which rows
            // appear.
            int clientLevel = AppUtils.toInt(
                    ContactConfig.clientType, 10);
            int contactLevel = AppUtils
                    .toInt(detailInfo.contactlevel, 10);
            for (int i = 0; fieldlist != null && i < fieldlist.size(); i++) {

                GetFieldattrsResponse.FieldattrsData info = (GetFieldattrsResponse.FieldattrsData) fieldlist
                        .get(i);
                Log.d(info.fieldname + "==" + info.fieldcode);
                if (TextUtils.isEmpty(info.fieldcode)) {
                    continue;
                }
                // 隐藏了对联系方式适用的定制
                if (!("1".equalsIgnoreCase(info.fieldpro) && clientLevel >= contactLevel)
                        && !"0".equalsIgnoreCase(info.fieldpro)) {
                    continue;
                }

                // Without an attached activity no inflater is available, so the row is skipped.
                if(activity == null) continue;
                LayoutInflater mInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout mobileItemLayout = (LinearLayout) mInflater
                        .inflate(R.layout.personalitemlayout, null);
                TextView mobileText = (TextView) mobileItemLayout
                        .findViewById(R.id.mobileText);
                final TextView mobilePhoneText = (TextView) mobileItemLayout
                        .findViewById(R.id.mobilePhone);
                ImageView mobilePhoneImg = (ImageView) mobileItemLayout
                        .findViewById(R.id.mobile_phone);
                ImageView mobileMsgImg = (ImageView) mobileItemLayout
                        .findViewById(R.id.mobileMsg);
                ImageView mailEditImg = (ImageView) mobileItemLayout
                        .findViewById(R.id.mailedit);
                ImageView skypeeditImg = (ImageView) mobileItemLayout
                        .findViewById(R.id.skypeedit);
                View mobileBottomView = mobileItemLayout
                        .findViewById(R.id.mobile_bottom);
                LinearLayout mobileIconLayout = (LinearLayout) mobileItemLayout
                        .findViewById(R.id.mobileicon);

                View infoLayout = mobileItemLayout
                        .findViewById(R.id.mobile);


                // Each row is built from the same item layout; the type checks below choose which
                // action icons show and what they do.
                infoLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                // 初始化
                mobileText.setText(info.fieldname);
                // Type "0" or "null" is a plain-text row with every action icon hidden.
                if ("0".equals(info.fieldattr)
                        || "null".equalsIgnoreCase(info.fieldattr)) {
                    // 初始化
                    mobilePhoneImg.setVisibility(View.INVISIBLE);
                    mobileMsgImg.setVisibility(View.INVISIBLE);
                    mailEditImg.setVisibility(View.INVISIBLE);
                    mobileIconLayout.setVisibility(View.GONE);
                    skypeeditImg.setVisibility(View.GONE);
                    String value = getFieldValue(info.fieldcode);
                    // A continue here skips the addView at the end of the loop, so an empty value
                    // leaves no row on the page.
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        continue;
                    } else {
                        // 性别字段的值从字符串转为真实性别
                        if ("sex".equals(info.fieldcode)) {
                            // The sex code "1" shows as male, and any other value shows as female.
                            if ("1".equalsIgnoreCase(value)) {
                                value = "男";
                            } else {
                                value = "女";
                            }
                        }
                        mobilePhoneText.setText(value);
                    }
                }

                else if ("1".equals(info.fieldattr)) {
                    // 手机号码 电话 发送短信
                    mobilePhoneImg.setVisibility(View.VISIBLE);

                    // Mobile numbers get both call and SMS icons. The listeners read the number
                    // back from the row's text view when tapped.
                    mobileMsgImg.setVisibility(View.VISIBLE);
                    mobileIconLayout.setVisibility(View.VISIBLE);

                    mailEditImg.setVisibility(View.GONE);
                    skypeeditImg.setVisibility(View.GONE);
                    String value = getFieldValue(info.fieldcode);
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        continue;
                    } else {
                        mobilePhoneText.setText(value);
                        mobilePhoneImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 拨打电话号码
                                String mobileContent = mobilePhoneText
                                        .getText().toString();
                                // ACTION_CALL dials at once rather than opening the dialer, and
                                // needs the CALL_PHONE permission.
                                Intent call = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:" + mobileContent));
                                startActivity(call);
                            }
                        });
                        // 发送短信
                        mobileMsgImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 获取点击的电话号码并发送短信
                                String mobileContent = mobilePhoneText
                                        .getText().toString();
                                // A sms: URI with ACTION_VIEW opens a messaging app addressed to
                                // the number.
                                Intent sms = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("sms:" + mobileContent));
                                startActivity(sms);
                            }
                        });
                    }
                } else if ("2".equals(info.fieldattr)) {
                    // 电话号码
                    mobilePhoneImg.setVisibility(View.VISIBLE);
                    mobileIconLayout.setVisibility(View.VISIBLE);
                    mobileMsgImg.setVisibility(View.GONE);
                    mailEditImg.setVisibility(View.GONE);
                    skypeeditImg.setVisibility(View.GONE);
                    // 查找以03开头的号码
                    ArrayList outList = detailInfo.mPhones;
                    String mobile = null;
                    // String.format("%1$02d", 3) pads 3 to two digits, giving "03"; the loop keeps
                    // the first entry of mPhones that starts with it.
                    for (int k = 0; outList != null && k < outList.size(); k++) {
                        if (((String) outList.get(k))
                                .startsWith(String
                                        .format("%1$02d", Integer.valueOf(3)))) {
                            mobile = (String) outList.get(k);
                            break;
                        }
                    }

                    String value = getFieldValue(info.fieldcode);
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        continue;
                    } else {
                        mobilePhoneText.setText(value);
                        mobilePhoneImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 拨打电话号码
                                String mobileContent = mobilePhoneText
                                        .getText().toString();
                                Intent call = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:" + mobileContent));
                                startActivity(call);
                            }
                        });
                    }

                } else if ("3".equals(info.fieldattr)) {
                    // 邮箱
                    mobileIconLayout.setVisibility(View.VISIBLE);
                    mobilePhoneImg.setVisibility(View.GONE);
                    mobileMsgImg.setVisibility(View.GONE);
                    mailEditImg.setVisibility(View.VISIBLE);
                    skypeeditImg.setVisibility(View.GONE);
                    String value = getFieldValue(info.fieldcode);
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        continue;
                    } else {
                        mobilePhoneText.setText(value);
                        mailEditImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 发送邮件
                                String emailAddr = mobilePhoneText
                                        .getText().toString();
                                // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail
                                // apps; the address goes in EXTRA_EMAIL as a one-element array.
                                Intent emailIntent = new Intent(
                                        android.content.Intent.ACTION_SENDTO,
                                        Uri.parse("mailto:"));
                                String[] emailReciver = new String[1];
                                emailReciver[0] = emailAddr;
                                emailIntent.putExtra(
                                        android.content.Intent.EXTRA_EMAIL,
                                        emailReciver);
                                startActivity(emailIntent);
                            }
                        });
                    }
                } else if ("4".equals(info.fieldattr)) {
                    // skype

                    mobilePhoneImg.setVisibility(View.GONE);
                    mobileMsgImg.setVisibility(View.GONE);
                    mailEditImg.setVisibility(View.GONE);
                    mobileIconLayout.setVisibility(View.VISIBLE);
                    skypeeditImg.setVisibility(View.VISIBLE);

                    String value = getFieldValue(info.fieldcode);
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        continue;
                    } else {
                        mobilePhoneText.setText(value);
                        skypeeditImg.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 发起skype呼叫
                                String skypeAccount = mobilePhoneText
                                        .getText().toString();
                                String skype = "skype:" + skypeAccount + "?call";
                                Intent skypeIntent = new Intent(
                                        Intent.ACTION_VIEW, Uri.parse(skype));

                                startActivity(skypeIntent);

                            }
                        });
                    }

                }

                // The divider under a row shows only when the next field in the list has the same
                // fieldgroup. For groups 1, 1, 2 the first row's divider shows, and the second and
                // third rows' dividers are hidden; the last row never has a next field.
                if (i + 1 < fieldlist.size()
                        && fieldlist.get(i + 1) != null) {
                    if (((GetFieldattrsResponse.FieldattrsData) fieldlist
                            .get(i)).fieldgroup == ((GetFieldattrsResponse.FieldattrsData) fieldlist
                            .get(i + 1)).fieldgroup) {
                        mobileBottomView.setVisibility(View.VISIBLE);
                    } else {
                        mobileBottomView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    android.util.Log.d("showgroup", "not showgroup name="+info.fieldname);
                    mobileBottomView.setVisibility(View.INVISIBLE);
                }
                // A 25-pixel transparent gap goes in before the first row of each new group.
                // lastGroup starts at 0, so the first row gets a gap unless its group is 0. For
                // groups 1, 1, 2 the order is gap, row, row, gap, row.
                if (lastGroup != info.fieldgroup) {
                    lastGroup = info.fieldgroup;

                    View gapView = new View(activity);
                    gapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 25));
                    gapView.setBackgroundResource(android.R.color.transparent);
                    customFieldLayout.addView(gapView);
                    android.util.Log.d("showgroup", "add space view");
                }else{
                    mobileView.setVisibility(View.VISIBLE);
                }

                customFieldLayout.addView(mobileItemLayout);
                // Once at least one row is added, the mobile_view2 section is shown.
                mobileView.setVisibility(View.VISIBLE);
            }

            // 通讯录常用人员显示
            if (friendList != null && friendList.contains(detailInfo)) {
                commonCheck.setChecked(true);
            } else {
                commonCheck.setChecked(false);
            }

            // 判断IM权限
            if (!com.welmerex.mobileark.config.MenuUtils.containsModule(activity, "im")) {
                talkButton.setVisibility(View.GONE);
            }

            // 本次登录无权访问通讯录
            if (!detailInfo.ishasPrivilege() && !ContactConfig.isDirty && friendInfo == null) {
                talkButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the app check (message 8) only when no progress dialog is up, so repeated calls while
     * a check is pending send one request.
     */
    final void requestCheckApp(){
        if (!this.isProgressShowing()) {
            Message msg = getHandler().obtainMessage();
            msg.what = 8;
            getHandler().sendMessage(msg);
        }
    }

    /**
     * Opens the IM chat for the member in this pane; the chat fragment gets its target (im_account
     * and display name) through setChatInfo, and navigateTo is called with true.
     */
    final void openChat(){
        if (detailInfo != null) {
            GoMessageChatActivityInfo msgInfo = new GoMessageChatActivityInfo(
                    false, "PersonalInfoActivity", detailInfo.im_account,
                    detailInfo.mName, "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgChatInfo", msgInfo);
            MessageChatPadFragment fragment = new MessageChatPadFragment();
            fragment.setChatInfo(msgInfo);
            navigateTo(fragment, true);

        }
    }

    /**
     * Same casts as notifyContactIndex; after a common-contact change it asks the right pane to
     * rebuild its structure.
     */
    private void refreshContactIndex(){
        ContactIndexPadFragment possiblyContactFragment = (ContactIndexPadFragment) ((MainPadActivity) ActivityStackManager.getInstance().getTopActivity()).handleIntentExtras();
        if(possiblyContactFragment.selectRightLayout() != null){
            possiblyContactFragment.selectRightLayout().refreshStructure();
        }
    }

    /**
     * rightTitle is inherited. The "more" entry opens the friend menu (chat, move, delete), and
     * the talk and add-friend controls become visible.
     */
    private void showMoreButton(){
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(AppUtils.getString(R.string.more));
        rightTitle.setOnClickListener(new FriendMoreMenuClickListener(this));

        talkButton.setVisibility(View.VISIBLE);
        addFriendLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Requests the member's details for dirty mode. The progress dialog opened here is closed by
     * contactHandler when the reply arrives. Unlike the keys in bindListeners and case 1056, the
     * account is lowercased here: "User1" and "E1" give "user1@E1".
     */
    private void syncCommonContacts(){
        if (contactManager == null) {
            contactManager = ContactSyncManager.getInstance();
        }
        personInfo = Global.getInstance().getPersonInfo();
        settingInfo = Global.getInstance().getSettinfo();
        showProgress();
        contactManager.requestWithParams(contactHandler, personInfo.getAccount().toLowerCase()
                + "@" + settingInfo.getEcid(), detailId, null);
    }

    /**
     * An "addok" flag closes the page. An "accorreject" value of 0 or more (the default -1 means
     * absent) passes a bundle with accorreject true on through dispatchBundle, then closes the
     * page.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            if(savedInstanceState.getBoolean("addok", false)){
                popBackStackSafe();
            }
            if(savedInstanceState.getInt("accorreject", -1) > -1){
                Bundle bundle = new Bundle();
                bundle.putBoolean("accorreject",true);
                dispatchBundle(bundle);
                popBackStackSafe();
            }
        }
    }

    /**
     * Dispatches on msg.what. Case 8 starts the app check and 1010 handles its reply. The
     * common-contact change results are 1054 (added), 1056 (refetch the list), 1058 (removed) and
     * 1059 (failed).
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 8:
                showProgress();
                // The check asks about a fixed app id with type "2" and an empty version; the
                // reply handled as CheckAppInfoRsp decides what the talk button does.
                CheckAppInfoReqEvent e = new CheckAppInfoReqEvent();
                e.appid_ = "com.microsoft.office.lync15";
                e.appVersion = "";
                e.apptype = "2";
                CheckAppInfoRsp checkAppInfoRsp = new CheckAppInfoRsp();
                sendRequest(e, checkAppInfoRsp);
                break;
            case 1010:
                // The progress dialog from case 8 is closed even when the reply is not a
                // CheckAppInfoRsp.
                dismissDialogs();
                if(msg.obj instanceof CheckAppInfoRsp){
                    CheckAppInfoRsp rsp = (CheckAppInfoRsp)msg.obj;
                    if (rsp.isOK()) {
                        // A permitted app opens its detail screen with the same appid and apptype.
                        // A refusal or a failed reply only shows the toast.
                        if (rsp.isPermit()) {
                            Intent appIntent = new Intent();
                            appIntent.setClass(activity, AppDetailPadActivity.class);
                            appIntent.putExtra("appid", "com.microsoft.office.lync15");
                            appIntent.putExtra("apptype", "2");
                            activity.startActivity(appIntent);
                        } else {
                            Toast.makeText(activity,
                                    R.string.message_about_missskype, Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        Toast.makeText(activity,
                                R.string.message_about_missskype, Toast.LENGTH_LONG)
                                .show();
                    }
                }
                break;
            case 1054:
                Toast.makeText(activity,
                        AppUtils.getString(R.string.contact_common_add_success),
                        Toast.LENGTH_SHORT).show();
                // Re-enables the checkbox that was disabled while the add was pending; needRefresh
                // tells ContactsFragment to reload.
                commonCheck.setEnabled(true);
                ContactsFragment.needRefresh = true;
                refreshContactIndex();
                break;
            case 1056:
                // Fetches the common contacts again under the owner key, and the result comes back
                // through this handler.
                contactManager.fetchByName(personInfo.getAccount() + "@"
                        + settingInfo.getEcid(), getHandler());
                break;
            case 1058:
                Toast.makeText(activity,
                        AppUtils.getString(R.string.contact_common_cancel),
                        Toast.LENGTH_SHORT).show();
                // A removal re-enables the checkbox and refreshes the index, but does not set
                // ContactsFragment.needRefresh.
                commonCheck.setEnabled(true);
                refreshContactIndex();
                break;
            case 1059:
                Toast.makeText(activity,
                        AppUtils.getString(R.string.contact_common_add_error),
                        Toast.LENGTH_SHORT).show();
                // On failure the checkbox is only re-enabled; it keeps the state the user toggled
                // it to.
                commonCheck.setEnabled(true);
                break;
            default:
                break;

        }
    }

    /**
     * Must be called before the view is created, since onViewCreated and syncCommonContacts read
     * detailInfo and detailId. A null detailInfo throws when mID is read.
     */
    public void setDetailInfo(EnterDetailInfo detailInfo,int viewMode, BasePadFragment fragment){
        this.viewMode = viewMode;
        this.detailInfo = detailInfo;
        parentFragment = fragment;
        detailId = detailInfo.mID;
        photoUrl = detailInfo.mPhoto;
    }

    /**
     * Like insertSystemContact, with the same field and security filters, but it opens the
     * insert-or-edit picker so the member can be added to an existing contact, and it uses the
     * ContactsContract constants instead of raw column names.
     */
    public void editSystemContact(String name,
                                  EnterDetailInfo detail_info) {

        Intent insert = new Intent();
        insert.setAction(Intent.ACTION_INSERT_OR_EDIT);
        // 数据的类型
        insert.setType(People.CONTENT_ITEM_TYPE);
        // Each setType replaces the type set before, so the intent carries
        // RawContacts.CONTENT_ITEM_TYPE.
        insert.setType(Contacts.CONTENT_ITEM_TYPE);
        insert.setType(RawContacts.CONTENT_ITEM_TYPE);

        insert.putExtra(Intents.Insert.NAME, name);

        ArrayList values = new ArrayList();
        ArrayList fieldlist = contactManager.getFieldAttrs();
        int clientLevel = AppUtils.toInt(
                ContactConfig.clientType, 10);
        int contactLevel = AppUtils.toInt(detail_info.contactlevel,
                10);
        // 写入可编辑的联系人信息
        Iterator iter = fieldlist.iterator();
        while (iter.hasNext()) {
            GetFieldattrsResponse.FieldattrsData info = (GetFieldattrsResponse.FieldattrsData) iter
                    .next();

            if (TextUtils.isEmpty(info.fieldcode)) {
                continue;
            }
            if ("0".equals(info.fieldattr)
                    || "null".equalsIgnoreCase(info.fieldattr)) {
                continue;
            }

            // 隐藏了对联系方式适用的定制
            if ("1".equalsIgnoreCase(info.fieldpro)) {
                // 客户端密级没有大于对方用户密级
                if (clientLevel < contactLevel) {
                    continue;
                }
            }

            if ("1".equals(info.fieldattr)) {
                // 手机号码
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Data.MIMETYPE,
                        CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                cv.put(CommonDataKinds.Phone.TYPE,
                        CommonDataKinds.Phone.TYPE_CUSTOM);
                cv.put(CommonDataKinds.Phone.LABEL, info.fieldname);
                String value = getFieldValue(info.fieldcode);
                cv.put(CommonDataKinds.Phone.NUMBER, value);
                values.add(cv);
            } else if ("2".equals(info.fieldattr)) {
                // 固定电话
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Data.MIMETYPE,
                        CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                cv.put(CommonDataKinds.Phone.TYPE,
                        CommonDataKinds.Phone.TYPE_CUSTOM);
                cv.put(CommonDataKinds.Phone.LABEL, info.fieldname);
                String value = getFieldValue(info.fieldcode);
                cv.put(CommonDataKinds.Phone.NUMBER, value);
                values.add(cv);

            } else if ("3".equals(info.fieldattr)) {
                // 邮箱
                ContentValues cv = new ContentValues();
                cv.put(ContactsContract.Data.MIMETYPE,
                        CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                cv.put(CommonDataKinds.Email.TYPE,
                        CommonDataKinds.Email.TYPE_CUSTOM);

                cv.put(CommonDataKinds.Email.LABEL, info.fieldname);
                String value = getFieldValue(info.fieldcode);
                // Email.DATA names the same column as Email.ADDRESS.
                cv.put(CommonDataKinds.Email.DATA, value);
                values.add(cv);
            }

        }
        insert.putParcelableArrayListExtra(Intents.Insert.DATA, values);
        startActivity(insert);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.util.Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.d(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mobark_pad_activity_personal_info, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contactHandler != null){
            // Clearing both queues drops pending contact and app check replies, so none of them
            // runs against a destroyed fragment's views.
            contactHandler.removeCallbacksAndMessages(null);
        }
        if(this.getHandler() != null){
            this.getHandler().removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        com.welmerex.util.LogUtil.debug(TAG,"onHiddenChanged,"+hidden);
        com.welmerex.util.LogUtil.debug(TAG,"onHiddenChanged,isVisible:"+isVisible());
        // onLoad runs when the fragment is shown again and is visible; it only logs.
        if (!hidden && isVisible()) {
            onLoad();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        com.welmerex.util.LogUtil.debug(TAG,"onResume");
        com.welmerex.util.LogUtil.debug(TAG,"visible:"+isVisible());
        com.welmerex.util.LogUtil.debug(TAG,"isInLayout:"+isInLayout()+",isDetached:"+isDetached()+",isHidden:"+isHidden());
        // onLoad runs when the fragment is visible or not hidden; both branches make the same
        // call.
        if(isVisible()){
            onLoad();
        }else if(!isHidden()){
            onLoad();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        com.welmerex.util.LogUtil.debug(TAG,"onStart visible:"+isVisible());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.welmerex.util.LogUtil.debug(TAG,"onViewCreated");
        // rootView must be set before loadContactInfo, which looks up views through it.
        rootView = view;
        initViews(view);
        // Dirty mode waits for fresh details and wires the back arrow at once so the page can be
        // left before the reply. bindListeners sets it again once contactHandler has loaded the
        // member.
        if(ContactConfig.isDirty){
            syncCommonContacts();
            backMenuImage2.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    popBackStackSafe();
                }

            });
        }else{
            loadContactInfo();
            bindListeners();
        }
    }
    /**
     * Returns the member currently shown, which may be the cached or reply entry that replaced the
     * one given to setDetailInfo.
     */
    public EnterDetailInfo selectRightLayout(){
        return detailInfo;
    }
    /**
     * Called from onResume and onHiddenChanged; it only logs.
     */
    public void onLoad(){
        android.util.Log.d(TAG, "onLoad");
    }

}
