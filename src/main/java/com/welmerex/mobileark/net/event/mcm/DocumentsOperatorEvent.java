/*
 * Builds the DOCUMENTSOPERATOR request for one file operation chosen from OP. The caller sets the
 * operation, the affected items and, when relevant, a new name or a destination folder.
 * getHttpReqBody then writes version, operatortype, the folder and document id arrays, the
 * optional newname and destfolderid, and type. setOp must be called first, because the body reads
 * op.ordinal() unconditionally.
 */
package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentsOperatorEvent extends BaseRequest {

    /**
     * Each operation's wire value is its ordinal, so the declaration order is part of the request
     * format: OP_DEL sends "0" and OP_UPLOAD sends "5". Inserting or reordering constants changes
     * what the server receives.
     */
    public enum OP {
        OP_DEL,  //删除
        OP_MOVE,  //移动
        OP_COPY,  //复制
        OP_NEWFOLDER,  //新建文件夹
        OP_RENAME,  //重命名文件
        OP_UPLOAD   //上传文件
    }

    private String type = "1";

    private OP op = null;
    private String newName;
    /**
     * Kept by reference from setDatas, so later changes to the caller's list appear in the body. A
     * null list yields empty id arrays.
     */
    private ArrayList datas;
    private String destFolderId;

    public DocumentsOperatorEvent() {
        super(16389);
    }

    /**
     * Adds destfolderid only when a non-empty destination was set; otherwise the key is absent.
     */
    private void destFolderId(JSONObject json) {
        if (StringUtils.isNotEmpty(destFolderId)) {
            try {
                json.put("destfolderid", destFolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fileArray(JSONObject json) {
        try {
            JSONArray ids = new JSONArray();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) instanceof DocumentList) {
                        ids.put(((DocumentList) datas.get(i)).getDocumentid());
                    }
                }
            }
            json.put("documentids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void folderArray(JSONObject json) {
        try {
            JSONArray ids = new JSONArray();
            if (datas != null) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) instanceof FolderList) {
                        ids.put(((FolderList) datas.get(i)).getFolderid());
                    }
                }
            }
            json.put("folderids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getHttpReqBody() {
        super.getHttpReqBody();
        StringBuffer body = new StringBuffer();
        try {
            json.put("version", "3.0");
            // For OP_RENAME the ordinal gives "4", sent as a string.
            json.put("operatortype", op.ordinal() + "");

            folderArray(json);
            fileArray(json);
            // newname is sent only for rename and new-folder operations, and even then only if it
            // is non-empty. A name set for any other operation is ignored.
            if (op == OP.OP_RENAME || op == OP.OP_NEWFOLDER) {
                newName(json);
            }

            destFolderId(json);
            // type defaults to "1" and is written after the optional fields.
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body.append(json.toString());
        return body.toString();
    }

    @Override
    public ArrayList getHttpReqHead() {
        super.getHttpReqHead();
        headList.add(new BasicHeader("cmd", "DOCUMENTSOPERATOR"));
        return headList;
    }

    public String getType() {
        return type;
    }

    private void newName(JSONObject json) {
        if (StringUtils.isNotEmpty(newName)) {
            try {
                json.put("newname", newName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDatas(ArrayList datas) {
        this.datas = datas;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setOp(OP op) {
        this.op = op;
    }

    public void setType(String type) {
        this.type = type;
    }

}
