/*
 * Holds one process-wide database handle and context, and lazily builds one of each DAO around
 * them. setApplicationContext and setDatabase must run before the first get call, because each DAO
 * captures the context and database when it is created and is then reused. Setting a new database,
 * or closing it, does not replace DAOs already built.
 */
package com.example.courier.datebase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseBox {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static DatabaseBox dbbox;
    private SQLiteDatabase db;
    private Context mContext;
    private GlobalRegionOperator globalRegionOperator;
    private SentencesDao mSentencesDao;
    private MessageDao mMessageDao;
    private CompanyDao mCompanyDao;
    private ChatFareDao mChatFareDao;
    private AddressDao mAddressDao;
    private DatabaseBox() {
    }

    public static DatabaseBox getInstance() {
        if (dbbox == null) {
            dbbox = new DatabaseBox();
        }
        return dbbox;
    }

    public void setApplicationContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean isDatabaseExist() {
        return db == null ? false : true;
    }

    public void closeDatebase() {
        if (db != null) {
            // Nulling the handle makes isDatabaseExist report false afterwards.
            db.close();
            db = null;
        }
    }

    public GlobalRegionOperator getGlobalRegionOperator() {
        if (globalRegionOperator == null) {
            // Uses whatever context and db are set at this moment; later calls return this same
            // instance.
            globalRegionOperator = new GlobalRegionOperator(mContext, db);
        }
        return globalRegionOperator;
    }

    public SentencesDao getSentencesDao() {
        if (mSentencesDao == null) {
            mSentencesDao = new SentencesDao(mContext, db);
        }
        return mSentencesDao;
    }
    public MessageDao getMessageDao() {
        if (mMessageDao == null) {
            mMessageDao = new MessageDao(mContext, db);
        }
        return mMessageDao;
    }

    public CompanyDao getmCompanyDao(){
        if (mCompanyDao == null) {
            mCompanyDao = new CompanyDao(mContext, db);
        }
        return mCompanyDao;
    }
    public ChatFareDao getChatFareDao(){
        if (mChatFareDao == null) {
            mChatFareDao = new ChatFareDao(mContext, db);
        }
        return mChatFareDao;
    }
    public AddressDao getmAddressDao(){
        if (mAddressDao == null) {
            mAddressDao = new AddressDao(mContext, db);
        }
        return mAddressDao;
    }
}
