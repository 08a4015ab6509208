/*
 * Keeps a local copy of courier companies in s_company and answers lookups between a company's id,
 * full name, short code, phone and logo. insert stores the bean's own id, and getAllExpress reads
 * every row back into C_Express beans. Each select method runs a parameterised query on one column
 * and returns one field, or null when nothing matches or the query throws. updateExcpress changes
 * only the fold flag, and the two delete methods remove one company or all of them.
 */
package com.example.courier.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.courier.bean.C_Express;

import java.util.ArrayList;

public class CompanyDao {
    Context context;
    /**
     * Shared by every CompanyDao; zero means the table has not been read yet.
     */
    private static long currentUsingMaxId = 0;
    private SQLiteDatabase singletonDb = null;

    public CompanyDao(Context context, SQLiteDatabase db) {
        this.singletonDb = db;
        this.context = context;
    }

    /**
     * 向数据库 存入 物流表中
     */

    public long insert(C_Express mExpress) {
        // -1 signals failure, whether SQLite rejects the row or an exception is caught.
        long rowId = -1;
        try {
            ContentValues cv1 = new ContentValues();
            // The key is taken from the bean as given; this method does not number rows itself.
            cv1.put(DatabaseDefine.company_id, mExpress.getId());
            cv1.put(DatabaseDefine.company_name, mExpress.getName());
            cv1.put(DatabaseDefine.company_logo, mExpress.getLogo());
            cv1.put(DatabaseDefine.company_ifPop, mExpress.getIsPop());
            // The phone number is stored in the column named company_photo.
            cv1.put(DatabaseDefine.company_photo, mExpress.getPhone());
            cv1.put(DatabaseDefine.company_website, mExpress.getWebSite());
            cv1.put(DatabaseDefine.company_com, mExpress.getCom());
            rowId = singletonDb.insert("s_company", null, cv1);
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
        // The table and column are consulted only on the first call; a stored max of 20 gives 21,
        // and every later call adds one in memory.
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

    /**
     * 查询 所有 物流公司 数据
     */
    public ArrayList<C_Express> getAllExpress() {
        ArrayList<C_Express> listExpress = new ArrayList<C_Express>();
        // The setters below read by index, so this array's order (id, fold flag, logo, name,
        // phone, website, code) decides which value lands in which field.
        String[] columns = new String[]{
                DatabaseDefine.company_id,
                DatabaseDefine.company_ifPop,
                DatabaseDefine.company_logo,
                DatabaseDefine.company_name,
                DatabaseDefine.company_photo,
                DatabaseDefine.company_website,
                DatabaseDefine.company_com,
        };
        Cursor c = null;
        try {

            c = singletonDb.query("s_company", columns, null, null, null, null, null);
        } catch (Exception e) {
        }
        // count only stops the loop at the row count; an empty table leaves the list empty.
        int count = 0;
        if (c.getCount() > 0) {
            while (c.moveToNext() && count < c.getCount()) {
                C_Express mExpress = new C_Express();
                mExpress.setId(c.getString(0));
                mExpress.setIsPop(c.getString(1));
                mExpress.setLogo(c.getString(2));
                mExpress.setName(c.getString(3));
                mExpress.setPhone(c.getString(4));
                mExpress.setWebSite(c.getString(5));
                mExpress.setCom(c.getString(6));
                listExpress.add(mExpress);
                count++;
            }
        }
        c.close();
        return listExpress;
    }


    //根据 id 得到 物流缩写
    public String selectCom(String Id) {
        String com = null;
        try {
            String sql = "SELECT * from s_company WHERE company_id =?";
            Cursor c = singletonDb.rawQuery(sql, new String[]{Id});
            // If several rows share the id, the last one's code is returned.
            while (c.moveToNext()) {
                com = c.getString(c.getColumnIndex(DatabaseDefine.company_com));
            }
            c.close();
            return com;
        } catch (Exception e) {
        }
        return com;
    }

    //根据 名称 查询 物流缩写
    public String selectComByName(String name) {
        String com = null;
        try {
            String sql = "SELECT * from s_company WHERE company_name =?";
            Cursor c = singletonDb.rawQuery(sql, new String[]{name});
            // Names are matched exactly, so a partial or differently spelled name gives null.
            while (c.moveToNext()) {
                com = c.getString(c.getColumnIndex(DatabaseDefine.company_com));
            }
            c.close();
            return com;
        } catch (Exception e) {
        }
        return com;
    }

    //根据 名称 得到 photo
    public String selectPhoneByName(String name) {
        String phone = null;
        String sql = "SELECT * from s_company WHERE company_name =?";
        try {
            Cursor c = singletonDb.rawQuery(sql, new String[]{name});
            while (c.moveToNext()) {
                // Reads the phone from company_photo; stays null when the name is not found.
                phone = c.getString(c.getColumnIndex("company_photo"));
            }
            c.close();
        } catch (Exception e) {
        }
        if (phone != null && phone.length() > 9) {
            return phone;
        }
        return phone;
    }

    //根据 名称 得到 logo
    public String selectLogo(String name) {
        String logo = null;
        try {
            String sql = "SELECT * from s_company WHERE company_name =?";
            Cursor c = singletonDb.rawQuery(sql, new String[]{name});
            while (c.moveToNext()) {
                logo = c.getString(c.getColumnIndex("company_logo"));
            }
            c.close();
            return logo;
        } catch (Exception e) {
        }
        return logo;
    }

    //根据 物流缩写查询 全名
    public String selectBycom(String com) {
        String mName = null;
        try {
            String sql = "SELECT * from s_company WHERE company_com =?";
            Cursor c = singletonDb.rawQuery(sql, new String[]{com});
            // The last row with this code decides the returned name.
            while (c.moveToNext()) {
                mName = c.getString(c.getColumnIndex(DatabaseDefine.company_name));
            }
            c.close();
            return mName;
        } catch (Exception e) {
        }
        return mName;
    }

    /**
     * 更新 是否折叠
     */
    public int updateExcpress(String company_id, String isPop) {
        // Stays -1 only if an exception is caught; otherwise it is the number of rows updated,
        // which is 0 when no company has this id.
        int rows = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put(DatabaseDefine.company_ifPop, isPop);
            String[] args = {company_id};
            rows = singletonDb.update("s_company", cv, "company_id=?", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * 删除单个 s_company company_id
     */
    public boolean deleteExpress(String id) {
        boolean bool = true;
        try {
            // Returns true whether or not a row matched; false only when an exception is caught.
            singletonDb.delete("s_company", "company_id=?", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * 删除 s_company 表信息
     */
    public boolean deleteCompany() {
        boolean bool = true;
        try {
            singletonDb.delete("s_company", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

}
