/*
 * On a successful reply, builds NotifyEventInfo entries from the notice list, saves each notice's
 * attachments and then the notices themselves to NoticeStore, and records the reply timestamp.
 * hasMore and hasNew tell the caller whether more pages exist and whether anything new was stored.
 * The server's read status is inverted into isUnRead, and hasAttach is set from whether any
 * attachment was parsed.
 */
package com.welmerex.mobileark.net.rsp.more;

import com.welmerex.util.LogUtil;
import com.welmerex.im.notice.NoticeStore;
import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeListRsp extends BaseJsonResponseMsg {

    /**
     * Null until a successful init.
     */
    private ArrayList list;
    private boolean hasMore = false;
    /**
     * Starts at "0" but is replaced on success by optString, which gives "" when the key is
     * missing, and that value is still written to the store.
     */
    private String timestamp = "0";
    public boolean hasNew = false;

    public GetNoticeListRsp() {
        super();
        setMsgno(262165);
    }

    public ArrayList getList() {
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void init(HttpResponse response) {
        super.init(response);
        if (isOK()) {
            try {
                timestamp = jso.optString("timestamp");

                // optBoolean gives false when hasmore is absent.
                hasMore = jso.optBoolean("hasmore");

                list = new ArrayList();

                JSONArray noticeArray = jso.optJSONArray("noticelist");

                for (int i = 0; noticeArray != null && i < noticeArray.length(); i++) {
                    JSONObject noticeObj = noticeArray.getJSONObject(i);
                    if (noticeObj == null) {
                        continue;
                    }
                    NotifyEventInfo info = new NotifyEventInfo();
                    info.noticeuuid = noticeObj.optString("noticeuuid");
                    info.title = noticeObj.optString("title");
                    info.summary = noticeObj.optString("summary");
                    info.source = noticeObj.optString("source");
                    info.noticeTime = noticeObj.optString("noticetime");
                    info.content = noticeObj.optString("content");
                    //0未读；1已读；
                    String readStatus = noticeObj.optString("status");
                    // The server uses "0" for unread while isUnRead uses "1" for unread: "0"
                    // becomes "1", and any other status, including a missing one, becomes "0".
                    if ("0".equals(readStatus)) {
                        info.isUnRead = "1"; //0已读 1未读
                    } else {
                        info.isUnRead = "0";  //0已读 1未读
                    }
                    ArrayList attachList = new ArrayList();
                    JSONArray attachArray = noticeObj.optJSONArray("attachments");
                    //   "attachments":[{"attachmentuuid","attachmentname","attachmentsize","ispreview"},{},…]
                    for (int j = 0; attachArray != null && j < attachArray.length(); j++) {
                        JSONObject attachObj = attachArray.getJSONObject(j);
                        AttachmentInfo attachinfo = new AttachmentInfo();
                        attachinfo.noticeuuid = noticeObj.optString("noticeuuid");
                        attachinfo.attachmentUuid = attachObj.optString("attachmentuuid");
                        attachinfo.attachmentName = attachObj.optString("attachmentname");
                        attachinfo.attachmentSize = attachObj.optString("attachmentsize");
                        attachinfo.isPreview = attachObj.optString("ispreview");
                        attachList.add(attachinfo);
                    }
                    // Attachments are saved per notice, before the notice list itself is saved.
                    if (attachList != null && attachList.size() > 0) {
                        NoticeStore.getInstance().saveAttachments(attachList);
                        info.hasAttach = "1";//有附件吗？，0-没有，1-有（默认是没有）
                    } else {
                        info.hasAttach = "0";
                    }

                    list.add(info);
                }

                if (list != null && list.size() > 0) {
                    NoticeStore store = NoticeStore.getInstance();
                    store.saveNotices(list);
                    hasNew = true;
                }
                // The timestamp is written even when no notices came back, so the stored position
                // moves on for an empty page too.
                NoticeStore.getInstance().writeTimestamp(timestamp);
            } catch (JSONException e) {
                LogUtil.e("GetNoticeListRsp", e.getMessage());
                e.printStackTrace();
            }

        }
    }

    public boolean isOK() {
        return "0".equals(resultcode);
    }
}
