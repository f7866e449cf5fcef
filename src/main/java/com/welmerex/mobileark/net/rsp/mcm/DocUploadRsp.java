/*
 * Adds result-code checks to the log-file upload response. When the reply is OK or resultcode is
 * "1", init also reads the inherited upLoadIndex from the reply's "index" field.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.rsp.more.LogFileUpLoadRsp;
import com.welmerex.util.LogUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class DocUploadRsp extends LogFileUpLoadRsp {

    public DocUploadRsp() {
        super();
    }

    /**
     * Each predicate below is true only for one exact resultcode string, so a null or empty code
     * makes all four false.
     */
    public boolean isNoPermit() {
        return (StringUtils.isNotEmpty(this.resultcode) && "-3".equals(this.resultcode));
    }
    
    public boolean isMd5Diff() {
        return (StringUtils.isNotEmpty(this.resultcode) && "-2".equals(this.resultcode));
    }
    
    public boolean isFileExist() {
        return (StringUtils.isNotEmpty(this.resultcode) && "2".equals(this.resultcode));
    }

    public boolean isGoUpload() {
        return (StringUtils.isNotEmpty(this.resultcode) && "1".equals(this.resultcode));
    }
    
    @Override
    public void init(HttpResponse response) {
        super.init(response);
        if (StringUtils.isNotEmpty(strResult)) {
            LogUtil.log(DocUploadRsp.class.getSimpleName(), strResult);
        }
        if (this.isOK() || isGoUpload()) {
            try {
                upLoadIndex = jso.getString("index");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
