package com.welmerex.contact.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What every entry of the directory shows: id, names with their pinyin and keypad forms, photo,
 * title, department and phone numbers. mPhones holds each number behind a two-digit kind prefix,
 * e.g. "03" + office number. whatType and whatTypeValue name the field a search matched.
 */
public class ContactsInfo implements Serializable {

	private static final long serialVersionUID = 3186012553297542813L;

	public int mContactsType;
	public String mID;
	public String userID;
	public String mName;
	public String mPinYin;
	public String mShortNamePY;
	public String mShortNameNum;
	public String mFullNameNum;
	public short mSex;
	public String mTitle;
	public String mDepartment = "";
	public String mPhoto;
	public String mbigPhoto;
	public String mMobile;
	public ArrayList mPhones;
	public String whatType;
	public String whatTypeValue;
}
