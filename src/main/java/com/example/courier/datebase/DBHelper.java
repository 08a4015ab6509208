package com.example.courier.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.courierapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Opens the app's local database. On the first open it runs res/raw/db_create (the tables of the
 * DAOs) and loads res/raw/region into s_global_region; an upgrade runs res/raw/db_clean first.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "courier.db";
    /**
     * Raising this number makes onUpgrade run on existing installs. That wipes the data through
     * db_clean and rebuilds it through onCreate.
     */
    private static final int DB_VERSION = 1;
    private Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 建表
        StringBuilder script = new StringBuilder();
        for (String line : readLines(R.raw.db_create)) {
            script.append(line).append('\n');
        }
        // The lines are joined and then split on ';', so one statement may span several lines. A
        // ';' inside a string literal would split that statement too.
        for (String sql : script.toString().split(";")) {
            // Skips the empty piece after the last ';' and any gap between two semicolons.
            if (sql.trim().length() > 0) {
                db.execSQL(sql);
            }
        }
        // 省市数据: region_id,parent_id,region_name,region_type
        for (String line : readLines(R.raw.region)) {
            // For example, the line "10,1,X,2" gives region_id 10, parent_id 1, region_name X and
            // region_type 2. A missing column or a non-number throws and aborts onCreate, and so
            // does a comma inside a name.
            String[] v = line.split(",");
            ContentValues cv = new ContentValues();
            cv.put("region_id", Integer.parseInt(v[0]));
            cv.put("parent_id", Integer.parseInt(v[1]));
            cv.put("region_name", v[2]);
            cv.put("region_type", Integer.parseInt(v[3]));
            db.insert(GlobalRegionOperator.TABLE_NAME, null, cv);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Unlike db_create, db_clean runs line by line, so each of its statements must fit on one
        // line.
        for (String sql : readLines(R.raw.db_clean)) {
            db.execSQL(sql);
        }
        onCreate(db);
    }

    /**
     * The lines of a raw text resource, without blank lines and comments ("--" or "#").
     */
    private ArrayList<String> readLines(int rawId) {
        ArrayList<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(rawId), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // The line is trimmed first, so indented comment lines are dropped too.
                if (line.length() > 0 && !line.startsWith("--") && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // Rethrown unchecked so the error leaves onCreate. The database is then not left half
            // created.
            throw new RuntimeException(e);
        }
        return lines;
    }
}
