/*
 * Process-wide holder of contact-sync state that forwards nearly all queries and online requests
 * to the contact library's ContactManager, using the application context saved by init. A sync run
 * goes through init, which prepares per-user directories and the server host and port, and then
 * loginContact, whose outcome is posted to resultHandler. On message 0, sessionHandler then loads
 * groups, IM frequent contacts and field attributes. Credentials come from Global's PersonInfo and
 * OaSetInfo and are sent as account@ecid. In this class only init sets appContext, so the
 * forwarding methods pass null to ContactManager until init has run.
 */
package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.contact.ContactManager;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.sync.MemberHelper;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ContactSyncManager{
	
    final static String TAG = ContactSyncManager.class.getSimpleName();

    /**
     * Set by init and reused later by startSync, loadGroup, isContactFileExists and
     * SyncMessageHandler.
     */
    String username;
	Context context;	
	Context appContext;
	private static ContactSyncManager instance = null;
    String organizationName = "";	
    Handler loginHandler;	
	/**
	 * Values set in this class: 0 at start and after an account switch, 1 while
	 * ContactManager.login runs, and 3 when a credential is missing. loginContact treats 2 and 4
	 * as an existing login.
	 */
	int loginStatus=0; //未登录
	/**
	 * Set to 1 when loginContact falls back to the update check, to 3 when login() finds the
	 * account or ecid missing, and to 0 on an account switch.
	 */
	int initStatus=0; //未初始化状态
	int[] syncCounts={0,0,0};
	int pendingCount=0;
	boolean initializing = false;
	/**
	 * Set by init and cleared by clearAndSwitchAccount. While it is false, searchContacts answers
	 * with an empty list.
	 */
	boolean contactReady =false;
    Handler callbackHandler;
	/**
	 * Guards startSync so that only one run starts. clearAndSwitchAccount does not reset it.
	 */
	boolean syncStarted=false;
	boolean syncPending=false;
	/** Set when a sync step reports changed data; sent with the data-change broadcast. */
	boolean dataChanged=false;
    /**
     * Cleared to null at each sync start; getLastSyncTime hands it out as it is.
     */
    Calendar lastSyncTime;
    
    private ContactSyncManager() {
    	
	}
    
    /**
     * Shared callback for the sync chain. startSync and startSyncFramework pass it to
     * loginContact, updateGroupPrivilege, loadGroup and requestPrivileges give it to
     * ContactManager, and ResetDbThread sends its 1092 message to it.
     */
    final Handler resultHandler = new LoginHandler(this);
    
    /**
     * Its message 0 starts the group, IM frequent-contact and field-attribute loads, and it is
     * passed back to ContactManager as their callback.
     */
    final Handler sessionHandler = new SyncMessageHandler(this);
		
	/**
	 * The first call runs the field initializers above, and the two Handlers bind to that thread's
	 * Looper. That first call must therefore come from a thread that has a Looper, such as the
	 * main thread.
	 */
	public static ContactSyncManager getInstance(){
		if(instance == null){
			instance = new ContactSyncManager();
		}
		return instance;
	}	
	
	  public ArrayList queryContacts(String orgId){
		  return ContactManager.getInstance(appContext).getGroupMembers(orgId);
	  }
	  
	  public ArrayList queryContactsPage(String orgId,int page,int pageSize,int activeTime){
		  return ContactManager.getInstance(appContext).queryMembersByKeyword(orgId,page,pageSize,activeTime);
	  }
	  
	  public ArrayList searchContacts(String kw, String orgId, Handler resultHandler){
		  // Returns an empty list without calling ContactManager until init sets contactReady, and
		  // again after clearAndSwitchAccount.
		  if (isContactReady()) {
			  return ContactManager.getInstance(appContext).searchOnlineMembers(kw,orgId,resultHandler);
		  }
		  return new ArrayList();
	  }
	  
	  public ArrayList queryContactsByIds(ArrayList idlist){
		  return ContactManager.getInstance(appContext).getChildMemberCounts(idlist); 
	  }
	  
	  public void init(Context context, String userName, String serverAddress) {
		  this.context = context;
		  this.username = userName;
		  // Keeps the first application context it receives; later init calls replace only the
		  // context field.
		  if(appContext == null && context != null){
			  appContext = context.getApplicationContext();
		  }
		  PersonInfo personInfo = Global.getInstance().getPersonInfo();
		  OaSetInfo settinfo = Global.getInstance().getSettinfo();


		  String lastUser = PreferenceUtil.getString(context,"username", "", false);

		  // The same user as the one stored under "username", compared without case, reuses the
		  // existing user directories. A different or unset name creates new ones.
		  if(!TextUtils.isEmpty(lastUser) && lastUser.equalsIgnoreCase(userName)){
			  com.welmerex.contact.config.ContactConfig.setUserDirs(context, userName);
		  }else{
			  com.welmerex.contact.config.ContactConfig.initUserDirs(context,userName);
		  }

		  if (!TextUtils.isEmpty(serverAddress)) {
			  	// host and port are taken from the part after "https://", without the last two path segments
			  	String[] ips=null;
			    if (serverAddress.indexOf("https://") + 8 < serverAddress.length()) {
		            int httpIndex = serverAddress.indexOf("https://") + 8;
		            String ip = serverAddress.substring(httpIndex);
		            // Worked example: if the text after the scheme is "h:8443/a/b", the two cuts
		            // give "h:8443/a" and then "h:8443". That splits into host "h" and port
		            // "8443". With only one path segment, the second cut finds no slash and leaves
		            // "h:8443" as it is.
		            if (ip.contains("/")) {
		                int beforeFrom = ip.lastIndexOf("/");
		                ip = ip.substring(0, beforeFrom);
		            }
		            if (ip.contains("/")) {
		                int beforeFrom = ip.lastIndexOf("/");
		                ip = ip.substring(0, beforeFrom);
		            }
		            ips=ip.split(":");
			      
		          }

				  // initServer is called only when the remainder splits into exactly two parts. A
				  // remainder with no port skips it.
				  if(ips != null && ips.length==2){
					  ContactManager.getInstance(context).initServer(context, ips[0], ips[1]);
				  }
		}
		  // Set even when serverAddress was empty or could not be split, so readiness does not
		  // depend on the server call.
		  contactReady = true;
		  MemberHelper.getInstance(context);
		  // LoginRedirectHandler sends the user back to the login screen whenever MemberHelper
		  // posts a message to it.
		  MemberHelper.setHandler(new LoginRedirectHandler(this));
    }
	
  /**
   * Runs the update check for an account treated as already logged in. A missing account or ecid
   * sets initStatus to 3 and posts what 1091 with the matching error text at once. Otherwise
   * updateCheck receives account@ecid, for example "u1@e9", and the same handler. The parameter
   * shadows the resultHandler field.
   */
  public void login(Handler resultHandler)
  {
		PersonInfo personInfo = Global.getInstance().getPersonInfo();
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		Message msg=new Message();
		msg.what=1091;
		
		if(TextUtils.isEmpty(personInfo.getAccount()))
		{
			Log.e(TAG, "loginContact Account is null!");
			initStatus=3;
			msg.obj=AppUtils.getString2(R.string.contact_initinfo_missaccout);
			resultHandler.sendMessage(msg);
		}
		else if(TextUtils.isEmpty(settinfo.getEcid()))
		{
			Log.e(TAG, "loginContact Ecid is null!");
			initStatus=3;
			msg.obj=AppUtils.getString2(R.string.contact_initinfo_missecid);
			resultHandler.sendMessage(msg);
		}
		else
			ContactManager.getInstance(appContext).updateCheck(appContext, personInfo.getAccount()+"@"+settinfo.getEcid(), resultHandler);
  }
  
	  /**
	   * Resets the path, organization name, login and init state and the ready flag before
	   * ContactManager clears the account. syncStarted, lastSyncTime and the handlers are left
	   * unchanged.
	   */
	  public boolean clearAndSwitchAccount(Context context, String userName) {
		  ContactConfig.currentPath = "";
		  organizationName = "";
		  // Persists the now empty currentPath as the saved organization name, so a later read
		  // gets "".
		  PreferenceUtil.putString(appContext,
			        "contact.organizationname",
			        ContactConfig.currentPath, false);
		  loginStatus = 0;
		  initStatus=0;
		  pendingCount=0;
		  contactReady =false;

		  return ContactManager.getInstance(appContext).clearAccount(context, userName);
	  }
	  
	  /**
	   * SyncMessageHandler calls this on message 0 to sync field attributes for account@ecid, with
	   * sessionHandler as the callback.
	   */
	  protected void loadContactData(Handler callbackHandler) {
		  PersonInfo personInfo = Global.getInstance().getPersonInfo();
		  OaSetInfo settinfo = Global.getInstance().getSettinfo();

		  com.welmerex.contact.ContactManager.getInstance(appContext).syncFieldAttrs(appContext,callbackHandler,personInfo.getAccount()+"@"+settinfo.getEcid());
	  }
	  
	  
	  /**
	   * Starts a single sync run. Once syncStarted is true, every later call returns false and
	   * changes nothing. The parameter shadows the sessionHandler field and is only stored as
	   * loginHandler and callbackHandler.
	   */
	  public boolean startSync(Handler sessionHandler,boolean isForce){
			if(!syncStarted){
				loginHandler=sessionHandler;
				syncStarted = true;
				syncPending = false;
				callbackHandler = sessionHandler;
				lastSyncTime =null;
				initializing =true;

				// Reuses the context and username from the last init call, so init must have been
				// called directly at least once before this.
				init(context, username, GlobalSet.MOSSSL_URL);
				// Login results go to the resultHandler field, not to the handler that was passed
				// in.
				loginContact(resultHandler,isForce);
				return true;
			}else{
				return false;
			}
		  }	  
	
	  public void loginContact(Handler resultHandler,boolean isForce){
		  PersonInfo personInfo = Global.getInstance().getPersonInfo();
		  OaSetInfo settinfo = Global.getInstance().getSettinfo();
		  Message msg=new Message();
		  Log.e(TAG, "loginContact loginstatus = "+loginStatus);
		  msg.what=1001;
		  // The checks run in order: account, then ecid, then password together with token. The
		  // first one missing sets loginStatus to 3 and posts what 1001 with its error text at
		  // once. Either a password or GlobalSet.secrettoken is enough on its own.
		  if(TextUtils.isEmpty(personInfo.getAccount()))
		  {
			  Log.e(TAG, "loginContact Account is null!");
			  loginStatus=3; //登录失败
			  msg.obj=AppUtils.getString2(R.string.contact_initinfo_missaccout);
			  resultHandler.sendMessage(msg);
		  }
		  else if(TextUtils.isEmpty(settinfo.getEcid()))
		  {
			  Log.e(TAG, "loginContact Ecid is null!");
			  loginStatus=3; //登录失败
			  msg.obj=AppUtils.getString2(R.string.contact_initinfo_missecid);
			  resultHandler.sendMessage(msg);
		  }
		  else if(TextUtils.isEmpty(personInfo.getPassword())&&TextUtils.isEmpty(GlobalSet.secrettoken))
		  {
			  Log.e(TAG, "loginContact Password and token is null!");
			  loginStatus=3; //登录失败
			  msg.obj=AppUtils.getString2(R.string.contact_initinfo_misspassword);
			  resultHandler.sendMessage(msg);
		  }else if(!isForce){//判断当前是否需要重新登录
			  // Example: with status 2 and isForce false, initStatus becomes 1 and only login()'s
			  // update check runs. With status 0, or whenever isForce is true, loginStatus becomes
			  // 1 and a full ContactManager.login is sent.
			  if(loginStatus==2||loginStatus==4){
				  initStatus=1; //初始化中
				  login(resultHandler);
			  }else{
				  loginStatus=1; //登录中
				  ContactManager.getInstance(appContext).login(appContext, personInfo.getAccount()+"@"+settinfo.getEcid(), personInfo.getPassword(), GlobalSet.secrettoken, resultHandler);
				  
			  }
		  }else{
			  loginStatus=1; //登录中
			  ContactManager.getInstance(appContext).login(appContext, personInfo.getAccount()+"@"+settinfo.getEcid(), personInfo.getPassword(), GlobalSet.secrettoken, resultHandler);
		  }
		  
	  }
  
  public 	void updateGroupPrivilege() {
	  	com.welmerex.pushsdk.utils.Log.d("updateGroupPrivilege ready");
		PersonInfo personInfo = Global.getInstance().getPersonInfo();
		OaSetInfo settinfo = Global.getInstance().getSettinfo();

		PreferenceUtil.getString(appContext, "username", "", false);
		ContactManager.getInstance(appContext).updateGroupPrivilege(appContext,resultHandler,personInfo.getAccount()+"@"+settinfo.getEcid());
	}
	  
	
	 public void loadGroup(String userName) {
		 com.welmerex.pushsdk.utils.Log.d("getGroup ready");
		 	PersonInfo personInfo = Global.getInstance().getPersonInfo();
			OaSetInfo settinfo = Global.getInstance().getSettinfo();

			String lastUser= PreferenceUtil.getString(appContext, "username", "", false);

			// Compares the stored "username" with the username field, not with the parameter. An
			// unset preference reads as "" and so mismatches any non-empty name. On a mismatch the
			// code creates new user directories and resets ContactManager's sync versions before
			// the group sync.
			if(!lastUser.equalsIgnoreCase(username))
				{
					ContactConfig.initUserDirs(appContext,username);
					com.welmerex.contact.ContactManager.getInstance(appContext).resetSyncVersions();
				}
		ContactManager.getInstance(appContext).syncFrameworkGroup(appContext,resultHandler,userName,personInfo.getAccount()+"@"+settinfo.getEcid());
	}
	
	
	public void requestPrivileges(){
		PersonInfo personInfo = Global.getInstance().getPersonInfo();
		OaSetInfo settinfo = Global.getInstance().getSettinfo();
		// The sync outcome goes to resultHandler, as with the other sync-chain requests.
		ContactManager.getInstance(appContext).syncPrivileges(appContext,resultHandler,personInfo.getAccount()+"@"+settinfo.getEcid(),"1");
	}
	
	public ArrayList getOrganizations() {
	    return ContactManager.getInstance(appContext).getAllFriends();
	}

	  public List queryPersons(String fromOrgCode)
	  {
		  return ContactManager.getInstance(appContext).getGroupsOfMember(fromOrgCode);
	  }

	  public List queryGroupMembers(String fromGrpCode)
	  {
	    return ContactManager.getInstance(appContext).getExpendFields(fromGrpCode);
	  }

		  
	  public boolean isContactReady() {
		  return contactReady;
	  }

	  	public EnterDetailInfo getContactInfo(String entpid) {
		  return ContactManager.getInstance(appContext).getMemberByImAccount(entpid);
	  }
	  
		public EnterDetailInfo getEnterDetailByKey(String fromEnterpriseid)
		{
			return ContactManager.getInstance(appContext).getMemberByUserId(fromEnterpriseid);
		}

		public EnterDetailInfo getEnterDetailByName(String fromName)
		{
			return ContactManager.getInstance(appContext).getMemberByUsername(fromName);
		}

		public ArrayList getDepartments() {
			return ContactManager.getInstance(appContext).getFriendsWithPrivilege();
		}
		
		public EnterDetailInfo getEnterDetail(String fromDeptCode) {
			return ContactManager.getInstance(appContext).getMemberByMemberId(fromDeptCode);
		}

		public EnterDetailInfo getContactDetail(String fromUserCode)
		{
			return ContactManager.getInstance(appContext).getMemberByAccount(fromUserCode);
	    }

		public GetMyFriendResponse.FriendInfo getFriendInfo(String uid){
			// a pending request (callers read isdeal; null when there is none)
			return ContactManager.getInstance(appContext).getFriendByAccount(uid);
		}
	    
	    public ArrayList  getFriendsAll(){
	    	// its callers read the members' field attributes (FieldattrsData), not friend types
	    	return ContactManager.getInstance(appContext).getCustomGroups();
	    }
	    
	    public ArrayList  queryFriends(String friendType){
	    	return ContactManager.getInstance(appContext).getFriendList(friendType);
	    }

		public ArrayList getFriendList() {
			return ContactManager.getInstance(appContext).getTempGroupUpdates();
		}
		
		public GetMyFriendResponse.FriendInfo getFriendDetail(String uid){
			// an accepted friend (callers test friendid, typeid)
			return ContactManager.getInstance(appContext).getFriendById(uid);
		}
	    
	    /**
	     * Converts the IM database's groups into IMGroupInfo records. It returns null when the
	     * database returns null and an empty list when there are no groups. The group id fills
	     * both im_groupid and group_id. count, disturb and permission become decimal strings, for
	     * example count 12 becomes "12".
	     */
	    public ArrayList getIMGroups(){
	    	
	    	List<GroupInfo> groups = ImDataManager.getInstance(appContext).getAllGroups();
	    	ArrayList list=null;
	    	
	    	if(groups!=null)
    		{
	    		list=new ArrayList();
    			for(GroupInfo item:groups)
    			{
    				IMGroupInfo imgroup=new IMGroupInfo();
    				imgroup.create_time=item.getCreateTime();
    				imgroup.count=item.getCount()+"";
    				imgroup.declared=item.getDeclared();
    				imgroup.im_groupid=item.getGroupId();
    				imgroup.group_id=item.getGroupId();
    				imgroup.disturb=item.getNoDisturb()+"";
    				imgroup.name=item.getName();
    				imgroup.owner=item.getOwner();
    				imgroup.permission=item.getPermission()+"";
    				list.add(imgroup);
    			}
    		}
	    	else
	    		list=null;
	    	
	    	return list;
	    }


		public ArrayList getAllContacts() {
			 return ContactManager.getInstance(appContext).getCachedGroups();
		}

		public ArrayList getAllGroups() {
				return ContactManager.getInstance(appContext).getFrequentContacts();
		}

		public void clearCache() {
			ContactManager.getInstance(appContext).closeDatabase();	
		}
		
	    public  boolean isContactFileExists(){
	    	boolean isExist=false;
	    	
	    	// Gives false when no username is set. Otherwise it checks for the file named dbName
	    	// inside MemberHelper's database directory.
	    	if (!TextUtils.isEmpty(username)) {
				String dirPath="";
				// Adds a separator only when one is missing: "/d/u" and "/d/u/" both give "/d/u/"
				// followed by dbName.
				if(com.welmerex.contact.sync.MemberHelper.getInstance(appContext).getDbDirectory().endsWith("/"))
				{
					dirPath=com.welmerex.contact.sync.MemberHelper.getInstance(appContext).getDbDirectory();
				}
				else
				{
					dirPath=com.welmerex.contact.sync.MemberHelper.getInstance(appContext).getDbDirectory()+"/";
				}

				String filepath=dirPath+com.welmerex.contact.config.ContactConfig.dbName;

				Log.d(ContactSyncManager.class.getSimpleName(), "filepath=="+filepath);

		    	File file=new File(filepath);
		    	
		    	if(file.exists())
		    		isExist=true;
			}
	    	
	    	return isExist;
	    }
	    
	    protected void sendDataChangeBroadcast(boolean isFinish) {
	    	// Nothing is broadcast before init has set appContext. isFinish travels in the
	    	// "syncdatechange" extra.
	    	if(appContext != null){
	    		Intent intent = new Intent();
	            intent.setAction("contact.datachange.notify");
	            intent.putExtra("syncdatechange", isFinish);
	            appContext.sendBroadcast(intent);
	    	}
	    }

    /**
     * Restarts the login chain like startSync but without the syncStarted guard and without
     * calling init. It leaves syncStarted and loginHandler unchanged and depends on an earlier
     * init.
     */
    public void startSyncFramework(Handler callbackHandler, boolean isForce) {
    	this.callbackHandler = callbackHandler;
        this.lastSyncTime = null;
        this.initializing = true;

    	Log.d(TAG, "initSyncFramework");

    	loginContact(resultHandler,isForce);
    }
	
    public void uploadListFor(String fromCode, ArrayList params, Handler resultHandler) {
      ContactManager.getInstance(appContext).deleteIMFrequentContacts(fromCode, params, resultHandler);
    }
    
    public void fetchGroup(String fromUsername, Handler resultHandler) {
      ContactManager.getInstance(appContext).updatePhoto(fromUsername,resultHandler);
    }
    
    public ArrayList queryContactsOnFile(String fromType) {
    	// Returns an empty list instead of querying when the local database file is absent or no
    	// username is set.
    	if(isContactFileExists()){
    		return ContactManager.getInstance(appContext).getFriendsById(fromType);
    	}
		return new ArrayList(); 
    }

    public void requestItemsSince(Handler resultHandler,String fromTime,long fromMillis)
    {
    	ContactManager.getInstance(appContext).getFriendType(resultHandler,fromTime, fromMillis);
    }

    public void fetchByName(String necessary, Handler callbackHandler)
    {
    	ContactManager.getInstance(appContext).syncIMFrequentContacts(necessary, callbackHandler);
    }
    
    public void requestByKey(Handler callbackHandler,String fromType,String aliasKey)
    {
    	ContactManager.getInstance(appContext).getMyFriendType(callbackHandler,fromType, aliasKey);
    }
    
    public void requestPagedByKey(Handler resultHandler, String endOrgId, String orgName, int from, int offsets)
    {
    	ContactManager.getInstance(appContext).getOnlineGroupOrMember(resultHandler,endOrgId, orgName,from, offsets);
    }

    public void requestPageList(Handler resultHandler, String fromCode, int pageIndex, int pageSize, String ruleCode)
    {
    	ContactManager.getInstance(appContext).getOnlineSearch(resultHandler,fromCode, pageIndex,pageSize,ruleCode);
    }

    public void requestRecords(Handler resultHandler, String resourceCode, int pageIndex, int pageSize, String suggestKeys)
    {
    	ContactManager.getInstance(appContext).getOnlineSearchWithFriend(resultHandler,resourceCode, pageIndex,pageSize,suggestKeys);
    }

    public ArrayList queryContactsRange(String orgId, int minValue, int maxValue, int offset){
		return ContactManager.getInstance(appContext).getFriendsByKeyword(orgId,minValue,maxValue,offset);
    }
    
    public void requestPage(Handler resultHandler,String fromCode,int pageIndex,int pageSize, String ruleCode){
    	ContactManager.getInstance(appContext).getOnlineSearchWithFriend(resultHandler,fromCode, pageIndex,pageSize,ruleCode);
    }
    
    public void requestFriendPage(Handler resultHandler,String fromCode,int pageIndex,int pageSize, String ruleCode){
    	ContactManager.getInstance(appContext).getOnlineSearchWork(resultHandler,fromCode, pageIndex,pageSize,ruleCode);
    }
    
    public void requestWithParams(Handler resultHandler,String fromType,String fromCode,String deptCode)
    {
    	ContactManager.getInstance(appContext).getOnlineMember(resultHandler,fromType, fromCode, deptCode);
    }
    
    public void requestWithExtras(Handler resultHandler,String fromCode,String parentCode,String accountType,String activeTime)
    {
    	ContactManager.getInstance(appContext).handleFriendType(resultHandler,fromCode, parentCode, accountType, activeTime);
    }
    
    
    public void requestNamed(Handler callbackHandler, String queryLabel, String equalValue) {
    	ContactManager.getInstance(appContext).getOnlineImMember(callbackHandler,queryLabel, equalValue);
    }

    public void requestUpdate(Handler callbackHandler,String catalog, String fromName, String orderBy, String recordIds)
    {
    	ContactManager.getInstance(appContext).changeTypeFriend(callbackHandler,catalog,fromName,orderBy,recordIds);
    }
    
    public void requestFullUpdate(Handler callbackHandler,String class_name, String uid, String i_fields, String pct_fields, String u_wheres, String mac){
    	ContactManager.getInstance(appContext).syncPrivilege(callbackHandler, class_name, uid, i_fields, pct_fields, u_wheres, mac);
    }
    
    
    public int getCountFor(String cataLog)
    {
      return ContactManager.getInstance(appContext).countChildMembers(cataLog);
    }
    
    public void requestMemberUpdateFull(Handler callbackHandler,String catalog, String fromName, String iFields, String pctFields, String orderBy, String mac, String remark)
    {
    	ContactManager.getInstance(appContext).addOrDelFriend(callbackHandler,catalog,fromName,iFields,pctFields,orderBy,mac,remark);
    }
    
    public void requestMemberUpdate(Handler callbackHandler, String catalog, String fromName, String iFields, String pctFields, String orderBy, String uPhone) {
    	ContactManager.getInstance(appContext).acceptRejectFriend(callbackHandler, catalog, fromName, iFields, pctFields, orderBy, uPhone);
    }

    
    public void onSyncNoop(String cataLog, Handler noopHandler, boolean populateUserAccount)
    {
    }
    
    
    public void submitList(String fromCode, ArrayList params, Handler resultHandler)
    {
      ContactManager.getInstance(appContext).addImFrequentContacts(fromCode, params, resultHandler);
    }
    
	/**
	 * Counts through ContactManager.countVisibleMembers; the pendingCount field is not read here.
	 */
	public int getPendingCount() {
		return ContactManager.getInstance(appContext).countVisibleMembers();
	}

	public boolean isSyncStarted() {
	    return syncStarted;
	}

	/**
	 * Null right after startSync or startSyncFramework begins.
	 */
	public Calendar getLastSyncTime() {
	    return this.lastSyncTime;
	}
	
	public boolean uploadList(List groupList) {
    	return ContactManager.getInstance(appContext).deleteFriends(groupList);
	}
    
    public boolean uploadMap(HashMap postMap) {
    	return ContactManager.getInstance(appContext).updateFriendsFromMap(postMap);
    }
  
    public ArrayList queryContactsByList(ArrayList needtoQuery){
    	return ContactManager.getInstance(appContext).getMembersByImAccounts(needtoQuery);
    }
    
    /** The attributes of the members' extra fields (name, type, order), from the local table. */
    public ArrayList getFieldAttrs() {
        return com.welmerex.contact.sync.FieldAttrsHelper.queryAllFieldAttrs();
    }

    public int getLoginStatus() {
		return loginStatus;
	}

    public String getOrganizationName() {
		return organizationName;
	}
        
    
    /***
     * 异步重置数据库（主要是耗时：删除、创建数据库文件）
    */
    void resetDatabaseAsync(Message msg){
		// A new Message is built because a Message that has already been sent is marked as in use
		// and cannot be sent again. Only obj, arg1 and arg2 carry over, and what becomes 1092. A
		// null msg makes the thread reset without posting anything.
		Message tempMsg = null;
		if(msg == null){
			tempMsg = null;
		}else{
			tempMsg = new Message();
		}
		
		if(msg != null){
			tempMsg.obj = msg.obj;
			tempMsg.arg1 = msg.arg1;
			tempMsg.arg2 = msg.arg2;
			tempMsg.what = 1092;
		}
		// ResetDbThread runs resetPrivileges off the calling thread and then sends tempMsg to
		// resultHandler.
		new ResetDbThread(this,tempMsg).start();
    }
	}
