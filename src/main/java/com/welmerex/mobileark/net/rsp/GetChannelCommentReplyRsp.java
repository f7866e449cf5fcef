/*
 * Fills in the replies of one comment that the caller passes to the constructor. init parses a
 * reply page into that same ChannelCommentInfo object: it appends to its reply list, updates its
 * reply timestamp and sets hasMore and clicked. The caller reads the result through getComment or
 * its own reference.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.mobileark.net.obj.ChannelCommentInfo;
import com.welmerex.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChannelCommentReplyRsp extends BaseJsonResponseMsg {
    private final String TAG = GetChannelCommentReplyRsp.class.getSimpleName();
    private ChannelCommentInfo comment;

    public GetChannelCommentReplyRsp(ChannelCommentInfo comment) {
        this.comment = comment;
    }

    public ChannelCommentInfo getComment() {
        return comment;
    }

    @Override
    public void init(HttpResponse httpResponse) {
        super.init(httpResponse);
        // The message number is set inside init rather than in the constructor, so it is only in
        // place after a response has been parsed.
        setMsgno(262169);
        LogUtil.d(TAG, strResult);
        if (isOK()) {
            comment.replyTimeStamp = jso.optString("timestamp");
            JSONArray replyArr = jso.optJSONArray("replys");
            // Exactly ten replies is taken to mean more may follow. For example, 10 replies sets
            // hasMore, while 7 replies or a missing array clears it.
            if (replyArr != null && replyArr.length() == 10) {
                comment.hasMore = true;
            } else {
                comment.hasMore = false;
            }
            comment.clicked = true;
            // Replies are appended rather than replaced, so repeated calls build the list page by
            // page; the list is created only on first use.
            if (comment.replys == null) {
                comment.replys = new ArrayList<>();
            }
            for (int i = 0; replyArr != null && i < replyArr.length(); i++) {
                try {
                    ChannelCommentInfo.ChannelCommentReply reply = comment.new ChannelCommentReply();
                    JSONObject rObj = replyArr.getJSONObject(i);
                    reply.commid = rObj.optString("commid");
                    reply.commcontent = rObj.optString("commcontent");
                    reply.creator = rObj.optString("creator");
                    reply.cuserid = rObj.optString("cuserid");
                    reply.acceptor = rObj.optString("acceptor");
                    reply.auserid = rObj.optString("auserid");
                    reply.commtime = rObj.optString("commtime");
                    comment.replys.add(reply);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.toString());
                    // A malformed entry stops the loop, and replies added before it are kept.
                    break;
                }
            }
        } else {
            LogUtil.e(TAG, "error: GetChannelCommentReply failed");
        }
    }

    @Override
    public boolean isOK() {
        return "1".equals(resultcode);
    }
}
