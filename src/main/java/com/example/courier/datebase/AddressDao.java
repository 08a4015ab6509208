/*
 * Stores, lists and deletes recipient addresses in the s_address table, using the SQLiteDatabase
 * passed in at construction. insert gets its primary key from getMaxTableField. That method reads
 * the table's largest id once, then hands out ever larger ids from a static counter shared by
 * every AddressDao in the process. getAddressById returns all addresses for one unit id, and the
 * delete methods report failure only when SQLite throws.
 */
package com.example.courier.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.courier.bean.AddressBean;

import java.util.ArrayList;

public class AddressDao {
    Context context;
    /**
     * Process-wide id counter, where zero means the table has not yet been read; deleting rows
     * never resets it.
     */
    private static long currentUsingMaxId = 0;
    private SQLiteDatabase singletonDb = null;

    public AddressDao(Context context, SQLiteDatabase db) {
        this.singletonDb = db;
        this.context = context;
    }

    /**
     * 插入s_address
     */

    public long insert(AddressBean mAddressBean) {
        // Stays -1 if an exception is caught; SQLiteDatabase.insert also returns -1 when it fails
        // on its own.
        long address_Id = -1;
        try {
            // The counter advances before the insert, so a failed insert leaves a gap in the ids.
            long maxId = getMaxTableField("s_address", DatabaseDefine.s_address_id);
            ContentValues cv1 = new ContentValues();
            cv1.put(DatabaseDefine.s_address_id, maxId);
            cv1.put(DatabaseDefine.s_address_unit,mAddressBean.getS_address_unit());
            cv1.put(DatabaseDefine.s_address_detail,mAddressBean.getS_address_detail());
            cv1.put(DatabaseDefine.s_address_unit_id,mAddressBean.getS_address_unit_id());
            address_Id = singletonDb.insert("s_address", null, cv1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address_Id;
    }

    /**
     * 得到表中 最大的id
     *
     * @param table   table
     * @param isField isField
     */
    public long getMaxTableField(String table, String isField) {
        // After the first call the table and column arguments are ignored: with a stored max of 7,
        // the first call returns 8 and later calls return 9, 10 and so on without querying.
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

    public ArrayList<AddressBean> getAddressById(String mUnitId) {
        ArrayList<AddressBean> listAddressBean = new ArrayList<AddressBean>();
        Cursor c = null;
        String sql = "SELECT * from s_address WHERE s_address_unit_id =?";
        try {
           c =  singletonDb.rawQuery(sql, new String[]{mUnitId});
        } catch (Exception e) {
        }
            int count = 0;
            if (c.getCount() > 0) {
                while (c.moveToNext() && count < c.getCount()) {
                    AddressBean mAddressBean = new AddressBean();
                    // SELECT * is read by position, so this relies on s_address columns running
                    // id, unit, detail, unit id in that order.
                    mAddressBean.setS_address_id(c.getString(0));
                    mAddressBean.setS_address_unit(c.getString(1));
                    mAddressBean.setS_address_detail(c.getString(2));
                    mAddressBean.setS_address_unit_id(c.getString(3));
                    listAddressBean.add(mAddressBean);
                    count++;
                }
            }
            c.close();
        return listAddressBean;
    }

    /**
     * 根据ID 删除收件地址
     */
    public boolean deleteAddress(String id) {
        boolean bool = true;
        try {
            // Returns true even when no row has this id; only an exception makes it false.
            singletonDb.delete("s_address", "s_address_id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

    public boolean deleteAll() {
        boolean bool = true;
        try {//需要 删除 收货地址 表
            singletonDb.delete("s_address", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

}
