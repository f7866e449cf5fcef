/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the user's
 * message setting for one group. The app reads a rule's ordinal (above 1 = muted), so UNSET keeps
 * its place before NORMAL and SILENCE. */
package com.yuntongxun.ecsdk.im;

public class ECGroupOption {
    public enum Rule {UNSET, NORMAL, SILENCE}

    private String groupId;
    private Rule rule = Rule.NORMAL;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
