/*
 * Serializable node record whose fields carry annotations naming them as id, parent id, name, tag,
 * summary, icon and remark. The two constructors differ only in their last argument: one sets num
 * and leaves onLineRate null, the other sets onLineRate and leaves num at 0. Neither constructor
 * sets length or desc.
 */
package com.welmerex.mobileark.manager;

import java.io.Serializable;

public class FileBean implements Serializable{

	private static final long serialVersionUID = 8627880340716860181L;
	
	@NodeIdField
	private String _id;
	@ParentIdField
	private String parentId; /*父id，可以为null*/
	
	@NodeNameField
	private String name; /*文件或文件夹名称*/
	@TagField
	private String mShortNamePY;
	
	@SummaryField
	private String NodeType; /*类型*/
	@IconField
	private int num; 
	@RemarkField
	private String onLineRate; 
	
	private long length;
	private String desc;
	
	
	
	public FileBean(String _id, String parentId,
			String name, String mShortNamePY, String nodeType, int num) {
		super();
		this._id = _id;
		this.parentId = parentId;
		this.name = name;
		this.mShortNamePY = mShortNamePY;
		NodeType = nodeType;
		this.num = num;
	}

	public FileBean(String _id, String parentId,
			String name, String mShortNamePY, String nodeType, String onLineRate) {
		super();
		this._id = _id;
		this.parentId = parentId;
		this.name = name;
		this.mShortNamePY = mShortNamePY;
		NodeType = nodeType;
		this.onLineRate = onLineRate;
	}
}
