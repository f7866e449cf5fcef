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

public class SaveShareFilesEvent extends BaseRequest {
	private ArrayList datas;
	private String destFolderId;
	private String shareid;
	private String passwd;

	public SaveShareFilesEvent() {
		super(16393);
	}

	private void destFolderId(JSONObject json) {
		if (StringUtils.isNotEmpty(this.destFolderId))
			try {
				json.put("destfolderid", this.destFolderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void fileArray(JSONObject json) {
		try {
			JSONArray fileArray = new JSONArray();
			if (datas != null)
				for (Object obj : datas)
					if (obj instanceof DocumentList)
						fileArray.put(((DocumentList) obj).getDocumentid());
			json.put("documentids", fileArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void folderArray(JSONObject json) {
		try {
			JSONArray folderArray = new JSONArray();
			if (datas != null)
				for (Object obj : datas)
					if (obj instanceof FolderList)
						folderArray.put(((FolderList) obj).getFolderid());
			json.put("folderids", folderArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();

		StringBuffer bodyContent = new StringBuffer();

		try {
			json.put("version", "3.0");

			folderArray(json);

			fileArray(json);

			destFolderId(json);

			json.put("shareid", this.shareid);

			json.put("passwd", this.passwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "SAVESHAREFILES"));
		return headList;
	}

	public void setDatas(ArrayList datas) {
		this.datas = datas;
	}

	public void setDestFolderId(String destFolderId) {
		this.destFolderId = destFolderId;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public enum OP {
		OP_DEL, // 删除
		OP_MOVE, // 移动
		OP_COPY, // 复制
		OP_NEWFOLDER, // 新建文件夹
		OP_RENAME, // 重命名
		OP_UPLOAD
		// 上传
	}
}
