/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: a group as
 * the relay keeps it ("group" of /ecsdk/group: type = Scope name, permission = Permission name). */
package com.yuntongxun.ecsdk.im;

import org.json.JSONException;
import org.json.JSONObject;

public class ECGroup {
    public enum Scope {NONE, TEMP, NORMAL, NORMAL_SENIOR, VIP}

    public enum Permission {AUTO_JOIN, NEED_AUTH, PRIVATE}

    private String groupId;
    private String name;
    private String declare;
    private String owner;
    private int count;
    private String dateCreated;
    private Scope scope = Scope.NONE;
    private Permission permission = Permission.AUTO_JOIN;
    private boolean isNotice = true;
    private boolean isDismiss;
    private boolean isDiscuss;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    /** False when the user has muted the group. */
    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    public void setIsDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    /** The fields that /ecsdk/group op create takes. */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", name == null ? "" : name);
        o.put("declare", declare == null ? "" : declare);
        o.put("type", scope == null ? Scope.NONE.name() : scope.name());
        o.put("permission", permission == null ? Permission.AUTO_JOIN.name() : permission.name());
        o.put("isDiscuss", isDiscuss);
        return o;
    }

    public static ECGroup fromJson(JSONObject o) {
        ECGroup g = new ECGroup();
        g.groupId = o.optString("groupId");
        g.name = o.optString("name");
        g.declare = o.optString("declare");
        g.owner = o.optString("owner");
        g.count = o.optInt("count");
        g.dateCreated = o.optString("dateCreated");
        for (Scope s : Scope.values()) {
            if (s.name().equals(o.optString("type"))) {
                g.scope = s;
            }
        }
        for (Permission p : Permission.values()) {
            if (p.name().equals(o.optString("permission"))) {
                g.permission = p;
            }
        }
        g.isNotice = o.optBoolean("isNotice", true);
        g.isDiscuss = o.optBoolean("isDiscuss");
        return g;
    }

    @Override
    public String toString() {
        return "ECGroup " + groupId + " " + name + " owner " + owner + " count " + count;
    }
}
