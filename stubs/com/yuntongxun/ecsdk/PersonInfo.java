/* Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code: the signed-in
 * user's own details; its nickname travels with every message the user sends. */
package com.yuntongxun.ecsdk;

public class PersonInfo {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
