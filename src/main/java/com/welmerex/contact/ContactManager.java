/*
 * Gives callers one entry point to the contact subsystem. A singleton keeps the application
 * context in a static field, and each method checks its preconditions and then passes the work to
 * MemberHelper, ContactsGroupHelper, PreferenceUtil or ContactConfig. Most asynchronous methods
 * first check that appContext is set and that the account key is present. If a check fails, they
 * build a Message with an error code and text, send it to the caller's Handler when one is given,
 * and return without starting work. Sync version counters live in preferences. When a stored
 * counter reads "0", the save*Versions methods copy the current versions from the local database
 * into preferences before the sync or search starts. ContactConfig.dbName is a static value, and
 * several methods overwrite it with a per-account name.
 */
package com.welmerex.contact;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.sync.ContactsGroupHelper;
import com.welmerex.contact.sync.MemberHelper;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.contact.model.ContactsInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both the instance and the context are static, so every caller shares one appContext no matter
 * which instance it holds.
 */
public class ContactManager {
	private static ContactManager instance;

	/**
	 * The initialization guards test this field for null. The constructor sets it from a non-null
	 * context, and initServer sets it only while it is still null.
	 */
	private static Context appContext;
	public  static ArrayList pendingList = new ArrayList();

	/**
	 * Keeps c.getApplicationContext() rather than c itself and primes MemberHelper with it. A null
	 * c leaves appContext as it was.
	 */
	private ContactManager(Context c) {
		if (c != null) {
			appContext = c.getApplicationContext();
			MemberHelper.getInstance(appContext);
		}
	}

	/**
	 * A new instance is built when none exists or when appContext is still null, so a first call
	 * with a null context is repeated on the next call with a real one. Once both are set, c is
	 * ignored and the existing instance is returned.
	 */
	public static ContactManager getInstance(Context c) {
		if (instance == null || appContext == null) {
			instance = new ContactManager(c);
		}
		return instance;
	}

	/**
	 * Static entry that starts MemberHelper.startFriendSync. Results and errors arrive on handler:
	 * code 1001 when appContext is null, and 1112 with the contact_initinfo_missaccout text when
	 * key is empty. With a null handler, both failures return silently.
	 */
	public static void getOnlineImMember(Handler handler, String key, String token) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.getOnlineImMember()");
		
	if(!TextUtils.isEmpty(key))
	{
	    MemberHelper.startFriendSync( handler , key , token );

	}
	else
	{

		Message msg = new Message();
		msg.what=1112;
		// appContext was checked above, so this branch always takes the resource text and never
		// the empty-string fallback of the ternary.
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}


	/**
	 * Follows the same guard order as getOnlineImMember but starts MemberHelper.startWorkSync,
	 * passing page and rowstep through unchanged. An empty key gives code 1114.
	 */
	public static void getOnlineSearchWork(Handler handler, String key, int page,int rowstep,String token) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.getOnlineSearch()");
		
	if(!TextUtils.isEmpty(key))
	{

	    MemberHelper.startWorkSync(handler, key , page ,rowstep, token);

	}
	else
	{

		Message msg = new Message();
		msg.what=1114;
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
 
}	
	
	
	/**
	 * A local lookup through MemberHelper that has no appContext check, unlike the Handler-based
	 * methods.
	 */
	public EnterDetailInfo getMemberByImAccount(String key) {
		return MemberHelper.queryMemberByImAccount(key);
	}

	

	
	public ArrayList queryMembersByKeyword(String keyword,int start,int size,int members) { 
		return MemberHelper.queryMembersByKeyword(keyword,start,size,members);
	}

	
	/**
	 * Calls MemberHelper.getInstance(appContext) again before the search, as loadGroups and
	 * resetPrivileges do. The list from MemberHelper is returned directly, and pager is passed on.
	 */
	public ArrayList searchOnlineMembers(String key,String keyword,Handler pager){
		
		MemberHelper.getInstance(appContext);
		return MemberHelper.searchOnlineMembers(key, keyword,pager);
	}

	
	/**
	 * Turns the list into one comma-separated string of single-quoted accounts, and MemberHelper
	 * receives that string instead of the list. A null or empty list gives "".
	 */
	public ArrayList getMembersByImAccounts(ArrayList accounts) {
		
		
		String sqlin = "";

		for (int i = 0; accounts != null && i < accounts.size(); i++) {

			if (sqlin.length() > 0) {
				sqlin += ",";
			}
			String account = (String) accounts.get(i);
			// Single quotes inside an account are doubled and a null entry becomes the text null.
			// For example, ["a", "o'k", null] gives 'a','o''k','null'.
			sqlin += "'" + (account == null ? "null" : account.replace("'", "''")) + "'";
			

		}

		return MemberHelper.queryMembersByImAccounts(sqlin);

	}

	
	/**
	 * Gets the MemberHelper instance for appContext and asks it to reset its sync versions with
	 * that same context.
	 */
	public void resetSyncVersions() {
		MemberHelper mh = MemberHelper.getInstance(appContext);

		mh.resetSyncVersions(appContext);

	}

	
	/**
	 * Sets the per-account database name, then starts MemberHelper.refreshAccounts. The context
	 * argument only supplies the error text when appContext is null.
	 */
	public void syncFieldAttrs(Context context, Handler h, String key) {
		
		
		if(appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1057;
		    msg.obj = "通讯录初始化失败！";
		    // The Chinese literal is a fallback used only when context is null. Otherwise it
		    // is replaced by the contact_initinfo_erro resource.
		    if( context != null )
		    {
		    	msg.obj = context.getResources().getString(R.string.contact_initinfo_erro);

		    }

		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }


		    return ;
		}

		
		Log.d("ContactManager.syncFieldattrs()");
		

		if (!TextUtils.isEmpty(key)) {
			// For key "u1" the name becomes "u1_" followed by defaultDbName. Every later database
			// use through ContactConfig sees this name until another method overwrites it.
			ContactConfig.dbName = key + "_" + ContactConfig.defaultDbName;
			Log.d(ContactConfig.dbName); 
			
		} else {

			Message msg = new Message();
			msg.what=1087;
			msg.obj=(appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

			if(h != null)
			{
				h.sendMessage(msg);
			}

			return;

		}
		// Runs only when key is non-empty, because the empty-key branch above returns after
		// sending 1087.
		MemberHelper.refreshAccounts(h,key);
		
		return ;
	}

	
	/**
	 * Creates the user directories for key with ContactConfig.initUserDirs before it starts the
	 * privilege download. There is no empty-key check here, and the only failure code is 1055.
	 */
	public void syncPrivileges(Context context, Handler h, String key,
			String token) { 
		
		if(appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1055;
		    msg.obj = "通讯录初始化失败！";
		    if( context != null )
		    {
		    	msg.obj = context.getResources().getString(R.string.contact_initinfo_erro);

		    }

		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }


		    return ;
		}
		
		ContactConfig.initUserDirs(context,  key);
		
		
		
		MemberHelper.startPrivilegeDownload(h, key ,  token);
		
		
		return ;
	}


	
	/**
	 * Both failures use code 1091, so the handler tells them apart only by the text. With a
	 * non-null context the text comes from resources, otherwise from the built-in literals.
	 */
	public void updateCheck(Context context , String key, Handler h) {

		Log.d("updataCheck ready");
		
		if(appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1091;
		    msg.obj = "通讯录初始化失败！";
		    if(context != null)
		    {
		    	msg.obj = context.getResources().getString(R.string.contact_initinfo_erro);
		    }

		    if( h != null )
		    {
		    	h.sendMessage(msg);
		    }


		    return ;
		}
		
		Log.d("ContactManager.updataCheck()");
		

		if (!TextUtils.isEmpty(key)) {
			// PreferenceUtil.checkUpdate receives the caller's context, not appContext.
			PreferenceUtil.checkUpdate(context, key, h);
		} else {

			Message msg = new Message();
			msg.what=1091;
			msg.obj= "通讯录帐号不能为空！";
			if(context != null)
			{
				msg.obj	= context.getResources().getString(R.string.contact_initinfo_missaccout);
			}

			if(h != null){
			    h.sendMessage(msg);
			}
		}

		return ;
	}


	
	/**
	 * Stores the server address and port, saves both in preferences, and rebuilds the API and
	 * files base URLs that later requests read from ApiConfig.
	 */
	public void initServer( Context context, String serverAddress, String serverPort) 
	{
		// Fills the static appContext when initServer runs before getInstance, so the guards in
		// other methods then pass. The context is stored as given, while the preference writes
		// below use its application context.
		if(this.appContext == null)
		{
			this.appContext = context;
		}
	   // The port is first passed through ContactUtil.extractDigits, and only its result is
	   // stored.
	   String port = ContactUtil.extractDigits(serverPort);
           
	    ApiConfig.serverIp = serverAddress;
	    ApiConfig.serverPort= port;

	    // Saves the address and port under ApiConfig.ipKey and ApiConfig.portKey. clearAccount
	    // later empties these same keys.
	    PreferenceUtil.setPreference(this.appContext.getApplicationContext(), ApiConfig.ipKey, ApiConfig.serverIp, false);
	    PreferenceUtil.setPreference(this.appContext.getApplicationContext(), ApiConfig.portKey, ApiConfig.serverPort, false);

	    ApiConfig.apiUrl  = ("https://" + ApiConfig.serverIp + ":" + ApiConfig.serverPort + "/mos/api");
	    ApiConfig.filesUrl = ("https://" + ApiConfig.serverIp + ":" + ApiConfig.serverPort + "/mos/files");
	    Log.d("url=" + ApiConfig.apiUrl);
		return ;
	}

	
	/**
	 * Passes the credentials and cid to PreferenceUtil.loginContactServer. Both the uninitialized
	 * case and an empty username report code 1001.
	 */
	public void login( Context context, String username, String password,String cid, Handler h ) 
	{
		Log.d("login ready");
		
		if(appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1001;
		    msg.obj = "通讯录初始化失败！";
		    if(context != null)
		    {
		    	msg.obj = context.getResources().getString(R.string.contact_initinfo_erro);
		    }
		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }


		    return ;
		}
		
		Log.d("ContactManager.loginContactServer()");
		

		if (!TextUtils.isEmpty(username) ) {
			// Logs whichever database name the last per-account call set. login itself does not
			// change it.
			Log.d(ContactConfig.dbName); 
			PreferenceUtil.loginContactServer(context, username,
					password,h,cid);
			
		} else {

			Message msg = new Message();
			msg.what=1001;
			msg.obj="通讯录帐号不能为空！";
			 if(context != null)
			   {
				 msg.obj = context.getResources().getString(R.string.contact_initinfo_missaccout);
			   }
			if(h != null )
			{
				h.sendMessage(msg);
			}

		}

		return ;
	}

	
	/**
	 * Only appContext is checked, with code 1085. key is passed to MemberHelper.startGroupLoad
	 * even when it is empty.
	 */
	public void loadGroups(Handler h, String key)
	{
		if(appContext == null)
		{
			Message msg = new Message();
			msg.what = 1085;
			msg.obj = "通讯录初始化失败！";
			if(h != null)
			{
				h.sendMessage(msg);
			}
			return ;
		}

		MemberHelper.getInstance(this.appContext);
		MemberHelper.startGroupLoad(h, key);

	}

	
	/**
	 * Instance counterpart of the static search entries, starting MemberHelper.startMemberSync.
	 * Its empty-key code 1110 is the same one getOnlineSearchWithFriend uses.
	 */
	public void getOnlineSearch(Handler handler, String key, int page,int rowstep,String token) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.getOnlineSearch()");
		
	if(!TextUtils.isEmpty(key))
	{

	    MemberHelper.startMemberSync(handler, key , page ,rowstep, token);

	}
	else
	{

		Message msg = new Message();
		msg.what=1110;
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}	
	


	/**
	 * Starts MemberHelper.refreshFriendsSince with the caller's timestamp. An empty key reports
	 * 1096.
	 */
	public void getFriendType(Handler handler, String key ,long timestamp) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.getFriendType()");
		
	if(!TextUtils.isEmpty(key))
	{

	    MemberHelper.refreshFriendsSince(handler, key , timestamp);

	}
	else
	{

		Message msg = new Message();
		msg.what=1096;
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}
	
    
    /**
     * Starts MemberHelper.startSearchSync for companyID with paging. An empty key reports 1106,
     * and companyID itself is not checked.
     */
    public void getOnlineGroupOrMember(Handler handler, String key, String companyID,int page,int rowstep) {
	
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.getOnlineGroupOrMember()");
		
	if(!TextUtils.isEmpty(key))
	{
         

	    MemberHelper.startSearchSync(handler, key , companyID,page,rowstep);

	}
	else
	{

		Message msg = new Message();
		msg.what=1106;
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}
    
	/**
	 * Starts MemberHelper.startVersionSync with companyid and Token. An empty key reports 1108.
	 */
	public void getOnlineMember(Handler handler, String key, String companyid,String Token) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.getOnlineMember()");
		
	if(!TextUtils.isEmpty(key))
	{
		MemberHelper.startVersionSync( handler , key , companyid,Token );

	    

	}
	else
	{

		Message msg = new Message();
		msg.what=1108;
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}	
	

	
	/**
	 * Wraps type and typename in a FriendtypeHandleResponse.TypeInfo, because
	 * MemberHelper.updateFriendType takes that object rather than the two strings. An empty key
	 * reports 1094.
	 */
	public void handleFriendType(Handler handler, String key, String type,String typename,String token) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.handleFriendType()");
		
	if(!TextUtils.isEmpty(key))
	{
	   FriendtypeHandleResponse.TypeInfo info = new FriendtypeHandleResponse.TypeInfo();
	   info.typeid = type;
	   info.typename= typename;

	    MemberHelper.updateFriendType(handler, key, info ,token );

	}
	else
	{

		Message msg = new Message();
		msg.what=1094;
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}
     
	
	/**
	 * Checks only appContext, with code 1083. All the privilege arguments go to
	 * MemberHelper.startPrivilegeSync without any check.
	 */
	public void syncPrivilege(Handler handler, String companyid,String modelid,String etag,String firstresource,String resourcecount,String token) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1083;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	MemberHelper.startPrivilegeSync(handler, companyid, modelid, etag, firstresource, resourcecount, token);

	}
	
	
	/**
	 * Passes every argument to MemberHelper.updateFriendDetails once key is non-empty. An empty
	 * key reports 1100.
	 */
	public void addOrDelFriend(Handler handler, String key, String companyid,String userid,String scope,String op,String token,String time) {
		
	if(appContext == null )
	{
		Message msg = new Message();
		msg.what=1001;
		msg.obj= "通讯录初始化失败！";

		if(handler != null)
		{
			handler.sendMessage(msg);
		}
	
		return;

	}

	Log.d("ContactManager.addorDelFriend()");
		
	if(!TextUtils.isEmpty(key) )
	{
	   MemberHelper.updateFriendDetails( handler,  key,  companyid, userid,  scope,  op,  token, time);
	   

	}
	else
	{

		Message msg = new Message();
		msg.what=1100;
		msg.obj="用户信息不能为空";
		// The handler receives this resource text, as in the other empty-key branches.
		msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

		if(handler != null)
		{
			handler.sendMessage(msg);
		}

	}
	
	 
}

	
	/**
	 * Checks token rather than a key before it starts MemberHelper.startFriendLoad. Both failure
	 * paths use code 1077.
	 */
	public void updatePhoto( String token ,  Handler handler ){

		if(appContext == null )
		{
			Message msg = new Message();
			msg.what=1077;
			msg.obj= "通讯录初始化失败！";

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

			return;

		}
		
		Log.d("ContactManager.updatePhoto()");
			
		if(!TextUtils.isEmpty(token))
		{
		    MemberHelper.startFriendLoad(handler, token);

		}
		else
		{

			Message msg = new Message();
			msg.what=1077;
			msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

		}
		
		 
		

	}

	
	/**
	 * Before the search starts, makes sure the three member version counters in preferences are
	 * seeded. It then searches with type "2".
	 */
	public void searchMembers(String accout, Handler h, String condition) {
		if (this.appContext == null) {
			Message msg = new Message();
			msg.what = 1005;
			msg.obj = "通讯录初始化失败！";
			if (h != null) {
				h.sendMessage(msg);
			}
			return;
		}

		String memberversion = PreferenceUtil.getPreference(this.appContext,
				"newmemberversion", "0", false);
		String deletememberversion = PreferenceUtil.getPreference(
				this.appContext, "deletememberversion", "0", false);
		String updatememberversion = PreferenceUtil.getPreference(
				this.appContext, "updatememberversion", "0", false);

		// A stored value that is empty or the text "null" in any case counts as "0".
		if (("null".equalsIgnoreCase(memberversion))
				|| (TextUtils.isEmpty(memberversion))) {
			memberversion = "0";
		}

		if (("null".equalsIgnoreCase(deletememberversion))
				|| (TextUtils.isEmpty(deletememberversion))) {
			deletememberversion = "0";
		}

		if (("null".equalsIgnoreCase(updatememberversion))
				|| (TextUtils.isEmpty(updatememberversion))) {
			updatememberversion = "0";
		}

		// For stored values "5", "0" and "7", the update counter is "0", so saveMemberVersions
		// rewrites all three from the database.
		if (("0".equalsIgnoreCase(memberversion))
				|| ("0".equalsIgnoreCase(updatememberversion))
				|| ("0".equalsIgnoreCase(deletememberversion))) {
			saveMemberVersions();
		}

		MemberHelper mh = MemberHelper.getInstance(this.appContext);
		mh.startMemberSearch(accout, h, condition, "2");
	}

	
	/**
	 * Unlike searchMembers, has no appContext guard and does no version seeding. The caller picks
	 * the search type.
	 */
	public void searchMembersWithType(String accout, Handler h, String condition, String type) {
		MemberHelper mh = MemberHelper.getInstance(this.appContext);
		mh.startMemberSearch(accout, h, condition, type);
	}

	
	/**
	 * Sends the contacts' IDs to MemberHelper.refreshGroups for this account. An uninitialized
	 * context reports 1001, and every other failure reports 1057.
	 */
	public void addImFrequentContacts(String accout, ArrayList contacts, Handler h) {
		 
		if(this.appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1001;
		    msg.obj = "通讯录初始化失败！";
		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }
		    return ;
		}
		
		Log.d("ContactManager.addIMFrequentcontact()");
		
		if(TextUtils.isEmpty(accout) || contacts == null)
		{
			Message msg = new Message();
			msg.what = 1057;
			// The text names what is missing: the account when accout is empty, otherwise the
			// contact list.
			msg.obj = (appContext != null? (TextUtils.isEmpty(accout)?appContext.getResources().getString(R.string.contact_initinfo_missaccout):appContext.getResources().getString(R.string.contact_imfrequent_missadds)):"");
			
			
			if(h!= null)
			{
				h.sendMessage(msg);
			}
			return ;
		}
		// Points the shared database name at this account before the IDs are sent.
		ContactConfig.dbName = accout + "_" + ContactConfig.defaultDbName;
		Log.d(ContactConfig.dbName); 


		// Joins the contact IDs into "id1,id2,...", for example "12,34". An ID is skipped when it
		// is empty or when it already appears as a whole entry in the string built so far. A comma
		// is added before every ID except the first one written.
		String users = "";
		for(int i = 0; i< contacts.size(); i++)
		{
			ContactsInfo  child = (ContactsInfo)contacts.get(i);
			
			if(!TextUtils.isEmpty(child.mID) && ("," + users + ",").indexOf("," + child.mID + ",") < 0)
			{
				if(users.length() > 0)
				{
					users += ",";
				}
				users += child.mID;
			}
		}

		// If the list is empty or no contact has an ID, users stays empty and the handler gets
		// 1057 with the contact_imfrequent_missadds text.
		if(!TextUtils.isEmpty(users))
		{
			MemberHelper.refreshGroups(h, accout, users);
		}
		else
		{
			Message msg = new Message();
			msg.what = 1057;
			msg.obj = (appContext != null? (TextUtils.isEmpty(accout)?appContext.getResources().getString(R.string.contact_initinfo_missaccout):(appContext.getResources().getString(R.string.contact_imfrequent_missadds))):"");
			
			
			if(h != null)
			{
				h.sendMessage(msg);
			}
			
			
		}
		 
		
	}

   

	/**
	 * Returns false when both appContext and ct are null. Otherwise it clears the stored server
	 * and user settings, resets every version counter to "0", closes the database, and returns the
	 * result of ContactConfig.deleteUserDirs.
	 */
	public boolean clearAccount(Context ct, String account) {
		boolean result = false;
		if(this.appContext == null && ct == null)
		{
			return result;
		}
		
			
		 PreferenceUtil.setPreference(ct, ApiConfig.ipKey, "", false);
	        PreferenceUtil.setPreference(ct, ApiConfig.portKey, "", false);
	        PreferenceUtil.setPreference(ct, "username", "", false);
	        // The counters are set to "0", so the seeding checks in searchMembers,
	        // updateGroupPrivilege and syncFrameworkGroup reload them on their next run.
	        PreferenceUtil.setPreference(ct, "newmemberversion", "0", false);
			PreferenceUtil.setPreference(ct, "deletememberversion", "0", false);
			PreferenceUtil.setPreference(ct, "updatememberversion", "0", false);
			PreferenceUtil.setPreference(ct, "group.newvertion", "0", false);
			PreferenceUtil.setPreference(ct, "group.updatevertion", "0", false);
			PreferenceUtil.setPreference(ct, "group.deletevertion", "0", false);
			PreferenceUtil.setPreference(ct, "newprivilegeversion", "0", false);
			PreferenceUtil.setPreference(ct, "friendmaxtimestamp", "0", false);
			
	        

	        
	    // The database is closed before deleteUserDirs removes the account's directories.
	    closeDatabase();
		result = ContactConfig.deleteUserDirs(ct,account);
		return result;
	}
	
	public boolean updateFriendsFromMap(HashMap friendsMap) {
		return MemberHelper.updateFriendsFromMap(friendsMap);
	}

	public boolean deleteFriends(List deletedFriends) {
		return MemberHelper.deleteFriends(deletedFriends);
	}

	public EnterDetailInfo getMemberByAccount(String contactID) {
		return MemberHelper.queryMemberByAccount(contactID);
	} 

	
	public ArrayList getFriendsByKeyword(String keyword,int start,int size,int members) { 
		return MemberHelper.queryMembersForFriend(keyword,start,size,members);
	}  

	
	public ArrayList getChildMemberCounts(ArrayList groups) { 
		return MemberHelper.queryChildMemberCounts(groups);
	}  

	
	/**
	 * Does nothing when appContext is null. Otherwise it closes the database through the
	 * MemberHelper instance.
	 */
	public void closeDatabase() {
		if(appContext != null)
		{
			MemberHelper.getInstance(this.appContext).closeDatabase();

		}
	}

	
	/**
	 * Seeds the privilege version when needed, then hands the group fetch to
	 * ContactsGroupHelper.fetchGroups. The failure code is 1089.
	 */
	public void updateGroupPrivilege(Context context, Handler h,String key) { 
		
		if(appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1089;
		    msg.obj = "通讯录初始化失败！";
		    if( context != null )
		    {
		    	msg.obj = context.getResources().getString(R.string.contact_initinfo_erro);

		    }

		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }


		    return ;
		}

		
		// An empty or "null" stored version is treated as "0". Only a "0" value makes
		// savePrivilegeVersions copy the database value.
		String version = PreferenceUtil.getPreference(appContext, "newprivilegeversion", "0", false);
		if (("null".equalsIgnoreCase(version)) || (TextUtils.isEmpty(version))) {
			version = "0";
		}
		  
		
		Log.i("updateGroupPrivilege():"+version);

		if ("0".equalsIgnoreCase(version)) {
			savePrivilegeVersions();
		}


		ContactsGroupHelper.fetchGroups(context , h , key);
		
		return ;
	}

	
	/**
	 * Creates the user directories, builds the database tables, seeds the group and member version
	 * counters when needed, then starts ContactsGroupHelper.syncGroup.
	 */
	public void syncFrameworkGroup(Context context, Handler h,String accout, String token) { 
		
		if(appContext == null)
		{
		    Message msg = new Message();
		    msg.what = 1001;
		    msg.obj = "通讯录初始化失败！";
		    if( context != null )
		    {
		    	msg.obj = context.getResources().getString(R.string.contact_initinfo_erro);

		    }

		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }


		    return ;
		}

		
		// The user directories are created from token here, while syncPrivileges uses key.
		ContactConfig.initUserDirs(context,  token);

		
		MemberHelper.getInstance(appContext);
		// The tables are made before the group versions are read and possibly reloaded by
		// saveGroupVersions.
		MemberHelper.initDatabase();

		String newvertion = PreferenceUtil.getPreference(appContext, "group.newvertion",
				"0", false);
		String updatevertion = PreferenceUtil.getPreference(appContext,
				"group.updatevertion", "0", false);
		String deletevertion = PreferenceUtil.getPreference(appContext,
				"group.deletevertion", "0", false);

		if (("null".equalsIgnoreCase(newvertion))
				|| (TextUtils.isEmpty(newvertion))) {
			newvertion = "0";
		}

		if (("null".equalsIgnoreCase(updatevertion))
				|| (TextUtils.isEmpty(updatevertion))) {
			updatevertion = "0";
		}

		if (("null".equalsIgnoreCase(deletevertion))
				|| (TextUtils.isEmpty(deletevertion))) {
			deletevertion = "0";
		}

		  
		
		Log.i("sycFrameworkGroup():"+newvertion+"  "+updatevertion+"  "+deletevertion);

		// If any of the three group counters is "0", both group and member versions are reloaded.
		// searchMembers reloads only member versions.
		if(("0".equalsIgnoreCase(newvertion))||("0".equalsIgnoreCase(updatevertion))||("0".equalsIgnoreCase(deletevertion)))
		{
			saveGroupVersions();
			saveMemberVersions(); 
		}
		
		
		// Runs after the seeding above, so the sync reads the counters as they are now stored.
		ContactsGroupHelper.syncGroup(context,h, accout,  token);

		return ;
	}

	
	/**
	 * Same checks as getOnlineSearch but starts MemberHelper.startOnlineSync. The shared code 1110
	 * does not tell the two apart.
	 */
	public void getOnlineSearchWithFriend(Handler handler, String key, int page,int rowstep,String token) {
		
		if(appContext == null )
		{
			Message msg = new Message();
			msg.what=1001;
			msg.obj= "通讯录初始化失败！";

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

			return;

		}


		Log.d("ContactManager.getOnlineSearch()");


		if(!TextUtils.isEmpty(key))
		{

			MemberHelper.startOnlineSync(handler, key , page ,rowstep, token);

		}
		else
		{

			Message msg = new Message();
			msg.what=1110;
			msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

		}

		 


	}
	
	
	/**
	 * Reports 1096 rather than 1001 when appContext is null, and 1098 for an empty key. Otherwise
	 * it calls MemberHelper.requestFriendById.
	 */
	public void getMyFriendType(Handler handler, String key , String token) {
		
		if(appContext == null )
		{
			Message msg = new Message();
			msg.what=1096;
			msg.obj= "通讯录初始化失败！";

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

			return;

		}


		Log.d("ContactManager.getMyFriendType()");


		if(!TextUtils.isEmpty(key))
		{

			MemberHelper.requestFriendById(handler, key , token);

		}
		else
		{

			Message msg = new Message();
			msg.what=1098;
			msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

		}

		 


	}
	
	/**
	 * Loads the friend list (myfriend.get); the handler gets 1097 or 1098.
	 */
	public void loadFriends(String key, Handler handler) {
		// Always passes a null token.
		getMyFriendType(handler, key, null);
	}

	/**
	 * 调整好友类别
	 */
	public void changeTypeFriend(Handler handler, String key, String companyid,String userid,String type) {
		
		// Same guard pattern as the other friend operations: 1001 when uninitialized, 1104 for an
		// empty key. companyid, userid and type are forwarded without checks.
		if(appContext == null )
		{
			Message msg = new Message();
			msg.what=1001;
			msg.obj= "通讯录初始化失败！";

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

			return;

		}


		Log.d("ContactManager.changetypeFriend()");


		if(!TextUtils.isEmpty(key))
		{
			MemberHelper.updateFriendGroup( handler,  key,  companyid, userid,  type);
			 


		}
		else
		{

			Message msg = new Message();
			msg.what=1104;
			msg.obj="用户信息不能为空";
			msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

		}

		 


	}
	
	
	/**
	 * Forwards the account, result and operation to MemberHelper.updateFriendInfo. An empty key
	 * reports 1102.
	 */
	public void acceptRejectFriend(Handler handler, String key,String companyid,String account,String res,String op,String type) {
		
		if(appContext == null )
		{
			Message msg = new Message();
			msg.what=1001;
			msg.obj= "通讯录初始化失败！";

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

			return;

		}


		Log.d("ContactManager.accorRejectFriend()");


		if(!TextUtils.isEmpty(key) )
		{
			MemberHelper.updateFriendInfo( handler,  key,  companyid, account,  res,  op,  type);
			 


		}
		else
		{

			Message msg = new Message();
			msg.what=1102;
			msg.obj="用户信息不能为空";
			msg.obj= (appContext != null ? appContext.getResources().getString(R.string.contact_initinfo_missaccout):"");

			if(handler != null)
			{
				handler.sendMessage(msg);
			}

		}


	}
	
	
	
	/**
	 * Checks only the account, with code 1055, and has no appContext guard. The error text falls
	 * back to an empty string when appContext is null.
	 */
	public void syncIMFrequentContacts(String accout, Handler h) {
		Log.d("ContactManager.sycIMFrequentcontact()");

		if (TextUtils.isEmpty(accout)) {
			Message msg = new Message();
			msg.what = 1055;
			msg.obj = (this.appContext != null ? this.appContext.getResources()
					.getString(R.string.contact_initinfo_missaccout) : "");
			if (h != null) {
				h.sendMessage(msg);
			}
			return;
		}
		
		MemberHelper.refreshFrequentContacts(h, accout);
	}
	
	/**
	 * Mirrors addImFrequentContacts but removes IDs through MemberHelper.removeFrequentContacts.
	 * Every failure except the uninitialized one (1001) reports 1059.
	 */
	public void deleteIMFrequentContacts(String accout, ArrayList contacts, Handler h) {
		 
		if(this.appContext == null)
		{
		    Message msg = new Message();
		    msg.what =1001;
		    msg.obj = "通讯录初始化失败！";
		    if(h != null)
		    {
		    	h.sendMessage(msg);
		    }
		    return ;
		}
		
		Log.d("ContactManager.addIMFrequentcontact()");
		
		if(TextUtils.isEmpty(accout) || contacts == null)
		{
			Message msg = new Message();
			msg.what = 1059;
			msg.obj = (appContext != null? (TextUtils.isEmpty(accout)?appContext.getResources().getString(R.string.contact_initinfo_missaccout):appContext.getResources().getString(R.string.contact_imfrequent_missdeletes)):"");
			
			
			if(h!= null)
			{
				h.sendMessage(msg);
			}
			return ;
		}
		ContactConfig.dbName = accout + "_" + ContactConfig.defaultDbName;
		Log.d(ContactConfig.dbName); 


		String users = "";
		for(int i = 0; i< contacts.size(); i++)
		{
			ContactsInfo  child = (ContactsInfo)contacts.get(i);
			
			// Unlike the add path, repeated IDs are not filtered out, so IDs 12 and 12 give
			// "12,12".
			if(!TextUtils.isEmpty(child.mID) )
			{
				if(users.length() > 0)
				{
					users += ",";
				}
				users += child.mID;
			}
		}

		if(!TextUtils.isEmpty(users))
		{
			MemberHelper.removeFrequentContacts(h, accout, users);
		}
		else
		{
			Message msg = new Message();
			msg.what = 1059; 
			// Reached when every contact had an empty ID. The text is then
			// contact_imfrequent_missdeletes, because accout was already checked as non-empty
			// above.
			msg.obj = (appContext != null? (TextUtils.isEmpty(accout)?appContext.getResources().getString(R.string.contact_initinfo_missaccout):(appContext.getResources().getString(R.string.contact_imfrequent_missdeletes))):"");
			
			
			if(h != null)
			{
				h.sendMessage(msg);
			}
			
		}
		 
		
	}


	
	public ArrayList  getGroupMembers( String groupid) { 
		
		return MemberHelper.queryGroupMembers( groupid);
		
	}


	 
	/**
	 * Calls MemberHelper.getInstance(appContext) before the static reset, as loadGroups does.
	 */
	public void resetPrivileges(  ) {
		
		MemberHelper.getInstance(appContext);
		MemberHelper.resetPrivileges();

	}

	 
	
	public String getDataPath(){
		return MemberHelper.getDataPath();
	}


	 
	public ArrayList getFriendsById(String userid){
		return MemberHelper.queryFriendsById(userid);
	}

	

	public ArrayList getFrequentContacts() {
		
		return MemberHelper.queryFrequentContacts();
	}

	

	
	public List getGroupsOfMember( String childaccout ) { 
		
		return MemberHelper.queryGroupsOfMember(childaccout);
	}


	
	public EnterDetailInfo getMemberByMemberId(String memberId) {
		return  MemberHelper.queryMemberByMemberId(memberId);
	}

	
	public ArrayList getCachedGroups() {
		return  MemberHelper.queryCachedGroups();
		}


	
	public ArrayList getTempGroupUpdates() {
		return  MemberHelper.queryTempGroupUpdates();
	}

	

	
	public List getExpendFields(String groupID ) {

		return  MemberHelper.queryExpendFields(groupID );
	}

	
	public EnterDetailInfo getMemberByUserId(String userId) {
		
		return  MemberHelper.queryMemberByUserId(userId);
	}

	

	
	public ArrayList getCustomGroups( ) {
		
		return  MemberHelper.queryCustomGroups( );
	}

	
	/**
	 * Returns MemberHelper's count as is.
	 */
	public int countVisibleMembers() {
		return  MemberHelper.countVisibleMembers();
	}
	

	
	public EnterDetailInfo getMemberByUsername(String username) {
		return   MemberHelper.queryMemberByUsername(username);
	}

	
	public int countChildMembers(String groupId) {
		return  MemberHelper.countChildMembersByGroupId(groupId);
	}
 
	
	/**
	 * Runs MemberHelper.migrateDatabase with no appContext check.
	 */
	public void migrateDatabase() { 
		MemberHelper.migrateDatabase();
	 
	}

	

	
	public GetMyFriendResponse.FriendInfo getFriendById(String friendId) {
		
		return  MemberHelper.queryFriendById(friendId);
	}

	

	/**
	 * Copies the group versions from the database into preferences. Once the list is non-empty,
	 * indexes 0, 1 and 2 are read as the new, update and delete versions, and a null entry leaves
	 * that preference unchanged.
	 */
	public void saveGroupVersions() {

		ArrayList versions = MemberHelper.queryGroupVersions();

		if (versions == null || versions.size() <= 0) {
			return;
		}

		Log.i("getgroupversion():"+versions.get(0) + "  " + versions.get(1)
				+ "  " + versions.get(2));

		if (null != versions.get(0)) {
			PreferenceUtil.setPreference(this.appContext, "group.newvertion",
					(String) versions.get(0), false);
		}

		if (null != versions.get(1)) {
			PreferenceUtil.setPreference(this.appContext,
					"group.updatevertion", (String) versions.get(1), false);
		}

		if (null != versions.get(2)) {
			PreferenceUtil.setPreference(this.appContext,
					"group.deletevertion", (String) versions.get(2), false);
		}

	}
	
	
	
	
	public GetMyFriendResponse.FriendInfo getFriendByAccount(String account) {
		
		
		return  MemberHelper.queryFriendByAccount(account);
	}  

	

	/**
	 * Same scheme as saveGroupVersions for the member counters: index 0 goes to newmemberversion,
	 * 1 to updatememberversion and 2 to deletememberversion.
	 */
	public void saveMemberVersions() {
		ArrayList versions = MemberHelper.queryMemberVersionList();

		if (versions == null || versions.size() <= 0) {
			return;
		}
		
		Log.i("getmemberversion():"+versions.get(0) + "  " + versions.get(1)
				+ "  " + versions.get(2));
		if (null != versions.get(0)) {
			PreferenceUtil.setPreference(this.appContext, "newmemberversion",
					(String) versions.get(0), false);
		}

		if (null != versions.get(1)) {
			PreferenceUtil.setPreference(this.appContext,
					"updatememberversion", (String) versions.get(1), false);
		}

		if (null != versions.get(2)) {
			PreferenceUtil.setPreference(this.appContext,
					"deletememberversion", (String) versions.get(2), false);
		}

	}
	
	
	
	
	
	
	public ArrayList getFriendList(String roster_types) {
		
		  
		return MemberHelper.queryFriendList( roster_types) ;
	}

	
	/**
	 * Logs three entries but stores only index 0, as newprivilegeversion, which is the one value
	 * updateGroupPrivilege checks.
	 */
	public void savePrivilegeVersions() {
		ArrayList versions = MemberHelper.queryPrivilegeVersions();

		if (versions == null || versions.size() <= 0) {
			return;
		}
		
		Log.i("getprivilegeversion():"+versions.get(0) + "  " + versions.get(1)
				+ "  " + versions.get(2));
		if (null != versions.get(0)) {
			PreferenceUtil.setPreference(this.appContext,
					"newprivilegeversion", (String) versions.get(0), false);
		}
		
		
	}
	
	public ArrayList getFriendsWithPrivilege(  ) { 
		
		return  MemberHelper.queryFriendsWithPrivilege( );
	}
    
	
	/**
	 * Returns MemberHelper.queryFriendAll's list directly.
	 */
	public ArrayList getAllFriends(  ) { 
		
		return  MemberHelper.queryFriendAll( );
	}
	
	
}
