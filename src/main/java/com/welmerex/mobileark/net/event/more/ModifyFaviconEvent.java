package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicHeader;

public class ModifyFaviconEvent extends BaseRequest{
	public String iconpath;
	public int command_;
	
	public ModifyFaviconEvent(){
		super(12328);
	}
	
	public FileEntity getFileEntity() {
		File iconFile=new File(iconpath);
		FileEntity fileEntity=null;
		if(null!=iconFile&&iconFile.exists()&& !iconFile.isDirectory()){
			fileEntity=new FileEntity(iconFile, "application/octet-stream");
		}
		return fileEntity;
	}
	
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "MODIFYFAVICON"));
		return headList;
	}
}
