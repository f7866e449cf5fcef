/*
 * Lists every matching message of one chat, for the chat and keyword named in the launching
 * intent. onCreate looks up the views, sets the title, then initData reads the extras
 * "searchData", "type", "isGroup", "title", "groupId" and "from". Rows are built only when the
 * keyword is non-empty and type is "chatMore". searchChatHistory walks the session map from
 * ImDataManager.searchAllMsgs and makes one EnterDetailInfo row per message, either for the group
 * whose id matches "groupId" or for the single chat whose account matches "from". Each raw message
 * is added to the messages field in the same order as its row. Contact details for single chats
 * come from ContactSyncManager, or are copied from SearchAllActivity.cachedDetails while
 * ContactConfig.isDirty is true.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter2;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.DateUtils;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchChatMoreActivity extends BaseActivity {

    private TextView youCanSearchText;
    private TextView contactText;
    private TextView chatGroupText;
    private TextView chatHistoryText;
    private LinearLayout noSearchResultLayout;
    private ImageView contactInfoImg;
    Intent intent;
    ListView resultList;
    private SearchResultAdapter2 resultAdapter;
    private RelativeLayout groupSearchLayout;
    private RelativeLayout contactSearchLayout;
    private RelativeLayout chatHistorySearchLayout;
    private LinearLayout searchImgLayout;
    private RelativeLayout searchLayout;
    private TextView companyNameText;
    private TextView noSearchResultText;
    private View addMemberLine1;
    private View addMemberLine2;
    private EditText searchInput;
    private ContactSyncManager searchService;
    private ImDataManager imManager;
    private PersonInfo personInfo = null;
    private OaSetInfo settingInfo = null;
    /**
     * Taken from the "type" extra; only "chatMore" leads to a list being built.
     */
    String type = null;
    ArrayList results = new ArrayList();
    /**
     * Raw messages matching the rows by position. searchChatHistory appends to this list and never
     * clears it.
     */
    List messages = new ArrayList();
    private String pendingKeyword = "";

    /**
     * Only looks up views and services. It must run after setContentView and before initTitle and
     * initData, which use these fields.
     */
    private void initViews() {
        resultList = (ListView) findViewById(R.id.search_add_list);
        noSearchResultLayout = (LinearLayout) findViewById(R.id.no_search_result_lay);
        contactInfoImg = (ImageView) findViewById(R.id.contact_info_img);
        youCanSearchText = (TextView) findViewById(R.id.you_can_search_tv);
        contactText = (TextView) findViewById(R.id.contact_tv);
        chatGroupText = (TextView) findViewById(R.id.chat_group_tv);
        chatHistoryText = (TextView) findViewById(R.id.chat_history_tv);
        addMemberLine1 = (View) findViewById(R.id.add_member_line1);
        addMemberLine2 = (View) findViewById(R.id.add_member_line2);

        searchImgLayout = (LinearLayout) findView(R.id.search_img);
        groupSearchLayout = (RelativeLayout) findView(R.id.search_qz_lay);
        contactSearchLayout = (RelativeLayout) findView(R.id.search_lxr_lay);
        chatHistorySearchLayout = (RelativeLayout) findView(R.id.search_ltjl_lay);
        noSearchResultText = (TextView) findViewById(R.id.no_search_result_text);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchLayout = (RelativeLayout) findView(R.id.search_lay);
        companyNameText = (TextView) findView(R.id.company_name);
        // The company name stays hidden; INVISIBLE still keeps its space in the layout.
        companyNameText.setVisibility(View.INVISIBLE);
        resultAdapter = new SearchResultAdapter2(this);
        personInfo = Global.getInstance().getPersonInfo();
        settingInfo = Global.getInstance().getSettinfo();
        searchService = ContactSyncManager.getInstance();
        imManager = ImDataManager.getInstance(this);
    }

    /**
     * backMenuImage and mainTitle come from BaseActivity, so this runs after bindViews.
     */
    private void initTitle() {
        backMenuImage.setVisibility(View.VISIBLE);
        // A fixed title string, not a resource; initData replaces it once at least one row exists.
        mainTitle.setText("搜索");
    }

    /**
     * Hides every hint, category row and divider first, so the page shows only the list, or
     * nothing when no search runs.
     */
    private void initData() {
        intent = getIntent();
        noSearchResultLayout.setVisibility(View.GONE);
        noSearchResultText.setVisibility(View.GONE);
        contactInfoImg.setVisibility(View.GONE);
        youCanSearchText.setVisibility(View.GONE);
        contactText.setVisibility(View.GONE);
        chatGroupText.setVisibility(View.GONE);
        chatHistoryText.setVisibility(View.GONE);
        addMemberLine1.setVisibility(View.GONE);
        addMemberLine2.setVisibility(View.GONE);

        searchImgLayout.setVisibility(View.GONE);
        groupSearchLayout.setVisibility(View.GONE);
        contactSearchLayout.setVisibility(View.GONE);
        chatHistorySearchLayout.setVisibility(View.GONE);
        String keyword = intent.getStringExtra("searchData");
        type = intent.getStringExtra("type");

        // A missing or empty keyword leaves the list without an adapter.
        if ((intent != null) && (!TextUtils.isEmpty(keyword))) {
            searchInput.setText(keyword);
            // Puts the cursor after the text; for "abc" the selection is 3.
            searchInput.setSelection(keyword.length());
            searchInput.clearFocus();
            results = new ArrayList();
            // Any other type fills in the search field but builds no list.
            if ("chatMore".equals(type)) {
                // Hides the search bar, so this page shows only the results list.
                searchLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultAdapter.setKeyword(keyword);

                results = searchChatHistory(keyword,
                        intent.getBooleanExtra("isGroup", false),
                        intent.getStringExtra("title"));
                // The title comes from the first row's mName. With no rows, the title set in
                // initTitle stays.
                if (results.size() > 0) {
                    mainTitle

                    .setText(((EnterDetailInfo) results.get(0)).mName);
                }
                // The rows are given to the adapter before setAdapter attaches it to the list.
                resultAdapter.setChatMessages(results
                        );
                resultList.setAdapter(resultAdapter);
            }
        }
    }

    // Lists every matching message of the group or single chat named in the intent.
    public ArrayList searchChatHistory(String keyword, boolean isGroup,
            String title) {
        // Only chatMessages is returned; each matching message adds one row here and one raw
        // message to the messages field.
        ArrayList chatMessages = new ArrayList();
        List noticeMessages = new ArrayList();
        ArrayList resultInfos = new ArrayList();
        Map sessionMap = imManager.searchAllMsgs(keyword);

        for (Map.Entry<GoMessageChatActivityInfo, List<YuntxBaseMsg>> entry : (Set<Map.Entry<GoMessageChatActivityInfo, List<YuntxBaseMsg>>>) sessionMap
                .entrySet()) {
            // Announcement sessions never yield rows.
            if (entry.getKey().isGongGao()) {
                continue;
            } else if (isGroup && entry.getKey().isGroup()) {
                // In group mode only the group whose id equals the "groupId" extra is read; other
                // groups reach the continue below.
                if (entry.getKey().getGroupID()
                        .equals(intent.getStringExtra("groupId"))) {
                    List msgs = entry.getValue();
                    if (entry.getValue().size() > 0) {
                        // One row per message: 3 matching messages give 3 rows, each with that
                        // message's own text.
                        for (int i = 0; i < msgs.size(); i++) {
                            EnterDetailInfo enterInfo = new EnterDetailInfo();
                            if (enterInfo != null) {
                                enterInfo.groupMID = entry.getValue().get(i)
                                        .getSessionid();
                                enterInfo.mName = entry.getValue().get(i)
                                        .getSessionname();
                                enterInfo.content = entry.getValue().get(i)
                                        .getText();
                                DateUtils
                                        .formatRelativeWithYesterday(DateUtils
                                                .parseDateTime(ImMessageUtils
                                                        .formatTime(entry
                                                                .getValue()
                                                                .get(i)
                                                                .getTimestamp())));
                                // Group rows use the short relative time format, while single-chat
                                // rows below use the form with "yesterday".
                                enterInfo.chatTime = DateUtils
                                        .formatRelativeShort(DateUtils
                                                .parseDateTime(ImMessageUtils
                                                        .formatTime(entry
                                                                .getValue()
                                                                .get(i)
                                                                .getTimestamp())));
                                DateUtils
                                        .formatRelativeShort(DateUtils
                                                .parseDateTime(ImMessageUtils
                                                        .formatTime(entry
                                                                .getValue()
                                                                .get(i)
                                                                .getTimestamp())));
                                enterInfo.isGroupChat = true;
                                // Always true on this path, since this branch is only entered when
                                // isGroup is true.
                                if (isGroup) {
                                    chatMessages.add(enterInfo);
                                    messages.add(entry.getValue().get(i));
                                }

                            }
                        }

                    }

                } else {
                    continue;
                }
            }
            // Group entries never pass this test. In group mode, single chats still reach the
            // lookup below, but the !isGroup check before adding keeps their rows out.
            if (!entry.getKey().isGroup() && !entry.getKey().isGongGao()) {
                // Only the single chat whose IM account equals the "from" extra is read.
                if (entry.getKey().getImAccount()
                        .equals(intent.getStringExtra("from"))) {
                    if (entry.getValue().size() > 0) {
                        List msgs = entry.getValue();
                        for (int i = 0; i < msgs.size(); i++) {
                            EnterDetailInfo enterInfo = null;
                            // The contact is chosen by the first message's session id, so every
                            // row for this chat shows the same contact.
                            if (!ContactConfig.isDirty)
                                enterInfo = ContactSyncManager.getInstance()
                                        .getContactInfo(
                                                entry.getValue().get(0)
                                                        .getSessionid());
                            else {
                                for (EnterDetailInfo item : (ArrayList<EnterDetailInfo>) SearchAllActivity.cachedDetails) {
                                    // Each row takes its own copy, so the rows keep their own
                                    // messages and the shared cached contact stays as it was. The
                                    // copy leaves out the IM account and photo, set after it.
                                    if (item.im_account.equals(entry.getValue()
                                            .get(0).getSessionid())) {
                                        enterInfo = new EnterDetailInfo(item);
                                        enterInfo.im_account = item.im_account;
                                        enterInfo.mPhoto = item.mPhoto;
                                    }
                                }

                            }
                            // Without a contact record, messages from this chat give no rows.
                            if (enterInfo != null) {
                                enterInfo.content = entry.getValue().get(i)
                                        .getText();
                                // Each row's content and time come from message i, while the
                                // contact fields are the same for every row.
                                enterInfo.chatTime = DateUtils
                                        .formatRelativeWithYesterday(DateUtils
                                                .parseDateTime(ImMessageUtils
                                                        .formatTime(entry
                                                                .getValue()
                                                                .get(i)
                                                                .getTimestamp())));
                                if (!isGroup) {
                                    chatMessages.add(enterInfo);
                                    messages.add(entry.getValue().get(i));
                                }
                            }
                        }

                    }
                }
            }
        }

        // initData sets the page title from the first row's mName when this list is not empty.
        return chatMessages;

    }

    /**
     * Views are looked up in initViews before initTitle and initData use them. The listeners
     * are attached after initData has set the adapter.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.mobark_contact_search);
        bindViews();
        initViews();
        initTitle();
        initData();
        // Listeners are attached last, after initData may have set the adapter on resultList.
        backMenuImage.setOnClickListener(new SearchChatMoreBackClickListener(
                this));
        resultList.setOnScrollListener(new SearchChatMoreScrollListener(this));
        resultList
                .setOnItemClickListener(new SearchChatMoreItemClickListener(this));
    }

    @SuppressWarnings("unused")
    @Override
    public void initPage() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

}
