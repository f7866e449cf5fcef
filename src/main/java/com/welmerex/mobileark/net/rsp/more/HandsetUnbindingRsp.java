/*
 * Marks a reply as a handset unbinding result: it parses nothing beyond the base fields, logs the
 * raw reply, and counts result code "0" as success.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class HandsetUnbindingRsp extends BaseJsonResponseMsg {

    public HandsetUnbindingRsp() {
        super();
        setMsgno(1021);
    }

    @Override
    public boolean isOK() {
        return "0".equals(resultcode);
    }

    @Override
    public void init(HttpResponse response) {
        super.init(response);
        Log.d("HandsetUnbindingRsp", strResult);
    }

}
