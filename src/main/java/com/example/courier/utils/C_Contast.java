/*
 * Holds app-wide constants: server base URLs, file names for captured pictures, storage subpaths,
 * action keys for calling or searching a courier, and chat settings. Only SDCARD_ROOT_PATH is
 * computed, once when the class is first loaded; the rest are literals.
 */
package com.example.courier.utils;

import android.os.Environment;

import java.io.File;

public class C_Contast {

    public final static String DES_KEY = "YOUR_DES_KEY";

    public final static String API_URL = "http://api.courier.example";

    public final static String IMAGE_URL = "http://img.courier.example";

    public final static String IMAGE_CAPTURE_NAME = "headPictureFile";

    public final static String IMAGE_CAPTURE_RENAME = "reheadPictureFile";

    public final static String SAVE_PATH_IMAGE_CARD_NAME = "cardPictureFile";

    /**
     * Absolute path of the primary external storage directory, read at class initialization, so a
     * later change in storage state is not reflected here.
     */
    public final static String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * These subpaths start and end with File.separator, so SDCARD_ROOT_PATH + SAVE_PATH_IN_SDCARD
     * on a device whose root is /storage/emulated/0 gives /storage/emulated/0/courier/headImgs/.
     */
    public final static String SAVE_PATH_IN_SDCARD = File.separator + "courier"
            + File.separator + "headImgs" + File.separator;

    public final static String SAVE_PATH_IN_SDCARDS = File.separator
            + "courier" + File.separator + "headImg" + File.separator;

    /**
     * call phone courier
     */
    public final static String B_CALL_COURIER = "callPhone";

    /**
     * 查询快递员信息
     */
    public final static String B_SERACH_COURIER = "b_search_courier";

    public final static String C_CALL_COURIER = "c_callPhone";

    /*
     * 发送图片路径
     */
    public final static String IMAGE_UNSPECIFIED = File.separator + "courier"
            + File.separator + "other";

    /**
     * Unlike the headImgs and card paths, this and IMAGE_UNSPECIFIED have no trailing separator,
     * so a file name appended to them needs its own.
     */
    public final static String IMAGE_LOGO = File.separator + "courier"
            + File.separator + "logo";

    public final static String SAVE_PATH_IMAGE_CARD = File.separator + "courier"
            + File.separator + "card" + File.separator;

    /*
     * 环信chat
     */
    public final static String B_CHAT_ID = "b_chat";

    /**
     * 环信密码
     */
    public final static String HUANXIN_PASSWORD = "YOUR_HUANXIN_PASSWORD";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String GROUP_USERNAME = "item_groups";

}
