/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the vendor's code: the message that a
 * share sends, holding a web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
