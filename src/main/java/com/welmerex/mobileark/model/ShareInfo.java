/*
 * Plain holder of share data with public fields; callBackId defaults to -1 and fromWhere to 1.
 */
package com.welmerex.mobileark.model;

public class ShareInfo {

    public int callBackId = -1;

    public int fromWhere = 1;

    /**
     * These subclasses add no members, so they differ from ShareInfo only by their runtime type.
     */
    public static class WeChatShareInfo extends ShareInfo {
        
    }

    public static class TimeLineShareInfo extends ShareInfo {
        
    }

    public static class QQShareInfo extends ShareInfo {
        
    }

    public static class QZoneShareInfo extends ShareInfo {
        
    }
    
    public static class SinaWeiboShareInfo extends ShareInfo {
        
    }

    public String imLink;

    public String link;

    public String title;

    public String desc;

    public String imgUrl;

    public String type;

    public String dataUrl;
}
