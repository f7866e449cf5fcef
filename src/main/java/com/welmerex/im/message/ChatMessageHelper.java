/*
 * Converts between ChatMessage records and YuntxBaseMsg display messages, derives session ids ("g"
 * plus the group id for groups, the other party's account otherwise), and starts image, voice and
 * file transfers through StoreManager.instance. The send and download methods hand each transfer
 * to a callback class, which later passes a rebuilt or reused message to MessageSender. Static
 * state is shared with those callbacks: addPending fills pendingMessageIds, PendingRemoveTask
 * empties it after PENDING_TIMEOUT_MS, and getSessionType reads it. buildMessage, sendImage and
 * sendVoice all build local paths as the session media directory plus the bare name from
 * fileNameOf, so a send reads the file that the stored message points at.
 */
package com.welmerex.im.message;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.MessageInfo;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.group2.GroupManager;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.im.iminfo.EmptyHolder;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.fragment.MessageIndexPadFragment;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.rtc.service.store.model.Chat;
import com.welmerex.rtc.service.store.model.content.ContentTypes;
import com.welmerex.rtc.service.store.model.content.FileContent;
import com.welmerex.rtc.service.store.model.content.ImageContent;
import com.welmerex.rtc.service.store.model.content.VoiceContent;
import com.gzcentaline.mcoaark.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChatMessageHelper {
	/**
	 * Values returned by getSessionType; the pending check runs before the string comparison.
	 */
	public static int RESULT_PENDING = 0;
	public static int RESULT_GREATER = 1;
	public static int RESULT_OTHER = 2;
	/**
	 * 1000 * 60 * 5 = 300000 ms, the time addPending keeps an id before PendingRemoveTask drops
	 * it.
	 */
	public static int PENDING_TIMEOUT_MS = 1000 * 60 * 5; // 5 minutes
	/**
	 * Holds message ids as decimal strings; an id added twice stays until both of its removal
	 * tasks have run, since each removes one occurrence.
	 */
	static List pendingMessageIds = new ArrayList();
	/**
	 * Created when the class is initialized, so its tasks run on that thread's Looper; addPending
	 * schedules removals here.
	 */
	private static Handler handler = new Handler();
	/**
	 * getSessionType compares receivers against this as a string.
	 */
	public static String baseSessionId = "";
	
	/**
	 * Builds a display message from a record; type 1 treats it as received, and any other type as
	 * sent and already read, with type 0 also setting the other side's read state to none. Later
	 * type checks call ContentTypes.getTypeCode again, so they see the record's own code even
	 * after the body type is overridden to 13 or 10.
	 */
	public static YuntxBaseMsg buildMessage(ChatMessage jMessage, int type) {
		boolean isGroup = isValidId(jMessage.group);
		YuntxBaseMsg message = new YuntxBaseMsg();
		message.setOtherIsRead(YuntxBaseMsg.MSGOTHER_UNREAD);
		if (type == 0) {
			message.setOtherIsRead(YuntxBaseMsg.MSGOTHER_NONE);
		}
		// A zero msgId falls back to localSeq, so a message without a server id still gets an id.
		if (StringUtils.isEmpty(jMessage.msgId + "") || 0L == jMessage.msgId) {
			message.setMessageid(jMessage.localSeq + "");
		} else {
			message.setMessageid(jMessage.msgId + "");
		}
		if (StringUtils.isNotEmpty(jMessage.localSeq + "")) {
			message.setFhimLocReqId(jMessage.localSeq + "");
		}
		String id = getSessionId(jMessage);
		message.setSessionid(id);
		// A group name comes from the record first, then from the cached lookup in getSessionName,
		// and last from the bare group number.
		if(isGroup) {
			String sessionName = jMessage.groupName;
			if (!TextUtils.isEmpty(sessionName)) {
				message.setSessionname(sessionName);
			} else {
				if(!TextUtils.isEmpty(getSessionName(id))) {
					message.setSessionname(getSessionName(id));
				} else {
					message.setSessionname(jMessage.group + "");
				}
			}
		} else {
			// A one-to-one session is named after the other party: the receiver when the current
			// account sent it, the sender otherwise, each falling back to its account number.
			if ((jMessage.sender + "").equals(ImUtils.getCurrentAccount())) {
				message.setSessionname(jMessage.receiverName);
				if(StringUtils.isEmpty(jMessage.receiverName)) {
					message.setSessionname(jMessage.receiver + "");
				}
			} else {
				message.setSessionname(jMessage.senderName);
				if(StringUtils.isEmpty(jMessage.senderName)) {
					message.setSessionname(jMessage.sender + "");
				}
			}
		}
		message.setFrom(jMessage.sender + "");
		if (StringUtils.isNotEmpty(jMessage.senderName)) {
			message.setSendername(jMessage.senderName);
		} else {
			message.setSendername(jMessage.sender + "");
		}
		message.setTo(jMessage.receiver + "");
		message.setTimestamp(System.currentTimeMillis());
		message.setText(jMessage.content);
		message.setMessagebodytype(ContentTypes.getTypeCode(jMessage));
		// If getSmallVideoThumb returns anything but "", the message becomes type 13 whatever its
		// content code.
		if (!"".equals(ImMessageUtils.getSmallVideoThumb(jMessage.userData))) { // Small video file
			message.setMessagebodytype(13);
			message.setUserdata(jMessage.userData);
		}
		// Code 8 is stored as type 10, shown as coming from the current account and already read;
		// user data containing "declared" puts the new-notice prefix before the content.
		if(ContentTypes.getTypeCode(jMessage) == 8) {
			//notification
			message.setMessagebodytype(10);
			message.setSendername(ImUtils.getCurrentAccount());
			message.setFrom(ImUtils.getCurrentAccount());
			message.setIsread(YuntxBaseMsg.READED);
			if(jMessage.userData.contains("declared")) {
				//announcement
				message.setText(AppUtils.getString2(R.string.im_groupmessage_newnotice) + jMessage.content);
			}
		}
		// Unread and unplayed flags are set only when the sender differs from
		// ContactConfig.lastModified, and code 8 keeps the read state set above.
		if (type == 1) {
			message.setMessagestate(YuntxBaseMsg.ECMESSAGESTATE_RECEIVESUCCESS);
			if (!(jMessage.sender + "").equals(ContactConfig.lastModified)) {
				message.setIsplay(YuntxBaseMsg.UNPLAY);
				if(ContentTypes.getTypeCode(jMessage) != 8) { //Not notice message
					message.setIsread(YuntxBaseMsg.UNREAD);
				}
			}			
			// When the session id equals ImUtils.defaultText and the main pad activity is showing
			// MessageIndexPadFragment, the message counts as read at once.
			if (ImUtils.defaultText.equals(id) && DeviceUtil.isPad()) {
				MainPadActivity mainActivity = (MainPadActivity) ActivityStackManager
						.getInstance().findMainActivity();
				if (mainActivity.getCurrentPageFragment() instanceof MessageIndexPadFragment) {
					message.setIsread(YuntxBaseMsg.READED);
				}
			}
			// A deleted record is stored as read whatever the checks above decided.
			if(jMessage.deleted) {
				message.setIsread(YuntxBaseMsg.READED);
			}
		} else {
			// For sent messages the state is copied from retryCount as is.
			message.setMessagestate(jMessage.retryCount);
			message.setIsread(YuntxBaseMsg.READED);
		}
		// A send failure on code 1 is turned into the failed-resending state.
		if(message.getMessagestate() == YuntxBaseMsg.ECMESSAGESTATE_SENDFAIL && ContentTypes.getTypeCode(jMessage) == 1) {
			message.setMessagestate(YuntxBaseMsg.ECMESSAGESTATE_FAILEDRESENDING);
		}
		if(StringUtils.isNotEmpty(jMessage.userData)) {
			message.setUserdata(jMessage.userData);
		}
		// Media messages replace the text with a localized type label; e.g. an image named
		// "dir\a.png" in session "g42" gets localpath getImageDir("g42") + "a.png" and thumbnail
		// path getImageDir("g42") + "small_a.png".
		if (ContentTypes.getTypeCode(jMessage) == 2) {
			//image message
			ImageContent imgContent = ContentTypes.getImageContent(jMessage);
			message.setText(AppUtils.getString2(R.string.im_messagetype_image));
			message.setFilename(imgContent.fileName);
			message.setLocalpath(ImUtils.getImageDir(id) + fileNameOf(imgContent.fileName));
			message.setThumbnaillocalpath(ImUtils.getImageDir(id) + "small_" + fileNameOf(imgContent.fileName));
		} else if (ContentTypes.getTypeCode(jMessage) == 3) {
			//file message
			FileContent fileContent = ContentTypes.getFileContent(jMessage);
			message.setText(AppUtils.getString2(R.string.im_messagetype_file));
			message.setFilename(fileContent.fileName);
			message.setFilelength(fileContent.fileSize + "");
			message.setLocalpath(ImUtils.getFileDir(id) + fileNameOf(fileContent.fileName));
			message.setRemotepath(jMessage.content);
			if (!"".equals(ImMessageUtils.getSmallVideoThumb(jMessage.userData))) { //Small video
				message.setText(AppUtils.getString2(R.string.im_messagetype_video));
				message.setMessagebodytype(13);
				message.setThumbnaillocalpath(VideoPlayFullScreenActivity.thumbnailPath);
			}
		} else if (ContentTypes.getTypeCode(jMessage) == 4) {
			//voice message
			VoiceContent content = ContentTypes.getVoiceContent(jMessage);
			message.setText(AppUtils.getString2(R.string.im_messagetype_voice));
			message.setFilename(content.fileName);
			// Duration is the length followed by a double quote, e.g. 5 becomes 5".
			message.setDuration(content.voiceLen + "\"");
			message.setLocalpath(ImUtils.getAudioDirPath(id) + fileNameOf(content.fileName));
			message.setRemotepath(jMessage.content);
		}
		return message;
	}
	
	/**
	 * One-to-one keys pair the sender and receiver numbers, each becoming 65535 when it does not
	 * parse; group keys use only the group number taken from the "g" id.
	 */
	public static Chat buildSessionKey(String sender, String receiver) {
		Chat key;
		if(!ImMessageUtils.isGroupId(receiver)) {
			int senderInt = AppUtils.parseIntOrDefault(sender, 65535);
			int receiverInt = AppUtils.parseIntOrDefault(receiver, 65535);
			key = new Chat(senderInt, receiverInt);
		} else {
			key = new Chat(parseSessionId(receiver).longValue());
		}
		return key;
	}
	
	/**
	 * Strips one leading "g", so "g123" and "123" both give 123; Long.parseLong throws
	 * NumberFormatException on any other non-numeric text.
	 */
	public static Long parseSessionId(String sessionId) {
		if(sessionId.startsWith("g")) {
			sessionId = sessionId.substring(1);
		}
		return Long.parseLong(sessionId);
	}
	
	/**
	 * Groups map to "g" plus the group id; one-to-one messages map to the receiver when the
	 * current account sent them, else to the sender, e.g. sender 7 to receiver 9, seen by account
	 * 7, gives "9".
	 */
	public static String getSessionId(ChatMessage jMessage) {
		boolean isGroup = isValidId(jMessage.group);
		String id = jMessage.sender + "";
		if(isGroup) {
			id = formatSessionId(jMessage.group);
		} else {
			if ((jMessage.sender + "").equals(ImUtils.getCurrentAccount())) {
				id = jMessage.receiver + "";
			}
		}
		return id;
	}
	
	public static String formatSessionId(Long groupId) {
		return "g" + groupId;
	}
	
	/**
	 * A new Handler binds to the calling thread's Looper, so this must run on a thread that has
	 * one; the EmptyHolder event is posted 500 ms later.
	 */
	public static void postRefreshEvent() {
		new Handler().postDelayed(new EventPostRunnable(), 500L);
	}

	/**
	 * Scans every receiver for the current account, and if it is absent dismisses the group whose
	 * id is msgId; the refresh event and the rename to msg.content follow either way.
	 */
	public static void handleGroupUpdate(MessageInfo msg) {
		if(msg == null) {
			return;
		}
		boolean isSelfMember = false;
		for (int i = 0; i < msg.receivers.length; i++) {
			if(("" + msg.receivers[i]).equals(ImUtils.getCurrentAccount())) {
				isSelfMember = true;
			}
		}
		if(!isSelfMember) {
			GroupUtils.dismissGroup(Global.getInstance().getContext(), "", formatSessionId(msg.msgId), 6, null);
		}
		EventBus.getDefault().post(new EmptyHolder());
		GroupManager.getInstance().changeGroupName(formatSessionId(msg.msgId), msg.content);
	}
	
	/**
	 * Saves a thumbnail beside the file by replacing the last four characters of the bare name
	 * with ".jpg", e.g. "clip.mp4" becomes "clip.jpg"; getUniqueFilePath keeps an existing file
	 * from being overwritten.
	 */
	public static void saveBitmapAsJpeg(ChatMessage jMessage, Bitmap pic) {
		String filepath = ImUtils.getFileDir(getSessionId(jMessage));
		FileContent fileContent = ContentTypes.getFileContent(jMessage);
		String fileName = fileNameOf(fileContent.fileName);
		filepath = filepath + "/" + fileName.substring(0, fileName.length() - 4) + ".jpg";
		// Collapses the double slash left when the directory already ends in "/".
		filepath = filepath.replace("//", "/");
		String uniqueFilePath = getUniqueFilePath(filepath);
		AppUtils.saveBitmap(pic, uniqueFilePath);
	}
	
	/**
	 * Picks a free name in the session file directory, e.g. if "a.pdf" exists it tries "a(1).pdf",
	 * then "a(2).pdf". toRecord needs numeric from, to and message id strings.
	 */
	public static void downloadFile(YuntxBaseMsg message) {
		int duplicate = 0;
		ChatMessage jMessage = ChatMessageHelper.toRecord(message);
		FileContent fileContent = ContentTypes.getFileContent(jMessage);
		String fileName = fileNameOf(fileContent.fileName);
		String fileSavePath = ImUtils.getFileDir(message.getSessionid()) + fileName;
		File myfile = new File(fileSavePath);
		String fileNewName = fileName;
		while (myfile.exists()) {
			duplicate++;
			int pos = fileName.lastIndexOf(".");
			if (pos == -1) {
				fileNewName = fileName + "(" + duplicate + ")";
			} else {
				fileNewName = fileName.substring(0, pos) + "(" + duplicate + ")"
						+ fileName.substring(pos, fileName.length());
			}
			fileSavePath = ImUtils.getFileDir(message.getSessionid()) + fileNewName;
			myfile = new File(fileSavePath);
		}
		// The database name and path are rewritten when a suffix was added or when fileNameOf
		// stripped a directory part from the stored name.
		if (duplicate != 0 || !fileName.equals(fileContent.fileName)) {
			ImDataManager.getInstance(Global.getInstance().getContext()).updateFileName(
					jMessage.msgId + "", fileNewName, 0, null);
			ImDataManager.getInstance(Global.getInstance().getContext()).updateLocalPath(
					jMessage.msgId + "", fileSavePath, 0, null);
		}
		// The status is set to downloading and the progress to 0 before the transfer starts;
		// FileDownloadCallback then reports progress and the result.
		ImMessageUtils.downloadStatusMap.put(message.getMessageid(),
				"downloading");
		ImDataManager.getInstance(
				Global.getInstance().getContext()).updateMediaProgress(jMessage.msgId + "",
				0.0F, 1, 0, null);
		StoreManager.instance.sendFile(fileSavePath, fileContent, 
				new FileDownloadCallback(jMessage, message, fileContent));
	}
	
	/**
	 * Zero means no group; any other value, negative ones included, counts as set.
	 */
	public static boolean isValidId(long id) {
		return 0L != id;
	}
	
	/**
	 * Backslashes count as separators, so "a\b\c.txt" yields "c.txt"; null stays null.
	 */
	private static String fileNameOf(String name) {
		if (name == null) {
			return null;
		}
		return new File(name.replace('\\', '/')).getName();
	}
	
	/**
	 * Fills the fields a transfer needs, with content carrying the remote path; parsing throws
	 * NumberFormatException when from, to or the message id is not numeric.
	 */
	public static ChatMessage toRecord(YuntxBaseMsg yuntxMessage) {
		ChatMessage jMessage = new ChatMessage();
		if(ImMessageUtils.isGroupId(yuntxMessage.getSessionid())) {
			jMessage.group = parseSessionId(yuntxMessage.getSessionid());
		} else {
			jMessage.group = 0L;
		}
		jMessage.sender = Integer.parseInt(yuntxMessage.getFrom());
		jMessage.receiver = Integer.parseInt(yuntxMessage.getTo());
		jMessage.content = yuntxMessage.getRemotepath();
		jMessage.msgId = Long.parseLong(yuntxMessage.getMessageid());
		jMessage.userData = yuntxMessage.getUserdata();
		return jMessage;
	}
	
	/**
	 * Only groups that are found get cached; a miss returns "" and queries the database again on
	 * the next call.
	 */
	public static String getSessionName(String sessionId) {
		String sessionName = "";
		if(!ImMessageUtils.sessionNameCache.containsKey(sessionId)) {
			GroupInfo groupInfo = ImDataManager.getInstance(ImMessageUtils.context).
					getGroupById(sessionId);
			if(groupInfo != null) {
				sessionName = groupInfo.getName();
				ImMessageUtils.sessionNameCache.put(sessionId, sessionName);
			}
		} else {
			sessionName = (String) ImMessageUtils.sessionNameCache.get(sessionId);
		}
		return sessionName;
	}
	
	/**
	 * Code 2 resends the image and code 4 the voice; code 3 only decodes the small-video thumbnail
	 * from user data, saves it and broadcasts a notice; other codes do nothing.
	 */
	public static void retryMessage(ChatMessage jMessage) {
		if (ContentTypes.getTypeCode(jMessage) == 2) {
			sendImage(jMessage);
		} else if (ContentTypes.getTypeCode(jMessage) == 3) {
			// Small video file
			String thumbContent = ImMessageUtils
					.getSmallVideoThumb(jMessage.userData);
			if (!TextUtils.isEmpty(thumbContent)) {
				Bitmap thumbBitmap = ImMessageUtils
						.decodeBase64Bitmap(thumbContent);
				ChatMessageHelper.saveBitmapAsJpeg(jMessage, thumbBitmap);
				ImMessageUtils.sendImNoticeBroadcast(Global.getInstance()
						.getContext());
			}
		} else if (ContentTypes.getTypeCode(jMessage) == 4) {
			sendVoice(jMessage);
		}
	}
	
	/**
	 * Strings are compared lexicographically, so a receiver of "9" is greater than a baseSessionId
	 * of "10".
	 */
	public static int getSessionType(String receiver) {
		if(pendingMessageIds.contains(receiver)) {
			return RESULT_PENDING;
		}
		if(receiver.compareTo(baseSessionId) > 0) {
			return RESULT_GREATER;
		} else {
			return RESULT_OTHER;
		}
	}
	
	/**
	 * Updates the status with the id of the latest message from accountId in the database; nothing
	 * happens when there is none.
	 */
	public static void notifyMessageRead(String accountId, String readMessageId) {
		YuntxBaseMsg lastMessage = ImDataManager.getInstance(Global.getInstance().getContext()).
				getLatestPersonMsgFromOther(accountId);
		if(lastMessage != null) {
			ImManager.getInstance().updateMessageStatus(accountId, lastMessage.getMessageid());
		}
	}
	
	/**
	 * Performs the same membership scan as handleGroupUpdate, checking every receiver.
	 */
	public static boolean isSelfMember(MessageInfo msg) {
		boolean isSelfMember = false;
		for (int i = 0; i < msg.receivers.length; i++) {
			if(("" + msg.receivers[i]).equals(ImUtils.getCurrentAccount())) {
				isSelfMember = true;
			}
		}
		return isSelfMember;
	}
	
	/**
	 * Uploads from the same path that buildMessage gives as localpath; ImageSendCallback receives
	 * the outcome.
	 */
	public static void sendImage(ChatMessage jMessage) {
		ImageContent imgContent = ContentTypes.getImageContent(jMessage);
		String filepath = ImUtils.getImageDir(getSessionId(jMessage)) + fileNameOf(imgContent.fileName);
		StoreManager.instance.sendFileMessage(jMessage, 
				filepath, imgContent.hash, 
				imgContent.fileSize, imgContent.imageSlices, new ImageSendCallback(jMessage));
	}
	
	/**
	 * Does nothing unless ImManager.useAltBackend is set.
	 */
	public static void notifyIfEnabled(String sender, String msgId) {
		if (ImManager.useAltBackend) {
			ImManager.getInstance().updateMessageStatus(sender, msgId);
		}
	}
	
	// Appends "(n)" before the extension of the original path until no file exists there
	public static String getUniqueFilePath(String fileSavePath) {
		int duplicate = 0;
		String uniquePath = fileSavePath;
		File myfile = new File(uniquePath);
		while (myfile.exists()) {
			duplicate++;
			// The counter is always applied to the original path, so "b.jpg" becomes "b(1).jpg"
			// then "b(2).jpg", never "b(1)(2).jpg"; a path with no dot gets the suffix at the end.
			int pos = fileSavePath.lastIndexOf(".");
			if (pos == -1) {
				uniquePath = fileSavePath + "(" + duplicate + ")";
			} else {
				uniquePath = fileSavePath.substring(0, pos)+ "("+ duplicate + ")"+ fileSavePath.substring(pos, fileSavePath.length());
			}
			myfile = new File(uniquePath);
		}
		return uniquePath;
	}

	/**
	 * Uses the same path scheme as the voice localpath in buildMessage; VoiceSendCallback receives
	 * the outcome.
	 */
	public static void sendVoice(ChatMessage jMessage) {
		VoiceContent voiceContent = ContentTypes.getVoiceContent(jMessage);
		String filepath = ImUtils.getAudioDirPath(getSessionId(jMessage)) + fileNameOf(voiceContent.fileName);
		StoreManager.instance.sendFileMessage(jMessage, filepath, 
				voiceContent.hash, voiceContent.fileSize, 
				voiceContent.voiceSlices, new VoiceSendCallback(jMessage));
	}
	
	/**
	 * A null record is ignored; otherwise the id stays pending until PendingRemoveTask removes it
	 * after PENDING_TIMEOUT_MS.
	 */
	public static void addPending(ChatMessage jMessage) {
		if(jMessage == null) {
			return;
		}
		pendingMessageIds.add(jMessage.msgId + "");
		handler.postDelayed(new PendingRemoveTask(jMessage), PENDING_TIMEOUT_MS);
	}
	
}
