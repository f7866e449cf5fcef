/*
 * Singleton that builds outgoing chat messages through StoreManager.instance and hands many of
 * them to the message-layer MessageSender. Each send resolves a Chat from a sender/target pair
 * with ChatMessageHelper.buildSessionKey, asks the store for a typed ChatMessage, and, if one
 * comes back, records its localSeq in ConnectionState.pendingMessages. Typed, file, location and
 * image sends then dispatch it, passing ChatMessageHelper.isValidId(message.group) as a flag. Read
 * replies, delete commands and notices are only created and marked pending, and a null message
 * from the store stops every send.
 */
package com.welmerex.im.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.rtc.service.store.model.Chat;
import com.welmerex.rtc.service.store.model.content.ContentTypes;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;

import java.io.File;

/**
 * 消息发送工具类
 */
public class MessageSender {

    private static final String TAG = MessageSender.class.getSimpleName();

    /**
     * Captured once when the class loads, so Global must already hold a context before
     * MessageSender is first used.
     */
    private static Context context = Global.getInstance().getContext();
    private static volatile MessageSender instance = null;
    private MessageSender() {
    }

    /**
     * Returns the shared sender. It keeps no per-message state, because every send goes through
     * StoreManager.instance.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    instance = new MessageSender();
                }
            }
        }
        return instance;
    }

    public void sendText(String jid, String text) {
        // Uses ContactConfig.lastModified as the sender side of the chat instead of a from
        // argument.
        Chat chat = ChatMessageHelper.buildSessionKey(ContactConfig.lastModified, jid);
  
        // Builds a brace payload with unquoted keys, e.g. lastModified "u1" and text "42" give
        // {reader:"u1",msgid:"42"}; the text is inserted as is.
        String payload = "{reader:\"" + ContactConfig.lastModified
                + "\",msgid:\"" + text + "\"}";
        ChatMessage message = StoreManager.instance.createReadReplyMsg(chat, payload,
                "");
        // Read replies are only stored and marked pending; no dispatch call follows.
        if (message != null) {
        	ConnectionState.pendingMessages.put(message.localSeq+"","true");
        }
    }
    
    public void sendMessageWithType(String from, String to,int messageType,String contentBody){
    	Chat chat = ChatMessageHelper.buildSessionKey(from, to);
       
        ChatMessage message = StoreManager.instance.createVoiceMsg(chat, messageType,
        		contentBody);
        // A null message is logged, and nothing is marked pending or sent.
        if (message != null) {
        	message.retryCount = 1;
        } else {
        	LogUtil.error(TAG + " send fail");
        	return;
        }

        // Recorded under the string form of localSeq, e.g. 17 becomes "17", before the message is
        // dispatched.
        ConnectionState.pendingMessages.put(message.localSeq + "", "true");
        com.welmerex.im.message.MessageSender.dispatchMessage(ChatMessageHelper.buildMessage(message, 0),
        ChatMessageHelper.isValidId(message.group), false, false);
        
    }

    public void sendDocument(String from, String to, String filePath) {
        Chat chat = ChatMessageHelper.buildSessionKey(from, to);

        File sourceFile = new File(filePath);

        // Copies the file into the target's file directory under its own name, while createFileMsg
        // still receives the original filePath.
        String filePathDest = ImUtils.getFileDir(to)
                + sourceFile.getName();
        File destFile = new File(filePathDest);
        // The copy runs before the message is created, so it happens even when createFileMsg
        // returns null.
        FileUtil.copyFile(sourceFile, destFile);
        String payload = ImMessageUtils.buildSendFileJson("");

        // The payload starts from buildSendFileJson("") and then gets the target id added by
        // setGroupName.
        payload = ImMessageUtils.setGroupName(payload, to);

        ChatMessage message = StoreManager.instance.createFileMsg(chat, filePath, payload);

        Log.d(TAG, "sendDocument msg=" + message);
        if (message != null) {
        	ConnectionState.pendingMessages.put(message.localSeq+"","true");
            ContentTypes.getFileContent(message);
            com.welmerex.im.message.MessageSender.dispatchMessage(ChatMessageHelper.buildMessage(message, 0),
        		ChatMessageHelper.isValidId(message.group), false, false);
        }
    }

    public void sendLocation(String from, String to, String dst, String payload) {
        Chat chat = ChatMessageHelper.buildSessionKey(from, to);
        // Analytics fire only for location payloads: a group target logs MP_GROUPLOCATION_SEND,
        // any other target logs MP_LOCATION_SEND, and the page name depends on device type.
        if(ImMessageUtils.isLocationMessage(payload)){
      	  if(ImMessageUtils.isGroupId(to)){
      		MobileArkUAAAgent.getInstance(context).onEvent( "MP_GROUPLOCATION_SEND", PageTitles.statLabel10, DeviceUtil.isPad(context)?"MessageChatPadFragment":"MessageChatActivity");
      	  }else{
      		MobileArkUAAAgent.getInstance(context).onEvent( "MP_LOCATION_SEND", PageTitles.statLabel04, DeviceUtil.isPad(context)?"MessageChatPadFragment":"MessageChatActivity");
      	  }
        }
        ChatMessage message = StoreManager.instance
                .createTextMsg(chat, dst, payload);
        if (message != null) {
        	message.retryCount = 1;
        } else {
        	return;
        }

        ConnectionState.pendingMessages.put(message.localSeq + "", "true");
        com.welmerex.im.message.MessageSender.dispatchMessage(ChatMessageHelper.buildMessage(message, 0),
    		  ChatMessageHelper.isValidId(message.group), false, false);

    }

    public void sendLocationWithCallback(String from, String to, String dst, String payload, SendCallback callback) {
        Chat chat = ChatMessageHelper.buildSessionKey(from, to);
        if(ImMessageUtils.isLocationMessage(payload)){
      	  if(ImMessageUtils.isGroupId(to)){
      		MobileArkUAAAgent.getInstance(context).onEvent( "MP_GROUPLOCATION_SEND", PageTitles.statLabel10, DeviceUtil.isPad(context)?"MessageChatPadFragment":"MessageChatActivity");
      	  }else{
      		MobileArkUAAAgent.getInstance(context).onEvent( "MP_LOCATION_SEND", PageTitles.statLabel04, DeviceUtil.isPad(context)?"MessageChatPadFragment":"MessageChatActivity");
      	  }
        }
        ChatMessage message = StoreManager.instance
                .createTextMsg(chat, dst, payload);
        if (message != null) {
        	message.retryCount = 1;
        } else {
        	// The callback must be non-null, because it receives onFailure at once when the store
        	// returns no message.
        	callback.onFailure("error: msg is null");
        	return;
        }
        
        // Registered under localSeq before dispatch; this method itself never calls onSuccess.
        ConnectionState.sendCallbacks.put(message.localSeq, callback);
        ConnectionState.pendingMessages.put(message.localSeq + "", "true");
        com.welmerex.im.message.MessageSender.dispatchMessage(ChatMessageHelper.buildMessage(message, 0),
    		  ChatMessageHelper.isValidId(message.group), false, false);

    }

    public void sendFormattedMessage(String from, String to,
            String vname, boolean isAppend) {
        Chat chat = ChatMessageHelper.buildSessionKey(from, to);
        GroupSyncThread groupSynctread = new GroupSyncThread();
        
        // saveFileToCache returns the payload stored with the image message, and a thumbnail is
        // saved from the same vname before the message is created.
        String payload = ImMessageUtils.saveFileToCache(to, vname, isAppend);
        ImMessageUtils.saveImageThumbnail(vname, to);
        ChatMessage message = StoreManager.instance.createImageMsg(chat,
            payload);
        if (message != null) {
        	message.retryCount = 1;
        } else {
        	LogUtil.error(TAG + " send fail");
        	return;
        }

        ConnectionState.pendingMessages.put(message.localSeq + "", "true");
        com.welmerex.im.message.MessageSender.dispatchMessage(ChatMessageHelper.buildMessage(message, 0),
    		  ChatMessageHelper.isValidId(message.group), false, false);
    }

    public void deleteMessages(long[] msgSeqs) {
        StoreManager.instance.fetchIdList(msgSeqs, null);
    }


    public void deleteMessage(String from, String toJid) {

        Chat chat = ChatMessageHelper.buildSessionKey(ContactConfig.lastModified, from);
  
        // Delete command payload, e.g. toJid "m9" gives {msgid:"m9",command:"delete"}; the chat is
        // keyed by lastModified and from.
        String payload = "{msgid:\"" + toJid + "\",command:\"delete\"}";
        ChatMessage message = StoreManager.instance.createReviseMsg(chat, payload,
                "");
        if (message != null) {
        	ConnectionState.pendingMessages.put(message.localSeq+"","true");
        }
    }

    public void sendRawMessage(String from, String to, String vname, String vpayload) {
        Chat chat = ChatMessageHelper.buildSessionKey(from, to);

        ChatMessage message = StoreManager.instance
                .createNoticeMsg(chat, vname, vpayload);
        // Notice messages get retryCount 1 and a pending entry, but no dispatch call.
        if (message != null) {
        	message.retryCount = 1;
        } else {
        	return;
        }
        ConnectionState.pendingMessages.put(message.localSeq + "", "true");
    }


	public void sendImage(String from, String to, String vname, String vpayload) {
		Chat chat = ChatMessageHelper.buildSessionKey(from, to);
		
		// decodeFile returns null when the file cannot be decoded, and that value goes to
		// buildThumbJson unchanged.
		Bitmap originalBitmap = BitmapFactory.decodeFile(vpayload);
		String payload = ImMessageUtils.buildThumbJson(originalBitmap);
        // vname goes in the position where sendDocument passes the file path.
        ChatMessage message = StoreManager.instance.createFileMsg(chat, vname, payload);
        
        Log.d(TAG, "sendDocument msg=" + message);
        if (message != null) {
        	ConnectionState.pendingMessages.put(message.localSeq+"","true");
            ContentTypes.getFileContent(message);
            com.welmerex.im.message.MessageSender.dispatchMessage(ChatMessageHelper.buildMessage(message, 0),
        		ChatMessageHelper.isValidId(message.group), false, false);
        		
        } else {
            // Shows a short failure toast, unlike the other send paths, which log, call back or
            // return silently.
            Toast.makeText(Global.getInstance().getContext(),"发送文件失败",Toast.LENGTH_SHORT).show();
        }
	}

	public void syncMessages(String from, String to,String msgSeqStart,String msgSeqEnd) {
        // Parses the target id with 0xffff as the default, e.g. "123" gives 123, and then marks
        // that group as read.
        int groupId = AppUtils.parseIntOrDefault(to, 0xffff);

        StoreManager.instance.setMsgRead(groupId, true, null);
    }

	
}
