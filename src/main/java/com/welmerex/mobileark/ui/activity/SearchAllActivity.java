/*
 * Searches contacts, group chats and stored chat messages for one keyword and closes on a fast
 * swipe to the right. searchAll builds result rows from several sources: a page of contacts from
 * ContactSyncManager (only while ContactConfig.isDirty is false), the group list from ImUtils, and
 * the per-session message map from ImDataManager.searchAllMsgs. Each message row goes into
 * resultInfos, and its first message goes into firstMessages at the same index. searchSessions and
 * searchRemote send ContactSyncManager requests whose replies arrive on localHandler and
 * remoteHandler. The static cachedDetails list stands in for contact lookups while
 * ContactConfig.isDirty is true, and SearchChatMoreActivity reads the same list.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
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
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchAllActivity extends BaseActivity implements View.OnTouchListener {

    TextView contactText;
    TextView chatGroupText;
    TextView chatHistoryText;
    LinearLayout noSearchResultLayout;
    ImageView contactInfoImg;
    TextView youCanSearchText;
    EditText searchInput;
    TextView searchDeleteButton;
    LinearLayout searchImgLayout;
    ListView resultList;
    SearchResultAdapter resultAdapter;
    RelativeLayout groupSearchLayout;
    RelativeLayout contactSearchLayout;
    RelativeLayout chatHistorySearchLayout;
    /**
     * Holds what ImUtils.getGroupInfoList returns for the current keyword in searchAll.
     */
    ArrayList matchedContacts;
    TextView noSearchResultText;
    TextView noSearchResultCenterText;
    TextView noSearchResultRightText;
    View addMemberLine1;
    View addMemberLine2;
    private ContactSyncManager searchService;
    private PersonInfo personInfo = null;
    private OaSetInfo settingInfo = null;
    /**
     * Replaced by queryContactsPage only while ContactConfig.isDirty is false; otherwise it keeps
     * the previous search's value.
     */
    ArrayList remoteResults = new ArrayList();
    /**
     * searchAll builds a new list for each search, and every row in it lines up by index with the
     * message at the same position in firstMessages.
     */
    ArrayList resultInfos = new ArrayList();
    String keyword = "";
    Map sessionMap = null;
    /**
     * searchAll replaces it with the message list of the isGongGao session, if one matches; no
     * result row is made for that session.
     */
    List noticeMessages = new ArrayList();
    List firstMessages = new ArrayList();
    Intent intent = null;
    private ImDataManager imManager;
    private final int modeLocal = 1;
    private final int modeRemote = 2;
    private float downX, moveX;
    /**
     * Compared with computeVelocity, which measures in pixels per second because the tracker uses
     * a 1000 ms unit.
     */
    private static final float XSPEED_MIN = 200;
    private VelocityTracker velocityTracker;
    /**
     * Receives the reply to the requestNamed call made in searchSessions.
     */
    Handler localHandler = new SearchResultHandler(this);
    /**
     * Receives the reply to requestPageList in searchRemote, and onCreate also hands it to
     * ImUtils.setHandlerAndSync.
     */
    Handler remoteHandler = new SearchUiHandler(this);
    /**
     * Static, so it outlives this activity and is shared with SearchChatMoreActivity; it is read
     * in place of ContactSyncManager.getContactInfo while ContactConfig.isDirty is true.
     */
    public static ArrayList cachedDetails = new ArrayList();

    /**
     * Obtains the tracker lazily, because releaseTracker sets it to null at the end of each
     * gesture and the next event must start a new one.
     */
    private void recordMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Removes every single quote, so "O'Neil" becomes "ONeil"; a null argument throws
     * NullPointerException.
     */
    public static String stripQuotes(String str) {
        return str.replaceAll("'", "");
    }

    final void searchRemote(String query) {
        if (searchService == null) {
            searchService = ContactSyncManager.getInstance();
        }
        // Re-read on every call, so the id uses the current global person and settings rather than
        // the ones captured in findViews.
        personInfo = Global.getInstance().getPersonInfo();
        settingInfo = Global.getInstance().getSettinfo();
        // The user id is the lower-cased account, then "@", then the ecid; for account "Ann" and
        // ecid "e1" it is "ann@e1". The reply goes to remoteHandler.
        searchService.requestPageList(remoteHandler, personInfo.getAccount()
                .toLowerCase() + "@" + settingInfo.getEcid(), 4, 0, query);

    }

    /**
     * backMenuImage and mainTitle are BaseActivity fields, so this runs after bindViews in
     * onCreate.
     */
    private void initTitle() {
        backMenuImage.setVisibility(View.VISIBLE);
        mainTitle.setText(AppUtils.getString2(R.string.mobark_search_text));
    }

    /**
     * Looks up the views and services, then shows the search image, the hint text, the three
     * category rows and their divider lines, which is the empty-search state.
     */
    private void findViews() {
        resultList = (ListView) findViewById(R.id.search_add_list);
        noSearchResultLayout = (LinearLayout) findViewById(R.id.no_search_result_lay);
        contactInfoImg = (ImageView) findViewById(R.id.contact_info_img);
        youCanSearchText = (TextView) findViewById(R.id.you_can_search_tv);
        contactText = (TextView) findViewById(R.id.contact_tv);
        chatGroupText = (TextView) findViewById(R.id.chat_group_tv);
        chatHistoryText = (TextView) findViewById(R.id.chat_history_tv);
        addMemberLine1 = (View) findViewById(R.id.add_member_line1);
        addMemberLine2 = (View) findViewById(R.id.add_member_line2);

        groupSearchLayout = (RelativeLayout) findView(R.id.search_qz_lay);
        contactSearchLayout = (RelativeLayout) findView(R.id.search_lxr_lay);
        chatHistorySearchLayout = (RelativeLayout) findView(R.id.search_ltjl_lay);

        noSearchResultText = (TextView) findViewById(R.id.no_search_result_text);
        noSearchResultCenterText = (TextView) findViewById(R.id.no_search_result_text_center);
        noSearchResultRightText = (TextView) findViewById(R.id.no_search_result_text_right);
        searchInput = (EditText) findViewById(R.id.search_input);

        searchDeleteButton = (TextView) findViewById(R.id.search_dele);
        searchImgLayout = (LinearLayout) findView(R.id.search_img);

        resultAdapter = new SearchResultAdapter(this);
        personInfo = Global.getInstance().getPersonInfo();
        settingInfo = Global.getInstance().getSettinfo();
        searchService = ContactSyncManager.getInstance();
        imManager = ImDataManager.getInstance(this);

        searchImgLayout.setVisibility(View.VISIBLE);
        youCanSearchText.setVisibility(View.VISIBLE);
        contactText.setVisibility(View.VISIBLE);
        chatGroupText.setVisibility(View.VISIBLE);
        chatHistoryText.setVisibility(View.VISIBLE);
        addMemberLine1.setVisibility(View.VISIBLE);
        addMemberLine2.setVisibility(View.VISIBLE);

        groupSearchLayout.setVisibility(View.VISIBLE);
        contactSearchLayout.setVisibility(View.VISIBLE);
        chatHistorySearchLayout.setVisibility(View.VISIBLE);

        // When the menu has no "im" module, the no-result hint switches to the text for searching
        // without chat.
        if (!MenuUtils.containsModule(this, "im")) {
            noSearchResultText.setText(getResources().getString(
                    R.string.contact_noim_search_hide_text));
        }
        // Opens the soft keyboard on the search field so the user can type at once.
        KeyboardUtils.showSoftInput(searchInput);

    }

    /**
     * Expects a non-null tracker; onDestroy checks for null first, and ACTION_UP or ACTION_CANCEL
     * come after recordMovement has obtained one for that same event.
     */
    private void releaseTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * The absolute value drops the direction, so a speed of -350 px/s becomes 350; onTouch takes
     * the direction from the distance tempX instead.
     */
    private int computeVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    // Collects the session ids of single chats matching the keyword and
    // requests their contact details; without any, falls back to a remote search.
    final void searchSessions() {
        String sessionIds = "";
        sessionMap = imManager.searchAllMsgs(keyword);
        // Announcement sessions and group sessions are skipped. Each single chat adds the session
        // id of its first message, which assumes the list has at least one message. Two chats with
        // ids "a" and "b" give "a,b," with a trailing comma, in map iteration order.
        for (Map.Entry<GoMessageChatActivityInfo, List<YuntxBaseMsg>> entry : (Set<Map.Entry<GoMessageChatActivityInfo, List<YuntxBaseMsg>>>) sessionMap
                .entrySet()) {
            if (entry.getKey().isGongGao()) {
                continue;
            } else if (!entry.getKey().isGroup()) {
                if (!TextUtils.isEmpty(entry.getValue().get(0).getSessionid())
                        && entry.getValue().get(0).getSessionid().trim()
                                .length() > 0)
                    sessionIds += entry.getValue().get(0).getSessionid() + ",";
            }

        }
        // Ids are only appended when their trimmed text is non-empty, so any single chat with a
        // usable id makes this branch run.
        if (!TextUtils.isEmpty(sessionIds) && sessionIds.trim().length() != 0) {
            // These locals hide the fields and re-read the current global person and settings for
            // the user id, in the same format as searchRemote.
            PersonInfo personInfo = Global.getInstance().getPersonInfo();
            OaSetInfo settingInfo = Global.getInstance().getSettinfo();
            ContactSyncManager.getInstance().requestNamed(localHandler,
                    personInfo.getAccount().toLowerCase() + "@"
                            + settingInfo.getEcid(), sessionIds);
        } else {
            // With no single-chat ids, the same keyword goes to the remote page search, whose
            // reply arrives on remoteHandler.
            searchRemote(keyword);
        }

    }

    /**
     * setContentView must come before findViews, because the listeners below need the views it
     * looks up, such as resultList and searchInput.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.mobark_contact_search);

        bindViews();
        findViews();
        initTitle();
        // Registers remoteHandler with ImUtils, so it can receive messages besides the page search
        // reply.
        ImUtils.setHandlerAndSync(remoteHandler);
        backMenuImage.setOnClickListener(new SearchAllBackClickListener(this));
        resultList.setOnScrollListener(new ListScrollListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        searchInput.setOnEditorActionListener(new SearchAllEditorActionListener(
                this));
        searchInput.addTextChangedListener(new SearchAllTextWatcher(this));
        searchDeleteButton.setOnClickListener(new SearchAllResetClickListener(
                this));

    }

    @SuppressWarnings("unused")
    @Override
    public void initPage() {

    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * A gesture that never got ACTION_UP or ACTION_CANCEL still holds a tracker, so it is recycled
     * here.
     */
    @Override
    protected void onDestroy() {
        if (velocityTracker != null) {
            releaseTracker();
        }
        super.onDestroy();
    }

    // A fast swipe to the right closes the page.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is added before the switch, so the speed measured on ACTION_MOVE includes
        // the current position.
        recordMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            break;

        case MotionEvent.ACTION_MOVE:

            moveX = event.getRawX();

            // The distance uses raw screen X. With downX 100 and moveX 300, tempX is 200, which is
            // above 150; at a speed of 250 px/s, above 200, the page finishes with the slide-left
            // animation.
            int tempX = (int) (moveX - downX);
            int xSpeed = computeVelocity();
            if (tempX > 150 && xSpeed > XSPEED_MIN) {

                finish();
                overridePendingTransition(R.anim.mobark_slide_left_in,
                        R.anim.mobark_slide_left_out);
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Releasing here lets the next ACTION_DOWN start a fresh tracker through
            // recordMovement.
            releaseTracker();
            break;
        }
        // Returning true consumes every event, so the view this listener is attached to does not
        // handle them itself.
        return true;
    }

    /**
     * Builds result rows from the current keyword field. Group chats get a row straight from the
     * message; single chats need a contact record, and without one they get no row. resultInfos
     * and firstMessages grow together so their indexes stay paired.
     */
    public void searchAll() {
        if (!ContactConfig.isDirty) {
            remoteResults = searchService.queryContactsPage(keyword, -1, 0, 4);
        }
        matchedContacts = ImUtils.getGroupInfoList(this, keyword);
        noticeMessages.clear();
        firstMessages.clear();
        // A new list object, not a clear, so anything still holding the previous list keeps its
        // rows.
        resultInfos = new ArrayList();
        sessionMap = imManager.searchAllMsgs(keyword);
        for (Map.Entry<GoMessageChatActivityInfo, List<YuntxBaseMsg>> entry : (Set<Map.Entry<GoMessageChatActivityInfo, List<YuntxBaseMsg>>>) sessionMap
                .entrySet()) {
            // If several keys are isGongGao, the last one in iteration order is the one kept.
            if (entry.getKey().isGongGao()) {
                noticeMessages = entry.getValue();
                continue;
            } else if (entry.getKey().isGroup()) {
                // Several hits collapse into one summary row: with 3 messages, content is "3"
                // followed by the contact_search_resultnote text, and chatNum is 3.
                if (entry.getValue().size() > 1) {
                    EnterDetailInfo enterInfo = new EnterDetailInfo();
                    if (enterInfo != null) {
                        enterInfo.im_account = entry.getValue().get(0)
                                .getSessionid();
                        enterInfo.groupMID = entry.getValue().get(0)
                                .getSessionid();
                        enterInfo.mName = entry.getValue().get(0)
                                .getSessionname();
                        enterInfo.content = entry.getValue().size()
                                + getResources()
                                        .getString(
                                                R.string.contact_search_resultnote);
                        enterInfo.chatNum = entry.getValue().size();
                        enterInfo.isGroupChat = true;
                        resultInfos.add(enterInfo);
                        firstMessages.add(entry.getValue().get(0));
                    }
                } else {
                    if (entry.getValue().size() > 0) {
                        EnterDetailInfo enterInfo = new EnterDetailInfo();
                        if (enterInfo != null) {
                            enterInfo.im_account = entry.getValue().get(0)
                                    .getSessionid();
                            enterInfo.groupMID = entry.getValue().get(0)
                                    .getSessionid();
                            enterInfo.mName = entry.getValue().get(0)
                                    .getSessionname();
                            enterInfo.content = entry.getValue().get(0)
                                    .getText();

                            enterInfo.isGroupChat = true;
                            resultInfos.add(enterInfo);
                            firstMessages.add(entry.getValue().get(0));
                        }
                    }
                }
            } else {
                if (entry.getValue().size() > 1) {

                    EnterDetailInfo enterInfo = null;
                    // While the contact data is dirty, the row's contact comes from cachedDetails;
                    // if several entries share the account, the last one wins.
                    if (!ContactConfig.isDirty)
                        enterInfo = ContactSyncManager.getInstance()
                                .getContactInfo(
                                        entry.getValue().get(0).getSessionid());
                    else {
                        for (EnterDetailInfo item : (ArrayList<EnterDetailInfo>) cachedDetails) {
                            if (item.im_account.equals(entry.getValue().get(0)
                                    .getSessionid()))
                                enterInfo = item;
                        }
                    }
                    // A contact that can't be found gives no row and no first message, so both
                    // lists stay aligned. The fields set below are written onto the object that
                    // was returned, not onto a copy.
                    if (enterInfo != null) {
                        enterInfo.im_account = entry.getValue().get(0)
                                .getSessionid();
                        enterInfo.chatNum = entry.getValue().size();
                        enterInfo.content = entry.getValue().size()
                                + getResources()
                                        .getString(
                                                R.string.contact_search_resultnote);
                        resultInfos.add(enterInfo);
                        firstMessages.add(entry.getValue().get(0));
                    }
                } else {
                    // Same lookup as above, but a single hit shows the message text instead of a
                    // count.
                    if (entry.getValue().size() > 0) {

                        EnterDetailInfo enterInfo = null;
                        if (!ContactConfig.isDirty)
                            enterInfo = ContactSyncManager.getInstance()
                                    .getContactInfo(
                                            entry.getValue().get(0)
                                                    .getSessionid());
                        else {
                            for (EnterDetailInfo item : (ArrayList<EnterDetailInfo>) cachedDetails) {
                                if (item.im_account.equals(entry.getValue()
                                        .get(0).getSessionid()))
                                    enterInfo = item;
                            }
                        }
                        if (enterInfo != null) {
                            enterInfo.im_account = entry.getValue().get(0)
                                    .getSessionid();

                            enterInfo.content = entry.getValue().get(0)
                                    .getText();
                            resultInfos.add(enterInfo);
                            firstMessages.add(entry.getValue().get(0));
                        }
                    }
                }
            }
        }

    }
}
