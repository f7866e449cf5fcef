package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.event.BaseRequest;
import com.welmerex.mobileark.net.upload.PlainFileEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;

public class LogFileUploadEvent extends BaseRequest {
	public String fileid;
	public long length;
	public String index;
	public String fileName;
	public String type;
	public String Content_Type;
	public String note;
	public String LogZipPath;

	public LogFileUploadEvent() {
		super(36867);
		fileid = "";
		index = "";
		fileName = "";
		type = "";
		Content_Type = "";
		note = "";
	}

	public PlainFileEntity getFileEntity() {
		File file = null;
		PlainFileEntity entity = null;
		if (StringUtils.isEmpty(index))
			return entity;

		file = new File(LogZipPath);
		if (file != null && file.exists() && !file.isDirectory())
			try {
				int i = Integer.parseInt(index);
				entity = new PlainFileEntity(file, i - 1, "multipart/form-data");
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		return entity;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileid() {
		return fileid;
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("Connection", "close"));
		headList.add(new BasicHeader("fileid", this.fileid));
		headList.add(new BasicHeader("length", this.length + ""));
		headList.add(new BasicHeader("index", this.index));
		headList.add(new BasicHeader("fileName", this.fileName));
		headList.add(new BasicHeader("type", this.type));
		headList.add(new BasicHeader("Content-Type",
				"application/octet-stream"));
		headList.add(new BasicHeader("esn", AppConstant
				.getImei(Global.getInstance().getContext())));
		try {
			if (StringUtils.isNotEmpty(this.note)) {
				headList.add(new BasicHeader("note", URLEncoder.encode(this.note,
						"utf-8")));
			} else {
				headList.add(new BasicHeader("note", ""));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return headList;
	}

	public String getIndex() {
		return index;
	}

	public long getLength() {
		return length;
	}

	public String getLogZipPath() {
		return LogZipPath;
	}

	public String getNote() {
		return note;
	}

	public String getType() {
		return type;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public void setLogZipPath(String logZipPath) {
		LogZipPath = logZipPath;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setType(String type) {
		this.type = type;
	}
}
