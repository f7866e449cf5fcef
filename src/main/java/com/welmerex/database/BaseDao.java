/*
 * Maps plain objects to table rows by reflection. insert and updateObject turn each declared field
 * into a column named after the field, with its value as text, and skip fields whose names begin
 * with $change or serialVersionUID. query builds new instances of an entity class from cursor rows
 * by matching column names to field names. Each method first takes a writable database from
 * dbManager. Reflection errors in insert, query and updateObject are printed, not thrown; after
 * such an error insert returns -1 and query returns null.
 */
package com.welmerex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * <p>数据库基类</p>
 */
public class BaseDao {

    protected Context context;
    public BaseDao(Context context) {
        this.context = context;
    }
    /**
     * This is null until a subclass assigns it; calling any method before then throws
     * NullPointerException.
     */
    protected DatabaseManager dbManager = null; //数据库管理对象

    /**
     * Returns the new row id from db.insert, or -1 when obj is null or the work fails; the
     * database is opened even for a null obj.
     */
    public long insert(Object obj, String table) {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        long result =-1;
        if (obj != null) {
            try {
                ContentValues values = new ContentValues();
                // getDeclaredFields gives the class's own fields, private and static ones
                // included, but not inherited ones, so superclass fields get no column.
                Field[] fields = obj.getClass().getDeclaredFields();
                int fieldsLength = fields.length;
                for (int i = 0; i < fieldsLength; i++) {
                    Field field = fields[i];
                    field.setAccessible(true); //设置些属性是可以访问的
                    String key = field.getName();
                    Object objKey = field.get(obj);
                    String value = objKey == null ? null : objKey + ""; // a null field is stored as SQL NULL, not as the text "null"
                    // startsWith matches any name that begins with this text, not just the exact
                    // name.
                    if(key.startsWith("$change")){//跳过自动生成的$change属性，无需处理
                    	continue;
                    }

                    if(key.startsWith("serialVersionUID")){//由于实体类实现了序列化接口自动生成的属性，这个属性在插入或查询时没有用

                    	continue;
                    }

                    // Every value is stored as text or null: an int 5 becomes "5", and a boolean
                    // becomes "true" or "false".
                    values.put(key, value);
                }
                result = db.insert(table, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * <p>查询数据库</p>
     * @param table 表名
     * @param whereClause 查询的条件语句（例如：id=?,userName=?）
     * @param selectionArgs 查询的条件的值，传String的数组进去
     * @param entityClass 实体类
     * @param OrderBy 按照哪个字段降序或升序
     * @return 实例对象集合，数据库不可用或查询出错时返回null
     */
    public ArrayList query(String table, String whereClause,
            String[] selectionArgs,
            Class entityClass, String OrderBy){
    	// Stays empty when no row matches; null is returned only for an unavailable database or a
    	// thrown exception.
    	ArrayList e_list = new ArrayList();//实体对象列表
        SQLiteDatabase db = dbManager.getWritableDatabase();
        if(db == null ){
            return null;
        }
        Cursor cursor = null;
        try {
            if (db.isOpen()) {
                /**
                 * 获取对象中所有属性对象
                 */
                Field[] fields = entityClass.getDeclaredFields();
                /**
                 * 获取所有属性名
                 */
                ArrayList names = new ArrayList();
                // The projection is the field names in declaration order, minus the prefixes
                // insert skips, so each requested column has a matching field.
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setAccessible(true); //设置属性是可以访问的
                    if(fields[i].getName().startsWith("$change")){
                    	continue;
                    }
                    if(fields[i].getName().startsWith("serialVersionUID")){//由于实体类实现了序列化接口自动生成的属性，这个属性在插入或查询时没有用

                    	continue;
                    }
                    names.add(fields[i].getName());
                }
                String name[] = new String[names.size()];
                for (int i = 0; i < names.size(); i++) {
                    name[i] = (String) names.get(i);
                }
                // There are three paths. No clause and no args reads every row through db.query. A
                // clause without args is pasted into raw SQL. Anything else, including an empty
                // clause with args, goes to db.query with the args bound.
                if ((TextUtils.isEmpty(whereClause) && selectionArgs == null)) {
                    // db.query()方法比较方便我们进行查询，当然也可以把原生的SQL语句写好，调用rawQuery。
                    cursor = db.query(table, name, whereClause, selectionArgs,
                            null, null, OrderBy);
                } else if (!TextUtils.isEmpty(whereClause) && selectionArgs == null) {
                    //需要修改成 id>? 这种语句，不然不知道怎么修改
                	String  sql = "SELECT * FROM "+table+" WHERE "+whereClause;
                    // For table "user", clause "id>3" and OrderBy "id desc", the text becomes
                    // SELECT * FROM user WHERE id>3 ORDER BY id desc. This path selects all
                    // columns.
                    if(!TextUtils.isEmpty(OrderBy)){//如果字段要降序或升序排列

                    	sql=sql+" ORDER BY "+OrderBy;
                    }
                	cursor = db.rawQuery(sql, null);
                } else {
                	cursor = db.query(table, name, whereClause,
                            selectionArgs, null, null, OrderBy);
                }
                if (cursor != null && cursor.getCount() > 0) {
                    /**
                     * 将数据放进实体对象
                     */
                    while (cursor.moveToNext()) {
                        // The entity needs a no-argument constructor that newInstance can call;
                        // otherwise the whole query returns null.
                        Object o = entityClass.newInstance();
                        for (int i = 0; i < name.length; i++) {
                            Object object = null;
                            String fieldName = name[i];
                            for (int j = 0; j < fields.length; j++) {
                                fields[j].setAccessible(true);// 设置这些属性是可以访问的
                                if (fields[j].getName().equals(fieldName)) {
                                    // The type is matched by its simple name. Any type not listed,
                                    // such as Boolean or byte, leaves object null, and set below
                                    // still assigns it.
                                    String type = fields[j].getType().getSimpleName();
                                    if (type.equals("String")) {
                                        object = cursor.getString(cursor
                                                .getColumnIndex(fieldName));
                                    } else if (type.equals("Long") || type.equals("long")) {
                                        object = cursor.getLong(cursor
                                                .getColumnIndex(fieldName));
                                    } else if (type.equals("Integer")
                                            || type.equals("int")) {
                                        object = cursor.getInt(cursor
                                                .getColumnIndex(fieldName));
                                    } else if (type.equals("boolean")) {
                                        // insert stores booleans as text, so the column is read as
                                        // a string and parsed; any text other than "true",
                                        // ignoring case, gives false.
                                        object = Boolean.parseBoolean(cursor
                                                .getString(cursor
                                                        .getColumnIndex(fieldName)));
                                    } else if (type.equals("Float")
                                            || type.equals("float")) {
                                        object = cursor.getFloat(cursor
                                                .getColumnIndex(fieldName));
                                    } else if (type.equals("Double")
                                            || type.equals("double")) {
                                        object = cursor.getDouble(cursor
                                                .getColumnIndex(fieldName));
                                    } else if (type.equals("Short")
                                            || type.equals("short")) {
                                        object = cursor.getShort(cursor
                                                .getColumnIndex(fieldName));
                                    }
                                    fields[j].set(o, object);
                                }
                            }
                        }
                        e_list.add(o);
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return e_list;
    }

    /**
     * 关闭数据库
     */
    public void close(){
        // Nothing here keeps the database, so later methods fetch it again from dbManager.
        SQLiteDatabase db = dbManager.getWritableDatabase();
        db.close();
    }

    /**
     * 删除数据
     * @param table 删除的表名
     * @param whereClause 删除的条件
     * @param whereArgs 参数
     */
    public void delete(String table, String whereClause, String[] whereArgs){
        SQLiteDatabase db = dbManager.getWritableDatabase();
        // A null whereClause deletes every row in the table, and the count that db.delete returns
        // is dropped.
        db.delete(table, whereClause, whereArgs);
    }

    /**
     * 更新数据
     * @param table 更新的表
     * @param whereClause 更新的条件（例如：userAccount=?,id=?）
     * @param whereArgs 参数
     * @param values 更新的值以map形式传进来
     */
    public void update(String table, String whereClause, String[] whereArgs, ContentValues values){
    	SQLiteDatabase db = dbManager.getWritableDatabase();
        // Does nothing when the database is null or read-only, and the number of affected rows is
        // not returned.
        if(db != null && !db.isReadOnly()){
        	db.update(table, values, whereClause, whereArgs);
        }
    }

    /**
     * Uses the same field-to-column rules as insert, so a null field sets its column to NULL
     * instead of leaving it unchanged.
     */
    public void updateObject(String table, String whereClause, String[] whereArgs,
            Object entity){
        try{
            ContentValues values = new ContentValues();

            // Only the three reflection exceptions below are caught; a null entity or a failure
            // inside update reaches the caller.
            Field[] field = entity.getClass().getDeclaredFields();
            for (int j = 0; j < field.length; j++) {
                field[j].setAccessible(true);// 设置些属才是可以访问的
                String key = field[j].getName();
                Object obj = field[j].get(entity);
                String value = obj == null ? null : obj + ""; // a null field is stored as SQL NULL, not as the text "null"
                if(field[j].getName().startsWith("$change")){//跳过自动生成的$change属性，无需处理

                	continue;
                }
                if(field[j].getName().startsWith("serialVersionUID")){//由于实体类实现了序列化接口自动生成的属性，这个字段也不用处理

                	continue;
                }
                values.put(key, value);
            }
            update(table, whereClause, whereArgs, values);
        }catch (SecurityException e1)
        {
            e1.printStackTrace();
        }catch (IllegalArgumentException e1)
        {
            e1.printStackTrace();
        }catch (IllegalAccessException e1)
        {
            e1.printStackTrace();
        }
    }
}
