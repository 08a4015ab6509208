/*
 * Manages the s_statement table of stored sentences through an SQLite database supplied by the
 * caller. insert assigns statement_id from a static counter that is seeded from the table's
 * maximum id on first use. The other methods list all sentences, look one up by id, rename one, or
 * delete one or all rows. Failures are reported as -1, null or false rather than thrown.
 */
package com.example.courier.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.courier.bean.C_SentencesBean;

import java.util.ArrayList;

public class SentencesDao {

	Context context;
	private SQLiteDatabase singletonDb = null;
	/**
	 * This static counter belongs to SentencesDao alone and is independent of the one in
	 * MessageDao. All SentencesDao instances share it.
	 */
	private static long currentUsingMaxId = 0; // 当前使用的MaxId

	public SentencesDao(Context context, SQLiteDatabase database) {
		singletonDb = database;
		this.context = context;

	}

	/**
	 * 插入语句
	 */
	public long insert(C_SentencesBean mSentence) {
		long rowId = -1;
		try {
			// Each insert advances the counter, even if the insert itself then fails.
			long maxId = getMaxTableField("s_statement", "statement_id");
			
			ContentValues cv = new ContentValues();
			cv.put("statement_id", maxId);
			cv.put("statement_name", mSentence.getS_statement_name());
			
			rowId = singletonDb.insert("s_statement", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}
	/**
	 * 得到某一个表中下一个可用的ID
	 */
	public long getMaxTableField(String tableName, String id) {
		// The maximum is queried only while the counter is 0. For example, a stored maximum of 3
		// gives 4, then 5, 6 and so on from memory.
		if (currentUsingMaxId != 0) {
			currentUsingMaxId = currentUsingMaxId + 1;
		} else {
			String sql = "select max(" + id + ") from " + tableName;
			Cursor cursor = singletonDb.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				currentUsingMaxId = cursor.getLong(0) + 1;
			}
			cursor.close();
		}
		return currentUsingMaxId;
	}
	/**
	 * 返回所有语句
	 */
	public ArrayList<C_SentencesBean> getAllSentence() {
		ArrayList<C_SentencesBean> listSentences = new ArrayList<C_SentencesBean>();
		String[] columns = { "statement_id", "statement_name"};
		Cursor c = null;
		try {
			c = singletonDb.query("s_statement", columns, null, null, null, null,
					null);
		} catch (Exception e) {
		}
		int count = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext() && count < c.getCount()) {
				C_SentencesBean mSentencesBean = new C_SentencesBean();
				// The id is read as a long here, while statement_id is passed as a String when
				// selecting, updating or deleting.
				mSentencesBean.setS_statement_id(c.getLong(0));
				mSentencesBean.setS_statement_name(c.getString(1));
				listSentences.add(mSentencesBean);

				count++;
			}
		}
		c.close();
		return listSentences;
	}
	/**
	 * 返回语句
	 */
	public String selectSentenceName(String Id) {
		Cursor c = null;
		String mName = null;
		String sql = "SELECT * from s_statement WHERE statement_id =?";
		try {
			c = singletonDb.rawQuery(sql, new String[] { Id });
			// If several rows share the id, the name from the last row wins. With no match the
			// method returns null.
			while(c.moveToNext()){
				mName = c.getString(c.getColumnIndex("statement_name"));
			}
			c.close();
		} catch (Exception e) {
		}
		return mName;
	}

	/**
	 * 根据条件更新
	 */
	public int updateSentence(String id, String name) {
		int rows = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("statement_name", name);
			String[] args = { id };
			// Returns how many rows were renamed, which is 0 if the id is absent, or -1 if an
			// exception is thrown.
			rows = singletonDb.update("s_statement", cv, "statement_id=?",
					args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 根据ID删除语句
	 */
	public boolean deleteSentence(String id) {
		boolean success = true;
		try {
			// Returns true whenever no exception is thrown, whether or not a row was removed.
			singletonDb.delete("s_statement", "statement_id=?", new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 删除所有语句
	 */
	public boolean deleteAll() {
		boolean success = true;
		try {
			singletonDb.delete("s_statement", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
}
