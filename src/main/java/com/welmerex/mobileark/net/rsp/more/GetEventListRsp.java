/*
 * Parses a successful event-list reply into RemindEventInfo objects, adds each event's time in
 * epoch milliseconds, and saves the batch and the reply timestamp to RemindStore. hasNew becomes
 * true only when at least one event was parsed and saved; with no events nothing is stored, not
 * even the timestamp.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.annotation.SuppressLint;

import com.welmerex.util.LogUtil;
import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEventListRsp extends BaseJsonResponseMsg {

    /**
     * Null until a successful init; then a fresh list, empty when events is absent.
     */
    public ArrayList list;
    public String timestamp;
    public boolean hasNew = false;

    public GetEventListRsp() {
        super();
        setMsgno(262164);
    }

    public ArrayList getList() {
        return list;
    }

    public boolean isOK() {
        return "0".equals(resultcode);
    }

    @SuppressLint("SimpleDateFormat")
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.e("SetPushTimeRsp", strResult);
        if (isOK()) {

            try {
                // {resultcode:"",resultmessage:"",method:"",isMore:true,events
                // :[{eventid,eventtype,apptype,appid,appname,title,summary,param,timestamp},{…}]}
                list = new ArrayList();

                JSONArray eventArray = jso.optJSONArray("events");
                // A missing timestamp throws here, before any event is read, so list stays empty
                // and nothing is saved.
                timestamp = (String) jso.get("timestamp");
                for (int i = 0; eventArray != null && i < eventArray.length(); i++) {
                    JSONObject eventObj = eventArray.getJSONObject(i);
                    if (eventObj == null) {
                        continue;
                    }
                    RemindEventInfo info = new RemindEventInfo();
                    // optString gives "" for any absent field, so a partial event is still kept.
                    info.eventid = eventObj.optString("eventid");
                    info.timestamp = eventObj.optString("timestamp");
                    info.title = eventObj.optString("title");
                    info.summary = eventObj.optString("summary");
                    info.appid = eventObj.optString("appid");
                    info.appname = eventObj.optString("appname");
                    info.eventtype = eventObj.optString("eventtype");
                    info.apptype = eventObj.optString("apptype");
                    info.params = eventObj.optString("param");
                    // The timestamp must match yyyy-MM-dd HH:mm:ss and is read in the device's
                    // default time zone; on a parse failure timeseconds stays unset but the event
                    // is still added.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 小写的mm表示的是分钟
                    try {
                        info.timeseconds = String.valueOf(sdf.parse(info.timestamp).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    list.add(info);
                }
                // Events are saved before the timestamp, so the stored timestamp advances only
                // together with a non-empty batch.
                if (list != null && list.size() > 0) {
                    RemindStore store = RemindStore.getInstance();
                    store.saveEvents(list);
                    store.saveTimestamp(timestamp);
                    hasNew = true;
                }
            }

            catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
