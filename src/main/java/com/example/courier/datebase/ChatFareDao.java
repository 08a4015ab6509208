/*
 * Saves, looks up and deletes shipping-fare records in s_chat_fare, each tied to a bill id. insert
 * numbers rows through getMaxTableField, whose static counter queries the largest chat_fare_id
 * once per process and then increments in memory. That counter is shared by every ChatFareDao.
 * selectFareByBillId fills one bean from the matching rows, and the delete methods return false
 * only when SQLite throws.
 */
package com.example.courier.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.courierapp.bean.Chat_fare_bean;

public class ChatFareDao {
    Context context;
    /**
     * Zero until the first id lookup; afterwards it holds the last id issued, and it survives
     * deleteAll.
     */
    private static long currentUsingMaxId = 0;
    private SQLiteDatabase singletonDb = null;

    public ChatFareDao(Context context, SQLiteDatabase db) {
        this.singletonDb = db;
        this.context = context;
    }

    /**
     * 插入 s_chat_fare
     */

    public long insert(Chat_fare_bean mChat_fare_bean) {
        long rowId = -1;
        try {
            // Taken before the insert, so the counter moves on even if the insert then fails.
            long maxId = getMaxTableField("s_chat_fare", DatabaseDefine.chat_fare_id);
            ContentValues cv1 = new ContentValues();
            cv1.put(DatabaseDefine.chat_fare_id, maxId);
            cv1.put(DatabaseDefine.chat_fare_add, mChat_fare_bean.getChat_fare_add());
            cv1.put(DatabaseDefine.chat_fare_billid, mChat_fare_bean.getChat_fare_billid());
            cv1.put(DatabaseDefine.chat_fare_first, mChat_fare_bean.getChat_fare_first());
            cv1.put(DatabaseDefine.chat_fare_second, mChat_fare_bean.getChat_fare_second());
            rowId = singletonDb.insert("s_chat_fare", null, cv1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 得到表中 最大的id
     *
     * @param table   table
     * @param isField isField
     */
    public long getMaxTableField(String table, String isField) {
        // Only the first call reads the table; a max of 12 gives 13, then 14 on the next call,
        // whatever table is passed.
        if (currentUsingMaxId != 0) {
            currentUsingMaxId++;
            return currentUsingMaxId;
        } else {
            String sql = "select max(" + isField + ") from " + table;
            Cursor cursor = singletonDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                currentUsingMaxId = cursor.getLong(0);
                currentUsingMaxId++;
            }
            cursor.close();
        }
        return currentUsingMaxId;
    }

    //根据bill_id 得到 运费
    public Chat_fare_bean selectFareByBillId(String Id) {
        // Never null: when no bill matches, the caller gets a bean whose fields were never set.
        Chat_fare_bean fare = new Chat_fare_bean();
        try {
            String sql = "SELECT * from s_chat_fare WHERE chat_fare_billid =?";
            Cursor c = singletonDb.rawQuery(sql, new String[]{Id});
            // Columns are found by name; if several rows share the bill id, each pass overwrites
            // the bean, so the last row wins.
            while (c.moveToNext()) {
                fare.setChat_fare_add(c.getString(c.getColumnIndex(DatabaseDefine.chat_fare_add)));
                fare.setChat_fare_billid(c.getString(c.getColumnIndex(DatabaseDefine.chat_fare_billid)));
                fare.setChat_fare_first(c.getString(c.getColumnIndex(DatabaseDefine.chat_fare_first)));
                fare.setChat_fare_second(c.getString(c.getColumnIndex(DatabaseDefine.chat_fare_second)));
                fare.setChat_fare_id(c.getString(c.getColumnIndex(DatabaseDefine.chat_fare_id)));
            }
            c.close();
            return fare;
        } catch (Exception e) {
        }
        return fare;
    }

    /**
     * 根据ID删除运费
     */
    public boolean deletefare(String id) {
        boolean bool = true;
        try {
            // No matching id still counts as success.
            singletonDb.delete("s_chat_fare", "chat_fare_id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * 删除 s_chat_fare
     */
    public boolean deleteAll() {
        boolean bool = true;
        try {
            singletonDb.delete("s_chat_fare", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

}
