/*
 * A Handler that receives a result message, caches the online IM members it carries into an
 * "onlinetype_member" table, and forwards a new message to the wrapped handler. Message 1111 with
 * a list of SimpleIMMemberData becomes 1111 with a list of EnterDetailInfo, or 1112 if the
 * database connection is not open. Message 1112 is forwarded with its obj unchanged. imAccountMap
 * is kept across messages and records which IM accounts have already been written. handler must be
 * non-null, because a message is sent for every what, and any other what forwards an empty message
 * with what 0.
 */
package com.welmerex.contact.sync;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetOnlineImMemberResponse;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class OnlineMemberHandler extends Handler {
    /**
     * The keys and values are both IM accounts; an account already present means its row is not
     * written again.
     */
    final HashMap imAccountMap;
    final Handler handler;

    OnlineMemberHandler(HashMap imAccountMap, Handler handler) {
        this.imAccountMap = imAccountMap;
        this.handler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        Message msgbackup = new Message();
        switch (msg.what) {
            case 1111: {
                msgbackup.what = 1111;
                List members = (List) msg.obj;
                // 插入数据库
                ArrayList memberDetails = new ArrayList();
                if (members != null && members.size() > 0) {
                    BasicDatabase m_dbGroup = BasicDatabase.getInstance(MemberHelper.appContext, ContactConfig.clientKey);
                    m_dbGroup.open(ContactConfig.dbName, true, MemberHelper.getDbDirectory());
                    // When the connection is missing, the reply is what 1112 with an empty list.
                    if (m_dbGroup != null && m_dbGroup.database != null) {
                        m_dbGroup.database.beginTransaction();

                        String sql_im_member_online = " CREATE TABLE IF NOT EXISTS onlinetype_member"
                                + " ( member_id TEXT ," + "display_name TEXT,"
                                + "jianpin TEXT," + "im_account TEXT," + "is_ban TEXT,"
                                + "photo TEXT," + "username TEXT)";
                        m_dbGroup.executeUpdate(sql_im_member_online);
                        // Walks from last to first, so memberDetails holds the members in reverse
                        // order.
                        for (int i = members.size() - 1; i >= 0; --i) {
                            GetOnlineImMemberResponse.SimpleIMMemberData da = (GetOnlineImMemberResponse.SimpleIMMemberData) members
                                    .get(i);
                            EnterDetailInfo details = new EnterDetailInfo();
                            details.mID = da.member_id;
                            details.mName = da.displayname;
                            details.mShortNamePY = da.jianpin;
                            details.im_account = da.im_account;
                            details.mPhoto = da.bigphoto;
                            // put returns null for an account not seen before, which makes the
                            // database write below happen; for duplicates within one list, the
                            // last occurrence is written, because the loop runs backwards.
                            String previous = (String) imAccountMap.put(details.im_account, da.im_account);
                            if (!TextUtils.isEmpty(details.mPhoto)) {
                                // e.g. "p/x.png" gives mbigPhoto filesUrl + "p/x.png" and mPhoto
                                // filesUrl + "p/x_min.png". A photo path without a dot keeps
                                // the full-size URL.
                                details.mPhoto = ApiConfig.filesUrl + details.mPhoto;
                                details.mbigPhoto = details.mPhoto;
                                if (details.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
                                    details.mPhoto = details.mPhoto.substring(0,
                                            details.mPhoto.lastIndexOf("."))
                                            + "_min"
                                            + details.mPhoto.substring(details.mPhoto
                                            .lastIndexOf("."));


                            }
                            details.username = da.username;
                            memberDetails.add(details);
                            // da.im_account is dereferenced here, so a null account throws.
                            if (!da.im_account.equalsIgnoreCase(previous)) {

                                // Any existing row for the account is deleted before the insert,
                                // so there is at most one row per account from this code.
                                m_dbGroup.database.delete("onlinetype_member", "im_account=?",
                                        new String[]{da.im_account});
                                ContentValues values = new ContentValues();
                                values.put("member_id", da.member_id);
                                values.put("display_name", da.displayname);
                                values.put("jianpin", da.jianpin);
                                values.put("im_account", da.im_account);
                                // The stored photo is the raw bigphoto path, not the URL built
                                // above.
                                values.put("photo", da.bigphoto);
                                values.put("username", da.username);
                                long ret = m_dbGroup.database
                                        .insert("onlinetype_member", null, values);
                                Log.d("ONLINE_IMMEMBER_OK = " + da.displayname + "--"
                                        + ret);
                            }
                        }
                        m_dbGroup.database.setTransactionSuccessful();
                        m_dbGroup.database.endTransaction();
                    } else {
                        msgbackup.what = 1112;
                    }
                }
                msgbackup.obj = memberDetails;
                break;
            }
            case 1112: {
                msgbackup.what = 1112;
                msgbackup.obj = msg.obj;
                break;
            }
            default:
                break;
        }
        handler.sendMessage(msgbackup);
    }
}
