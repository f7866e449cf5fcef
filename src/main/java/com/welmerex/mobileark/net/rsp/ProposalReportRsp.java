/*
 * Response for the proposal report command: it tags itself with its message number, logs the
 * result text after the base parse, and treats result code "0" as success.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import org.apache.http.HttpResponse;

public class ProposalReportRsp extends BaseJsonResponseMsg {

    public ProposalReportRsp() {
        this.setMsgno(Command_Emp_ProposaReport);
    }

    @Override
    public void init(HttpResponse httpResponse) {
        super.init(httpResponse);
        Log.d("ProposalReportRsp", strResult);
    }

    @Override
    public boolean isOK() {
        if ("0".equals(this.getResultcode()))
            return true;
        return false;
    }

}
