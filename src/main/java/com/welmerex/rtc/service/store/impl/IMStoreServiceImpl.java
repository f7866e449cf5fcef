/*
 * Acts as the IM store service: it owns the connection, the per-user database and file
 * directories, and helper objects built in initComponents. connectServer registers it as the
 * connection's SocketEventHandler. Outgoing messages are built here with a local sequence number,
 * sender, receiver or group names and a timestamp, then handed to the connection with a callback
 * object. Socket events go to NotifierManager, and received messages advance the highest known
 * message id, which is saved in SystemConfig. Expected order: initComponents, setMyimno,
 * connectServer; logout clears the handler and user number.
 */
package com.welmerex.rtc.service.store.impl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.welmerex.common.components.db.DbAccess;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.IdPairsCallback;
import com.welmerex.imcomm.InfoCallback;
import com.welmerex.imcomm.SocketEventHandler;
import com.welmerex.imcomm.StatusCallback;
import com.welmerex.e.transfer.FileUtils;
import com.welmerex.rtc.SystemConfig;
import com.welmerex.rtc.service.store.AckListener;
import com.welmerex.rtc.service.store.DeliveryListener;
import com.welmerex.rtc.service.store.FailureListener;
import com.welmerex.rtc.service.store.GroupListener;
import com.welmerex.rtc.service.store.NameLookup;
import com.welmerex.rtc.service.store.ReadListener;
import com.welmerex.rtc.service.store.RevokeListener;
import com.welmerex.rtc.service.store.SendCallback;
import com.welmerex.rtc.service.store.StoreListener;
import com.welmerex.rtc.service.store.model.Chat;
import com.welmerex.rtc.service.store.model.content.FileContent;
import com.welmerex.rtc.service.store.model.content.ImageContent;
import com.welmerex.rtc.service.store.model.content.MediaContent;
import com.welmerex.rtc.service.store.model.content.VoiceContent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

public class IMStoreServiceImpl implements SocketEventHandler
{
	/**
	 * Taken from IMCommService.instance in initComponents; null before that.
	 */
	IMCommService connection;

	DbAccess database;
	String mediaDir;
	String tmpDir;
	String docDir;
	String imgCacheDir;
	private List pendingList = new ArrayList();
	/**
	 * A PeriodicHandler given this service; initComponents starts it by posting message 1.
	 */
	Handler processHandler = new PeriodicHandler(this);
	public Handler resultHandler = new RunnableHandler(this);

	/**
	 * Zero means logged out: logout sets it, and ConnectivityMonitor skips all checks while it is
	 * 0.
	 */
	int myImno;
	String myPassword;

	/**
	 * Set by onKickedOff and cleared by onConnecting or a login with code 200; while true the
	 * connectivity check does nothing.
	 */
	boolean kickedOff;

	NotifierManager notifier;


	NameLookup storeProvider;
	RecentDialogCache recentDialogs;
	InboxReadSync messageSync;
	GroupCache groupManager;
	StoreServiceHolder holder;
	MediaCache mediaCache;
	Context context;
	ConnectivityMonitor connectivityMonitor;
	HistoryDataCleaner dbHelper;


	/**
	 * Seeded in initComponents and incremented once per message created here.
	 */
	long nextMsgSeq;


	public IMStoreServiceImpl(Context context){
		this.context = context;
	}
	
	/**
	 * Returns 200 when the file ends up at destPath; if destPath already exists, the temp file is
	 * deleted instead of moved. A failed rename returns 5009 and leaves the temp file where it is.
	 */
	int moveTempFile(String msgId, String destPath, String tmpPath)
	{
		int result = 200;
		File file = new File(destPath);
		File file2 = new File(tmpPath);
		if (file.exists())
		{
			//目标文件已存在，删除临时文件
			file2.delete();
		}
		else if (!file2.renameTo(file))
		{
			//临时文件改名失败
			result = 5009;
		}
		return result;
	}

	/**
	 * Used by the voice and image creators, which pass the file path as msgId; that path goes to
	 * connection.queryText with an UploadListener. The returned message still has msgId 0 and the
	 * content's string form.
	 */
	private ChatMessage createAndSendMsg(Chat vs, String msgId, String mime, Object content){
		ChatMessage msg = new ChatMessage();
		msg.msgId = 0;
		// Post-increment: this message takes the current value and the next one gets one more.
		msg.localSeq = nextMsgSeq ++;

		msg.sender = this.myImno;
		msg.senderName = getStoreName(msg.sender);
		// Group messages get receiver 0 plus the group id and name; direct messages get group 0
		// and the other party from the Chat.
		msg.receiver = vs.isGroup ? 0 : vs.getOther(this.myImno);
		msg.receiverName = getStoreName(msg.receiver);
		msg.group = vs.isGroup ? vs.getGroupId() : 0;
		msg.groupName = vs.isGroup ? groupManager.getGroupName(vs.getGroupId()) : null;

		msg.time = (int)(System.currentTimeMillis() / 1000);
		msg.mime = mime;
		msg.content = content.toString();
		msg.deleted = true;

		Log.d("StoreImpl", "send msg");
		connection.queryText(msgId, new UploadListener(this, msg, msgId));

		return msg;
	}

	void sendMediaRequest(final ChatMessage msg, long dialogId, final FileContent content, String path){
		connection.queryInfo(content.fileId, path,
				new FileTransferListener(this, msg));
	}

	void sendRequest(final ChatMessage msg, final String className, String method, final String[] tags){
		connection.sendDocumentRecord(msg,
				new RecordResultCallback(this, msg));
	}

	/**
	 * Hashes the file, collecting per-slice hashes into pieces, then keeps one copy in mediaDir
	 * named by the hash, so the same file sent twice reuses the first copy. A null hash leaves
	 * content unfilled. The size is read from the stored copy, and slices are joined with commas,
	 * e.g. hashes a and b give "a,b".
	 */
	private void fillFileInfo(String path, MediaContent content){
		File copied = new File(path);
		ArrayList pieces = new ArrayList();
		String md5 = FileUtils.computeFileMd5Hashes(copied, pieces);
		if (null == md5)
			return;
		File md5file = new File(mediaDir, md5);
		if (!md5file.exists())
			FileUtils.copyFile(copied, md5file);

		content.setHash(md5);
		content.setFileName(copied.getName());
		content.setFileSize(md5file.length());
		content.setSlices(FileUtils.join(pieces, ","));
	}

	public ChatMessage createVoiceMsg(Chat dialog, int duration, String path){

		VoiceContent audio = new VoiceContent();
		fillFileInfo(path, audio);

		File file = new File(path);
		audio.fileName = file.getName();
		audio.voiceLen = duration;


		return createAndSendMsg(dialog, path, "voice", audio);
	}

	public ChatMessage createImageMsg(Chat dialog, String path){
		ImageContent image = new ImageContent();
		fillFileInfo(path, image);
		BufferedInputStream is = null;
		try
		{
			is = new BufferedInputStream(new FileInputStream(
					new File(path)));
			BitmapFactory.Options option = new BitmapFactory.Options();

			// only read the image size
			option.inJustDecodeBounds = true;
			// Decodes no pixels; only outWidth and outHeight are filled in.
			BitmapFactory.decodeStream(is, null, option);
	
			image.width = option.outWidth;
			image.height = option.outHeight;
		}	
		catch (Exception e)
		{
			e.printStackTrace();
			// A missing or unreadable file yields null, and no message is sent.
			return null;
		}
		finally
		{
			try
			{
				// If the stream was never opened, is is null and the resulting
				// NullPointerException is absorbed by the empty catch.
				is.close();
			}
			catch (Exception e)
			{
				
			}
			
		}

		return createAndSendMsg(dialog, path, "image", image);
	}

	public  ChatMessage createFileMsg(Chat dialog, final String path, String content) {
		ChatMessage msg = null;
		File doc = new File(path);
		// A path that does not exist returns null and sends nothing.
		if(doc.exists()){
			FileContent file = new FileContent();
			// The id comes from FileUtils.randomMd5 rather than fillFileInfo, so no copy is made
			// in mediaDir.
			file.fileId = FileUtils.randomMd5();
			file.setFileSize(doc.length());
			file.fileName = doc.getName();

			msg = new ChatMessage();
			msg.msgId = 0;
			msg.localSeq = nextMsgSeq++;
			Log.e("fhimm1",msg.localSeq+"");

			msg.sender = myImno;
			msg.senderName = getStoreName(msg.sender);
			msg.receiver = dialog.isGroup ? 0 : dialog.getOther(myImno);
			msg.receiverName = getStoreName(msg.receiver);
			msg.group = dialog.isGroup ? dialog.getGroupId() : 0;
			msg.groupName = dialog.isGroup ? groupManager.getGroupName(dialog.getGroupId()) : null;

			msg.time = (int) (System.currentTimeMillis() / 1000);
			msg.mime = "file";
			msg.content = file.toString();
			msg.deleted = true;
			msg.userData = content;


			// The callback receives the content object and the original path along with the
			// message.
			connection.sendDocumentRecord(msg, new SendDocumentCallback(this, msg,file,path));
		}
		return msg;
	}


	public  ChatMessage createTextMsg(Chat dialog, String mime, String content, String param) {
		ChatMessage msg = new ChatMessage();
		msg.msgId = 0;
		msg.localSeq = nextMsgSeq++;

		msg.sender = myImno;
		// Unlike the other creators, the sender name comes from ContactConfig.account and the
		// group name from ChatMessageHelper, not from storeProvider or groupManager.
		msg.senderName = ContactConfig.account;
		msg.receiver = dialog.isGroup ? 0 : dialog.getOther(myImno);
		msg.receiverName = getStoreName(msg.receiver);
		msg.group = dialog.isGroup ? dialog.getGroupId() : 0;
		msg.groupName = dialog.isGroup ? ChatMessageHelper.getSessionName(ChatMessageHelper.formatSessionId(dialog.getGroupId())) : null;

		msg.time = (int) (System.currentTimeMillis() / 1000);
		msg.mime = mime;
		msg.content = content;
		msg.deleted = true;
		msg.userData = param;

		connection.sendDocumentRecord(msg, new TimedTransferCallback(this, msg));

		return msg;
	}


	/**
	 * The steps share one try in this order, so an exception in any step skips the rest; e.g. a
	 * failing flush leaves dbHelper unreleased.
	 */
	final void releaseResources()
	{
		try
		{
			messageSync.flush();
			connectivityMonitor.checkAll();
			recentDialogs.saveIfDirty();
			dbHelper.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps latestMsg at the highest msgId seen and writes it to SystemConfig. A number's string
	 * form is never empty, so only the "0" check filters: a latest id of 0 is not stored.
	 */
	private void updateMaxMsgId(ChatMessage messageInfo) {
	
		if(latestMsg == null) {
			latestMsg = messageInfo;
		}
		
		if(messageInfo.msgId > latestMsg.msgId) {
			latestMsg = messageInfo;
		}
		
		if(StringUtils.isNotEmpty(latestMsg.msgId + "")
				&& !"0".equals(latestMsg.msgId + "")) {
			SystemConfig.getInstance().set(SystemConfig.SysCfgItems.LOCMAX_MESSAGEID, latestMsg.msgId + "");
		}
	}

	private void saveMessage(ChatMessage msg)
	{
		// Own messages are flagged before the max id is updated.
		if (msg.sender == myImno)
		{
			msg.deleted = true;
		}
		updateMaxMsgId(msg);
		Log.e("StoreImpl","save=============end");
	}

	public String getStoreName(int imno)
	{
		// Null whenever no NameLookup has been given through setStoreProvider.
		return storeProvider == null ? null : storeProvider.getName(imno);
	}

	@Override
	public void onConnecting()
	{
		System.out.println("====connecting");
		kickedOff = false;
		notifier.notifyConnecting();
	}

	@Override
	public void onUserStatus(int userId, int status)
	{
		notifier.notifyUserStatus(userId, status);
	}

	@Override
	public void onLoginResult(int result, String msg)
	{
		notifier.notifyLoginResult(result, msg);
		System.out.println("====login result " + result + ", msg=" + msg);

		// Only code 200 clears the kicked-off flag, fetches the local max id and resets the
		// heartbeat stamps, so times from the previous connection cannot trigger a timeout.
		if (result == 200)
		{
			kickedOff = false;
			messageSync.fetchLocalMaxId();
			notifier.notifyOnlineStatusChanged();
			connectivityMonitor.resetHeartbeat();
		}
	}

	@Override
	public void onMessagesRead(int userId, long[] msgIds)
	{
		// The userId argument is not used; every id is queued the same way.
		for (int i = 0; i < msgIds.length; i++)
		{
			messageSync.addPendingRead(msgIds[i]);
		}
	}

	@Override
	public void onGroupChanged(long groupId)
	{
		// Zero or negative ids skip the group sync.
		if (groupId > 0){
			groupManager.syncAll();
		}
	}

	/**
	 * This and the request methods below forward to the connection, mostly wrapping the listener
	 * in a callback object that also receives this service and the request arguments.
	 */
	public void queryMsgs(long msgId, int flag, com.welmerex.rtc.service.store.UploadListener listener){
		connection.dispatchFlag(msgId, flag, new SendCompletionCallback(this, msgId, flag, listener));
	}

	public void sendCommand(long dialogId, InfoCallback listener){
		connection.fetchInfo(dialogId, listener);
	}

	public void sendWithAck(long dialogId, AckListener listener){
		connection.dispatchError(dialogId, new GroupCallback(this, listener, dialogId));
	}

	public void sendNamed(long code, String dialogId, String name, RevokeListener listener){
		connection.sendNamedMessage(code, dialogId, name, new SetNameCallback(this,listener, code, dialogId));
	}

	public void markRead(long code, int[] dialogIds, ReadListener listener){
		connection.fetchIds(code, dialogIds, new ListenerCallback(this, listener, code));
	}

	public void fetchMembers(long groupId, int[] codes, com.welmerex.rtc.service.store.DownloadListener listener){
		connection.fetchCodes(groupId, codes,new MemberCallback(this, listener, groupId, codes));
	}

	public void fetchIdPairs(IdPairsCallback listener){
		connection.fetchIdPairs(listener);
	}

	@Override
	public void onMessage(ChatMessage msg)
	{
		System.out.println("fhimOnMessage10");
		// notifyNewMessage only posts a delayed Message, so saveMessage below finishes before
		// listeners hear of it.
		notifier.notifyNewMessage(msg);
		saveMessage(msg);
	}

	/**
	 * An existing target is reported through onFailure with code 200, and no download starts.
	 * Otherwise data goes to a new temp file in tmpDir; failing to create it reports 5009. codes
	 * is split on commas, e.g. "3,7" becomes ["3","7"].
	 */
	public void downloadToFile(ChatMessage msg, final String path,final String fileKey, final long dialogId, String codes, FailureListener listener){
		if (new File(path).exists()) {
			listener.onFailure(200, "already in store");
			return;
		}
		File dir = new File(tmpDir);
		File tmp;
		try {
			tmp = File.createTempFile("tmp", ".download", dir);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onFailure(5009, "create tmp file fail");
			return;
		}

		final String tmpPath = tmp.getAbsolutePath();
		String[] toCodes = codes.split(",");

		connection.sendToGroup(fileKey, dialogId, toCodes, tmpPath,
				new DownloadToFileListener(this, listener, msg, path, tmpPath));
	}

	public void setStoreProvider(NameLookup p)
	{
		this.storeProvider = p;
	}

	public void addListener(StoreListener l)
	{
		notifier.addListener(l);
	}

	public void configure(String ip, int sid, int timeout, boolean fixLen)
	{
		connection.configure(ip, sid, timeout, fixLen);
	}


	public void fetchFile(final String key, FileContent content, final SendCallback listener){
		// The temporary path is the key plus ".downloading", e.g. a/b.jpg gives
		// a/b.jpg.downloading.
		final String tmpPath =  key + ".downloading";

		connection.sendMessage(content.fileId, content.fileSize, content.sliceNum, tmpPath,
				new DownloadListener( this, listener, content, key,tmpPath ));
	}

	public void sendWithAttachments(String companyId, int[] locations, int code, String idSeq, String cylinderId, DeliveryListener listener)
	{
		connection.sendWithAttachments(companyId, locations, code, idSeq, cylinderId, new CompletionCallback(this, listener));
	}

	public void setMsgRead(int imNo, boolean flag, StatusCallback listener){
		connection.notifyStatus(imNo, flag, listener);
	}

	public void fetchGroups(int[] imNos, GroupListener listener){
		connection.fetchIntList(imNos, new IdsCallback(this, listener, imNos));
	}

	public void fetchIdList(long[] dialogIds, com.welmerex.imcomm.CompletionCallback listener){
		// A null or empty array returns at once, and the listener is never called.
		if (dialogIds == null || dialogIds.length <= 0)
			return;
		connection.fetchIdList(dialogIds, listener);
	}

	/**
	 * Highest-id message seen; null until the first one, and shared by saveMessage and
	 * onMessageList.
	 */
	ChatMessage latestMsg;//最大的消息ID
	
	long msgIdBase = 1;

	@Override
	public void onDisconnected()
	{
		System.out.println("====connection closed");
		notifier.notifyDisconnected();
		connectivityMonitor.onConnecting();
	}

	@Override
	public void onOnlineCount(int pcOnline, int mobileOnline)
	{
		notifier.notifyOnlineCount(pcOnline, mobileOnline);
	}

	/**
	 * Advances latestMsg over the whole batch, saves its id once if nonzero, then notifies
	 * listeners. An empty list leaves latestMsg unchanged, but a nonzero id is still written
	 * again.
	 */
	void onMessageList(List messages)
	{
		for (Iterator it = messages.iterator(); it.hasNext();)
		{
			ChatMessage msg = (ChatMessage) it.next();
			if (latestMsg == null)
			{
				latestMsg = msg;
			}
			if (msg.msgId > latestMsg.msgId)
			{
				latestMsg = msg;
			}
		}

		if (latestMsg != null && StringUtils.isNotEmpty(latestMsg.msgId + "")
				&& !"0".equals(latestMsg.msgId + ""))
		{
			SystemConfig.getInstance().set(SystemConfig.SysCfgItems.LOCMAX_MESSAGEID, latestMsg.msgId + "");
		}
		notifier.notifyMessagesLoaded(messages);
	}

	@Override
	public void onConnectResult(boolean ready)
	{
		System.out.println("====connect result " + ready);
		notifier.notifyConnectResult(ready);
	}

	public void sendNamedAlt(long imno, String dialogId, String name, RevokeListener listener){
		connection.sendNamedMessageAlt(imno, dialogId, name, new SetTitleCallback(this, listener, imno, dialogId));
	}

	/**
	 * Needs initComponents first, because recentDialogs, groupManager and dbHelper are created
	 * there. Any previous database is closed and one named after the user number is opened; if
	 * opening fails, false is returned before tables, caches and directories are set up.
	 */
	public boolean setMyimno(int imno, String pwd)
	{
		Log.i("StoreImpl", "setMyimno, imno=" + imno);
		myImno = imno;
		myPassword = pwd;
		
		if(database!=null) {
			database.close();
			database = null;
		}

		String databaseName = myImno+"";
		database = new DbAccess(databaseName, "im.db", context);
		if (!database.open())
			return false;

		DatabaseSchema.createTables(this.database);

		this.recentDialogs.load();
		groupManager.loadAll();


		// Each directory lies under the app's external files area and is created if missing;
		// fillFileInfo and downloadToFile use the stored absolute paths.
		File mediaDir = context.getExternalFilesDir("im/media");
		mediaDir.mkdirs();
		this.mediaDir = mediaDir.getAbsolutePath();

		File docDir = context.getExternalFilesDir("im/doc");
		docDir.mkdirs();
		this.docDir = docDir.getAbsolutePath();

		File tmpDir = context.getExternalFilesDir("im/tmp");
		tmpDir.mkdirs();
		this.tmpDir = tmpDir.getAbsolutePath();

		File imgCacheDir = context.getExternalFilesDir("im/imgcache");
		imgCacheDir.mkdirs();
		this.imgCacheDir = imgCacheDir.getAbsolutePath();

		// Runs last, once the database and directories exist.
		dbHelper.cleanHistory();
		
		return true;
	}

	@Override
	public void onKickedOff() {
		System.out.println("====kickoff");
		kickedOff = true;
		notifier.notifyKickedOff();
	}

	@Override
	public void onHeartbeatReply() {
		// Type 9 packets are the server's heartbeat replies.
		connectivityMonitor.onReceiveHeartbeat();
	}

	@Override
	public void onSocketError() {
		System.out.println("fhimOnMessage11");
		notifier.notifyOnlineStatusChanged();
	}

	public void initComponents(){
		// Math.abs of a random long, so each run starts its local sequence at a different point.
		nextMsgSeq = Math.abs(new Random().nextLong());


		this.connection = IMCommService.instance;

		notifier = new NotifierManager(context);
		recentDialogs = new RecentDialogCache(this);
		messageSync = new InboxReadSync(this);

		this.groupManager = new GroupCache(this);
		this.holder = new StoreServiceHolder(this);
		  this.mediaCache = new MediaCache(this);
		// Posts what-code 1 to the PeriodicHandler with a 2 s delay.
		processHandler.sendEmptyMessageDelayed(1, 2000);
		connectivityMonitor = new ConnectivityMonitor(this);
		dbHelper = new HistoryDataCleaner(this);
	}

	/**
	 * Also called by ConnectivityMonitor. Closing first lets repeated calls restart the
	 * connection; this object is installed as event handler before logging in with the stored
	 * number and password.
	 */
	public void connectServer(){

		//登录前先将原连接关闭
		this.connection.logout();

		connection.setEventHandler(this);
		connection.login(myImno, myPassword);

	}

	public void onAppForeground() {
		connectivityMonitor.onAppBecomeForeground();
	}

	public void onAppBackground() {
		connectivityMonitor.onAppBecomeBackground();
	}

	public void logout(){
		Log.d("StoreImpl", "logout");
		this.connection.logout();
		// Once the handler is cleared, socket events no longer reach this service, and myImno 0
		// stops the connectivity check.
		connection.setEventHandler(null);
		myImno = 0;
	}

	enum DelayCode
	  {
	         processMsgs
	  }
}
