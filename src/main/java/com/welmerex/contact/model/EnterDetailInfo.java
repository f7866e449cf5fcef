/*
 * Holds one member of the enterprise directory and fills it from three kinds of server payload: a
 * streamed JSON object, a key-value DataReader record, and a DataReader record for the signed-in
 * user. Each parser writes typed fields inherited from ContactsInfo or declared here. The two
 * general parsers also copy most raw values into valueMap under their payload key, so callers can
 * look fields up by name. Phone, email and IM entries are appended to lists as strings with a
 * two-digit type prefix, and extended attributes become ExpendField records. When
 * ContactConfig.isDirty is set, photo paths are joined to ApiConfig.filesUrl and the mobile gets a
 * prefix; equality and hashing follow mID alone.
 */
package com.welmerex.contact.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.JsonReader;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业通讯录联系人详情信息
 *
 */
public final class EnterDetailInfo extends ContactsInfo implements Serializable {
    /**
     * Pinned so that an instance serialized earlier still deserializes after compatible changes to
     * the class; changing this number makes those earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -6834272980870627692L;
    public String im_account;
    public String username;
    public String groupMID;
    public int mUndisturb = 0;//是否免打扰
    /**
     * Starts at 2; no method in this class changes it.
     */
    public int State = 2;
    public boolean isFrequentcontacts = true;//是否常用联系人
    public boolean isGroupChat = false;//是否用于群聊
    public boolean isOnLine = false;
    public String onLineRate = "0";
    public String content = "";

    /**
     * One member is one member id: the lists look members up by it (a card's frequent-contact
     * state, the frequent list that drops repeats).
     */
    @Override
    public boolean equals(Object o) {
        // The comparison needs a non-null mID on this side; a null mID on the argument simply
        // gives false, and any object of another class is never equal.
        return o instanceof EnterDetailInfo && mID != null && mID.equals(((EnterDetailInfo) o).mID);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: members with the same mID hash alike, and a null mID hashes
        // to 0.
        return mID == null ? 0 : mID.hashCode();
    }
    public int chatNum = 0;
    public String chatTime = "";
    public boolean isMatchFiled = false;
    /**
     * Default that survives whenever a payload omits contactlevel, because every parser here
     * overwrites it only when that key is present.
     */
    public String contactlevel = "10";
    /**
     * Raw payload values keyed by payload field name, plus one entry per extended attribute keyed
     * by its attributeKey. The mobile is stored before any isDirty prefix is added, while the
     * photo is stored after the files URL is applied.
     */
    public HashMap<String, Object> valueMap = new HashMap<String, Object>();
    public HashMap<String, Object> obValueMap = new HashMap<String, Object>();
    /**
     * The JSON parser appends to this list, whereas both DataReader parsers replace it with the
     * list read from expendlist.
     */
    public List<ExpendField> sxpendFields = new ArrayList<ExpendField>();
    public boolean isfromim = false;
    /**
     * Stays "" when the payload has no sub_accountid, since all three parsers assign it only when
     * the key is present.
     */
    public String sub_accountid = "";
    public String leaders;
    public String full_name;
    public String open_flag;
    public String photo_open;
    public String phone_open;
    public String mGroupID;//部门ID
    public String mNickName;//昵称
    public String mDescription;//描述
    public String mOfficeName;//办公地点
    public String mPostalAddress;//联系地址
    public String streetAddress; //联系地址
    public String mPostalCode;//邮政编码
    public String employee_type;//雇员类型
    public String employee_number;//工号
    public Long mSequ;//排序号
    /**
     * Starts null and is created on the first qq entry (or msn, in parseWhoAmIReader); each entry
     * is a two-digit prefix followed by the account.
     */
    public ArrayList mIMs;
    /**
     * Entries are a two-digit prefix plus the address, e.g. mail "a@b" becomes "02a@b" and
     * othermail "a@b" becomes "03a@b".
     */
    public ArrayList mEmails = new ArrayList();
    public String signature;//个性签名
    public String mIdCard;//身份证
    public String mBirthday;
    /**
     * Comma-split from vicegroupid; a blank value leaves the array from an earlier parse or copy
     * in place.
     */
    public String[] vicegroupids;
    public String[] vicefullname;

    /**
     * True only when valueMap maps has_privilege to the string "1"; a missing key or a null map
     * gives false, and a non-String value there makes the cast throw ClassCastException. Within
     * this class the key can only arrive as an extended attribute, because expend fields are
     * copied into valueMap under their own keys.
     */
    public boolean ishasPrivilege() {
        return valueMap != null && "1".equals((String) valueMap.get("has_privilege"));
    }

    /**
     * Both constructors set mContactsType to 2 before anything is parsed.
     */
    public EnterDetailInfo() {
        super();
        mContactsType = 2;
    }

    /**
     * Copies only the identity, name and organisation fields assigned below; phones, emails, IMs,
     * mobile, photo, userID, im_account, valueMap and sxpendFields are not copied. The
     * vicegroupids and vicefullname arrays are shared with the source, so writing an element
     * through one object changes the other. A null argument throws NullPointerException at the
     * first field read.
     */
    public EnterDetailInfo(EnterDetailInfo enterInfo) {
        super();
        mContactsType = 2;
        mGroupID = enterInfo.mGroupID;
        mID = enterInfo.mID;
        mName = enterInfo.mName;
        mPinYin = enterInfo.mPinYin;
        mNickName = enterInfo.mNickName;
        mSex = enterInfo.mSex;
        mDescription = enterInfo.mDescription;
        mOfficeName = enterInfo.mOfficeName;
        mPostalAddress = enterInfo.mPostalAddress;
        streetAddress = enterInfo.streetAddress;
        mPostalCode = enterInfo.mPostalCode;
        employee_type = enterInfo.employee_type;
        mTitle = enterInfo.mTitle;
        employee_number = enterInfo.employee_number;
        mSequ = enterInfo.mSequ;
        mDepartment = enterInfo.mDepartment;
        mUndisturb = enterInfo.mUndisturb;
        contactlevel = enterInfo.contactlevel;
        full_name = enterInfo.full_name;
        sub_accountid = enterInfo.sub_accountid;
        vicegroupids = enterInfo.vicegroupids;
        vicefullname = enterInfo.vicefullname;
    }

    /**
     * Consumes exactly one JSON object and leaves the reader just after its closing brace, so it
     * can be called inside a loop over an enclosing array. Outer keys match case-insensitively,
     * and unknown keys are skipped with skipValue so nested values under them do not upset the
     * walk. A null reader returns this unchanged. Fields absent from the object keep their
     * previous values, and the phone, email and IM lists are appended to rather than cleared, so
     * parsing twice doubles their entries.
     */
    @SuppressLint("NewApi")
    public EnterDetailInfo parseReader(JsonReader reader) throws IOException {
        if (reader != null) {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase("group_id")) {
                    mGroupID = reader.nextString();
                } else if (name.equalsIgnoreCase("vicegroupid")) {
                    // Example: "g1,g2" gives {"g1","g2"}; String.split drops trailing empty
                    // pieces, so "g1," gives just {"g1"}, while a blank string leaves vicegroupids
                    // as it was.
                    String vicegroupid = reader.nextString();
                    if (vicegroupid != null && vicegroupid.trim().length() > 0) {
                        vicegroupids = vicegroupid.split(",");
                    }
                } else if (name.equalsIgnoreCase("vicefullname")) {
                    String vicefullname_ = reader.nextString();
                    if (vicefullname_ != null && vicefullname_.trim().length() > 0) {
                        vicefullname = vicefullname_.split(",");
                    }
                } else if (name.equalsIgnoreCase("id") || name.equalsIgnoreCase("member_id")) {
                    mID = reader.nextString();
                    // valueMap mirrors the id under member_id whichever key supplied it.
                    valueMap.put("member_id", mID);
                } else if (name.equalsIgnoreCase("user_id")) {
                    userID = reader.nextString();
                    valueMap.put("user_id", userID);
                } else if (name.equalsIgnoreCase("photo")) {
                    mPhoto = reader.nextString();
                    if (mPhoto != null) {
                        Log.d("mPhoto = " + mPhoto);
                        // Only with isDirty on does the relative path become a full URL; mbigPhoto
                        // takes the full-size URL before the thumbnail suffix is spliced into
                        // mPhoto. With isDirty off, mPhoto keeps the raw path and mbigPhoto is not
                        // touched.
                        if (ContactConfig.isDirty) {
                            mPhoto = ApiConfig.filesUrl + mPhoto;
                            mbigPhoto = mPhoto;
                            // Worked example: with filesUrl U and a photo of "a/b.jpg", mbigPhoto
                            // is U + "a/b.jpg" and mPhoto is U + "a/b_min.jpg". lastIndexOf takes
                            // the final dot, so "x.y/p.png" becomes "x.y/p_min.png"; a photo with no dot gets no "_min".
                            if (mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
                                mPhoto = mPhoto.substring(0, mPhoto.lastIndexOf(".")) + "_min" + mPhoto.substring(mPhoto.lastIndexOf("."));
                        }
                        // valueMap receives the thumbnail form when isDirty is on, not the
                        // full-size URL held in mbigPhoto.
                        valueMap.put("photo", mPhoto);
                    }
                    Log.d("mPhoto==" + mPhoto);
                } else if (name.equalsIgnoreCase("im_account")) {
                    im_account = reader.nextString();
                    valueMap.put("im_account", im_account);
                } else if (name.equalsIgnoreCase("username")) {
                    username = reader.nextString();
                    valueMap.put("username", username);
                } else if (name.equalsIgnoreCase("managers")) {
                    // managers, full_name, the three open flags, group_id, the vice keys, idcard,
                    // birthday, contactlevel and the two number keys fill fields only; this parser
                    // writes no valueMap entry for them.
                    leaders = reader.nextString();
                } else if (name.equalsIgnoreCase("full_name")) {
                    full_name = reader.nextString();
                } else if (name.equalsIgnoreCase("open_flag")) {
                    open_flag = reader.nextString();
                } else if (name.equalsIgnoreCase("phone_open")) {
                    phone_open = reader.nextString();
                } else if (name.equalsIgnoreCase("photo_open")) {
                    photo_open = reader.nextString();
                } else if (name.equalsIgnoreCase("display_name")) {
                    // display_name and displayname both land in mName and in valueMap under
                    // display_name, so whichever comes later in the object wins.
                    mName = reader.nextString();
                    valueMap.put("display_name", mName);
                } else if (name.equalsIgnoreCase("displayname")) {
                    mName = reader.nextString();
                    valueMap.put("display_name", mName);
                } else if (name.equalsIgnoreCase("nickname")) {
                    mNickName = reader.nextString();
                    valueMap.put("nickname", mNickName);
                } else if (name.equalsIgnoreCase("sex")) {
                    // valueMap stores the parsed short turned back into text, not the raw payload
                    // string.
                    mSex = ContactUtil.parseShort(reader.nextString(), (short) 0);
                    valueMap.put("sex", "" + mSex);
                } else if (name.equalsIgnoreCase("description")) {
                    mDescription = reader.nextString();
                    valueMap.put("description", mDescription);
                } else if (name.equalsIgnoreCase("officename")) {
                    mOfficeName = reader.nextString();
                    valueMap.put("officename", mOfficeName);
                } else if (name.equalsIgnoreCase("mobile")) {
                    // valueMap keeps the bare number because it is stored before the prefix; with
                    // isDirty on, mMobile becomes "02" plus the number, e.g. "12345" becomes
                    // "0212345". An empty mobile is never prefixed.
                    mMobile = reader.nextString();
                    valueMap.put("mobile", mMobile);
                    if (!TextUtils.isEmpty(mMobile) && ContactConfig.isDirty) {
                        mMobile = String.format("%1$02d", 2) + mMobile;
                    }

                } else if (name.equalsIgnoreCase("postaladdress")) {
                    mPostalAddress = reader.nextString();
                    valueMap.put("postaladdress", mPostalAddress);
                } else if (name.equalsIgnoreCase("streetaddress")) {
                    streetAddress = reader.nextString();
                    valueMap.put("streetaddress", streetAddress);
                } else if (name.equalsIgnoreCase("postalcode")) {
                    mPostalCode = reader.nextString();
                    valueMap.put("postalcode", mPostalCode);
                } else if (name.equalsIgnoreCase("employee_type")) {
                    employee_type = reader.nextString();
                    valueMap.put("employee_type", employee_type);
                } else if (name.equalsIgnoreCase("title")) {
                    mTitle = reader.nextString();
                    valueMap.put("title", mTitle);
                } else if (name.equalsIgnoreCase("employee_number")) {
                    employee_number = reader.nextString();
                    valueMap.put("employee_number", employee_number);
                } else if (name.equalsIgnoreCase("sequ")) {
                    // nextLong reads the value as a number and throws NumberFormatException if it
                    // cannot be read as a long; valueMap gets its decimal text, e.g. 15 becomes
                    // "15".
                    mSequ = reader.nextLong();
                    valueMap.put("sequ", "" + mSequ);
                } else if (name.equalsIgnoreCase("signature")) {
                    signature = reader.nextString();
                    valueMap.put("signature", signature);
                } else if (name.equalsIgnoreCase("idcard")) {
                    mIdCard = reader.nextString();
                } else if (name.equalsIgnoreCase("birthday")) {
                    mBirthday = reader.nextString();
                } else if (name.equalsIgnoreCase("contactlevel")) {
                    contactlevel = reader.nextString();
                } else if (name.equalsIgnoreCase("pinyin")) {
                    mPinYin = reader.nextString();
                    valueMap.put("pinyin", mPinYin);
                } else if (name.equalsIgnoreCase("jianpin")) {
                    mShortNamePY = reader.nextString();
                    valueMap.put("jianpin", mShortNamePY);
                } else if (name.equalsIgnoreCase("jianpinnumber")) {
                    mShortNameNum = reader.nextString();
                } else if (name.equalsIgnoreCase("pinyinnumber")) {
                    mFullNameNum = reader.nextString();
                } else if (name.equalsIgnoreCase("sub_accountid")) {
                    sub_accountid = reader.nextString();
                    valueMap.put("sub_accountid", sub_accountid);
                } else if (name.equalsIgnoreCase("othermobile")) {
                    // Several numbers arrive in one value separated by semicolons; valueMap keeps
                    // the whole string while each non-blank piece is added to mPhones with prefix
                    // "02". Example: "111;;222" adds "02111" and "02222", skipping the empty
                    // middle piece.
                    String othermobile = reader.nextString();
                    if (othermobile != null && othermobile.trim().length() > 0) {
                        valueMap.put("othermobile", othermobile);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        String[] othermobiles = othermobile.split(";");
                        for (String othermobileNumber : othermobiles) {
                            if (othermobileNumber != null && othermobileNumber.trim().length() > 0) {
                                mPhones.add(String.format("%1$02d", 2) + othermobileNumber);
                            }
                        }
                    }
                } else if (name.equalsIgnoreCase("othertelephone")) {
                    // Same splitting as othermobile but with prefix "07", e.g. "333;444" adds
                    // "07333" and "07444".
                    String othertelephone = reader.nextString();
                    if (othertelephone != null && othertelephone.trim().length() > 0) {
                        valueMap.put("othertelephone", othertelephone);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        String[] othertelephones = othertelephone.split(";");
                        for (String othertelephoneNumber : othertelephones) {
                            if (othertelephoneNumber != null && othertelephoneNumber.trim().length() > 0) {
                                mPhones.add(String.format("%1$02d", 7) + othertelephoneNumber);
                            }
                        }
                    }
                } else if (name.equalsIgnoreCase("telephonenumber")) {
                    // Taken whole without splitting, so a semicolon inside the value stays within
                    // the one "03" entry.
                    String telephonenumber = reader.nextString();
                    if (telephonenumber != null && telephonenumber.trim().length() > 0) {
                        valueMap.put("telephonenumber", telephonenumber);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        mPhones.add(String.format("%1$02d", 3) + telephonenumber);
                    }
                } else if (name.equalsIgnoreCase("hometelephone")) {
                    // Each phone kind has its own prefix, made by %02d: hometelephone 01,
                    // othermobile 02, telephonenumber 03, facsimiletelephonenumber 04,
                    // othertelephone 07, ipphone 11, shortcode 19. Blank values add nothing and
                    // write no valueMap entry.
                    String hometelephone = reader.nextString();
                    if (hometelephone != null && hometelephone.trim().length() > 0) {
                        valueMap.put("hometelephone", hometelephone);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        mPhones.add(String.format("%1$02d", 1) + hometelephone);
                    }
                } else if (name.equalsIgnoreCase("facsimiletelephonenumber")) {
                    String facsimiletelephonenumber = reader.nextString();
                    if (facsimiletelephonenumber != null && facsimiletelephonenumber.trim().length() > 0) {
                        valueMap.put("facsimiletelephonenumber", facsimiletelephonenumber);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        mPhones.add(String.format("%1$02d", 4) + facsimiletelephonenumber);
                    }
                } else if (name.equalsIgnoreCase("facsimiletelephonenumber")) {
                    String facsimiletelephonenumber = reader.nextString();
                    if (facsimiletelephonenumber != null && facsimiletelephonenumber.trim().length() > 0) {
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        mPhones.add(String.format("%1$02d", 4) + facsimiletelephonenumber);
                    }
                } else if (name.equalsIgnoreCase("shortcode")) {
                    String shortcode = reader.nextString();
                    if (shortcode != null && shortcode.trim().length() > 0) {
                        valueMap.put("shortcode", shortcode);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        mPhones.add(String.format("%1$02d", 19) + shortcode);
                    }
                } else if (name.equalsIgnoreCase("ipphone")) {
                    String ipphone = reader.nextString();
                    if (ipphone != null && ipphone.trim().length() > 0) {
                        valueMap.put("ipphone", ipphone);
                        if (mPhones == null) {
                            mPhones = new ArrayList();
                        }
                        mPhones.add(String.format("%1$02d", 11) + ipphone);
                    }
                } else if (name.equalsIgnoreCase("mail")) {
                    // Blank addresses are ignored; otherwise the raw address goes to valueMap and
                    // the prefixed one to mEmails.
                    String mail = reader.nextString();
                    if (mail != null && mail.trim().length() > 0) {
                        valueMap.put("mail", mail);
                        if (mEmails == null) {
                            mEmails = new ArrayList();
                        }
                        mEmails.add(String.format("%1$02d", 2) + mail);
                    }
                } else if (name.equalsIgnoreCase("othermail")) {
                    String othermail = reader.nextString();
                    if (othermail != null && othermail.trim().length() > 0) {
                        valueMap.put("othermail", othermail);
                        if (mEmails == null) {
                            mEmails = new ArrayList();
                        }
                        mEmails.add(String.format("%1$02d", 3) + othermail);
                    }
                } else if (name.equalsIgnoreCase("qq")) {
                    // qq is the only IM key this parser reads; its entries get prefix 04 in mIMs
                    // and no valueMap entry.
                    String qq = reader.nextString();
                    if (qq != null && qq.trim().length() > 0) {
                        if (mIMs == null) {
                            mIMs = new ArrayList();
                        }
                        mIMs.add(String.format("%1$02d", 4) + qq);
                    }
                } else if (name.equalsIgnoreCase("expendlist")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();
                        ExpendField mexpendField = new ExpendField();
                        while (reader.hasNext()) {
                            String namesub = reader.nextName();
                            // Inner keys use equals, not equalsIgnoreCase, and the underscore
                            // spelling, so Attribute_Key or attributeKey would be skipped here.
                            if (namesub.equals("attribute_key")) {
                                mexpendField.attributeKey = reader.nextString();
                            } else if (namesub.equals("attribute_value")) {
                                mexpendField.attributeValue = reader.nextString();
                            } else if (namesub.equals("attribute_remark")) {
                                mexpendField.attributeRemark = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        // An object without attribute_key stores its value under the null key,
                        // which HashMap accepts.
                        valueMap.put(mexpendField.attributeKey, mexpendField.attributeValue);
                        sxpendFields.add(mexpendField);
                        reader.endObject();
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }

            // Consumes the closing brace; without it an enclosing reader would still be inside
            // this object.
            reader.endObject();
        }
        return this;
    }

    /**
     * Pulls each field from an already parsed record by key instead of streaming. Most fields are
     * assigned whatever getValue returns, so a key missing from the record still overwrites the
     * field; only vicegroupid, vicefullname, sub_accountid, full_name and contactlevel are guarded
     * with containsKey. It also reads department into mDepartment, which the JSON parser skips,
     * and writes the three open flags to valueMap. A null reader returns this unchanged.
     */
    public EnterDetailInfo parseReader(DataReader reader) {
        if (reader != null) {
            // A blank or whitespace-only mID counts as unset, e.g. "  " is replaced while "7" is
            // kept, so an id set by an earlier parse or copy survives.
            if (mID == null || mID.trim().length() == 0) {
                mID = (String) reader.getValue("member_id");
                // member_id is mirrored into valueMap only in this branch.
                valueMap.put("member_id", mID);
            }
            im_account = (String) reader.getValue("im_account");
            valueMap.put("im_account", im_account);
            username = (String) reader.getValue("username");
            valueMap.put("username", username);
            userID = (String) reader.getValue("user_id");
            valueMap.put("user_id", userID);
            mGroupID = (String) reader.getValue("group_id");
            // Guarded so a record lacking the key, or carrying a blank value, leaves the earlier
            // array untouched.
            if (reader.containsKey("vicegroupid")) {
                String vicegroupid = (String) reader.getValue("vicegroupid");
                if (vicegroupid != null && vicegroupid.trim().length() > 0) {
                    vicegroupids = vicegroupid.split(",");
                }
            }

            if (reader.containsKey("vicefullname")) {
                String vicefullname_ = (String) reader.getValue("vicefullname");
                if (vicefullname_ != null && vicefullname_.trim().length() > 0) {
                    vicefullname = vicefullname_.split(",");
                }
            }
            // sequ must come back as a Long or the cast throws ClassCastException; when getValue
            // yields null, valueMap gets the four-letter string "null".
            mSequ = (Long) reader.getValue("sequ");
            valueMap.put("sequ", "" + mSequ);
            leaders = (String) reader.getValue("managers");
            open_flag = (String) reader.getValue("open_flag");
            photo_open = (String) reader.getValue("photo_open");
            phone_open = (String) reader.getValue("phone_open");
            if (reader.containsKey("sub_accountid")) {
                sub_accountid = (String) reader.getValue("sub_accountid");
                valueMap.put("sub_accountid", sub_accountid);
            }
            valueMap.put("open_flag", open_flag);
            valueMap.put("phone_open", phone_open);
            valueMap.put("photo_open", photo_open);
            // Same URL and thumbnail rule as the JSON path, including the isDirty condition and
            // the thumbnail going to valueMap.
            mPhoto = (String) reader.getValue("photo");
            if (mPhoto != null) {
                Log.d("mPhoto = " + mPhoto);
                if (ContactConfig.isDirty) {
                    mPhoto = ApiConfig.filesUrl + mPhoto;
                    mbigPhoto = mPhoto;
                    if (mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
                        mPhoto = mPhoto.substring(0, mPhoto.lastIndexOf(".")) + "_min" + mPhoto.substring(mPhoto.lastIndexOf("."));
                }
                valueMap.put("photo", mPhoto);
            }

            // display_name wins when present; otherwise displayname is read, so exactly one of the
            // two sets mName.
            if (reader.containsKey("display_name")) {
                mName = (String) reader.getValue("display_name");
            } else {
                mName = (String) reader.getValue("displayname");
            }
            valueMap.put("display_name", mName);
            mNickName = (String) reader.getValue("nickname");
            valueMap.put("nickname", mNickName);
            mSex = ContactUtil.parseShort((String) reader.getValue("sex"), (short) 0);
            valueMap.put("sex", "" + mSex);
            mDescription = (String) reader.getValue("description");
            valueMap.put("description", mDescription);
            mOfficeName = (String) reader.getValue("officename");
            valueMap.put("officename", mOfficeName);
            // As in the JSON path, valueMap receives the bare number before the isDirty prefix is
            // applied to mMobile.
            mMobile = (String) reader.getValue("mobile");
            valueMap.put("mobile", mMobile);
            if (!TextUtils.isEmpty(mMobile) && ContactConfig.isDirty) {
                mMobile = String.format("%1$02d", 2) + mMobile;
            }
            mPostalAddress = (String) reader.getValue("postaladdress");
            valueMap.put("postaladdress", mPostalAddress);
            streetAddress = (String) reader.getValue("streetaddress");
            valueMap.put("streetaddress", streetAddress);
            mPostalCode = (String) reader.getValue("postalcode");
            valueMap.put("postalcode", mPostalCode);
            employee_type = (String) reader.getValue("employee_type");
            valueMap.put("employee_type", employee_type);
            mTitle = (String) reader.getValue("title");
            valueMap.put("title", mTitle);
            employee_number = (String) reader.getValue("employee_number");
            valueMap.put("employee_number", employee_number);
            mDepartment = (String) reader.getValue("department");
            signature = (String) reader.getValue("signature");
            valueMap.put("signature", signature);
            mIdCard = (String) reader.getValue("idcard");
            mBirthday = (String) reader.getValue("birthday");
            mPinYin = (String) reader.getValue("pinyin");
            valueMap.put("pinyin", mPinYin);
            mShortNamePY = (String) reader.getValue("jianpin");
            valueMap.put("jianpin", mShortNamePY);
            mFullNameNum = (String) reader.getValue("pinyinnumber");
            mShortNameNum = (String) reader.getValue("jianpinnumber");
            // Guarded so a record without full_name keeps the value copied or parsed earlier;
            // contactlevel below follows the same rule.
            if (reader.containsKey("full_name")) {
                full_name = (String) reader.getValue("full_name");
            }
            if (reader.containsKey("contactlevel")) {
                contactlevel = (String) reader.getValue("contactlevel");
            }

            // The phone, email and IM blocks below mirror the JSON parser, with the same prefixes,
            // semicolon splitting and blank skipping, and append to any entries already present.
            String othermobile = (String) reader.getValue("othermobile");
            if (othermobile != null && othermobile.trim().length() > 0) {

                valueMap.put("othermobile", othermobile);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                String[] othermobiles = othermobile.split(";");
                for (String othermobileNumber : othermobiles) {
                    if (othermobileNumber != null && othermobileNumber.trim().length() > 0) {
                        mPhones.add(String.format("%1$02d", 2) + othermobileNumber);
                    }
                }
            }

            String othertelephone = (String) reader.getValue("othertelephone");
            if (othertelephone != null && othertelephone.trim().length() > 0) {
                valueMap.put("othertelephone", othertelephone);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                String[] othertelephones = othertelephone.split(";");
                for (String othertelephoneNumber : othertelephones) {
                    if (othertelephoneNumber != null && othertelephoneNumber.trim().length() > 0) {
                        mPhones.add(String.format("%1$02d", 7) + othertelephoneNumber);
                    }
                }
            }
            String telephonenumber = (String) reader.getValue("telephonenumber");
            if (telephonenumber != null && telephonenumber.trim().length() > 0) {
                valueMap.put("telephonenumber", telephonenumber);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 3) + telephonenumber);
            }
            String hometelephone = (String) reader.getValue("hometelephone");
            if (hometelephone != null && hometelephone.trim().length() > 0) {
                valueMap.put("hometelephone", hometelephone);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 1) + hometelephone);
            }
            String facsimiletelephonenumber = (String) reader.getValue("facsimiletelephonenumber");
            if (facsimiletelephonenumber != null && facsimiletelephonenumber.trim().length() > 0) {
                valueMap.put("facsimiletelephonenumber", facsimiletelephonenumber);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 4) + facsimiletelephonenumber);

            }
            String shortcode = (String) reader.getValue("shortcode");
            if (shortcode != null && shortcode.trim().length() > 0) {
                valueMap.put("shortcode", shortcode);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 19) + shortcode);
            }
            String ipphone = (String) reader.getValue("ipphone");
            if (ipphone != null && ipphone.trim().length() > 0) {
                valueMap.put("ipphone", ipphone);
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 11) + ipphone);
            }


            String mail = (String) reader.getValue("mail");
            if (mail != null && mail.trim().length() > 0) {
                valueMap.put("mail", mail);
                if (mEmails == null) {
                    mEmails = new ArrayList();
                }
                mEmails.add(String.format("%1$02d", 2) + mail);
            }

            String othermail = (String) reader.getValue("othermail");
            if (othermail != null && othermail.trim().length() > 0) {
                valueMap.put("othermail", othermail);
                if (mEmails == null) {
                    mEmails = new ArrayList();
                }
                mEmails.add(String.format("%1$02d", 3) + othermail);
            }

            String qq = (String) reader.getValue("qq");
            if (qq != null && qq.trim().length() > 0) {
                if (mIMs == null) {
                    mIMs = new ArrayList();
                }
                mIMs.add(String.format("%1$02d", 4) + qq);
            }
            // If getList throws ApiException the stack trace is printed and sxpendFields keeps its
            // previous list. On success each attribute is copied into valueMap by key, later
            // entries overwriting earlier ones with the same key.
            try {
                sxpendFields = (List<ExpendField>) reader.getList("expendlist", "expendField", ExpendField.class);
                if (sxpendFields != null) {
                    for (int i = 0; i < sxpendFields.size(); i++) {
                        valueMap.put(sxpendFields.get(i).attributeKey, sxpendFields.get(i).attributeValue);
                    }
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Fills the signed-in user's record from a whoami response, whose keys differ from the member
     * payload: mID comes from whoami, the record's own id goes to groupMID, and leaders reads
     * manager rather than managers. mID is overwritten without the blank check used by
     * parseReader(DataReader). Only sub_accountid is copied into valueMap, photo is not read, and
     * the mobile is never prefixed whatever isDirty says.
     */
    public EnterDetailInfo parseWhoAmIReader(DataReader reader) {
        if (reader != null) {
            leaders = (String) reader.getValue("manager");
            open_flag = (String) reader.getValue("open_flag");
            mID = (String) reader.getValue("whoami");
            groupMID = (String) reader.getValue("id");
            mGroupID = (String) reader.getValue("group_id");
            if (reader.containsKey("display_name")) {
                mName = (String) reader.getValue("display_name");
            } else {
                mName = (String) reader.getValue("displayname");
            }
            mNickName = (String) reader.getValue("nickname");
            // sex is parsed as in the other parsers, but no valueMap entry is written here.
            mSex = ContactUtil.parseShort((String) reader.getValue("sex"), (short) 0);
            mDescription = (String) reader.getValue("description");
            mOfficeName = (String) reader.getValue("officename");
            mMobile = (String) reader.getValue("mobile");
            mPostalAddress = (String) reader.getValue("postaladdress");
            streetAddress = (String) reader.getValue("streetaddress");
            mPostalCode = (String) reader.getValue("postalcode");
            employee_type = (String) reader.getValue("employee_type");
            mTitle = (String) reader.getValue("title");
            employee_number = (String) reader.getValue("employee_number");
            // The cast requires a Long, as in parseReader(DataReader); any other type throws
            // ClassCastException.
            mSequ = (Long) reader.getValue("sequ");
            photo_open = (String) reader.getValue("photo_open");
            phone_open = (String) reader.getValue("phone_open");
            signature = (String) reader.getValue("signature");
            mIdCard = (String) reader.getValue("idcard");
            mBirthday = (String) reader.getValue("birthday");
            mPinYin = (String) reader.getValue("pinyin");
            mShortNamePY = (String) reader.getValue("jianpin");
            mFullNameNum = (String) reader.getValue("pinyinnumber");
            mShortNameNum = (String) reader.getValue("jianpinnumber");
            if (reader.containsKey("sub_accountid")) {
                sub_accountid = (String) reader.getValue("sub_accountid");
                valueMap.put("sub_accountid", sub_accountid);
            }
            if (reader.containsKey("full_name")) {
                full_name = (String) reader.getValue("full_name");
            }
            if (reader.containsKey("contactlevel")) {
                contactlevel = (String) reader.getValue("contactlevel");
            }

            // Phone and email values are split and prefixed exactly as in the other parsers, but
            // the raw strings are not copied into valueMap.
            String othermobile = (String) reader.getValue("othermobile");
            if (othermobile != null && othermobile.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                String[] othermobiles = othermobile.split(";");
                for (String othermobileNumber : othermobiles) {
                    if (othermobileNumber != null && othermobileNumber.trim().length() > 0) {
                        mPhones.add(String.format("%1$02d", 2) + othermobileNumber);
                    }
                }
            }
            String othertelephone = (String) reader.getValue("othertelephone");
            if (othertelephone != null && othertelephone.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                String[] othertelephones = othertelephone.split(";");
                for (String othertelephoneNumber : othertelephones) {
                    if (othertelephoneNumber != null && othertelephoneNumber.trim().length() > 0) {
                        mPhones.add(String.format("%1$02d", 7) + othertelephoneNumber);
                    }
                }
            }
            String telephonenumber = (String) reader.getValue("telephonenumber");
            if (telephonenumber != null && telephonenumber.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 3) + telephonenumber);
            }
            String hometelephone = (String) reader.getValue("hometelephone");
            if (hometelephone != null && hometelephone.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 1) + hometelephone);
            }
            String facsimiletelephonenumber = (String) reader.getValue("facsimiletelephonenumber");
            if (facsimiletelephonenumber != null && facsimiletelephonenumber.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 4) + facsimiletelephonenumber);
            }
            String shortcode = (String) reader.getValue("shortcode");
            if (shortcode != null && shortcode.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 19) + shortcode);
            }
            String ipphone = (String) reader.getValue("ipphone");
            if (ipphone != null && ipphone.trim().length() > 0) {
                if (mPhones == null) {
                    mPhones = new ArrayList();
                }
                mPhones.add(String.format("%1$02d", 11) + ipphone);
            }

            String mail = (String) reader.getValue("mail");
            if (mail != null && mail.trim().length() > 0) {
                if (mEmails == null) {
                    mEmails = new ArrayList();
                }
                mEmails.add(String.format("%1$02d", 2) + mail);
            }
            String othermail = (String) reader.getValue("othermail");
            if (othermail != null && othermail.trim().length() > 0) {
                if (mEmails == null) {
                    mEmails = new ArrayList();
                }
                mEmails.add(String.format("%1$02d", 3) + othermail);
            }

            String qq = (String) reader.getValue("qq");
            if (qq != null && qq.trim().length() > 0) {
                if (mIMs == null) {
                    mIMs = new ArrayList();
                }
                mIMs.add(String.format("%1$02d", 4) + qq);
            }
            // msn is read only by this parser; its entries get prefix 01, so mIMs can hold both 01
            // and 04 entries.
            String msn = (String) reader.getValue("msn");
            if (msn != null && msn.trim().length() > 0) {
                if (mIMs == null) {
                    mIMs = new ArrayList();
                }
                mIMs.add(String.format("%1$02d", 1) + msn);
            }
            // Extended attributes replace sxpendFields but, unlike parseReader(DataReader), are
            // not copied into valueMap; on ApiException the old list stays.
            try {
                sxpendFields = (List<ExpendField>) reader.getList("expendlist", "expendField", ExpendField.class);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * One extended attribute as key, value and remark. It must be Serializable because
     * EnterDetailInfo serializes its sxpendFields list, and a non-serializable element would make
     * writing the outer object fail with NotSerializableException.
     */
    public static class ExpendField implements Serializable {
        private static final long serialVersionUID = -6934272980870627692L;
        public String attributeKey;
        public String attributeValue;
        public String attributeRemark;

        public ExpendField() {
            super();

        }

        /**
         * Copies all three fields; a null argument throws NullPointerException.
         */
        public ExpendField(ExpendField info) {
            super();
            attributeKey = info.attributeKey;
            attributeValue = info.attributeValue;
            attributeRemark = info.attributeRemark;

        }

        /**
         * Reads the camelCase keys attributeKey, attributeValue and attributeRemark
         * case-insensitively, whereas the expendlist loop in EnterDetailInfo and the DataReader
         * overload here use the underscore keys, so a payload written for one is not read by the
         * other. Unknown keys are skipped, and the reader ends just after the object's closing
         * brace.
         */
        @SuppressLint("NewApi")
        public ExpendField parseReader(JsonReader reader) throws IOException {
            if (reader != null) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    if (name.equalsIgnoreCase("attributeKey")) {
                        attributeKey = reader.nextString();
                    } else if (name.equalsIgnoreCase("attributeValue")) {
                        attributeValue = reader.nextString();
                    } else if (name.equalsIgnoreCase("attributeRemark")) {
                        attributeRemark = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            return this;
        }

        /**
         * Assigns all three fields from the record unconditionally, so a key absent there still
         * overwrites the field with whatever getValue returns; a null reader leaves the fields
         * unchanged.
         */
        public ExpendField parseReader(DataReader reader) {
            if (reader != null) {
                attributeKey = (String) reader.getValue("attribute_key");
                attributeValue = (String) reader.getValue("attribute_value");
                attributeRemark = (String) reader.getValue("attribute_remark");
            }
            return this;
        }

    }

}
