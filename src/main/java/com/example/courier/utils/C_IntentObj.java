/*
 * Passes selected objects and values between screens through static fields rather than intent
 * extras. Any caller sets a value and any later caller reads it back; values live until
 * overwritten or the process ends, so a reader gets null (or 0 for the chosen ID) if no setter ran
 * first, or a stale value left by an earlier screen.
 */
package com.example.courier.utils;

import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_Orders;

public class C_IntentObj {
    private static C_Express mExpress;
    private static C_Orders mC_Orders;

    /**
     * 选中包裹的id
     */
    private static int mIntentChooseID = 0;

    public static int getIntentChooseID() {
        return mIntentChooseID;
    }

    public static void setIntentChooseID(int mIntentChooseID) {
        C_IntentObj.mIntentChooseID = mIntentChooseID;
    }

    public static C_Express getIntentExpress() {
        return mExpress;
    }

    public static void setIntentExpress(C_Express mExpresss) {
        C_IntentObj.mExpress = mExpresss;
    }

    private static String money;

    public static void setMoney(String moneys) {
        money = moneys;
    }

    public static String getMoney() {
        return money;
    }

    private static String mBillID;

    public static String getBillID() {
        return mBillID;
    }

    public static void setmBillID(String mBillIDs) {
        mBillID = mBillIDs;
    }

    public static void setmC_Orders(C_Orders mC_Orderss) {
        mC_Orders = mC_Orderss;
    }

    public static C_Orders getmC_Orders() {
        return mC_Orders;
    }

}
