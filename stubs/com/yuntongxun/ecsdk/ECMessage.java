/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: one chat
 * message, sent or received. The relay carries it as JSON (toJson / fromJson). */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ECMessage {
    public enum Type {TXT, IMAGE, FILE, VOICE, LOCATION, VIDEO}

    public enum Direction {SEND, RECEIVE}

    public enum MessageStatus {SENDING, SUCCESS, FAILED, RECEIVE}

    private Type type;
    private String msgId;
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private Direction direction = Direction.SEND;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private ECMessageBody body;
    private String userData;
    private String nickName;

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The sender's account. */
    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    /** The sender's nickname; set on received messages only. */
    public String getNickName() {
        return nickName;
    }

    JSONObject toJson(String nick) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("from", form);
        o.put("to", to);
        o.put("msgid", msgId);
        o.put("type", type.name());
        o.put("body", body == null ? new JSONObject() : body.toJson());
        o.put("userData", userData == null ? "" : userData);
        o.put("nickName", nick == null ? "" : nick);
        return o;
    }

    /** A message from the poll answer, as its receiver sees it. */
    static ECMessage fromJson(JSONObject o) {
        Type type;
        try {
            type = Type.valueOf(o.optString("type"));
        } catch (IllegalArgumentException e) {
            type = Type.TXT;
        }
        ECMessage m = new ECMessage(type);
        m.msgId = o.optString("msgid");
        m.form = o.optString("from");
        m.to = o.optString("to");
        String session = o.optString("sessionId");
        m.sessionId = session.isEmpty() ? m.form : session;
        m.msgTime = o.optLong("time", System.currentTimeMillis());
        m.direction = Direction.RECEIVE;
        m.msgStatus = MessageStatus.RECEIVE;
        m.userData = o.optString("userData");
        m.nickName = o.optString("nickName");
        JSONObject b = o.optJSONObject("body");
        if (b == null) {
            b = new JSONObject();
        }
        switch (type) {
            case IMAGE:
                m.body = ECFileMessageBody.fill(new ECImageMessageBody(), b);
                break;
            case VOICE:
                ECVoiceMessageBody voice = new ECVoiceMessageBody("");
                voice.setDuration(b.optInt("duration"));
                m.body = ECFileMessageBody.fill(voice, b);
                break;
            case FILE:
            case VIDEO:
                m.body = ECFileMessageBody.fill(new ECFileMessageBody(), b);
                break;
            default:
                m.body = new ECTextMessageBody(b.optString("text"));
        }
        return m;
    }
}
