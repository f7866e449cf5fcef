/*
 * Carries the arguments for opening a one-to-one or group chat screen in one Serializable object.
 * The constructor sets whether the target is a group, a caller tag, the IM account, a display name
 * and the group id. The do-not-disturb, announcement and online-state values, plus one optional
 * YuntxBaseMsg, keep their defaults until their setters are called. Every field type used here is
 * Serializable, including YuntxBaseMsg, so the whole object can be serialized.
 */
package com.welmerex.im.iminfo;

import java.io.Serializable;

public class GoMessageChatActivityInfo implements Serializable {
    /**
     * Values for isImState, which starts at ImState_notKnow (0) and changes only through
     * setIsImState.
     */
    public static int ImState_notKnow = 0;
    public static int ImState_online = 1;
    public static int ImState_offline = 2;

    private boolean isDisturb = false;
    private boolean isGongGao = false;
    private int isImState = ImState_notKnow;

    private static final long serialVersionUID = 1L;
    private boolean isGroup = false;
    // 群或者好友名称
    private String userOrGroupName = "";
    // 群id
    private String groupID = "";
    // 到底是哪个界面进入了好友或群
    private String fromWhichActivity = "";

    // 好友或者群的即时消息账号
    private String imAccount = "";
    // 传过来的云讯消息
    private YuntxBaseMsg yuntxBaseMsg = null;

	/**
	 * The groupName argument fills userOrGroupName, so a friend chat passes the friend's name
	 * here. The other flags stay false, isImState stays ImState_notKnow and yuntxBaseMsg stays
	 * null.
	 */
	public GoMessageChatActivityInfo(boolean isGroup,
                                     String fromWhichActivity, String imAccount, String groupName,
                                     String groupID) {
		super();
		this.isGroup = isGroup;
		this.fromWhichActivity = fromWhichActivity;
		this.imAccount = imAccount;
		this.userOrGroupName = groupName;
		this.groupID = groupID;
	}
	public String getGroupID() {
		return groupID;
	}
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	public void setFromWhichActivity(String fromWhichActivity) {
		this.fromWhichActivity = fromWhichActivity;
	}
	public void setImAccount(String imAccount) {
		this.imAccount = imAccount;
	}
	public void setUserOrGroupName(String groupName) {
		this.userOrGroupName = groupName;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public boolean isGroup() {
		return isGroup;
	}
	public String getFromWhichActivity() {
		return fromWhichActivity;
	}
	public String getImAccount() {
		return imAccount;
	}
	public String getUserOrGroupName() {
		return userOrGroupName;
	}

	public boolean isDisturb() {
		return isDisturb;
	}
	public void setDisturb(boolean isDisturb) {
		this.isDisturb = isDisturb;
	}
	public boolean isGongGao() {
		return isGongGao;
	}
	public void setGongGao(boolean isGongGao) {
		this.isGongGao = isGongGao;
	}
	public int getIsImState() {
		return isImState;
	}
	public void setIsImState(int isImState) {
		this.isImState = isImState;
	}

    public YuntxBaseMsg getYuntxBaseMsg() {
        return yuntxBaseMsg;
    }

    /**
     * yuntxBaseMsg is null unless this setter is called, so callers of getYuntxBaseMsg must handle
     * null.
     */
    public void setYuntxBaseMsg(YuntxBaseMsg yuntxBaseMsg) {
        this.yuntxBaseMsg = yuntxBaseMsg;
    }
	
}
