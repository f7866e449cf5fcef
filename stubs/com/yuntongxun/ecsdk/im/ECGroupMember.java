/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: one member of
 * a group, by account. */
package com.yuntongxun.ecsdk.im;

public class ECGroupMember {
    private String voipAccount;

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    @Override
    public String toString() {
        return voipAccount;
    }
}
