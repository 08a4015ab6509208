/*
 * Stores, queries, updates and deletes chat message rows in the s_message table of an SQLite
 * database passed in by the caller. insert takes the next message_id from getMaxTableField, which
 * reads the table's current maximum once and then keeps counting in a static field shared by every
 * instance. The read methods run a query, copy each cursor row into a C_MessageBean or pull out
 * one column, close the cursor and return the result. Single-value lookups per sender use
 * max(message_id) to pick the newest matching row. Writes catch exceptions and report failure as
 * -1 or false.
 */
package com.example.courier.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.courier.bean.C_MessageBean;

import java.util.ArrayList;

public class MessageDao {

	Context context;
	private SQLiteDatabase singletonDb = null;
	/**
	 * Holds the last message_id handed out. Because it is static, every MessageDao in the process
	 * shares one sequence. It is read from the table only while it is still 0.
	 */
	private static long currentUsingMaxId = 0; // 当前使用的MaxId

	public MessageDao(Context context, SQLiteDatabase database) {
		singletonDb = database;
		this.context = context;

	}

	/**
	 * 插入语句
	 */
	public long insert(C_MessageBean mMessageBean) {
		long rowId = -1;
		try {
			// The id is assigned here rather than left to the database, so it depends on the
			// shared counter in getMaxTableField.
			long maxId = getMaxTableField("s_message", "message_id");
			ContentValues cv = new ContentValues();
			cv.put("message_id", maxId);
			cv.put("message_sender", mMessageBean.getMessage_sender());
			cv.put("message_date", mMessageBean.getMessage_date());
			cv.put("message_iscome", mMessageBean.getMessage_iccome());
			cv.put("message_text", mMessageBean.getMessage_text());
			cv.put("message_bill_id", mMessageBean.getMessage_bill_id());
			cv.put("message_isread", mMessageBean.getMessage_isread());
			cv.put("message_name", mMessageBean.getMessage_name());
			cv.put("message_head", mMessageBean.getMessage_head());
			cv.put("message_count_id", mMessageBean.getMessage_count_id());
			// SQLiteDatabase.insert returns -1 on failure, so the caller gets -1 both from that
			// and from a caught exception.
			rowId = singletonDb.insert("s_message", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * 得到某一个表中下一个可用的ID
	 */
	public long getMaxTableField(String tableName, String id) {
		// After the first call the table is not queried again. For example, if the stored maximum
		// is 7, the first call returns 8 and the next returns 9, even if rows are deleted in
		// between.
		if (currentUsingMaxId != 0) {
			currentUsingMaxId = currentUsingMaxId + 1;
		} else {
			// Table and column names are joined into the SQL text, so they must be valid
			// identifiers supplied by this code.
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
	 * 通过发送者ID返回所有信息
	 */
	public ArrayList<C_MessageBean> getMessagesBySendId(String sendid, String readStatus) {
		ArrayList<C_MessageBean> listMessageBean = new ArrayList<C_MessageBean>();
		Cursor c = null;
		// SELECT * makes the getString indices below depend on the table's column order: 0 id, 1
		// date, 2 text, 3 iscome, 4 sender, 5 bill_id, 6 isread, 7 name, 8 head, 9 count_id.
		String sql = "SELECT * from s_message WHERE message_sender =?";
		try {
			c = singletonDb.rawQuery(sql, new String[] { sendid });
		} catch (Exception e) {
		}
		int count = 0;
		if (c.getCount() > 0) {
			// The count check stops the loop after getCount() rows, alongside moveToNext returning
			// false at the end.
			while (c.moveToNext() && count < c.getCount()) {

				C_MessageBean mMessageBean = new C_MessageBean();
				mMessageBean.setMessage_id(c.getString(0));
				mMessageBean.setMessage_date(c.getString(1));
				mMessageBean.setMessage_text(c.getString(2));
				mMessageBean.setMessage_sender(c.getString(4));
				mMessageBean.setMessage_iccome(c.getString(3));
				mMessageBean.setMessage_bill_id(c.getString(5));
				mMessageBean.setMessage_isread(c.getString(6));
				mMessageBean.setMessage_name(c.getString(7));
				mMessageBean.setMessage_head(c.getString(8));
				mMessageBean.setMessage_count_id(c.getString(9));
				listMessageBean.add(mMessageBean);

				count++;
			}
		}
		c.close();
		return listMessageBean;
	}
	/**
	 * 按已读状态返回所有信息
	 */
	public ArrayList<C_MessageBean> getMessagesByIsNew(String isNew) {
		ArrayList<C_MessageBean> listMessageBean = new ArrayList<C_MessageBean>();
		Cursor c = null;
		// Uses the same SELECT * column order as getMessagesBySendId, but filters on the
		// read-status column.
		String sql = "SELECT * from s_message WHERE message_isread =?";
		try {
			c = singletonDb.rawQuery(sql, new String[] { isNew });
		} catch (Exception e) {
		}
		int count = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext() && count < c.getCount()) {
				
				C_MessageBean mMessageBean = new C_MessageBean();
				mMessageBean.setMessage_id(c.getString(0));
				mMessageBean.setMessage_date(c.getString(1));
				mMessageBean.setMessage_text(c.getString(2));
				mMessageBean.setMessage_sender(c.getString(4));
				mMessageBean.setMessage_iccome(c.getString(3));
				mMessageBean.setMessage_bill_id(c.getString(5));
				mMessageBean.setMessage_isread(c.getString(6));
				mMessageBean.setMessage_name(c.getString(7));
				// Unlike the sender query, this copy leaves message_head unset on each bean.
				mMessageBean.setMessage_count_id(c.getString(9));
				listMessageBean.add(mMessageBean);
				
				count++;
			}
		}
		c.close();
		return listMessageBean;
	}
	/**
	 * 通过发送者ID获取某一个订单信息
	 */
	public String getOrderiDBySendId(String sendid){
		Cursor c = null;
		String orderId = null;
		// For a bare column beside max(), SQLite returns it from the row with the largest
		// message_id. That gives the bill id of the newest message with read status 1 from this
		// sender.
		String sql = "SELECT  max(message_id), message_bill_id from s_message WHERE message_isread = 1 and message_sender =?";
		try {
			c = singletonDb.rawQuery(sql, new String[] { sendid });
			// An aggregate without GROUP BY yields exactly one row, so the loop runs once even
			// when nothing matches.
			while(c.moveToNext()){
				orderId = c.getString(c.getColumnIndex("message_bill_id"));
			}
		
		} catch (Exception e) {
		}
		c.close();
		return orderId;
	}
	/**
	 * 通过发送者ID获取某一个用户信息
	 */
	public String getNameBySendId(String sendid){
		Cursor c = null;
		String text = null;
		try {
			// Uses the same max(message_id) pattern to take the name from the sender's newest
			// message, whatever its read status.
			String sql = "SELECT  max(message_id), message_name from s_message WHERE message_sender =?";
			c = singletonDb.rawQuery(sql, new String[] { sendid });
			while(c.moveToNext()){
				text = c.getString(c.getColumnIndex("message_name"));
			}
		} catch (Exception e) {
		}
		c.close();
		return text;
	}
	/**
	 * 通过发送者ID获取某用户头像url
	 */
	public String getHeadUrlBySendId(String sendid){
		Cursor c = null;
		String headUrl = null;
		// Returns the head value stored on the sender's newest message.
		String sql = "SELECT  max(message_id), message_head from s_message WHERE message_sender =?";
		try {
			c = singletonDb.rawQuery(sql, new String[] { sendid });
			while(c.moveToNext()){
				headUrl = c.getString(c.getColumnIndex("message_head"));
			}
		} catch (Exception e) {
		}
		c.close();
		return headUrl;
	}
	/**
	 * 返回所有信息
	 */
	public ArrayList<C_MessageBean> getAllMessages() {
		ArrayList<C_MessageBean> listMessageBean = new ArrayList<C_MessageBean>();
		// The explicit projection sets the indices used below: 0 id, 1 sender, 2 text, 3 date, 4
		// iscome, 5 bill_id, 6 isread. Name, head and count_id are not loaded.
		String[] columns = { "message_id", "message_sender", "message_text",
				"message_date", "message_iscome", "message_bill_id",
				"message_isread" };
		Cursor c = null;
		try {
			c = singletonDb.query("s_message", columns, null, null, null, null,
					null);
		} catch (Exception e) {
		}
		int count = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext() && count < c.getCount()) {
				C_MessageBean mMessageBean = new C_MessageBean();
				mMessageBean.setMessage_id(c.getString(0));
				// These indices follow the projection array, not the table order used by the
				// SELECT * methods.
				mMessageBean.setMessage_date(c.getString(3));
				mMessageBean.setMessage_text(c.getString(2));
				mMessageBean.setMessage_sender(c.getString(1));
				mMessageBean.setMessage_iccome(c.getString(4));
				
				mMessageBean.setMessage_bill_id(c.getString(5));
				mMessageBean.setMessage_isread(c.getString(6));
				listMessageBean.add(mMessageBean);

				count++;
			}
		}
		c.close();
		return listMessageBean;
	}


	/**
	 * 根据订单ID更新信息的已读状态
	 */
	public int updateReadStatus(String id, String readStatus) {
		int rows = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("message_isread", readStatus);
			String[] args = { id };
			System.out.println("更新状态");
			// Matches on message_bill_id, so every message of that bill gets the new status.
			// Returns the number of rows changed, or -1 if an exception is thrown.
			rows = singletonDb.update("s_message", cv, "message_bill_id=?",
					args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	/**
	 * 根据ID删除信息
	 */
	public boolean deleteMessage(String id) {
		boolean success = true;
		try {
			// The result only shows whether an exception occurred. Deleting an id that does not
			// exist still returns true.
			singletonDb.delete("s_message", "message_id=?", new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 删除所有信息
	 */
	public boolean deleteAll() {
		boolean success = true;
		try {
			// Clearing the table leaves the static id counter as it is, so later inserts continue
			// from the last id handed out.
			singletonDb.delete("s_message", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
}
