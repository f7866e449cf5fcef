/*
 * Describes one upload request whose data is sent as an octet stream, with all metadata carried in
 * HTTP headers. Callers set the public file fields (fileid, length, index, fileName, type) and the
 * folder fields. getHttpReqHead then emits them as headers and adds a device identifier and a
 * param header built by getParam. getParam reads the logged-in user and the settings from the
 * Global singleton, so those must be populated before the headers are requested.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.util.Base64Codec;
import com.welmerex.util.Base64Encoder;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.DocumentList;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class DocUploadEvent extends BaseRequest {

    public String fileid = "";
    public long length;
    public String index = "";
    public String fileName = "";
    public String type = "";
    private String foldertype;
    private String folderid;
    private String foldername;
    private String filePath;

    public DocUploadEvent() {
        super(36867);
    }

    /**
     * Builds a JSON object of the form {type: document, param: {...}} and returns it
     * Base64-encoded so it fits in a single header value. The bytes come from String.getBytes,
     * which uses the platform default charset.
     */
    private String getParam() {
        StringBuffer json = new StringBuffer();
        JSONObject object = null;
        object = new JSONObject();
        try {
            object.put("type", "document");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject param = new JSONObject();
        // The folder target depends on foldertype. The SHARE value sends an empty folderid plus
        // fixed appid and appname fields. Any other non-empty value sends the stored folderid. A
        // null or empty foldertype sends no folderid at all.
        if (StringUtils.isNotEmpty(foldertype)) {
            if (DocumentList.FILE_TYPE.SHARE.getValue().equals(foldertype)) {
                try {
                    param.put("folderid", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    param.put("appid", "im");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    param.put("appname", "\u5373\u65f6\u901a\u8baf");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    param.put("folderid", folderid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            param.put("ecid", Global.getInstance().getSettinfo().getEcid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The user's password and account go into param as password and loginid. A PersonInfo
            // must already be loaded, since its getters are called directly.
            PersonInfo personInfo = Global.getInstance().getPersonInfo();
            try {
                param.put("password", personInfo.getPassword());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            param.put("loginid", personInfo.getAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // foldertype is written inside param even when it is null, and in that case org.json
            // leaves the key out.
            param.put("foldertype", foldertype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.put("token", GlobalSet.secrettoken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            object.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.append(object.toString());
        byte[] b = Base64Encoder.encode(json.toString().getBytes());
        return new String(b);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileid() {
        return fileid;
    }

    public String getFolderid() {
        return folderid;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getFoldertype() {
        return foldertype;
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("Connection", "close"));
        headList.add(new BasicHeader("fileid", fileid));
        // The long is turned into decimal text, so 1048576 becomes the header value "1048576".
        headList.add(new BasicHeader("length", "" + length));
        headList.add(new BasicHeader("index", index));
        // The file name is passed through Base64Codec.encode2 before it becomes a header value.
        // fileName must not be null, because getBytes is called on it.
        headList.add(new BasicHeader("fileName", new String(Base64Codec.encode2(fileName.getBytes()))));
        headList.add(new BasicHeader("type", type));
        headList.add(new BasicHeader("Content-Type", "application/octet-stream"));
        headList.add(new BasicHeader("esn", AppConstant.getImei(Global.getInstance().getContext())));

        // getParam runs on every call, so the header reflects the Global state at the moment the
        // headers are built.
        headList.add(new BasicHeader("param", getParam()));
        return headList;
    }

    public String getIndex() {
        return index;
    }

    public long getLength() {
        return length;
    }

    public String getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setFoldertype(String foldertype) {
        this.foldertype = foldertype;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setType(String type) {
        this.type = type;
    }

}
