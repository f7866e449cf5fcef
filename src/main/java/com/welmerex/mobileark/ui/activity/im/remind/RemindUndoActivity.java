/*
 * Shows reminder events kept in RemindStore and lets the user filter them by app, refresh them
 * from the server, open or delete them, and mark them read. Work is routed through message codes
 * on the base handler: 16 fetches from the server, 9 reloads the view from the local store, 17
 * toggles the empty note, 18 checks a clicked event, and the larger codes carry server replies.
 * The listener classes hold this activity and use its package-private fields and methods as shared
 * state. bindViews and bindBackClick use the views that initPage looks up, so initPage must run
 * first.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.util.DateUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.CheckEventInfoEvent;
import com.welmerex.mobileark.net.event.GetEventListEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.net.rsp.CheckEventInfoRsp;
import com.welmerex.mobileark.net.rsp.CheckEventsRsp;
import com.welmerex.mobileark.net.rsp.more.GetEventListRsp;
import com.welmerex.mobileark.ui.adapter.remind.RemindAdapter;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.BaseActivity;
import com.welmerex.mobileark.ui.widget.ChannelPopupMenu;
import com.welmerex.mobileark.ui.widget.LineTextView;
import com.welmerex.mobileark.ui.widget.XListView;
import com.welmerex.im.arkremind.db.RemindStore;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.Date;

public class RemindUndoActivity extends BaseActivity {

    private XListView remindList;
    private TextView noteView;
    private RelativeLayout selectToggle;
    
    /**
     * The scroll listener pages this adapter, and message 17 reads its count to decide whether the
     * list is empty.
     */
    RemindAdapter adapter;
    /**
     * App id used to filter the list; the empty string selects all events.
     * RemindFilterItemListener sets it, and message 9 and createFilterView read it.
     */
    String filterKey = "";
    /**
     * While true, each reload through message 9 also posts message 17 so the empty note matches
     * the new item count.
     */
    boolean emptyCheckPending = true;
    ScrollView selectPanel;
    LinearLayout selectContainer;
    TextView selectLabel;
    View grayMask;
    /**
     * A single delete menu serves every row; each long press replaces its listener before showing
     * it.
     */
    ChannelPopupMenu popup;
    private RemindRefreshReceiver refreshReceiver;
    
    /**
     * Last list read from RemindStore in message 9 and handed to the adapter.
     */
    private ArrayList events;
    
    /**
     * Builds one filter-panel row: a full-width, 38dp-tall text view whose tag holds the app key
     * and whose click applies that filter. The row whose key equals filterKey is drawn in the blue
     * button color.
     */
    View createFilterView(String key, String name) {
        LineTextView v = new LineTextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                DeviceUtil.dp2px(getApplicationContext(), 38));
        v.setLayoutParams(lp);
        // Despite their names, these give 1.5dp vertical and 12dp horizontal padding.
        int dp8 = DeviceUtil.dp2px(getApplicationContext(), 1.5f);
        int dp16 = DeviceUtil.dp2px(getApplicationContext(), 12);
        v.setPadding(dp16, dp8, dp16, dp8);
        v.setText(name);
        v.setTag(key);
        v.setTextSize(13);
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setBackgroundResource(R.drawable.mobark_btn_white_gray);
        
        // Mark it if it was selected.
        if (key.equals(filterKey))
            v.setTextColor(getResources().getColor(R.color.m_btn_blue));
        
        v.setOnClickListener(new RemindFilterItemListener(this, key, name));
        
        return v;
    }
    
    /**
     * Ignores taps while the wait dialog is up. Rows whose item is null or not a RemindEventInfo
     * are skipped. For an event, it queues message 18 to check it with the server and marks it
     * read in the store. It also hides the row's unread dot at once, so the change shows without
     * waiting for a reload.
     */
    final void handleItemClick(int position, View view, AdapterView parent) {
        if(isWaitDialogShowing()) {
            return;
        }
        
        Object item = parent.getItemAtPosition(position);
        if(item != null && item instanceof RemindEventInfo) {
            Message smsg = new Message();
            smsg.what = 18;
            smsg.obj = item;
            getHandler().sendMessage(smsg);
            
            RemindStore.getInstance().markEventRead((RemindEventInfo)item);
            
            ImageView mark = (ImageView)view.findViewById(R.id.iv_remind_unread);
            if (mark.getVisibility() == View.VISIBLE)
                mark.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a RemindRefreshReceiver holding this activity for both actions; onDestroy
     * unregisters it.
     */
    private void registerRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fh.gtasks.push");
        filter.addAction("com.fh.refresh.action");
        refreshReceiver = new RemindRefreshReceiver(this);
        registerReceiver(refreshReceiver, filter);
    }
    
    /**
     * Shows the list's refresh indicator and posts message 16, the same fetch a pull gesture
     * triggers. Message 20007 stops the indicator when the reply arrives.
     */
    public void startRefresh() {
        remindList.startRefresh();
        getHandler().sendEmptyMessage(16);
    }
    
    /**
     * Hides the panel and its mask together; the entries stay until the next open rebuilds them.
     */
    final void hideSelectPanel() {
        selectPanel.setVisibility(View.GONE);
        grayMask.setVisibility(View.GONE);
    }
    
    private void createPopup() {
        // The popup menu is built with 180dp and 41dp converted to pixels.
        int wd = DeviceUtil.dp2px(this, 180);
        int hd = DeviceUtil.dp2px(this, 41);
        popup = new ChannelPopupMenu(this, wd, hd);
    }
    
    /**
     * Creates the adapter, stamps the list with the current refresh time, and wires the filter
     * toggle and the mask. createPopup must have run before any long press reaches the popup.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        showBackMenu();
        setThirdImage(R.drawable.mobark_navbar_dbtx_selector);

        adapter = new RemindAdapter(this);
        remindList.setAdapter(adapter);
        remindList.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
        
        selectToggle.setOnClickListener(new RemindSelectToggleListener(this));
        
        grayMask.setOnClickListener(new RemindSelectHideListener(this));
        
        createPopup();
    }
    
    /**
     * Codes not listed below are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 16: // request the event list from the server
            GetEventListEvent getEventListEvent = new GetEventListEvent();
            GetEventListRsp getEventListRsp = new GetEventListRsp();
            // Tagging the response with 20007 routes its reply to the 20007 case below.
            getEventListRsp.setMsgno(20007);
            handleResponseAsync(getEventListEvent, getEventListRsp);
            break;
        case 20007: // event list response
            if(msg.obj instanceof GetEventListRsp) {
                GetEventListRsp resp = (GetEventListRsp)msg.obj;
                // A successful fetch only stops the refresh, updates the time and re-arms the
                // empty check. The rows themselves come from RemindStore in message 9, not from
                // this response.
                if(resp.isOK()) {
                    remindList.stopRefresh();
                    remindList.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));

                    // Update the event list from local store.
                    emptyCheckPending = true;
                    getHandler().sendEmptyMessage(9);
                } else {
                    // The indicator is stopped on failure too, so the pull header does not hang,
                    // and the list keeps its current rows.
                    remindList.stopRefresh();
                    LogUtil.error(getClass().getSimpleName(), "GetEventList error:" + resp.getResultmessage());
                }
            }
            break;
        case 9: // refresh the list view
            // First, delete expired events.
            RemindStore.getInstance().deleteExpiredEvents();
            
            // Then update list view.
            if (filterKey.equals(""))
                events = RemindStore.getInstance().getAllEvents();
            else
                events = RemindStore.getInstance().getEventsByAppId(filterKey);
            // Expired events are removed before reading. With filterKey empty, every stored event
            // is loaded; otherwise only those for that app id are loaded.
            adapter.setItems(events);
            adapter.notifyDataSetChanged();
            // For example, choosing an app with no events leaves the adapter empty, and message 17
            // then shows the note.
            if (emptyCheckPending) {
                getHandler().sendEmptyMessage(17);
            }
            break;
        case 18: // check the clicked event
            // The wait dialog stays up until the check reply arrives, blocking further item taps
            // and check-all taps meanwhile.
            showWaitDialog();
            RemindEventInfo event = (RemindEventInfo) msg.obj;            
            CheckEventInfoEvent checkEventInfoEvent = new CheckEventInfoEvent(
                    event);
            CheckEventInfoRsp checkEventInfoRsp = new CheckEventInfoRsp(event);
            handleResponseAsync(checkEventInfoEvent,
                    checkEventInfoRsp);
            break;
        case 262163: // event check response
            // The dialog is dismissed before any branch, so failures also leave the screen usable.
            this.dismissDialogs();
            CheckEventInfoRsp checkEventInfoRsponse = (CheckEventInfoRsp) msg.obj;
            // When an install is needed, appInfo is filled in place from the response before it is
            // handed on.
            AppDataInfo appInfo = checkEventInfoRsponse.appInfo;
            
            if (checkEventInfoRsponse.isOK()) {
                // On success there are three outcomes. If an install is needed, the type, size and
                // download URL are copied in and the install flow starts. If the app is permitted,
                // it is opened. Otherwise the server message is toasted only when the response
                // asks for a note.
                if (checkEventInfoRsponse.isNeedInstallation()) {
                    appInfo.apptype = checkEventInfoRsponse.getApptype();
                    appInfo.appSize_ = checkEventInfoRsponse.getFilesize();
                    appInfo.downloadurl = checkEventInfoRsponse.getDownloadurl();
                    AppActionHelper.resolveInstallState(this, appInfo, true, false, true, true);
					MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
							.onEvent("MP_APP_INSTALL", PageTitles.statLabel13, getClass().getSimpleName());
                } else {                    
                    boolean isAppPermit = checkEventInfoRsponse.isAppPermit();
                    if (isAppPermit) {  
                        AppActionHelper.handleAppClick(this, checkEventInfoRsponse, appInfo);
                    } else {
                        boolean isNeedNote = checkEventInfoRsponse.isNeedNote();
                        if (isNeedNote) {
                            Toast.makeText(this, checkEventInfoRsponse.getResultmessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(this, checkEventInfoRsponse.getResultmessage(), Toast.LENGTH_SHORT).show();
            }
        	break;
        case 262162: // check-all response
        	// Closes the wait dialog shown by RemindCheckEventsListener.
        	dismissDialogs();
        	if (msg.obj instanceof CheckEventsRsp) {
        		CheckEventsRsp rsp = (CheckEventsRsp)msg.obj;
        		// On success the store is updated with markEventRead(null) and message 9 reloads
        		// the list. On failure only a toast is shown and the list is untouched.
        		if(rsp.isOK()){
        			//成功
        			RemindStore.getInstance().markEventRead(null);
        			getHandler().sendEmptyMessage(9);
        		} else{
        			showToast(rsp.getResultmessage());
        		}
        	}
        	break;
        case 17: // show the note when the list is empty
            // For example, a filter whose app has no events gives a count of 0, so the note shows.
            if (adapter.getCount() == 0)
                noteView.setVisibility(View.VISIBLE);
            else
                noteView.setVisibility(View.GONE);
            break;
        }
    }

    
    
    /**
     * Attaches the list's listeners and the check-all button. Pull loading is turned off, and
     * RemindScrollListener pages the list instead when scrolling stops at the bottom.
     */
    @Override
    public void bindBackClick() {
        super.bindBackClick();
        
        remindList.setPullLoadEnable(false);
        remindList.setXListViewListener(new RemindListRefreshListener(this));
        
        remindList.setOnItemClickListener(new RemindItemClickListener(this));
        
        remindList.setOnItemLongClickListener(new RemindItemLongClickListener(this));
        
        remindList.setOnScrollListener(new RemindScrollListener(this));
        
        thirdImage.setOnClickListener(new RemindCheckEventsListener(this));
    }

    /**
     * Sets the layout and caches the views that the binding methods and the listeners dereference.
     */
    @Override
    public void initPage() {
        setContentView(R.layout.mobark_activity_remind);
        noteView = (TextView) findViewById(R.id.note_view);
        remindList = (XListView) findViewById(R.id.im_remind_list);
        selectToggle = (RelativeLayout) findViewById(R.id.rl_remind_select);
        selectPanel = (ScrollView) findViewById(R.id.sv_remind_select);
        selectContainer = (LinearLayout) findViewById(R.id.ll_remind_select);
        selectLabel = (TextView) findViewById(R.id.tv_remind_select);
        grayMask = (View) findViewById(R.id.v_remind_gray);
    }

    /**
     * With a "from" extra the screen starts a server fetch with the refresh indicator; otherwise
     * it only shows the local store through message 9. onResume posts 9 as well, so a fresh start
     * reloads from the store a second time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.imfragment_willtodo_title);
        String from = getIntent().getStringExtra("from");

        if(from != null){
            startRefresh();
        } else {
            getHandler().sendEmptyMessage(9);
        }
        
        registerRefreshReceiver();
    }
    
    
    
    /**
     * Unregisters the receiver that onCreate registered before the base teardown runs, keeping
     * each registration paired with one unregistration.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    };
    
    /**
     * Reloads from the store each time the screen returns to the front, so read marks and
     * deletions made elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getHandler().sendEmptyMessage(9);
    };
}
