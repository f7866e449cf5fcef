/*
 * Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: group
 * operations, each one POST /ecsdk/group {"op": ...} to the relay; the listener hears the answer on
 * the main thread. The members' clients learn of each change as a group notice.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ECGroupManager {
    public enum Target {ALL}

    public enum InvitationMode {FORCE_PULL}

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnModifyGroupListener {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    public interface OnDeleteGroupListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    public interface OnSetGroupMessageOptionListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    ECGroupManager() {
    }

    private static void group(String op, JSONObject args, Relay.Result result) {
        try {
            args.put("op", op);
            args.put("userid", ECDevice.userid);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Relay.call("/ecsdk/group", args, result);
    }

    private static JSONObject of(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The caller becomes owner and first member; the answer carries the new group id. */
    public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
        JSONObject args;
        try {
            args = group.toJson();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        group("create", args, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                if (error.errorCode == 200) {
                    group.setGroupId(answer.optString("groupId"));
                    group.setOwner(ECDevice.userid);
                    group.setCount(1);
                }
                listener.onCreateGroupComplete(error, group);
            }
        });
    }

    /** Changes the name and the announcement (declare). */
    public void modifyGroup(final ECGroup group, final OnModifyGroupListener listener) {
        JSONObject args = of("groupId", group.getGroupId());
        try {
            args.put("name", group.getName());
            args.put("declare", group.getDeclare());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        group("modify", args, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                JSONObject g = answer.optJSONObject("group");
                listener.onModifyGroupComplete(error, g == null ? group : ECGroup.fromJson(g));
            }
        });
    }

    public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
        group("delete", of("groupId", groupId), new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                listener.onDeleteGroupComplete(error, groupId);
            }
        });
    }

    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        group("quit", of("groupId", groupId), new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                listener.onQuitGroupComplete(error, groupId);
            }
        });
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
        group("detail", of("groupId", groupId), new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                JSONObject g = answer.optJSONObject("group");
                listener.onGetGroupDetailComplete(error, g == null ? null : ECGroup.fromJson(g));
            }
        });
    }

    public void queryGroupMembers(String groupId, final OnQueryGroupMembersListener listener) {
        group("members", of("groupId", groupId), new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                List<ECGroupMember> members = null;
                JSONArray a = answer.optJSONArray("members");
                if (a != null) {
                    members = new ArrayList<ECGroupMember>();
                    for (int i = 0; i < a.length(); i++) {
                        ECGroupMember m = new ECGroupMember();
                        JSONObject o = a.optJSONObject(i);
                        m.setVoipAccount(o != null ? o.optString("userid") : a.optString(i));
                        members.add(m);
                    }
                }
                listener.onQueryGroupMembersComplete(error, members);
            }
        });
    }

    /** The groups the user belongs to. */
    public void queryOwnGroups(Target target, final OnQueryOwnGroupsListener listener) {
        group("own", new JSONObject(), new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                List<ECGroup> groups = null;
                JSONArray a = answer.optJSONArray("groups");
                if (a != null) {
                    groups = new ArrayList<ECGroup>();
                    for (int i = 0; i < a.length(); i++) {
                        groups.add(ECGroup.fromJson(a.optJSONObject(i)));
                    }
                }
                listener.onQueryOwnGroupsComplete(error, groups);
            }
        });
    }

    public void deleteGroupMember(final String groupId, final String member,
            final OnDeleteGroupMembersListener listener) {
        JSONObject args = of("groupId", groupId);
        try {
            args.put("member", member);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        group("removeMember", args, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                listener.onDeleteGroupMembersComplete(error, groupId, member);
            }
        });
    }

    /** Puts the members straight into the group (FORCE_PULL); reason is passed on to the relay. */
    public void inviteJoinGroup(final String groupId, String reason, final String[] members,
            InvitationMode mode, final OnInviteJoinGroupListener listener) {
        JSONObject args = of("groupId", groupId);
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; members != null && i < members.length; i++) {
                list.put(members[i]);
            }
            args.put("members", list);
            args.put("reason", reason == null ? "" : reason);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        group("invite", args, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                listener.onInviteJoinGroupComplete(error, groupId, members);
            }
        });
    }

    /** SILENCE mutes the group for this user; NORMAL restores it. */
    public void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener listener) {
        JSONObject args = of("groupId", option.getGroupId());
        try {
            args.put("rule", option.getRule() == ECGroupOption.Rule.SILENCE ? "SILENCE" : "NORMAL");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        group("option", args, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                listener.onSetGroupMessageOptionComplete(error, option.getGroupId());
            }
        });
    }
}
