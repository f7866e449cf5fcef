package com.welmerex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.contact.util.FileUtil;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.ToggleState;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.loc.util.LocFileUtil;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.mobileark.pad.fragment.MessageIndexPadFragment;
import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.MessageStatus;
import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImMessageUtils {
	final static String TAG = ImMessageUtils.class.getSimpleName();
	/**
	 * Read once, when the class is first loaded, and used for every database lookup, device check
	 * and toast here, so Global must already hold its context by then.
	 */
	public static Context context = Global.getInstance().getContext();
	static HashMap<String, Float> cache = new HashMap<String, Float>();
	/**
	 * Maps a sender account to the EnterDetailInfo found for it; getSenderName fills it and also
	 * stores null results.
	 */
	private static HashMap enterDetailCache = new HashMap();
	/**
	 * Maps a group session id to its name; getSessionName adds an entry only when the group exists
	 * in the database.
	 */
	public static HashMap sessionNameCache = new HashMap();
	/**
	 * Maps a session id to the id of the first @-me message recorded for it; fillFirstUnreadMsgIds
	 * never overwrites a non-empty entry.
	 */
	public static HashMap firstUnreadMsgIds = new HashMap();
	/** 消息ID -> 下载状态 */
	public static HashMap downloadStatusMap = new HashMap();
	/**
	 * Created on first use by md5Hex and then reused for every later call.
	 */
	private static MessageDigest md5Digest = null;

	public static String getAppEventSummary(String sessionId) {
		String summary = "";

		GroupInfo ginfo = ImDataManager.getInstance(context).getGroupById(
				sessionId);
		if (ginfo != null) {
			summary = AppUtils.base64Decode(ginfo.getGroupTodo());
			try {
				if (StringUtils.isNotEmpty(summary)) {
					JSONObject json = new JSONObject(summary);
					if (json != null) {
						JSONObject appEvent = json.optJSONObject("appevent");
						if (appEvent != null
								&& !TextUtils.isEmpty(appEvent.toString())) {
							summary = appEvent.getString("summary");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return summary;
	}

	/**
	 * Starts from the decoded appevent JSON and replaces it with appid_apad on a pad or
	 * appid_aphone on a phone; if parsing fails or the key is missing, the caller gets the raw
	 * JSON text (or "" when the group is unknown).
	 */
	public static String getAppEventAppId(String sessionId) {
		String appId = getAppEventJson(sessionId);
		try {
			JSONObject json = new JSONObject(appId);
			JSONObject appEvent = json.optJSONObject("appevent");
			if (appEvent != null && !TextUtils.isEmpty(appEvent.toString())) {
				if (DeviceUtil.isPad(Global.getInstance().getContext())) {
					appId = appEvent.getString("appid_apad");
				} else {
					appId = appEvent.getString("appid_aphone");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appId;
	}

	/**
	 * Same fallback as getAppEventAppId: returns appevent.scheme, or the whole decoded JSON text
	 * when it can't be read.
	 */
	public static String getAppEventScheme(String sessionId) {
		String scheme = getAppEventJson(sessionId);
		try {
			JSONObject json = new JSONObject(scheme);
			JSONObject appEvent = json.optJSONObject("appevent");
			if (appEvent != null && !TextUtils.isEmpty(appEvent.toString())) {
				scheme = appEvent.getString("scheme");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scheme;
	}

	/**
	 * Reads appevent.type and maps it to a local code. For example "0" becomes "2" and "1" stays
	 * "1"; every other value, including a missing group, bad JSON or an absent key, gives "4".
	 */
	public static String getAppEventType(String sessionId) {
		String type = "";
		String result = getAppEventJson(sessionId);
		try {
			JSONObject json = new JSONObject(result);
			JSONObject appEvent = json.optJSONObject("appevent");
			if (appEvent != null && !TextUtils.isEmpty(appEvent.toString())) {
				type = appEvent.getString("type");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("0".equals(type)) {
			return "2";
		} else if ("1".equals(type)) {
			return "1";
		} else {
			return "4";
		}
	}

	public static String getAppEventJson(String sessionId) {
		String result = "";
		GroupInfo ginfo = ImDataManager.getInstance(context).getGroupById(
				sessionId);
		if (ginfo != null) {
			result = AppUtils.base64Decode(ginfo.getGroupTodo());
		}
		return result;
	}

	/**
	 * 将图片的base64转换为bitmap图片
	 */
	public static Bitmap decodeBase64Bitmap(String base64String) {
		// Any decode error is swallowed, and BitmapFactory also yields null for bytes that are not
		// an image, so callers must handle a null result.
		Bitmap bitmap = null;
		try {
			byte[] input = Base64.decode(base64String, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Maps the SDK scope to a stored int, with NONE 0, TEMP 1, NORMAL 2, NORMAL_SENIOR 3 and VIP
	 * 4; getGroupScopeFromCode maps these codes back.
	 */
	public static int getGroupScopeCode(ECGroup group) {
		int SCOPE_CODE = 0;
		if (ECGroup.Scope.NONE != group.getScope()) {
			if (ECGroup.Scope.TEMP == group.getScope()) {
				SCOPE_CODE = 1;
			} else if (ECGroup.Scope.NORMAL == group.getScope()) {
				SCOPE_CODE = 2;
			} else if (ECGroup.Scope.NORMAL_SENIOR == group.getScope()) {
				SCOPE_CODE = 3;
			} else if (ECGroup.Scope.VIP == group.getScope()) {
				SCOPE_CODE = 4;
			} else if (ECGroup.Scope.NORMAL_SENIOR == group.getScope()) {
				group.setScope(ECGroup.Scope.NORMAL_SENIOR);
				SCOPE_CODE = 5;
			}
		}
		return SCOPE_CODE;
	}

	/**
	 * 转化消息为本地代号
	 */
	public static int getMessageBodyTypeCode(String bodytype) {
		// Null, TXT or any unlisted name gives 1. IMAGE 2, FILE 3, VOICE 4, LOCATION 5 and VIDEO 6
		// are the other codes; toYuntxBaseMsg sets code 13 for small videos itself.
		int messagetype = 1; // Default: TXT
		if (bodytype != null && !bodytype.equals(ECMessage.Type.TXT.name())) {
			if (bodytype.equals(ECMessage.Type.IMAGE.name())) {
				messagetype = 2;
			} else if (bodytype.equals(ECMessage.Type.FILE.name())) {
				messagetype = 3;
			} else if (bodytype.equals(ECMessage.Type.VOICE.name())) {
				messagetype = 4;
			} else if (bodytype.equals(ECMessage.Type.LOCATION.name())) {
				messagetype = 5;
			} else if (bodytype.equals(ECMessage.Type.VIDEO.name())) {
				messagetype = 6;
			}
		}
		return messagetype;
	}

	/**
	 * 压缩图片
	 */
	public static Bitmap compressBitmap(Bitmap bit) {
		// Re-encodes as JPEG and lowers the quality by 10 on each pass until the output is small
		// enough or quality 0 has been tried. The size test uses whole kilobytes, so it stops once
		// the data drops below 82,944 bytes (81 × 1024). The returned Bitmap is decoded from the
		// final JPEG bytes, so it keeps the pixel size but carries the compression loss.
		if (bit == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 循环判断如果压缩后图片是否大于80kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 80 && options >= 0) {
			// 重置baos即清空baos
			baos.reset();
			// 这里压缩options%，把压缩后的数据存放到baos中
			bit.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		bit = BitmapFactory.decodeStream(isBm, null, null);

		return bit;
	}

	/**
	 * 转化为本地消息格式
	 */
	public static YuntxBaseMsg toYuntxBaseMsg(ECMessage ecmessage, int ifRead) {
		// Ids starting with "g" are groups. A group's name comes from userdata
		// groupmessage.param.groupname, otherwise from the cached database name. A single chat
		// uses the sender's nickname, or the session id when there is no nickname.
		boolean isGroup = isGroupId(ecmessage.getSessionId());
		YuntxBaseMsg yuntxbasemsg = new YuntxBaseMsg();
		yuntxbasemsg.setMessageid(ecmessage.getMsgId());// String
		yuntxbasemsg.setSessionid(ecmessage.getSessionId());// String
		if (isGroup) {
			String groupName = getGroupNameFromJson(ecmessage.getUserData());
			if (!TextUtils.isEmpty(groupName)) {
				yuntxbasemsg.setSessionname(groupName);
			} else {
				yuntxbasemsg.setSessionname(getSessionName(ecmessage.getSessionId()));// String
																						// 群节点
			}
		} else {
			if (StringUtils.isNotEmpty(ecmessage.getNickName())) {
				yuntxbasemsg.setSessionname(ecmessage.getNickName()); // 不是群节点
			} else {
				yuntxbasemsg.setSessionname(ecmessage.getSessionId());// String
																		// 不是群节点
			}
		}
		yuntxbasemsg.setFrom(ecmessage.getForm());// String
		// The sender name follows the same rule: nickname first, else the sending account.
		if (StringUtils.isNotEmpty(ecmessage.getNickName())) {
			yuntxbasemsg.setSendername(ecmessage.getNickName());// String
		} else {
			yuntxbasemsg.setSendername(ecmessage.getForm());// String
		}
		yuntxbasemsg.setTo(ecmessage.getTo()); // String
		yuntxbasemsg.setTimestamp(ecmessage.getMsgTime()); // long
		// Takes the first body type code from the SDK type name; the small-video check below may
		// override it.
		yuntxbasemsg.setMessagebodytype(getMessageBodyTypeCode(ecmessage
				.getType().name())); // int
		// A non-empty smallvideo thumb in userdata forces code 13 whatever the SDK type is, and
		// keeps the userdata so the thumbnail can be read later.
		String thumb = getSmallVideoThumb(ecmessage.getUserData());
		if (!"".equals(thumb)) {
			yuntxbasemsg.setMessagebodytype(13);
			yuntxbasemsg.setUserdata(ecmessage.getUserData());
		}
		// Maps the SDK status name through getMessageStatusCode (SUCCESS 0, SENDING 1, RECEIVE 2,
		// FAILED -1).
		yuntxbasemsg.setMessagestate(getMessageStatusCode(ecmessage
				.getMsgStatus().name()));
		LogUtil.debug(TAG, getMessageStatusCode(ecmessage.getMsgStatus().name())
				+ "EcmessageToBaseMsg");
		// Only a failed message whose body code is still 1 (text) is switched to the
		// failed-resending state; a small video already carries 13 and keeps its state.
		if (yuntxbasemsg.getMessagestate() == YuntxBaseMsg.ECMESSAGESTATE_SENDFAIL
				&& yuntxbasemsg.getMessagebodytype() == 1) {
			yuntxbasemsg.setMessagestate(YuntxBaseMsg.ECMESSAGESTATE_FAILEDRESENDING);
		}
		// messagestate 0、成功 1、发送中 2、接受 -1失败
		if (ifRead == 1) {// 接收到的消息 设置成未读
			yuntxbasemsg.setIsplay(YuntxBaseMsg.UNPLAY);
			yuntxbasemsg.setIsread(YuntxBaseMsg.UNREAD);

			// On a pad, an incoming message for the session id equal to ImUtils.defaultText is
			// stored as read while the message index fragment is showing. The cast requires the
			// main activity to be a MainPadActivity.
			if (ImUtils.defaultText.equals(ecmessage.getSessionId())
					&& DeviceUtil.isPad(context)
					&& ((MainPadActivity) ActivityStackManager.getInstance()
							.findMainActivity()).getCurrentPageFragment() instanceof MessageIndexPadFragment) {
				yuntxbasemsg.setIsread(YuntxBaseMsg.READED);
			}
		} else {
			yuntxbasemsg.setIsread(YuntxBaseMsg.READED);// 已读
		}
		// The branches below also set local URLs on the SDK body object itself, so a later
		// download of the same ECMessage writes to the paths saved in this record.
		if (ecmessage.getType() == ECMessage.Type.TXT) {
			ECTextMessageBody textbody = (ECTextMessageBody) ecmessage.getBody();
			yuntxbasemsg.setText(textbody.getMessage());
			if (StringUtils.isNotEmpty(ecmessage.getUserData())) {
				yuntxbasemsg.setUserdata(ecmessage.getUserData());
			}
		} else if (getMessageBodyTypeCode(ecmessage.getType().name()) == 2) { // IMAGE
			ECImageMessageBody imagebody = (ECImageMessageBody) ecmessage
					.getBody();
			// 设置路径成功，后面数据库的图片需要用来解析下载
			if (imagebody.getRemoteUrl() != null) {
				yuntxbasemsg.setRemotepath(imagebody.getRemoteUrl());
				imagebody.setLocalUrl(ImUtils.getImageDir(ecmessage
						.getSessionId()) + localFileName(imagebody.getFileName()));// 大图用来存放在localpath
				imagebody.setThumbnailFileUrl(ImUtils.getImageDir(ecmessage
						.getSessionId()) + "small_" + localFileName(imagebody.getFileName()));// 小图用来存放在thumbnaillocalpath
			}
			String text = AppUtils.getString2(R.string.im_messagetype_image);
			yuntxbasemsg.setText(text);
			yuntxbasemsg.setThumbnaillocalpath(imagebody.getThumbnailFileUrl());
			yuntxbasemsg.setLocalpath(imagebody.getLocalUrl());
			yuntxbasemsg.setFilename(imagebody.getFileName());
		} else if (getMessageBodyTypeCode(ecmessage.getType().name()) == 3) { // FILE
			ECFileMessageBody filebody = (ECFileMessageBody) ecmessage
					.getBody();
			// 设置路径成功，后面数据库的消息需要用来解析下载
			if (filebody.getRemoteUrl() != null) {
				yuntxbasemsg.setRemotepath(filebody.getRemoteUrl());
				filebody.setLocalUrl(ImUtils.getFileDir(ecmessage
						.getSessionId()) + localFileName(filebody.getFileName()));
			}
			String text = AppUtils.getString2(R.string.im_messagetype_file);
			if (!"".equals(getSmallVideoThumb(ecmessage.getUserData()))) {
				text = AppUtils.getString2(R.string.im_messagetype_video);
				yuntxbasemsg
						.setThumbnaillocalpath(VideoPlayFullScreenActivity.thumbnailPath);
			}
			yuntxbasemsg.setText(text);
			yuntxbasemsg.setLocalpath(filebody.getLocalUrl());
			yuntxbasemsg.setFilename(filebody.getFileName());
			// Stores the byte length as a decimal string, for example 2048 becomes "2048".
			yuntxbasemsg.setFilelength(filebody.getLength() + "");
			if (StringUtils.isNotEmpty(ecmessage.getUserData())) {
				yuntxbasemsg.setUserdata(ecmessage.getUserData());
			}
		} else if (ecmessage.getType() == ECMessage.Type.VOICE) {
			ECVoiceMessageBody voicebody = (ECVoiceMessageBody) ecmessage
					.getBody();
			// 设置路径成功，后面数据库的消息需要用来解析下载
			if (voicebody.getRemoteUrl() != null) {
				yuntxbasemsg.setRemotepath(voicebody.getRemoteUrl());

				voicebody.setLocalUrl(new File(ImUtils.getAudioDir(ecmessage
						.getSessionId()), localFileName(voicebody.getFileName()))
						.getAbsolutePath());
			}
			String text = AppUtils.getString2(R.string.im_messagetype_voice);
			yuntxbasemsg.setText(text);
			yuntxbasemsg.setFilename(voicebody.getFileName());
			yuntxbasemsg.setLocalpath(voicebody.getLocalUrl());
			yuntxbasemsg.setDuration(quoteText(ImUtils
					.getAudioDirPath(ecmessage.getSessionId())
					+ localFileName(voicebody.getFileName())));
		}
		return yuntxbasemsg;
	}

	/**
	 * 取文件名的最后一段，用于拼接本地路径
	 */
	private static String localFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		return new File(fileName.replace('\\', '/')).getName();
	}

	/**
	 * 转化为可被数据库插入的消息
	 */
	public static SessionInfo toDbMessage(YuntxBaseMsg msg, boolean isGroup) {
		// Copies the message into a session-list row. Order time and timestamp both take the
		// message time; unread count and no-disturb start at 0 and the draft at null.
		SessionInfo dbsession = new SessionInfo();
		dbsession.setSessionId(msg.getSessionid());// String
		dbsession.setMessageId(msg.getMessageid());// String
		dbsession.setSessionName(msg.getSessionname());// String
		dbsession.setFrom(msg.getFrom());// String
		dbsession.setSenderName(msg.getSendername());// String 联系人名字
		dbsession.setIsGroup(isGroup ? 1 : 0);// int
		dbsession.setIsNoDisturb(0);// int
		dbsession.setMessageBodyType(msg.getMessagebodytype());// int
		dbsession.setMessageState(msg.getMessagestate());// int
		dbsession.setText(msg.getText());// String
		dbsession.setDraft(null);// String
		dbsession.setOrderTime(msg.getTimestamp());// long
		dbsession.setTimestamp(msg.getTimestamp());// long
		dbsession.setUnreadCount(0);// int
		return dbsession;
	}

	/**
	 * 转化成ECFile消息体
	 */
	public static ECMessage toFileMessage(YuntxBaseMsg message) {
		// Builds a received FILE message from a stored record so the SDK can download it. Unlike
		// the image, video and voice builders, "to" is the session id, and the message time is the
		// current time, not the original one.
		ECMessage fileMessage = ECMessage.createECMessage(Type.FILE);
		fileMessage.setForm(message.getFrom());
		fileMessage.setTo(message.getSessionid());
		fileMessage.setMsgId(message.getMessageid());
		fileMessage.setMsgStatus(MessageStatus.RECEIVE);
		fileMessage.setSessionId(message.getSessionid());
		fileMessage.setDirection(ECMessage.Direction.RECEIVE);
		fileMessage.setMsgTime(System.currentTimeMillis());

		ECFileMessageBody body = new ECFileMessageBody();
		body.setRemoteUrl(message.getRemotepath());
		body.setFileName(message.getFilename());
		body.setLocalUrl(message.getLocalpath());
		fileMessage.setBody(body);
		fileMessage.setUserData(message.getUserdata());
		return fileMessage;
	}

	/**
	 * 代号转化为群的权限
	 */
	public static ECGroup.Permission getGroupPermission(int type) {
		// 2 gives NEED_AUTH and 3 gives PRIVATE; 1 and every other value give AUTO_JOIN.
		// getPermissionCode is the reverse mapping.
		ECGroup.Permission permission = ECGroup.Permission.AUTO_JOIN;
		if (type == 1) {
			permission = ECGroup.Permission.AUTO_JOIN;
		} else if (type == 2) {
			permission = ECGroup.Permission.NEED_AUTH;
		} else if (type == 3) {
			permission = ECGroup.Permission.PRIVATE;
		}
		return permission;
	}

	/**
	 * 返回当前时间
	 */
	public static String getCurrentTimeString() {
		SimpleDateFormat formatter;
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads; it uses the device's default locale and time zone.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * Formats epoch milliseconds the same way; for example 0 prints "1970-01-01 00:00:00" only on
	 * a device set to UTC, and is shifted by the zone offset elsewhere.
	 */
	public static String formatTime(long time) {
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(time);
		return formatter.format(curDate);
	}

	/**
	 * 构建smallvideo Json for userdata
	 */
	public static String buildSmallVideoJson(String type, String thumb) {
		// Produces {"smallvideo":{"type":type,"param":{"thumb":thumb}}}, the shape
		// getSmallVideoThumb reads; a JSON error gives "".
		JSONObject smallvideo = new JSONObject();
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", type);
			JSONObject jparam = new JSONObject();
			jparam.put("thumb", thumb);
			jobj.put("param", jparam);
			smallvideo.put("smallvideo", jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return smallvideo.toString();
	}

	/**
	 * Produces {"location":{"type":..,"param":{"latitude","longitude","address"}}}.
	 * parseLocationParts only reads the coordinates back when type is "0".
	 */
	public static String buildLocationJson(String type, String latitude,
			String longitude, String address) {
		JSONObject smallvideo = new JSONObject();
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", type);
			JSONObject jparam = new JSONObject();
			jparam.put("latitude", latitude);
			jparam.put("longitude", longitude);
			jparam.put("address", address);
			jobj.put("param", jparam);
			smallvideo.put("location", jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return smallvideo.toString();
	}

	/**
	 * param.terminaltype is written only when content is non-empty. It is "2" when forceTo is set,
	 * otherwise the sendfile terminal type read from content as userdata JSON. With empty content,
	 * param is an empty object.
	 */
	public static String buildPromptJson(String type, String content,
			boolean forceTo) {
		JSONObject prompt = new JSONObject();
		JSONObject jobj = new JSONObject();
		try {
			JSONObject jparam = new JSONObject();
			if (StringUtils.isNotEmpty(content)) {
				if (forceTo) {
					jparam.put("terminaltype", "2");
				} else {
					jparam.put("terminaltype",
							getSendFileTerminalType(content));
				}

			}
			jobj.put("param", jparam);
			jobj.put("type", type);
			prompt.put("prompt", jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return prompt.toString();
	}

	public static String joinMatchedNames(HashMap map, String content) {
		Set<String> keySet = map.keySet();
		String result = "";
		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String name = (String) map.get(key);
			if (content.contains(name)) {
				result += name + ",,," + key + ";;;";
			}
		}
		return result;
	}

	public static String buildAtInfoJson(HashMap map, String type,
			String content) {
		JSONObject atinfo = new JSONObject();
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", type);
			JSONObject jparam = new JSONObject();
			Set<String> keySet = map.keySet();
			JSONArray userarr = new JSONArray();
			for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				String name = (String) map.get(key);
				String nickname = name.replaceAll("\u2005", "").replaceAll("@",
						"");
				if (content.contains(name)) {
					JSONObject atuser = new JSONObject();
					atuser.put("account", key);
					atuser.put("nickname", nickname);
					userarr.put(atuser);
				}
			}
			jparam.put("userinfos", userarr);
			jobj.put("param", jparam);
			atinfo.put("atinfo", jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return atinfo.toString();
	}

	/**
	 * Writes two uppercase hex digits per byte, padding single digits with 0. Masking with 0xFF
	 * makes negative bytes positive, so -1 gives "FF" and 10 gives "0A".
	 */
	public static String toHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				result += 0 + hex;
			} else {
				result += hex;
			}
			if (i < b.length - 1) {
				result = new StringBuffer(result).toString();
			}
		}
		return result.toUpperCase();
	}

	/**
	 * 发送IM通知广播
	 */
	public static void sendImNoticeBroadcast(Context context) {
		// Sends an implicit broadcast with this action and no extras, so a receiver can only react
		// to the action itself.
		Intent intent = new Intent();
		intent.setAction("com.fh.im.notice");
		context.sendBroadcast(intent);
	}

	/**
	 * 下载媒体文件
	 */
	public static void downloadIncomingMedia(ECMessage message) {
		// Gives an incoming SDK message the same local paths that toYuntxBaseMsg records. Images
		// and voice are downloaded at once. A FILE with a small-video thumb is handed to
		// ImageDownloadThread, and a plain file only gets its local path. Text, and any media
		// without a remote URL, is left untouched.
		if (message.getType() != ECMessage.Type.TXT) {
			if (getMessageBodyTypeCode(message.getType().name()) == 2) {
				// for IMAGE
				ECImageMessageBody imagebody = (ECImageMessageBody) message
						.getBody();
				if (imagebody.getRemoteUrl() != null) {
					imagebody.setLocalUrl(ImUtils.getImageDir(message
							.getSessionId()) + localFileName(imagebody.getFileName()));// 大图用来存放在localpath
					imagebody.setThumbnailFileUrl(ImUtils.getImageDir(message
							.getSessionId())
							+ "small_" + localFileName(imagebody.getFileName()));// 小图用来存放在thumbnaillocalpath
					LogUtil.info(TAG, "=========图片接收 getLocalUrl()====="
							+ imagebody.getLocalUrl() + "==========");
					downloadMessageMedia(message);
				}
			} else if (getMessageBodyTypeCode(message.getType().name()) == 3) {
				// for FILE
				ECFileMessageBody filebody = (ECFileMessageBody) message
						.getBody();
				if (!TextUtils
						.isEmpty(getSmallVideoThumb(message.getUserData()))) {
					if (filebody.getRemoteUrl() != null) {
						ImageDownloadThread thread = new ImageDownloadThread(
								filebody, message);
						thread.start();
					}
				} else {
					if (filebody.getRemoteUrl() != null) {
						filebody.setLocalUrl(ImUtils.getFileDir(message
								.getSessionId()) + localFileName(filebody.getFileName()));
						LogUtil.info(TAG, "=========附件接收 getLocalUrl()====="
								+ filebody.getLocalUrl() + "==========");
					}
				}
			} else if (message.getType() == ECMessage.Type.VOICE) {
				// for VOICE
				ECVoiceMessageBody voicebody = (ECVoiceMessageBody) message
						.getBody();
				if (voicebody.getRemoteUrl() != null) {
					voicebody.setLocalUrl(new File(ImUtils
							.getAudioDir(message.getSessionId()), localFileName(voicebody
							.getFileName())).getAbsolutePath());
					LogUtil.info(TAG, "=========语音接收getLocalUrl()====="
							+ voicebody.getLocalUrl() + "==========");
					downloadMessageMedia(message);
				}
			}
		}
	}

	/**
	 * 保存短视频缩略图
	 */
	public static void saveMessageThumbnail(ECMessage message, Bitmap bitmap) {
		// The thumbnail path is the session file directory, plus the file name without its last
		// four characters, plus ".jpg", with doubled slashes collapsed; "clip.mp4" gives
		// ".../clip.jpg". A name shorter than four characters throws.
		String PHOTOPATH = ImUtils.getFileDir(message.getSessionId());
		ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
		String path = (PHOTOPATH + "/"
				+ fileBody.getFileName().substring(0,
						fileBody.getFileName().length() - 4) + ".jpg")
				.replace("//", "/");
		AppUtils.saveBitmap(bitmap, path);
	}

	/**
	 * Stores the flag in the adapter's shared status cache under the session id, and does nothing
	 * while that cache is null.
	 */
	public static void setNoticeFlag(String sessionId, boolean isNoNotice) {
		if (MessageListAdapter.imStatusCache != null) {
			ToggleState state = new ToggleState();
			state.enabled = isNoNotice;
			MessageListAdapter.imStatusCache.put(sessionId, state);
		}
	}

	/**
	 * 记录所有群首条@消息ID
	 */
	public static void fillFirstUnreadMsgIds(List list) {
		// For each session with unread messages, loads its unread group messages and records the
		// @-me message that findAtMessage picks. A session that already has a non-empty id keeps
		// it, so the first value recorded across calls wins.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((SessionInfo) list.get(i)).getUnreadCount() > 0) {
					List msgList = ImDataManager.getInstance(context)
							.getUnreadGroupMsgs(
									((SessionInfo) list.get(i)).getSessionId());
					YuntxBaseMsg atmsg = null;
					if (msgList != null && msgList.size() > 0) {
						atmsg = findAtMessage(msgList);
						if (atmsg != null
								&& StringUtils.isEmpty((String) firstUnreadMsgIds
										.get(atmsg.getSessionid()))) {
							firstUnreadMsgIds.put(atmsg.getSessionid(),
									atmsg.getMessageid());
						}
					}
				}
			}
		}
	}

	/**
	 * 获取隐私设置
	 */
	public static int getPermissionCode(String validated) {
		// Null or an unknown name gives 1, like AUTO_JOIN; NEED_AUTH gives 2 and PRIVATE 3.
		int PERMISSION_CODE = 1;
		if (validated != null) {
			if (ECGroup.Permission.AUTO_JOIN.name().equals(validated)) {
				PERMISSION_CODE = 1;
			} else if (ECGroup.Permission.NEED_AUTH.name().equals(validated)) {
				PERMISSION_CODE = 2;
			} else if (ECGroup.Permission.PRIVATE.name().equals(validated)) {
				PERMISSION_CODE = 3;
			}
		}
		return PERMISSION_CODE;
	}

	/**
	 * 获取视频的第一帧
	 */
	private static Bitmap extractVideoFrame(String mUri, int width, int height) {
	    // From API 14 on, the data source is set through the overload that takes a header map,
	    // here an empty one. The frame is the sync frame closest to 1 microsecond. Any runtime
	    // failure gives null, and the retriever is released on every path.
	    Bitmap bitmap = null;
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    try {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	            retriever.setDataSource(mUri, new HashMap());
	        } else {
	            retriever.setDataSource(mUri);
	        }
	        bitmap = retriever.getFrameAtTime(1,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

	    } catch (IllegalArgumentException ex) {
	        ex.printStackTrace();
	    }
	    
	    catch (RuntimeException ex) {
	        ex.printStackTrace();
	    } 
	    finally {
	        try {
	            retriever.release();
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    }

	    return bitmap;
	}

	/**
	 * 从历史消息中找出@自己的消息
	 */
	public static YuntxBaseMsg findAtMessage(List msgList) {
		// Scans the whole list and keeps overwriting the match, so the result is the last message
		// in list order whose userdata mentions the current account or "all"; it is null when
		// nothing matches.
		YuntxBaseMsg atMsg = null;
		if (msgList != null && msgList.size() > 0) {
			for (int i = 0; i < msgList.size(); i++) {
				if (containsAtMe(((YuntxBaseMsg) msgList.get(i)).getUserdata())) {
					atMsg = (YuntxBaseMsg) msgList.get(i);
				}
			}
		}
		return atMsg;
	}

	/**
	 * 实例化一个图片格式的消息
	 */
	public static ECMessage toImageMessage(YuntxBaseMsg message) {
		// Rebuilds a received IMAGE message from the stored record so downloadMessageMedia can
		// fetch it. The message time is set to now.
		ECMessage fileMessage = ECMessage.createECMessage(Type.IMAGE);
		fileMessage.setForm(message.getFrom());
		fileMessage.setTo(message.getTo());
		fileMessage.setMsgId(message.getMessageid());
		fileMessage.setMsgStatus(MessageStatus.RECEIVE);
		fileMessage.setSessionId(message.getSessionid());
		fileMessage.setDirection(ECMessage.Direction.RECEIVE);
		fileMessage.setMsgTime(System.currentTimeMillis());

		ECImageMessageBody body = new ECImageMessageBody();
		body.setRemoteUrl(message.getRemotepath());
		body.setFileName(message.getFilename());
		body.setLocalUrl(message.getLocalpath());
		fileMessage.setBody(body);
		return fileMessage;
	}

	/**
	 * 代号转化为群scope
	 */
	public static ECGroup.Scope getGroupScopeFromCode(int code) {
		// Reverse of getGroupScopeCode; 5 also maps to NORMAL_SENIOR, and any value outside 0–5
		// gives NONE.
		return code == 0 ? ECGroup.Scope.NONE : code == 1 ? ECGroup.Scope.TEMP
				: code == 2 ? ECGroup.Scope.NORMAL : code == 3 ? ECGroup.Scope.NORMAL_SENIOR
						: code == 4 ? ECGroup.Scope.VIP
								: code == 5 ? ECGroup.Scope.NORMAL_SENIOR
										: ECGroup.Scope.NONE;
	}

	/**
	 * 构造bitmap的json
	 */
	public static String buildThumbJson(Bitmap bitmap) {
		// Encodes the bitmap as PNG, then as Base64 with the DEFAULT flag, which inserts line
		// breaks into the text. The result is wrapped as a small-video JSON with type "0"; a null
		// bitmap throws before the try.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, baos);
		String thumb = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		JSONObject smallvideo = new JSONObject();
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", "0");
			JSONObject jparam = new JSONObject();
			jparam.put("thumb", thumb);
			jobj.put("param", jparam);
			smallvideo.put("smallvideo", jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return smallvideo.toString();
	}

	/**
	 * 生成并保存图片缩略图
	 */
	public static String saveImageThumbnail(String oldPath, String sessionId) {
		// The thumbnail lives at imageDir + "small_" + original name. An existing non-empty file
		// is returned without decoding again. Otherwise the decoded, scaled picture is written as
		// PNG; the JPEG encode after it only feeds a size log. Any failure, including a null
		// bitmap, returns null.
		File oldFile = new File(oldPath);
		String newPath = ImUtils.getImageDir(sessionId) + "small_"
				+ oldFile.getName();
		File file = new File(newPath);
		if (file.exists() && file.length() > 0) {
			Log.d("tupiansize", "tupiansize3");
			return newPath;
		}
		LocFileUtil.createFile(newPath);

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			Log.d("tupiansize4", oldFile.length() + "");
			Bitmap bitmap = ImUtils.decodeScaledBitmap(oldPath, 400f);
			fos = new FileOutputStream(newPath);
			bitmap.compress(CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.JPEG, 100, baos);
			Log.d("tupiansize", baos.toByteArray().length + "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return newPath;
	}

	/**
	 * 复制文件到缓存
	 */
	public static String saveFileToCache(String sessionId, String oldPath,
			boolean flag) {
		// Puts the file in the session's image directory under its own name and creates the
		// directory if needed. An existing target is returned as is. flag true copies the bytes;
		// false re-encodes a scaled decode as JPEG at quality 100. A failed decode, or an
		// IOException while writing, gives null.
		File oldFile = new File(oldPath);
		String dir = ImUtils.getImageDir(sessionId);
		String newPath = dir + oldFile.getName();
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(newPath);
		if (!file.exists()) {
			if (flag) {
				FileUtil.copyFile(oldFile, file);
			} else {
				Bitmap bitmap = ImUtils.decodeScaledBitmap(oldPath, 800f);
				if (bitmap != null) {
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(newPath);
						bitmap.compress(CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						try {
							out.close();
						} catch (IOException ignored) {
						}
						file.delete();
						newPath = null;
					}
				} else {
					newPath = null;
				}
			}
		}
		return newPath;
	}

	/**
	 * 刷新通讯录列表UI
	 */
	public static void refreshContactListAfterCheck() {
		// Only acts on a pad. It casts the main activity to MainPadActivity and its
		// handleIntentExtras result to ContactIndexPadFragment, then refreshes the right-hand list
		// if one is shown.
		if (DeviceUtil.isPad(context)) {
			MainPadActivity act = (MainPadActivity) ActivityStackManager
					.getInstance().findMainActivity();
			ContactIndexPadFragment contactPadActivity = (ContactIndexPadFragment) act
					.handleIntentExtras();
			if (contactPadActivity.selectRightLayout() != null) {
				contactPadActivity.selectRightLayout().refreshList();
			}
		}
	}

	/**
	 * 发送通知广播
	 */
	public static void sendSendNoticeBroadcast(Context context) {
		// Implicit broadcast with action com.fh.send_notice_action and no extras.
		Intent intent = new Intent();
		intent.setAction("com.fh.send_notice_action");
		context.sendBroadcast(intent);
	}

	/**
	 * Gets the body's local path and the SDK download started for this message. The body is cast
	 * to ECFileMessageBody.
	 */
	public static void downloadMessageMedia(ECMessage message) {
		ECFileMessageBody fileBody = (ECFileMessageBody) message.getBody();
		// 若是文件名相同， 则将下载到本地文件扩展
		String localUrl = fileBody.getLocalUrl();
		int count = 0;
		// When the target exists, "(n)" goes before the last dot of the original path and n grows
		// until a free path is found. For example, if "b.jpg" and "b(1).jpg" both exist, the
		// result is "b(2).jpg", and a path without a dot gets "(n)" at the end.
		while (new File(localUrl).exists()) {
			count++;
			int point = fileBody.getLocalUrl().lastIndexOf(".");
			if (point == -1) {
				localUrl = fileBody.getLocalUrl() + "(" + count + ")";
			} else {
				localUrl = fileBody.getLocalUrl().substring(0, point) + "("
						+ count + ")"
						+ fileBody.getLocalUrl().substring(point, fileBody.getLocalUrl().length());
			}
			
		}
		//重新赋值,写入数据库
		if (count != 0) {

			// The file name gets the same "(n)" suffix, and both the new name and the new path are
			// written to the database by message id, so the stored record matches the file the SDK
			// will create.
			int point = fileBody.getFileName().lastIndexOf(".");

			String name;
			if (point == -1) {
				name = fileBody.getFileName() + "(" + count
						+ ")";
			} else {
				name = fileBody.getFileName().substring(0, point)
						+ "(" + count + ")"
						+ fileBody.getFileName().substring(point, fileBody.getFileName().length());
			}
			//更新filename数据
			fileBody.setFileName(name);

			//更新本地路径数据
			fileBody.setLocalUrl(localUrl);
			message.setBody(fileBody);
			//更新数据库

			ImDataManager.getInstance(Global.getInstance().getContext())
					.updateFileName(message.getMsgId(), name, 0, null);
			ImDataManager.getInstance(Global.getInstance().getContext())
					.updateLocalPath(message.getMsgId(), localUrl, 0, null);
		}
		// Marked as downloading before the request is handed to the SDK; DownloadMessageListener
		// receives the result for this message.
		downloadStatusMap.put(message.getMsgId(), "downloading");
		ECDevice.getECChatManager().downloadMediaMessage(message,
							new DownloadMessageListener(message));
			

	}

	/**
	 * 消息状态转代号
	 */
	public static int getMessageStatusCode(String status) {
		// Null, SUCCESS or any unlisted status gives 0; SENDING 1, FAILED -1, RECEIVE 2.
		int messagestatus = 0; // Default : SUCCESS
		if (status != null
				&& !status.equals(ECMessage.MessageStatus.SUCCESS.name())) {
			if (status.equals(ECMessage.MessageStatus.SENDING.name())) {
				messagestatus = 1;
			} else if (status.equals(ECMessage.MessageStatus.FAILED.name())) {
				messagestatus = -1;
			} else if (status.equals(ECMessage.MessageStatus.RECEIVE.name())) {
				messagestatus = 2;
			}
		}
		LogUtil.debug(TAG, "getMessageStaus" + messagestatus);
		return messagestatus;
	}

	/**
	 * 转化为视频格式消息
	 */
	public static ECMessage toVideoMessage(YuntxBaseMsg message) {
		// Created with the FILE factory so it gets a file body, then its type is changed to VIDEO.
		// The type reads VIDEO while the body stays an ECFileMessageBody.
		ECMessage fileMessage = ECMessage.createECMessage(Type.FILE);
		fileMessage.setForm(message.getFrom());
		fileMessage.setTo(message.getTo());
		fileMessage.setMsgId(message.getMessageid());
		fileMessage.setMsgStatus(MessageStatus.RECEIVE);
		fileMessage.setSessionId(message.getSessionid());
		fileMessage.setDirection(ECMessage.Direction.RECEIVE);
		fileMessage.setType(Type.VIDEO);
		fileMessage.setMsgTime(System.currentTimeMillis());

		ECFileMessageBody body = new ECFileMessageBody();
		body.setRemoteUrl(message.getRemotepath());
		body.setFileName(message.getFilename());
		body.setLocalUrl(message.getLocalpath());
		fileMessage.setBody(body);
		return fileMessage;
	}

	/**
	 * Same naming rule as saveMessageThumbnail: drops the last four characters and adds ".jpg" in
	 * the session file directory, so "a.mp4" gives ".../a.jpg".
	 */
	public static String getJpgPath(String sessionId, String fileName) {
		String PHOTOPATH = ImUtils.getFileDir(sessionId);
		String path = (PHOTOPATH + "/"
				+ fileName.substring(0, fileName.length() - 4) + ".jpg")
				.replace("//", "/");
		return path;
	}

	/**
	 * 刷新Pad上方布局
	 */
	public static void refreshPadTopBar() {
		// Same steps as refreshContactListAfterCheck: pad only, with the same casts, refreshing
		// the right-hand list when present.
		if (DeviceUtil.isPad(context)) {
			MainPadActivity act = (MainPadActivity) ActivityStackManager
					.getInstance().findMainActivity();
			ContactIndexPadFragment contactPadActivity = (ContactIndexPadFragment) act
					.handleIntentExtras();
			if (contactPadActivity.selectRightLayout() != null) {
				contactPadActivity.selectRightLayout().refreshList();
			}
		}
	}

	/**
	 * 发送文件通知广播
	 */
	public static void sendFileNoticeBroadcast(Context context) {
		// Implicit broadcast with action com.fh.file_notice_action and no extras.
		Intent intent = new Intent();
		intent.setAction("com.fh.file_notice_action");
		context.sendBroadcast(intent);
	}

	/**
	 * 转化成ECVoice消息体
	 */
	public static ECMessage toVoiceMessage(YuntxBaseMsg message) {
		// The body starts with an empty path, and its remote URL, name and local path are then
		// taken from the record. As with the other builders, the message time is now.
		ECMessage voiceMessage = ECMessage.createECMessage(Type.VOICE);
		voiceMessage.setForm(message.getFrom());
		voiceMessage.setTo(message.getTo());
		voiceMessage.setMsgId(message.getMessageid());
		voiceMessage.setMsgStatus(MessageStatus.RECEIVE);
		voiceMessage.setSessionId(message.getSessionid());
		voiceMessage.setDirection(ECMessage.Direction.RECEIVE);
		voiceMessage.setMsgTime(System.currentTimeMillis());

		ECVoiceMessageBody body = new ECVoiceMessageBody("");
		body.setRemoteUrl(message.getRemotepath());
		body.setFileName(message.getFilename());
		body.setLocalUrl(message.getLocalpath());
		voiceMessage.setBody(body);
		return voiceMessage;
	}

	/**
	 * An empty sender gives the localized no-name text. The first lookup for a sender is cached
	 * even when it finds nothing. A cached null then causes a fresh lookup on every call, and that
	 * result is not stored; if it is null too, the no-name text is returned.
	 */
	public static String getSenderName(String sender) {
		String senderName = "";
		if (StringUtils.isEmpty(sender)) {
			senderName = AppUtils.getString2(R.string.imutils_text_noname);
		} else {
			if (!enterDetailCache.containsKey(sender)) {
				EnterDetailInfo contact = ContactSyncManager.getInstance()
						.getContactDetail(sender);
				enterDetailCache.put(sender, contact);
			}
			EnterDetailInfo contact = (EnterDetailInfo) enterDetailCache
					.get(sender);
			if (contact == null) {
				contact = ContactSyncManager.getInstance().getContactDetail(
						sender);
				if (contact == null) {
					return AppUtils.getString2(R.string.imutils_text_noname);
				}
			}
			senderName = contact.mName;
		}
		return senderName;
	}

	/**
	 * Same rule as getJpgPath with ".mp4", so "clip.tmp" gives ".../clip.mp4".
	 */
	public static String getMp4Path(String sessionId, String fileName) {
		String PHOTOPATH = ImUtils.getFileDir(sessionId);
		String path = (PHOTOPATH + "/"
				+ fileName.substring(0, fileName.length() - 4) + ".mp4")
				.replace("//", "/");
		return path;
	}

	/**
	 * On a pad it refreshes the contact fragment's right-hand list and updates pad contacts, but
	 * only while that list is shown. On a phone it calls refreshContacts only when
	 * ContactConfig.isDirty is false, and then always runs the handler-based refresh.
	 */
	public static void refreshOnlineStatus() {
		if (DeviceUtil.isPad(context)) {
			MainPadActivity act = (MainPadActivity) ActivityStackManager
					.getInstance().findMainActivity();
			ContactIndexPadFragment contactPadActivity = (ContactIndexPadFragment) act
					.handleIntentExtras();
			if (contactPadActivity.selectRightLayout() != null) {
				contactPadActivity.selectRightLayout().refreshList();
				ContactUtil.refreshPadIndex();
				ContactUtil.updatePadContacts(new ContactIndexHandler(
						contactPadActivity));
				LogUtil.info("online", "IM");
			}
		} else {
			if (!ContactConfig.isDirty) {
				ContactUtil.refreshContacts();
			}

			ContactUtil.refreshContactsWithHandler(new ContactRefreshHandler());
		}
	}

	/**
	 * 返回带"后缀的时长描述
	 */
	public static String quoteText(String path) {
		// Appends a quote mark to the chunk count of the file at path; for example 3 gives "3\""
		// and a missing file gives "0\"".
		return getDownloadChunkCount(path) + "\"";
	}

	/**
	 * 设置群名
	 */
	public static String setGroupName(String userdata, String sessionId) {
		// For a group session, writes the cached group name into groupmessage.param.groupname. If
		// that key already exists it is replaced and the other keys are kept. Otherwise
		// groupmessage is replaced with {"type":"","param":{"groupname":..}}. Userdata that is not
		// JSON, or any non-group session, is returned unchanged.
		if (ImMessageUtils.isGroupId(sessionId)) {
			String groupName = ImMessageUtils.getSessionName(sessionId);
			JSONObject jobj = new JSONObject();
			if (StringUtils.isNotEmpty(userdata)) {
				try {
					jobj = new JSONObject(userdata);
				} catch (Exception e) {
					e.printStackTrace();
					return userdata;
				}
			}
			try {
				JSONObject jsonobj = jobj.optJSONObject("groupmessage");
				if (jsonobj != null
						&& !TextUtils.isEmpty(jsonobj.toString())) {
					JSONObject jparam = jsonobj.optJSONObject("param");
					if (jparam != null
							&& !TextUtils.isEmpty(jparam.toString())) {
						if (jparam.has("groupname")) {
							jparam.put("groupname", groupName);
							jobj.put("groupmessage", jsonobj);
							userdata = jobj.toString();
							return userdata;
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("type", "");
				JSONObject jparam = new JSONObject();
				jparam.put("groupname", groupName);
				jsonobj.put("param", jparam);
				jobj.put("groupmessage", jsonobj);
			} catch (Exception e) {
				e.printStackTrace();
				return userdata;
			}
			userdata = jobj.toString();
		}
		return userdata;
	}

	/**
	 * Chooses the action by stored body code. 2 (image) and 4 (voice) are rebuilt and downloaded;
	 * 1 (text) and 3 (file) do nothing. 13 (small video) takes a frame from the remote URL, saves
	 * it as the video's jpg and broadcasts the IM notice. Other codes are ignored.
	 */
	public static void downloadMessageIfNeeded(YuntxBaseMsg msg) {
		if (msg.getMessagebodytype() == 1) {
			// 文本消息无需下载
		} else if (msg.getMessagebodytype() == 2) {
			// download image
			ECMessage imageMessage = ImMessageUtils.toImageMessage(msg);
			LogUtil.info(TAG, "=========图片接收 getLocalUrl()===== ");
			ImMessageUtils.downloadMessageMedia(imageMessage);
		} else if (msg.getMessagebodytype() == 3) {
			// 文件消息不在此处下载
		} else if (msg.getMessagebodytype() == 4) {
			// download voice
			ECMessage voiceMessage = ImMessageUtils.toVoiceMessage(msg);
			LogUtil.info(TAG, "=========语音接收getLocalUrl()=====");
			ImMessageUtils.downloadMessageMedia(voiceMessage);
		} else if (msg.getMessagebodytype() == 13) {
			// 小视频：生成并保存缩略图
			if (!TextUtils.isEmpty(ImMessageUtils.getSmallVideoThumb(msg
					.getUserdata()))) {
				ECMessage fileMessage = ImMessageUtils.toVideoMessage(msg);
				ECFileMessageBody filebody = (ECFileMessageBody) fileMessage
						.getBody();
				if (filebody.getRemoteUrl() != null) {
					Bitmap bitmap = extractVideoFrame(filebody.getRemoteUrl(),
							600, 600);
					ImMessageUtils.saveMessageThumbnail(fileMessage, bitmap);
					ImMessageUtils.sendImNoticeBroadcast(context);
				}
			}
		}
	}

	/**
	 * 按文件大小每650字节计1，范围1-60，文件不存在时为0
	 */
	public static int getDownloadChunkCount(String path) {
		// Counts one per 650 bytes in whole steps, clamped to 1–60, and 0 when the file is
		// missing. For example 1,950 bytes gives 3, 100 bytes gives 0, raised to 1, and 50,000
		// bytes gives 76, kept at 60.
		int result = 60;
		File file = new File(path);
		if (!file.exists()) {
			result = 0;
		} else {
			long fileLength = file.length();
			int length = (int) Math.ceil(fileLength / 650L);
			if (length <= 60) {
				if (length < 1) {
					result = 1; // 最小为1
				} else {
					result = length;
				}
			}
		}
		return result;
	}

	/**
	 * Shows a toast when the message id is empty; Toast needs a looper thread, so call this from
	 * the UI thread.
	 */
	public static boolean checkMessageIdValid(YuntxBaseMsg msg) {
		boolean isValid = true;
		if (StringUtils.isEmpty(msg.getMessageid())) {
			isValid = false;
			Toast.makeText(context,
					AppUtils.getString2(R.string.toast_im_initerror),
					Toast.LENGTH_LONG).show();
		}
		return isValid;
	}

	/**
	 * Returns 32 uppercase hex characters of the MD5 of the string's default-charset bytes.
	 * digest() resets the shared instance after each call, and the result is "" if MD5 is not
	 * available.
	 */
	public static String md5Hex(String str) {
		if (md5Digest == null) {
			try {
				md5Digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		String s = "";
		if (md5Digest != null) {
			md5Digest.update(str.getBytes());
			s = toHexString(md5Digest.digest());
		}
		return s;
	}

	/**
	 * Any id starting with "g" counts as a group; a null id throws.
	 */
	public static boolean isGroupId(String sessionId) {
		return sessionId.startsWith("g");
	}

	/**
	 * 获取sessionId对应的name
	 */
	public static String getSessionName(String sessionId) {
		// A cache hit returns the stored name. An unknown group gives "" and is not cached, so the
		// next call queries the database again.
		String sessionname = "";
		if (!sessionNameCache.containsKey(sessionId)) {
			GroupInfo groupinfo = ImDataManager.getInstance(context)
					.getGroupById(sessionId);
			if (groupinfo != null) {
				sessionname = groupinfo.getName();
				sessionNameCache.put(sessionId, sessionname);
			}
		} else {
			sessionname = (String) sessionNameCache.get(sessionId);
		}
		return sessionname;
	}

	/**
	 * 群会话取群的免打扰标志，单聊由ImUtils判断
	 */
	public static boolean isSessionVisible(String sessionId) {
		// For a group, true only when its stored noDisturb is 1, and false when the group is not
		// stored. Any other session returns whatever ImUtils.checkGroupStatus reports.
		boolean invisible = false;
		if (isGroupId(sessionId)) {
			GroupInfo groupinfo = ImDataManager.getInstance(context)
					.getGroupById(sessionId);
			if (groupinfo != null) {
				invisible = groupinfo.getNoDisturb() == 1 ? true : false;
			}
		} else {
			invisible = ImUtils.checkGroupStatus(context, sessionId);
		}
		return invisible;
	}

	/**
	 * 获取小视频缩略图
	 */
	public static String getSmallVideoThumb(String userdata) {
		// Returns "" when userdata is empty, not JSON or lacks smallvideo.param.thumb. Callers
		// treat a non-empty result as the sign of a small video.
		String thumb = "";
		if (!StringUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.optJSONObject("smallvideo");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					JSONObject jparam = jsonobj.getJSONObject("param");
					if (jparam != null
							&& !TextUtils.isEmpty(jparam.toString())) {
						thumb = jparam.getString("thumb");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return thumb;
	}

	/**
	 * 是否是位置共享消息
	 */
	public static boolean isLocationMessage(String userdata) {
		// getJSONObject throws when "location" is absent; the exception is caught, so missing
		// nodes and bad JSON both give false.
		boolean isLocation = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.getJSONObject("location");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					isLocation = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isLocation;
	}

	/**
	 * 从JSON中构建位置信息
	 */
	public static String[] parseLocationParts(String userdata) {
		// Empty input gives null. Otherwise the result is always an array of three entries:
		// latitude, longitude, address. They stay null unless location.type is "0" and both
		// coordinates are non-empty, and the address may still be empty.
		if (StringUtils.isEmpty(userdata)) {
			return null;
		} else {
			String[] parts = new String[3];

			if (!TextUtils.isEmpty(userdata)) {
				try {
					JSONObject jobj = new JSONObject(userdata);
					JSONObject jsonobj = jobj.getJSONObject("location");
					if (jsonobj != null
							&& !TextUtils.isEmpty(jsonobj.toString())) {
						String type = jsonobj.getString("type");
						if ("0".equals(type)) {
							JSONObject jparam = jsonobj.getJSONObject("param");
							if (jparam != null
									&& !TextUtils.isEmpty(jparam.toString())) {
								String lat = jparam.getString("latitude");
								String lon = jparam.getString("longitude");
								String address = jparam.getString("address");
								if (StringUtils.isNotEmpty(lat)
										&& StringUtils.isNotEmpty(lon)) {
									parts[0] = lat;
									parts[1] = lon;
									parts[2] = address;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return parts;
		}
	}

	/**
	 * 是否是联系人分享消息
	 */
	public static boolean isFriendMessage(String userdata) {
		// True when userdata has a "friend" object; a missing node throws inside the try and gives
		// false.
		boolean isFriendMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.getJSONObject("friend");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					isFriendMessage = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFriendMessage;
	}

	/**
	 * 是否包含friendtype节点
	 */
	public static boolean isFriendTypeMessage(String userdata) {
		// Same test for a "friendtype" object.
		boolean isFriendTypeMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.getJSONObject("friendtype");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					isFriendTypeMessage = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFriendTypeMessage;
	}

	/**
	 * 是否包含notice节点
	 */
	public static boolean isNoticeMessage(String userdata) {
		// Same test for a "notice" object.
		boolean isNoticeMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.getJSONObject("notice");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					isNoticeMessage = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isNoticeMessage;
	}

	/**
	 * 好友添加请求
	 */
	public static boolean isFriendRequestMessage(String userdata) {
		// friend.type "2" marks a friend request; "1" (agree) and "3" (decline) are tested by the
		// next two methods.
		boolean isFriendRequestMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.optJSONObject("friend");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					String type = jsonobj.getString("type");
					if ("2".equals(type)) {
						isFriendRequestMessage = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFriendRequestMessage;
	}

	/**
	 * 同意添加好友
	 */
	public static boolean isFriendAgreeMessage(String userdata) {
		// True only for friend.type "1"; a missing type throws inside the try and gives false.
		boolean isAgreeAddFriendMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.optJSONObject("friend");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					// 同意添加好友
					String type = jsonobj.getString("type");
					if ("1".equals(type)) {
						isAgreeAddFriendMessage = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isAgreeAddFriendMessage;
	}

	/**
	 * 拒绝添加好友
	 */
	public static boolean isFriendDeclineMessage(String userdata) {
		// True only for friend.type "3", with the same handling of missing nodes.
		boolean isDeclineAddFriendMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.optJSONObject("friend");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					// 拒绝添加好友
					String type = jsonobj.getString("type");
					if ("3".equals(type)) {
						isDeclineAddFriendMessage = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isDeclineAddFriendMessage;
	}

	/**
	 * 是否包含@自己的消息
	 */
	public static boolean containsAtMe(String userdata) {
		// True when any atinfo.param.userinfos entry has account equal to the current account or
		// "all". A missing atinfo or param throws inside the try and gives false, as does bad
		// JSON.
		boolean containsAtMe = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				// {"atinfo":{"type":"","param":{"userinfos":[{"account":"","nickname":""}]}}}
				JSONObject jobj = new JSONObject(userdata);
				JSONObject atinfo = jobj.optJSONObject("atinfo");
				JSONObject paramobj = atinfo.optJSONObject("param");
				if (atinfo != null
						&& !TextUtils.isEmpty(paramobj.toString())
						&& StringUtils.isNotEmpty(paramobj
								.getString("userinfos"))) {
					JSONArray jsonarr = new JSONArray(paramobj
							.getString("userinfos"));
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONObject obj = new JSONObject(jsonarr.get(i)
								.toString());
						if (ImUtils.getCurrentAccount().equals(
								obj.get("account"))) {
							containsAtMe = true;
						}
						if ("all".equals(obj.get("account"))) {
							containsAtMe = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return containsAtMe;
	}

	/**
	 * Parses existing userdata and adds or replaces
	 * "sendfile":{"type":"0","param":{"terminaltype":"2"}}, keeping the other keys.
	 * getSendFileTerminalType then returns "2". Userdata that is not JSON is returned unchanged.
	 */
	public static String buildSendFileJson(String userdata) {
		JSONObject prompt = new JSONObject();
		if (StringUtils.isNotEmpty(userdata)) {
			try {
				prompt = new JSONObject(userdata);
			} catch (Exception e) {
				e.printStackTrace();
				return userdata;
			}
		}
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", "0");
			JSONObject jparam = new JSONObject();
			jparam.put("terminaltype", "2");
			jobj.put("param", jparam);
			prompt.put("sendfile", jobj);
		} catch (Exception e) {
			e.printStackTrace();
			return userdata;
		}
		userdata = prompt.toString();
		return userdata;
	}

	/**
	 * Reads the prompt node and its type and param.terminaltype. Bad JSON or a missing type gives
	 * false.
	 */
	public static boolean isPromptMessage(String userdata) {
		boolean isPromptMessage = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				// {"prompt":{"type":"","param":{"terminaltype":"1"}}}
				JSONObject jobj = new JSONObject(userdata);
				if (jobj.has("prompt")) {
					JSONObject promptobj = jobj.optJSONObject("prompt");
					if (promptobj != null
							&& !TextUtils.isEmpty(promptobj.toString())) {
						String type = promptobj.getString("type");
						if ("0".equals(type)) {
							JSONObject jparam = promptobj.optJSONObject("param");
							if (jparam != null
									&& !TextUtils.isEmpty(jparam.toString())) {
								String terminaltype = jparam
										.getString("terminaltype");
								if ("2".equals(terminaltype)) {
									isPromptMessage = true;
								}
							}
							isPromptMessage = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isPromptMessage;
	}

	/**
	 * 获取sendfile节点中的终端类型
	 */
	public static String getSendFileTerminalType(String userdata) {
		// Returns sendfile.param.terminaltype only when sendfile.type is "0"; every other case,
		// including bad JSON, gives "".
		String terminaltype = "";
		if (!TextUtils.isEmpty(userdata)) {
			try {
				// {"sendfile":{"type":"1","param":{"terminaltype":"0"}}}
				JSONObject jobj = new JSONObject(userdata);
				if (jobj.has("sendfile")) {
					JSONObject fileobj = jobj.optJSONObject("sendfile");
					if (fileobj != null
							&& !TextUtils.isEmpty(fileobj.toString())) {
						String type = fileobj.getString("type");
						if ("0".equals(type)) {
							JSONObject jparam = fileobj.optJSONObject("param");
							if (jparam != null
									&& !TextUtils.isEmpty(jparam.toString())) {
								terminaltype = jparam.getString("terminaltype");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return terminaltype;
	}

	/**
	 * prompt消息类型为0，且无param或终端类型非空且不为2时返回true
	 */
	public static boolean isPromptForPhone(String userdata) {
		// With type "0": terminaltype "1" gives true, "2" gives false, and no param gives true. A
		// param that has no terminaltype key throws inside the try and gives false.
		boolean isPromptForPhone = false;
		if (!TextUtils.isEmpty(userdata)) {
			try {
				// {"prompt":{"type":"","param":{"terminaltype":"1"}}}
				JSONObject jobj = new JSONObject(userdata);
				if (jobj.has("prompt")) {
					JSONObject promptobj = jobj.optJSONObject("prompt");
					if (promptobj != null
							&& !TextUtils.isEmpty(promptobj.toString())) {
						String type = promptobj.getString("type");
						if ("0".equals(type)) {
							JSONObject jparam = promptobj.optJSONObject("param");
							if (jparam != null
									&& !TextUtils.isEmpty(jparam.toString())) {
								if (StringUtils.isNotEmpty(jparam
										.getString("terminaltype"))
										&& !"2".equals(jparam
												.getString("terminaltype"))) {
									isPromptForPhone = true;
								}
							} else {
								isPromptForPhone = true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isPromptForPhone;
	}

	/**
	 * 从JSON中获取群名
	 */
	public static String getGroupNameFromJson(String userdata) {
		// Returns groupmessage.param.groupname, or "" when any node is missing or userdata is not
		// JSON; toYuntxBaseMsg falls back to the database name on "".
		String name = "";
		if (!StringUtils.isEmpty(userdata)) {
			try {
				JSONObject jobj = new JSONObject(userdata);
				JSONObject jsonobj = jobj.optJSONObject("groupmessage");
				if (jsonobj != null && !TextUtils.isEmpty(jsonobj.toString())) {
					JSONObject paramobj = jsonobj.optJSONObject("param");
					if (paramobj != null
							&& !TextUtils.isEmpty(paramobj.toString())) {
						name = paramobj.getString("groupname");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return name;
	}

	/**
	 * Keeps the text before the last "####", so "Hello####x" gives "Hello". A marker at index 0
	 * gives "", and text without a marker is returned whole.
	 */
	public static String getIMGroupDeclared(String groupId) {
		GetIMGroupResponse.IMGroupInfo gInfo = ImUtils.getGroupInfo(context,
				groupId);
		String groupDeclared = "";
		if (gInfo != null && !StringUtils.isEmpty(gInfo.declared)) {
			if (!gInfo.declared.contains("####")) {
				groupDeclared = gInfo.declared;
			} else {
				int endindex = gInfo.declared.lastIndexOf("####");
				if (endindex > 0)
					groupDeclared = gInfo.declared.substring(0, endindex);
			}
		}
		return groupDeclared;

	}


	/**
	 * The picture at url (http, https or a file path), decoded at the smallest power-of-two
	 * reduction that still covers maxWidth x maxHeight; null when it can't be read.
	 */
	public static Bitmap loadScaledBitmap(String url, int maxWidth, int maxHeight) {
		// Reads the whole stream into memory; any url starting with "http" covers https too. A
		// bounds-only decode finds the size, and the sample doubles while halving again still
		// covers both limits. For example 4000×3000 with limits 1000×700 stops at sample 4, giving
		// 1000×750. Data that is not an image gives null from the final decode.
		try {
			byte[] data;
			java.io.InputStream in = url.startsWith("http") ? new java.net.URL(url).openStream()
					: new java.io.FileInputStream(url);
			try {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				data = out.toByteArray();
			} finally {
				in.close();
			}
			android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			LogUtil.warn(TAG, "picture not loaded: " + e.getMessage());
			return null;
		}
	}
}
