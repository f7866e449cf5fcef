/*
 * Runs a search screen that takes a keyword and a search type from its launching intent and fills
 * one shared result adapter with contacts, chat groups, announcement messages or chat messages.
 * onCreate binds the views and then initSearchData reads the intent and picks a branch. Contacts
 * go to the pull-to-load list in pages of 15, and every other type goes to the plain list. When
 * contact data is flagged dirty, the contact search is deferred by a delayed message to handler11,
 * which onDestroy clears. Chat searches flatten the map from the IM data manager into
 * EnterDetailInfo rows and record each row's source message in matchedSources.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.adapter.ContactListAdapter2;
import com.welmerex.mobileark.ui.adapter.SearchResultAdapter2;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity
{
  /**
   * Latest page of contact matches; initSearchData and runSearch replace it rather than append to
   * it.
   */
  ArrayList contactResults = new ArrayList();
  ArrayList groupResults = new ArrayList();
  TextView contactTabText;
  EditText searchInput;
  TextView chatHistoryText;
  LinearLayout noResultLayout;
  TextView noResultCenterText;
  ListView resultListView;
  LinearLayout searchImageLayout;
  List noticeResults = new ArrayList();
  /**
   * Source message for each chat row built by getChatResults and buildChatResults, added in step
   * with its row; nothing in this class clears it, so repeated searches keep appending.
   */
  List matchedSources = new ArrayList();
  XListView pullListView;
  TextView searchHintText;
  Intent searchIntent;
  TextView chatGroupText;
  private RelativeLayout searchLayout;
  RelativeLayout groupSearchLayout;
  RelativeLayout contactSearchLayout;
  TextView deleteButton;
  ContactListAdapter2 searchAdapter;
  SearchResultAdapter2 resultAdapter;
  PersonInfo personInfo = null;
  OaSetInfo oaSettings = null;
  ContactSyncManager searchEngine;
  View memberLine1;
  View memberLine2;
  ImageView emptyImage;
  RelativeLayout chatSearchLayout;
  private ImDataManager chatManager;
  TextView noResultText;
  TextView noResultRightText;
  String searchType = null;
  SparseArray sparseResults = new SparseArray();
  String searchHint = "";
  String searchKeyword = "";
  int pageIndex = 0;
  /**
   * Page size; the literal 15 used by the contact queries and requestSearch equals it.
   */
  private final int pageSize = 15;
  /**
   * Starts true and becomes false in initSearchData when the first contact page is short; onCreate
   * copies it into the pull list's load-more switch.
   */
  boolean hasMore = true;
  private final int loadMoreMsg = 1;
  /**
   * Code 2, the same literal that initSearchData posts to handler11 when contacts are dirty.
   */
  private final int refreshMsg = 2;
  boolean canLoadMore = true;
  ArrayList chatResults;
  /**
   * Target of the delayed code-2 message and of the paged request in requestSearch; onDestroy
   * removes everything still queued on it.
   */
  Handler handler11 = new SearchActivityHandler(this);

  /**
   * Must run after setContentView because every lookup targets the inflated layout; it also
   * creates both adapters and caches the Global person and settings objects that initSearchData
   * and requestSearch read.
   */
  private void initViews()
  {
    this.resultListView = ((ListView)findViewById(R.id.search_add_list));
    this.pullListView = ((XListView)findView(R.id.search_add_xlist));
    this.noResultLayout = ((LinearLayout)findViewById(R.id.no_search_result_lay));
    this.emptyImage = ((ImageView)findViewById(R.id.contact_info_img));
    this.searchHintText = ((TextView)findViewById(R.id.you_can_search_tv));
    this.contactTabText = ((TextView)findViewById(R.id.contact_tv));
    this.chatGroupText = ((TextView)findViewById(R.id.chat_group_tv));
    this.chatHistoryText = ((TextView)findViewById(R.id.chat_history_tv));
    this.memberLine1 = findViewById(R.id.add_member_line1);
    this.memberLine2 = findViewById(R.id.add_member_line2);
    this.searchImageLayout = ((LinearLayout)findView(R.id.search_img));
    this.groupSearchLayout = ((RelativeLayout)findView(R.id.search_qz_lay));
    this.contactSearchLayout = ((RelativeLayout)findView(R.id.search_lxr_lay));
    this.chatSearchLayout = ((RelativeLayout)findView(R.id.search_ltjl_lay));
    this.noResultText = ((TextView)findViewById(R.id.no_search_result_text));
    this.noResultCenterText = ((TextView)findViewById(R.id.no_search_result_text_center));
    this.noResultRightText = ((TextView)findViewById(R.id.no_search_result_text_right));
    this.searchInput = ((EditText)findViewById(R.id.search_input));
    this.searchLayout = ((RelativeLayout)findView(R.id.search_lay));
    this.deleteButton = ((TextView)findViewById(R.id.search_dele));
    this.searchAdapter = new ContactListAdapter2(this, "search");
    this.resultAdapter = new SearchResultAdapter2(this);
    this.personInfo = Global.getInstance().getPersonInfo();
    this.oaSettings = Global.getInstance().getSettinfo();
    this.searchEngine = ContactSyncManager.getInstance();
    this.chatManager = ImDataManager.getInstance(this);
  }

  /**
   * Uses the inherited title views, so bindViews must already have run, and pullListView must
   * already be set by initViews.
   */
  private void initTitle()
  {
    this.backMenuImage.setVisibility(View.VISIBLE);
    this.mainTitle.setText(AppUtils.getString2(R.string.contact_search));
    this.pullListView.resetState();
  }

  /**
   * Reads the searchData and type extras, shows the keyword in the input and loads the first
   * results. A missing keyword becomes an empty string, and then nothing is queried unless the
   * dirty-contacts path is taken.
   */
  private void initSearchData()
  {
    this.searchIntent = getIntent();
    this.searchKeyword = this.searchIntent.getStringExtra("searchData");
    if (this.searchKeyword == null)
      this.searchKeyword = "";
    // Lower-cased keyword for highlighting; the group, notice, chat and chatMore branches later
    // replace it with the keyword as typed.
    this.resultAdapter.setKeyword(this.searchKeyword.toLowerCase());
    this.searchType = this.searchIntent.getStringExtra("type");
    this.noResultLayout.setVisibility(View.GONE);
    this.deleteButton.setVisibility(View.VISIBLE);
    // Contact data is out of date: show progress and let the handler run the search
    if ((ContactConfig.isDirty) && ("contact".equals(this.searchType)))
    {
      showWaitDialog();
      this.searchInput.setText(this.searchKeyword);
      this.searchInput.setSelection(this.searchKeyword.length());
      this.searchInput.clearFocus();
      // The return skips the synchronous queries below, so contactResults stays empty and hasMore
      // keeps its initial true.
      this.handler11.sendEmptyMessageDelayed(2, 10L);
      this.pullListView.setAdapter(this.resultAdapter);
      return;
    }
    if ((this.searchIntent != null) && (!TextUtils.isEmpty(this.searchKeyword)))
    {
      this.searchInput.setText(this.searchKeyword);
      this.searchInput.setSelection(this.searchKeyword.length());
      this.searchInput.clearFocus();
      this.chatResults = new ArrayList();
      this.chatResults = new ArrayList();
      if ("contact".equals(this.searchType))
      {
        // Fetches the first page of up to 15 contacts. A short page means the end was reached:
        // with 9 rows, pull-to-load is turned off and hasMore is false; with exactly 15 it stays
        // on, so a later pull may find nothing.
        this.contactResults = this.searchEngine.queryContactsPage(this.searchKeyword, -1, 0, 15);
        this.resultAdapter.setContacts(this.contactResults);
        if (this.contactResults.size() < 15)
        {
          this.pullListView.setPullLoadEnable(false);
          this.hasMore = false;
        }
        else
        {
          this.pullListView.setPullLoadEnable(true);
          this.hasMore = true;
        }
        this.pullListView.setVisibility(View.VISIBLE);
        this.pullListView.setAdapter(this.resultAdapter);
      }
      else if ("group".equals(this.searchType))
      {
        // Groups are matched with the keyword as typed, and the highlight keyword is reset to that
        // same case.
        this.groupResults = ImUtils.getGroupInfoList(this, this.searchKeyword);
        this.resultAdapter.setKeyword(this.searchKeyword);
        this.resultAdapter.setGroups(this.groupResults);
        this.resultListView.setVisibility(View.VISIBLE);
        this.resultListView.setAdapter(this.resultAdapter);
      }

      // Separate chain from the one above; contact and group match none of these tests, so at most
      // one branch runs across both chains.
      if ("notice".equals(this.searchType))
      {
        this.deleteButton.setVisibility(View.VISIBLE);
        this.noResultLayout.setVisibility(View.GONE);
        this.resultListView.setVisibility(View.VISIBLE);
        this.resultAdapter.setKeyword(this.searchKeyword);
        // The adapter receives only the announcement entry's message list; see getNoticeResults.
        List noticeList = getNoticeResults(this.searchKeyword);
        this.resultAdapter.setNoticeList(noticeList, true);
        this.resultListView.setAdapter(this.resultAdapter);
      }
      else if ("chat".equals(this.searchType))
      {
        this.resultListView.setVisibility(View.VISIBLE);
        this.resultAdapter.setKeyword(this.searchKeyword);
        this.chatResults = getChatResults(this.searchKeyword);
        // Content mode is switched on only for chat, not for chatMore.
        this.resultAdapter.setChatContentMode(true);
        this.resultAdapter.setChatMessages(this.chatResults);
        this.resultListView.setAdapter(this.resultAdapter);
      }
      else if ("chatMore".equals(this.searchType))
      {
        // chatMore hides the search box; when the isGroup extra is absent it defaults to false, so
        // person-chat messages are listed.
        this.searchLayout.setVisibility(View.GONE);
        this.resultListView.setVisibility(View.VISIBLE);
        this.resultAdapter.setKeyword(this.searchKeyword);
        this.chatResults = buildChatResults(this.searchKeyword, this.searchIntent.getBooleanExtra("isGroup", false));
        this.resultAdapter.setChatMessages(this.chatResults);
        this.resultListView.setAdapter(this.resultAdapter);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before the views are bound, and initSearchData
        // needs the adapters and views from initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobark_contact_search);
        bindViews();
        this.initViews();
        this.initTitle();
        this.initSearchData();
        this.pullListView.setXListViewListener(new SearchLoadMoreListener(this));
        // Reapplies hasMore after initSearchData; on the dirty path it is still true, so load-more
        // starts enabled.
        this.pullListView.setPullLoadEnable(hasMore);
        this.backMenuImage.setOnClickListener(new SearchBackClickListener(this));
        // resultListView serves the group, notice and chat types, and pullListView serves
        // contacts, so each list gets its own scroll and click listeners.
        this.resultListView.setOnScrollListener(new GroupListScrollListener(this));
        this.resultListView.setOnItemClickListener(new SearchResultClickListener(this));
        this.pullListView.setOnScrollListener(new ContactListScrollListener(this));
        this.pullListView.setOnItemClickListener(new SearchResultSimpleClickListener(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.deleteButton.setOnClickListener(new ClearSearchClickListener(this));
    }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // removeCallbacksAndMessages(null) drops every pending message and runnable, so the delayed
    // code-2 message cannot arrive after the activity is gone.
    if (this.handler11 != null)
      this.handler11.removeCallbacksAndMessages(null);
  }

  /**
   * Maps the type to its hint string; for chatMore or no type, the last stored hint is returned,
   * which is empty at first.
   */
  public String getSearchHint()
  {
    if ("contact".equals(this.searchType))
      this.searchHint = AppUtils.getString2(R.string.contact_search_contact_text);
    else if ("group".equals(this.searchType))
      this.searchHint = AppUtils.getString2(R.string.contact_search_imgroup_text);
    else if ("notice".equals(this.searchType))
      this.searchHint = AppUtils.getString2(R.string.contact_search_pn_text);
    else if ("chat".equals(this.searchType))
      this.searchHint = AppUtils.getString2(R.string.contact_search_immessage_text);
    return this.searchHint;
  }

  final void requestSearch(String keyword)
  {
    if (this.searchEngine == null)
      this.searchEngine = ContactSyncManager.getInstance();
    this.personInfo = Global.getInstance().getPersonInfo();
    this.oaSettings = Global.getInstance().getSettinfo();
    // The user id is the lower-cased account, then @, then the ecid; for example, account ABC with
    // ecid 100 gives abc@100. Results are delivered through handler11.
    this.searchEngine.requestPageList(this.handler11, this.personInfo.getAccount().toLowerCase() + "@" + this.oaSettings.getEcid(), 15, 0, keyword);
  }

  @Override
  public void initPage()
  {
  }

  /**
   * Returns the message list of the announcement entry (isGongGao) from the person-message search,
   * or an empty list when there is none.
   */
  public List getNoticeResults(String keyword)
  {
    List notices = new ArrayList();
    Iterator iterator = this.chatManager.searchPersonMsgs(keyword).entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (((GoMessageChatActivityInfo)entry.getKey()).isGongGao())
        notices = (List)entry.getValue();
    }
    return notices;
  }

  /**
   * Builds one row per matching conversation, skipping announcement entries. A conversation with
   * several hits gets a summary row, and one with a single hit shows that message's text.
   */
  public ArrayList getChatResults(String keyword)
  {
    ArrayList results = new ArrayList();
    EnterDetailInfo info;
    Iterator iterator = this.chatManager.searchAllMsgs(keyword).entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (!((GoMessageChatActivityInfo)entry.getKey()).isGongGao())
        if (((GoMessageChatActivityInfo)entry.getKey()).isGroup())
        {
          // Group summary: with 3 hits, content becomes 3 followed by the result-note string, and
          // chatNum becomes 3.
          if (((List)entry.getValue()).size() > 1)
          {
            info = new EnterDetailInfo();
            if (info != null)
            {
              info.groupMID = ((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionid();
              info.mName = ((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionname();
              info.content = (((List)entry.getValue()).size() + AppUtils.getString2(R.string.contact_search_resultnote));
              info.chatNum = ((List)entry.getValue()).size();
              info.isGroupChat = true;
              results.add(info);
              // Only the first message of the conversation is recorded, keeping matchedSources
              // one-to-one with the rows added here.
              this.matchedSources.add(((List)entry.getValue()).get(0));
            }
          }
          else if (((List)entry.getValue()).size() > 0)
          {
            info = new EnterDetailInfo();
            if (info != null)
            {
              info.groupMID = ((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionid();
              info.mName = ((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionname();
              info.content = ((YuntxBaseMsg)((List)entry.getValue()).get(0)).getText();
              info.isGroupChat = true;
              results.add(info);
              this.matchedSources.add(((List)entry.getValue()).get(0));
            }
          }
        }
        else if (((List)entry.getValue()).size() > 1)
        {
          // Person chats take their row from the contact lookup by session id; when no contact is
          // found, neither a row nor a source is added.
          info = ContactSyncManager.getInstance().getContactInfo(((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionid());
          if (info != null)
          {
            info.chatNum = ((List)entry.getValue()).size();
            info.content = (((List)entry.getValue()).size() + AppUtils.getString2(R.string.contact_search_resultnote));
            results.add(info);
            this.matchedSources.add(((List)entry.getValue()).get(0));
          }
        }
        else if (((List)entry.getValue()).size() > 0)
        {
          info = ContactSyncManager.getInstance().getContactInfo(((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionid());
          if (info != null)
          {
            info.content = ((YuntxBaseMsg)((List)entry.getValue()).get(0)).getText();
            results.add(info);
            this.matchedSources.add(((List)entry.getValue()).get(0));
          }
        }
    }
    return results;
  }

  // Lists every matching message; isGroup selects group chats or person chats
  public ArrayList buildChatResults(String keyword, boolean isGroup)
  {
    // Unlike getChatResults, this yields one row per matching message, not one per conversation.
    List messages = new ArrayList();
    ArrayList results = new ArrayList();
    Iterator iterator = this.chatManager.searchAllMsgs(keyword).entrySet().iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return results;
      Map.Entry entry = (Map.Entry)iterator.next();
      if (((GoMessageChatActivityInfo)entry.getKey()).isGongGao())
        continue;
      // Group rows are built for every message but kept only when isGroup is true.
      if (((GoMessageChatActivityInfo)entry.getKey()).isGroup())
      {
        messages = (List)entry.getValue();
        if (((List)entry.getValue()).size() <= 0)
          continue;
        for (int i = 0; i < messages.size(); i++)
        {
          EnterDetailInfo info = new EnterDetailInfo();
          if (info != null)
          {
            info.groupMID = ((YuntxBaseMsg)((List)entry.getValue()).get(i)).getSessionid();
            info.mName = ((YuntxBaseMsg)((List)entry.getValue()).get(i)).getSessionname();
            info.content = ((YuntxBaseMsg)((List)entry.getValue()).get(i)).getText();
            info.isGroupChat = true;
            if (isGroup)
            {
              results.add(info);
              this.matchedSources.add(messages.get(i));
            }
          }
        }
        continue;
      }
      if (((List)entry.getValue()).size() <= 0)
        continue;
      messages = (List)entry.getValue();
      for (int i = 0; i < messages.size(); i++)
      {
        // The contact is looked up by the first message's session id on every pass, and its
        // content is then set to the text of message i.
        EnterDetailInfo info = ContactSyncManager.getInstance().getContactInfo(((YuntxBaseMsg)((List)entry.getValue()).get(0)).getSessionid());
        if (info == null)
          continue;
        info.content = ((YuntxBaseMsg)((List)entry.getValue()).get(i)).getText();
        // Person-chat rows are kept only when isGroup is false, so each call returns either group
        // messages or person messages, never both.
        if (isGroup)
          continue;
        results.add(info);
        this.matchedSources.add(messages.get(i));
      }
    }
  }

  /**
   * Recomputes the result collection for the current type without touching the adapters, hasMore
   * or the pull list; chatMore is not handled here.
   */
  public void runSearch()
  {
    if ("contact".equals(this.searchType))
    {
      String keyword = this.searchKeyword;
      // Only the first page of 15 is fetched, replacing any pages already held.
      this.contactResults = this.searchEngine.queryContactsPage(this.searchKeyword, -1, 0, 15);
    }
    if ("group".equals(this.searchType))
      this.groupResults = ImUtils.getGroupInfoList(this, this.searchKeyword.toString());
    if ("notice".equals(this.searchType))
      this.noticeResults = getNoticeResults(this.searchKeyword);
    else if ("chat".equals(this.searchType))
      this.chatResults = getChatResults(this.searchKeyword);
  }

  @Override
  public void handleMessage(Message message)
  {
  }
}
