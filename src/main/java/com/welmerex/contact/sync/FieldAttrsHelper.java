/*
 * Stores and reads field attribute rows (name, code, display flag, order, group, property) in the
 * "fieldattrs" table of the shared BasicDatabase. saveFieldAttrs replaces all rows in one
 * transaction. queryAllFieldAttrs reads them back sorted by group and then order, turning each row
 * into FieldattrsData through parseFieldAttrs. fetchFieldAttrs starts a FieldAttrsLoader thread.
 * The static methods use the static context, so an instance must be constructed first, and both
 * the reader and the writer create the table when it is missing.
 */
package com.welmerex.contact.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.pushsdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class FieldAttrsHelper {
    /**
     * Static, so the context from the most recently constructed instance is shared by every static
     * method.
     */
    private static Context context;
    public FieldAttrsHelper(Context ctx){
        this.context = ctx;
    }
    /**
     * Expects a row in the SELECT column order below: index 0 (id) is ignored, 1 is the name, 2
     * the code, 3 the attribute, 4 the order, 5 the group and 6 the property; a row shorter than 7
     * entries throws ArrayIndexOutOfBoundsException.
     */
    public static GetFieldattrsResponse.FieldattrsData parseFieldAttrs(String[] attrs){
        GetFieldattrsResponse.FieldattrsData fieldattrsData = new GetFieldattrsResponse.FieldattrsData();
        fieldattrsData.fieldname = attrs[1];
        fieldattrsData.fieldcode = attrs[2];
        fieldattrsData.fieldattr = attrs[3];
        fieldattrsData.fieldpro = attrs[6];
        // A null or empty property defaults to "10".
        if (TextUtils.isEmpty(fieldattrsData.fieldpro)) {
            fieldattrsData.fieldpro = "10";
        }
        // The order and group are parsed with -1 passed as the fallback value.
        fieldattrsData.fieldorder = ContactUtil.parseInt(attrs[4], -1);
        fieldattrsData.fieldgroup = ContactUtil.parseInt(attrs[5], -1);
        return fieldattrsData;
    }

    /**
     * Returns a raw list of FieldattrsData; it is empty when the table has fewer than two rows or
     * when an exception happens before any row is parsed.
     */
    public static ArrayList queryAllFieldAttrs() {
        ArrayList fieldAttrs = new ArrayList();
        try {
            BasicDatabase database = BasicDatabase.getInstance(context,
                    ContactConfig.clientKey);
            database.open(ContactConfig.dbName, true, MemberHelper.getInstance(context).getDbDirectory());

            // CREATE fieldattrs IF NOT EXISTS
            String sqlFieldattrs = " CREATE TABLE IF NOT EXISTS fieldattrs" + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "fieldname TEXT," // 字段中文
                    + "fieldcode TEXT," // 字段英文
                    + "fieldattr TEXT," // 字段属性1显示0不显示
                    + "fieldorder TEXT," // 字段顺序
                    + "fieldgroup TEXT,"
                    + "fieldpro TEXT"
                    + ")";
            database.executeUpdate(sqlFieldattrs);
            // The columns are TEXT, so they are cast to integers for a numeric sort: a group "9" comes before "10".
            String selectSql = " SELECT id, fieldname, fieldcode, fieldattr, fieldorder, fieldgroup, fieldpro FROM fieldattrs " + " ORDER BY" + " CAST(fieldgroup AS INTEGER),CAST(fieldorder AS INTEGER) ";
            ArrayList attrs = database.query(selectSql);
            // the first row is skipped
            if (null != attrs && attrs.size() >= 2) {
                int size = attrs.size();
                // Starting at index 1 means a result of size 3 gives two entries, taken from
                // indexes 1 and 2.
                for (int i = 1; i < size; ++i) {
                    fieldAttrs.add(parseFieldAttrs((String[]) attrs.get(i)));
                }
            }

        } catch (Exception ex) {
            // On an exception, the rows parsed before it stay in the returned list.
            Log.debugMessagePush("ContactsMemberHelper.queryAllIMGroups(): " + ex.getMessage());
        }

        return fieldAttrs;
    }
    /**
     * Returns as soon as the loader thread has started.
     */
    public static void fetchFieldAttrs(Handler handler,String url){
        FieldAttrsLoader loader = new FieldAttrsLoader(url, handler);
        loader.start();
    }

    /**
     * Returns false when the database is not open or an exception occurs. Otherwise, only the last
     * non-null element's insert decides the result, and with no rows the result of open() is
     * returned.
     */
    protected static boolean saveFieldAttrs(List attrs) {
        boolean retValue = false;
        BasicDatabase database = BasicDatabase.getInstance(context,
                ContactConfig.clientKey);
        retValue = database.open(ContactConfig.dbName, true, MemberHelper.getInstance(context).getDbDirectory());
        if (database.database == null || !database.database.isOpen()) {
            return false;
        }

        String sqlCreation = " CREATE TABLE IF NOT EXISTS fieldattrs" + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fieldname TEXT," // 字段中文
                + "fieldcode TEXT," // 字段英文
                + "fieldattr TEXT," // 字段属性1显示0不显示
                + "fieldorder TEXT," // 字段顺序
                + "fieldgroup TEXT,"
                + "fieldpro TEXT"
                + ")";
        database.executeUpdate(sqlCreation);

        // The delete and all inserts commit together; if an exception skips
        // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
        database.database.beginTransaction();

        try {
            String sqlText =
                    "DELETE FROM fieldattrs";
            database.executeUpdate(sqlText);

            if (null != attrs && attrs.size() != 0) {
                for (Object obj : attrs) {
                    GetFieldattrsResponse.FieldattrsData f = (GetFieldattrsResponse.FieldattrsData) obj;
                    if (null != f) {
                        ContentValues values = new ContentValues();
                        values.put("fieldname", f.fieldname);
                        values.put("fieldcode", f.fieldcode);
                        values.put("fieldattr", f.fieldattr);
                        // Order and group are stored as decimal text, so a fallback -1 is saved as
                        // "-1".
                        values.put("fieldorder", Integer.toString(f.fieldorder));
                        values.put("fieldgroup", Integer.toString(f.fieldgroup));
                        values.put("fieldpro",f.fieldpro);
                        long ret = database.database.insert("fieldattrs", null,
                                values);
                        retValue = -1L != ret;
                    }
                }
                Log.debugMessagePush("ContactsMemberHelper.insertFieldattrs(): Total members count is " + attrs.size());
            } else {
                Log.debugMessagePush("MemberHelper.insertFieldattrs(): No data is returned!");
            }
            database.database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.debugMessagePush("ContactsMemberHelper.insertFieldattrs(): " + ex.getMessage());
            // The finally block still ends the transaction before this return.
            return false;
        } finally {
            database.database.endTransaction();
        }
        return retValue;

    }


}
