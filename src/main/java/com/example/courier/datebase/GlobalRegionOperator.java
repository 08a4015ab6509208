/*
 * Reads provinces and cities from s_global_region, taking the SQL text from string resources and
 * binding caller values as query parameters. Each query method passes its cursor to a converter
 * that turns region_id and region_name into beans. List queries yield null instead of an empty
 * list when nothing matches. Single-city lookups yield the first row, or null.
 */
package com.example.courier.datebase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.courier.bean.C_CityBean;
import com.example.courier.bean.C_ProvinceBean;
import com.example.courierapp.R;

import java.util.ArrayList;

public class GlobalRegionOperator {
    public static final String TABLE_NAME = "s_global_region";
    Context context;
    SQLiteDatabase db;

    public GlobalRegionOperator(Context context, SQLiteDatabase db) {
        this.db = db;
        this.context = context;
    }

    public ArrayList<C_ProvinceBean> queryProvince() {
        // The context must carry the app's resources, since the query text lives there rather than
        // in code.
        String sql = context.getResources().getString(R.string.SQL_LOAD_ALL_PROVINCE_FROM_GLOBAL_REGION);
        return ConvertToProvince(db.rawQuery(sql, null));
    }

    private ArrayList<C_ProvinceBean> ConvertToProvince(Cursor cursor) {
        ArrayList<C_ProvinceBean> temps;
        int resultCounts = cursor.getCount();
        // Both checks must pass; a query with no rows returns null, so callers need a null test
        // before iterating.
        if (resultCounts != 0 && cursor.moveToFirst()) {
            temps = new ArrayList<>();
            // Reads exactly resultCounts rows, moving after each read; the result set must include
            // columns named region_id and region_name.
            for (int i = 0; i < resultCounts; ++i) {
                temps.add(
                        new C_ProvinceBean(
                                cursor.getInt(cursor.getColumnIndex("region_id")),
                                cursor.getString(cursor.getColumnIndex("region_name"))
                        )
                );
                cursor.moveToNext();
            }
        } else {
            temps = null;
        }
        cursor.close();

        return temps;
    }


    public ArrayList<C_CityBean> queryCity(String provinceId) {
        String sql = context.getResources().getString(R.string.SQL_LOAD_CITIES_FROM_GLOBAL_REGION);
        // The province id is the only bound argument for the resource query.
        return ConvertToCity(db.rawQuery(sql, new String[]{provinceId}));
    }

    private ArrayList<C_CityBean> ConvertToCity(Cursor cursor) {
        ArrayList<C_CityBean> temps;
        int resultCounts = cursor.getCount();
        if (resultCounts != 0 && cursor.moveToFirst()) {
            temps = new ArrayList<>();
            for (int i = 0; i < resultCounts; ++i) {
                temps.add(
                        new C_CityBean(
                                cursor.getInt(cursor.getColumnIndex("region_id")),
                                cursor.getString(cursor.getColumnIndex("region_name"))
                        )
                );

                cursor.moveToNext();
            }
        } else {
            temps = null;
        }

        return temps;
    }

    //根据 城市名 前缀 查找 城市
    public C_CityBean transferCity(String cityName) {
        String sql = context.getResources().getString(R.string.SQL_LOAD_CITY_FROM_GLOBAL_REGION_TRANSTER);
        // The name is bound with a % appended, so "Hang" becomes "Hang%" and the stored query can
        // match names that start with it.
        return ConvertToTCity(db.rawQuery(sql, new String[]{cityName + "%"}));
    }
        //根据 id 查找 所属 城市
    public  C_CityBean selectCity(String  region_id){
        String sql = context.getResources().getString(R.string.SQL_LOAD_CITIE_FROM_GLOBAL_REGION);
        return ConvertToTCity(db.rawQuery(sql, new String[]{region_id}));
    }
    private C_CityBean ConvertToTCity(Cursor cursor) {
        int resultCounts = cursor.getCount();
        C_CityBean temps = null;
        // Only the first row is read, so when several regions match, the one the query returns
        // first wins.
        if (resultCounts != 0 && cursor.moveToFirst()) {
            temps = new C_CityBean(
                    cursor.getInt(cursor.getColumnIndex("region_id")),
                    cursor.getString(cursor.getColumnIndex("region_name"))
            );
        }

        return temps;
    }


}
