/*
 * Lets the user pick contacts from an organisation tree or from keyword search results, for the
 * flow named by the intent's type extra (group, contactFre, personal or imgrouppersonal). onCreate
 * binds the views, and initData then loads contactList from ContactSyncManager. When
 * ContactConfig.isDirty is set, onCreate requests the contact list behind a wait dialog; otherwise
 * it builds the tree at once through refreshList. refreshList adds the root rows to treeData and
 * creates a StructureTreeAdapter and a ContactListAdapter2, both handed the same selectedIds list
 * and checkStates map, and the group flows also pass them the current members. Page and search
 * requests send their replies to requestHandler, which is cleared in onDestroy.
 */
package com.welmerex.mobileark.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.mobileark.manager.FileBean;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ContactListAdapter2;
import com.welmerex.mobileark.ui.adapter.StructureTreeAdapter;
import com.welmerex.mobileark.ui.widget.CircleView;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.DeviceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加联系人界面
 */
@SuppressLint("ResourceAsColor")
public class AddContactActivity extends BaseActivity {
    private TextView companyNameText;
    ListView structureListView;
    XListView searchListView;
    TextView noResultText;
    TextView noResultTextCenter;
    TextView noResultTextRight;
    TextView searchDeleteText;
    /**
     * Created in refreshList. showSelectedAvatars calls it, so it needs refreshList to have run
     * first.
     */
    StructureTreeAdapter treeAdapter;
    ContactListAdapter2 searchAdapter;
    /**
     * Root rows are appended by initGroupList or initTreeRoots and never cleared, so a second call
     * adds them again.
     */
    private List treeData = new ArrayList();
    /**
     * Members from the imgrouppersonal extra; readIntentExtras sets it to null when that extra is
     * absent, and refreshList handles that.
     */
    private ArrayList groupMembers = new ArrayList();
    private EnterDetailInfo personalInfo;
    LinearLayout selectedLayout;
    LinearLayout noResultLayout;
    ImageView contactInfoImage;
    ContactSyncManager syncManager;
    ArrayList contactItems;
    HorizontalScrollView selectedScrollView;
    EditText searchInput;
    /**
     * Filled in initData from getAllContacts when isDirty is set, otherwise from getAllGroups. In
     * the contactFre flow, its size is shown and each entry, cast to EnterDetailInfo, becomes a
     * selected avatar.
     */
    ArrayList contactList;

    ArrayList dataList;

    PersonInfo personInfo = null;
    OaSetInfo setInfo = null;
    ArrayList selectedContacts = new ArrayList();
    EnterDetailInfo detailInfo = null;

    LoadingDialog2 loadingDialog;
    Intent startIntent;
    ArrayList<EnterDetailInfo> resultList = new ArrayList<EnterDetailInfo>();
    /**
     * Ids of picked contacts. Both adapters are handed this same list object, and the group flow
     * clears it in initData.
     */
    List<String> selectedIds = new ArrayList<String>();
    /**
     * One pair of contact id and im_account for each avatar added in showSelectedAvatars.
     */
    List<String[]> selectedAccounts = new ArrayList<String[]>();
    /**
     * Ids added by showSelectedAvatars, in the same order in which selectedIds gains them there.
     */
    List addedIds = new ArrayList();
    List removedIds = new ArrayList();
    /**
     * In the contactFre flow this is assigned the selectedIds list itself, so it shares that
     * list's later changes.
     */
    List originalIds = new ArrayList();
    int selectedCount = 0;
    DisplayImageOptions imageOptions;
    boolean isLoaded;
    /**
     *
     * 全局图片加载对象
     */
    protected ImageLoader imageLoader;

    private String organizationName = "";
    /**
     * The intent's type extra; when it is absent, no flow branch in initData or refreshList
     * matches.
     */
    String type = "";
    /**
     * Set by initGroupList to a new node named after ContactConfig.account, or by initTreeRoots
     * from syncManager when lastModified is non-empty; otherwise it stays null.
     */
    EnterDetailInfo rootInfo = null;
    Handler uiHandler = new Handler();
    SparseArray<Boolean> checkStates = new SparseArray<Boolean>();
    /**
     * Current members in the group flows, as built in refreshList.
     */
    ArrayList<EnterDetailInfo> groupMemberList = new ArrayList<EnterDetailInfo>();
    /** The user's own member id in the tree, which the tree never offers for picking. */
    String selfContactId = "";
    ArrayList<EnterDetailInfo> searchResults = new ArrayList<EnterDetailInfo>();

    private final int modeStructure = 1;
    private final int modeSearch = 2;

    String searchKey = "";
    int pageStart = 0;
    private final int pageSize = 15;
    //分页时候 判断是否需要加载更多
    boolean canLoadMore=true;
    ArrayList groupSelectedIds = new ArrayList();
    ArrayList typeFriends = new ArrayList();

    boolean stayAtTop = true;

    /**
     * Receives the replies to requestPageList and requestPagedByKey; onDestroy removes its pending
     * messages.
     */
    Handler requestHandler = new AddContactSearchHandler(this);

    Handler infoHandler = new AddContactHandler(this);
    String selfMemberId = "";
    /**
     * 设置部门和组织列表
     *
     * @param list
     *            存放通讯录树形数据的list
     */
    private void initGroupList(List list) {

        // A null list adds no rows and leaves rootInfo untouched.
        if (list != null) {
            rootInfo = new EnterDetailInfo();
            rootInfo.mName = ContactConfig.account;
            organizationName = this.syncManager
                    .getOrganizationName();
            // maxRetries chooses the root rows, all with parent id 0. Any value but 2 adds my
            // department (id = first entry of groupIds) and the organisation row (id -1), and any
            // value but 1 adds the friends row (id -3). So 1 gives two rows, 2 gives one, and
            // anything else gives all three.
            if (!ContactConfig.maxRetries
                    .equals("2")) {
                String[] ss = ContactConfig.groupIds
                        .split(",");
                treeData
                        .add(new FileBean(
                                ss[0],
                                "0",
                                com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.my_department_text),
                                "treetypemydepartment", "group", -2));
            }

            if (!ContactConfig.maxRetries
                    .equals("2")) {
                treeData
                        .add(new FileBean("-1",
                                "0",
                                organizationName, "hehh", "group", -2));
            }
            if (!ContactConfig.maxRetries
                    .equals("1")) {
                treeData
                        .add(new FileBean(
                                "-3",
                                "0",
                                com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_gaoodfriend_text),
                                "hehh", "group", -2));
            }

        }
    }

    /**
     * 设置树形或者通告录数据
     *
     * @param istree
     *            true 刷新部门数据 false 刷新通讯录数据
     * @param list
     *            存放通讯录的list
     */
    void refreshList(boolean istree, List list) {
        try {
            // false is the offline path used by onCreate; true uses the list passed in.
            if (!istree) {
                // Offline path. initTreeRoots builds the same root rows and also loads rootInfo from
                // syncManager.
                initTreeRoots();
            } else {
                initGroupList(list);
            }
            organizationName = syncManager.getOrganizationName();
            // The name shown is the value stored under contact.organizationname for
            // ContactConfig.currentPath.
            organizationName = com.welmerex.contact.util.PreferenceUtil
                    .getPreferenceString(this,
                            "contact.organizationname",
                            ContactConfig.currentPath, false);
            companyNameText.setText(organizationName);
            // Both adapters are rebuilt on each call over the shared treeData.
            treeAdapter = new StructureTreeAdapter(
                    structureListView, this, treeData, 10,
                    1, syncManager);
            searchAdapter = new ContactListAdapter2(
                    this, "add");
            searchListView.setAdapter(searchAdapter);
            treeAdapter.setHeaderViews(selectedLayout, selectedScrollView, contactNum);
            searchAdapter.setSelectedViews(selectedLayout, selectedScrollView, contactNum);
            structureListView.setAdapter(treeAdapter);
            // Both adapters get the same selectedIds list and checkStates map.
            treeAdapter.setSelectedIds(selectedIds);
            searchAdapter.setCheckedIds(selectedIds);
            searchAdapter.setCheckStates(checkStates);
            // 如果是新建群组或者邀请人员则设置群组
            if ("imgrouppersonal".equals(type)) {
                treeAdapter.setListMode("group");
                searchAdapter.setGroupType("group");
                ArrayList members = new ArrayList();
                // The null check sits in the loop condition, so a missing extra gives an empty
                // member list instead of an exception. Each entry is cast to IMGroupMemberInfo,
                // and its info node is collected.
                for (int i = 0; groupMembers != null
                        && i < groupMembers
                        .size(); i++) {
                    members.add(((IMGroupMemberInfo) groupMembers
                            .get(i)).info);

                }
                groupMemberList = members;// 群组成员列表
                treeAdapter.setMemberList(members);
                searchAdapter.setGroupItems(members);
            } else if ("personal".equals(type)) {
                treeAdapter.setListMode("group");
                searchAdapter.setGroupType("group");
                ArrayList members = new ArrayList();
                // The single member is the EnterDetailInfo extra, which is null if that extra is
                // absent.
                members.add(personalInfo);
                groupMemberList = members;// 群组成员列表
                treeAdapter.setMemberList(members);
                searchAdapter.setGroupItems(members);
            }
            // 常用联系人
            if ("contactFre".equals(startIntent
                    .getStringExtra("type"))) {
                // Must come after the adapters are created above, since it calls both.
                showSelectedAvatars();
                //所有头像添加完成后延迟发送消息
                Handler mhandler=new AddContactScrollToEndHandler(this);
                // The scroll-to-end message is sent 10 ms later only when every selected id has a
                // view in the strip; for example, 3 ids and 3 child views send it, but 3 ids and 2
                // views do not.
                if (selectedIds.size()==selectedLayout.getChildCount()){
                    mhandler.sendEmptyMessageDelayed(0,10);
                }
                originalIds = selectedIds;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 绑定监听器
        bindAdapterListener();
    }

    /**
     * 搜索联系人
     *
     * @param input
     *            搜索框输入的关键字
     */
    final void searchContacts(String input) {
        // Gets the manager here if initViews has not set it.
        if (syncManager == null) {
            syncManager = ContactSyncManager
                    .getInstance();

        }
        // Read from Global on each search; both must be non-null because the key below
        // dereferences them.
        personInfo = com.welmerex.mobileark.model.Global.getInstance().getPersonInfo();
        setInfo = com.welmerex.mobileark.model.Global.getInstance().getSettinfo();

        // The user key is account@ecid; for example, account u1 and ecid 9 give u1@9. This asks
        // for the first page, 15 entries from offset 0, filtered by input, with the reply going to
        // requestHandler.
        syncManager.requestPageList(requestHandler, personInfo
                .getAccount()
                + "@"
                +setInfo.getEcid(), 15, 0, input);
    }

    /**
     * 获取结构树
     */
    private void initTreeRoots() {

        // rootInfo is loaded only when lastModified is non-empty; otherwise it keeps its earlier
        // value, which is null on first use.
        if (!TextUtils.isEmpty(ContactConfig.lastModified)) {
            rootInfo = syncManager
                    .getContactInfo(ContactConfig.lastModified);
        }
        organizationName = syncManager.getOrganizationName();
        organizationName = com.welmerex.contact.util.PreferenceUtil
                .getPreferenceString(this,
                        "contact.organizationname",
                        ContactConfig.currentPath, false);
        // The same maxRetries rules and row ids as in initGroupList.
        if (!ContactConfig.maxRetries
                .equals("2")) {
            String[] ss = ContactConfig.groupIds
                    .split(",");
            treeData
                    .add(new FileBean(
                            ss[0],
                            "0",
                            com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.my_department_text),
                            "treetypemydepartment", "group", -2));
        }

        if (!ContactConfig.maxRetries.equals("2")) {
            treeData
                    .add(new FileBean("-1",
                            "0", organizationName, "hehh",
                            "group", -2));
        }
        if (!ContactConfig.maxRetries
                .equals("1")) {
            treeData
                    .add(new FileBean(
                            "-3",
                            "0",
                            com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_gaoodfriend_text),
                            "hehh", "group", -2));
        }
        // initViews sets companyNameText to GONE, so this text is set but not shown.
        companyNameText.setText(organizationName);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.structureListView = ((ListView) findViewById(com.gzcentaline.mcoaark.R.id.structure_add_list));
        searchListView = ((XListView) findViewById(com.gzcentaline.mcoaark.R.id.search_add_list));
        selectedLayout = ((LinearLayout) findViewById(com.gzcentaline.mcoaark.R.id.horizontalScrollView_lay));
        noResultLayout = ((LinearLayout) findViewById(com.gzcentaline.mcoaark.R.id.no_search_result_lay));
        /** 联系人详情图标 */
        contactInfoImage = ((ImageView) findViewById(com.gzcentaline.mcoaark.R.id.contact_info_img));
        selectedScrollView = ((HorizontalScrollView) findViewById(com.gzcentaline.mcoaark.R.id.horizontalScrollView));
        noResultText = ((TextView) findViewById(com.gzcentaline.mcoaark.R.id.no_search_result_text));
        noResultTextCenter = ((TextView) findViewById(com.gzcentaline.mcoaark.R.id.no_search_result_text_center));
        noResultTextRight = ((TextView) findViewById(com.gzcentaline.mcoaark.R.id.no_search_result_text_right));
        companyNameText = ((TextView) findViewById(com.gzcentaline.mcoaark.R.id.company_name));
        companyNameText.setVisibility(View.GONE);
        searchDeleteText = ((TextView) findViewById(com.gzcentaline.mcoaark.R.id.search_dele));
        this.searchInput = ((EditText) findViewById(com.gzcentaline.mcoaark.R.id.search_input));
        // Read here because requestContactList, run from onCreate, builds its key from them.
        personInfo = com.welmerex.mobileark.model.Global.getInstance().getPersonInfo();
        setInfo = com.welmerex.mobileark.model.Global.getInstance().getSettinfo();
        syncManager = ContactSyncManager.getInstance();
        // 搜索列表的下拉刷新
        searchListView.setXListViewListener(new AddContactLoadMoreListener(this));
        searchListView.setPullLoadEnable(canLoadMore);
        searchListView.resetState();
    }

    /**
     * 初始化控件
     */
    private void initData() {
        backMenuImage.setVisibility(View.VISIBLE);
        rightTitle.setVisibility(View.VISIBLE);
        // The same flag onCreate uses to choose between a fresh request and the offline tree.
        if (ContactConfig.isDirty) {
            contactList = this.syncManager.getAllContacts();
        } else {
            contactList = this.syncManager.getAllGroups();
        }
        startIntent = getIntent();
        type = startIntent.getStringExtra("type");
        // 通讯成员
        if ("group".equals(type)) {
            mainTitle.setText(com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_add_group));
            // The group flow starts with nothing selected.
            selectedIds.clear();
            contactNum.setVisibility(View.VISIBLE);
        }
        // 常用联系人
        else if ("contactFre".equals(type)) {
            mainTitle.setText(com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_common_add));
            contactNum.setVisibility(View.VISIBLE);
            // Shows the count of common contacts; for example, 3 contacts give "(3)".
            contactNum.setText("(" + contactList.size() + ")");
        }// 个人
        else if ("personal".equals(type)) {
            mainTitle.setText(com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_launch_group));
            // Fills groupMembers and personalInfo, which refreshList reads in the group flows.
            readIntentExtras();
            contactNum.setVisibility(View.VISIBLE);
        }// 个人
        else if ("imgrouppersonal".equals(type)) {
            readIntentExtras();
            mainTitle.setText(com.welmerex.util.AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_launch_group));
            contactNum.setVisibility(View.VISIBLE);
        }
        // 初始化头像显示配置
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(com.gzcentaline.mcoaark.R.drawable.mobark_icon_default)
                .showImageOnLoading(com.gzcentaline.mcoaark.R.drawable.mobark_icon_default)
                .showImageOnFail(com.gzcentaline.mcoaark.R.drawable.mobark_icon_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
        // showSelectedAvatars uses imageOptions and imageLoader for each photo: the default icon
        // when the photo is empty, still loading or failed, cached in memory and on disk, and
        // drawn as a circle.
        imageLoader = ImageLoader.getInstance();
    }



    /**
     * 添加显示联系人的头像
     */
    private void showSelectedAvatars() {
        // selectedCount starts at the number of common contacts. Each contact gets a 40 dp square
        // RelativeLayout, tagged with its id and given a 5 px right margin, in selectedLayout.
        selectedCount = contactList.size();
        for (int i = 0; i < contactList.size(); i++) {
            String uid = ((EnterDetailInfo) contactList.get(i)).mID;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
                    -2, 1.0f);
            lp.setMargins(0, 0, 5, 0);
            /* 计算当头像控件的大小，当大小超过父控件时会触发scrolll */
            lp.height = dp2px(40);
            lp.width = dp2px(40);
            RelativeLayout rl = new RelativeLayout(this);
            rl.setLayoutParams(lp);
            rl.setTag(uid);
            selectedLayout.addView(rl);

            // add tag（上层文字）
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    -2, -2);
            lp1.height = lp.height;
            lp1.width = lp.width;
            CircleView v = new CircleView(this);
            v.setText("测试");

            // Each id goes into selectedIds, selectedAccounts and addedIds, and both adapters are
            // handed the lists again on every pass.
            selectedIds.add(uid);
            selectedAccounts.add(new String[] {
                    uid,
                    ((EnterDetailInfo) contactList.get(i)).im_account });

            treeAdapter.setSelectedIds(selectedIds);
            searchAdapter.setCheckedIds(selectedIds);
            treeAdapter.setMemberList(addedIds);
            rl.addView(v);
            addedIds.add(uid);
            v.setTextColor(Color.parseColor("#ffffff"));
            v.setGravity(Gravity.CENTER);// 圆心
            v.setWidth(80);
            v.setHeight(80);
            v.setLayoutParams(lp1);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            DeviceUtil.bindNodeView("search",
                    new com.welmerex.mobileark.manager.TreeNode(),
                    contactList, i, v);

            // 点击移除已选人员
            v.setOnClickListener(new RemoveContactClickListener(
                    this, uid));
            // A contact with a photo also gets an ImageView in the same cell, added INVISIBLE,
            // with an ImageLoadListener given the load result. Both views remove the contact when
            // clicked, and without a photo only the CircleView is there.
            if (!TextUtils.isEmpty(((EnterDetailInfo) contactList
                    .get(i)).mPhoto)) {
                // create ImaageView
                ImageView avatar = new ImageView(this);
                avatar.setLayoutParams(lp1);
                avatar.setVisibility(View.INVISIBLE);

                imageLoader.displayImage(
                        ((EnterDetailInfo) contactList
                                .get(i)).mPhoto,
                        avatar,
                        imageOptions,
                        new ImageLoadListener(
                                this));
                rl.addView(avatar);
                treeAdapter.setMemberList(addedIds);
                // 点击移除已选人员
                avatar.setOnClickListener(new RemoveContactTagClickListener(
                        this, uid));

            }
        }
    }

    /**
     * 读取Intent中的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            // Either extra may be absent, which leaves that field null; groupMembers is replaced
            // even then.
            this.groupMembers = ((ArrayList) intent
                    .getSerializableExtra("imgrouppersonal"));

            this.personalInfo = ((EnterDetailInfo) intent
                    .getSerializableExtra("EnterDetailInfo"));

        }
    }

    /**
     * 绑定事件监听
     */
    private void initListeners() {
        // Needs the views set by bindViews and initViews, which onCreate runs first.
        this.backMenuImage.setOnClickListener(new FinishClickListener(this)); // 单击返回时
        rightTitle.setOnClickListener(new AddContactConfirmClickListener(this));

        this.searchInput.setOnEditorActionListener(new AddContactSearchEditorActionListener(this));
        this.searchInput.addTextChangedListener(new AddContactSearchTextWatcher(this));
        /** 结构树滚动监听 */
        this.structureListView.setOnScrollListener(new ContactScrollListener(this));
        searchDeleteText.setOnClickListener(new DeleteClickListener(this));
        this.searchListView.setOnItemClickListener(new AddContactItemClickListener(this));// 通讯录添加监听
    }

    /**
     * 获取通讯录
     */
    private  void requestContactList() {
        if (syncManager == null) {
            syncManager = ContactSyncManager
                    .getInstance();
        }
        // Uses the same key format as searchContacts and asks for up to 500 entries from offset 0
        // with no key; the reply goes to requestHandler while the wait dialog is up.
        syncManager
                .requestPagedByKey(requestHandler, personInfo
                        .getAccount()
                        + "@"
                        + setInfo.getEcid(), null, 500, 0);
    }

    /**
     * 绑定adapter监听器
     */
    private void bindAdapterListener() {
        this.treeAdapter.setOnNodeClickListener(new AddContactTreeListener(this));
    }

    /**
     * 将dp转换为px
     *
     * @param dp
     *            需要转换的dp值
     * @return px值
     */
    protected int dp2px(int dp) {
        // applyDimension scales by screen density and the cast truncates; for example, 40 dp at
        // density 1.5 gives 60 px, and 5 dp gives 7.5, truncated to 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void initPage() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 生命周期
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.gzcentaline.mcoaark.R.layout.mobark_add_contact_lay_phone);
        // Order matters. initViews needs the bound views and sets syncManager, initData reads
        // syncManager and the intent, and initListeners needs the fields they fill.
        bindViews();
        initViews();
        initData();
        initListeners();
        // When the cache is dirty, show the wait dialog and fetch; otherwise build the tree from
        // stored data now.
        if (ContactConfig.isDirty) {
            showWaitDialog();
            requestContactList();
        } else {
            refreshList(false, null);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies and callbacks so none are handled after the activity is destroyed.
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
        }
    }
}
