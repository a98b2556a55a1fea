/*
 * Holds process-wide shared state that screens read and write directly: the signed-in child's
 * profile, VIP and watch-time values, screen metrics and a category list. It also holds constant
 * flags and module IDs, and small helpers for the version code, download folder, device ID, date
 * formatting, a loading dialog and bitmap loading. Mutable fields are plain statics with no
 * synchronization, so every screen sees the same values only for the life of the process.
 */
package com.telrono.ott.tgly;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.telrono.ott.tgly.view.BitmapImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Config {
    public static final String PING_APP = "YOUR_PING_APP_ID";
    //    学号
    public static int UID = 0;
    //    姓名
    public static String NAME = "";
    //    性别
    public static String SEX = "";
    //  排队人数
    public static int VIRM = 0;
    public static final String MULTISET_FLAG = "1";
    public static final String SINGLE_FLAG = "0";
    public static final String APK_FLAG = "2";
    public static int cid = 0;
    //  分享的总积分
    public static int SCORE = 0;
    // 观看视频获取积分模式
    public static final String VIDEO_MODE_1_FLAG = "VIDEO_1_FLAG";   //按次数
    public static final String VIDEO_MODE_2_FLAG = "VIDEO_2_FLAG";   //按时间,秒
    // 分享获取积分模式
    public static final String VIDEO_REWARD_1_FLAG = "VIDEO_REWARD_1_FLAG";  // 按次数
    public static final String VIDEO_REWARD_2_FLAG = "VIDEO_REWARD_2_FLAG";  // 按天
    public static final String VIDEO_DELETE_1_FLAG = "VIDEO_DELETE_1_FLAG";  // 按次数
    public static final String VIDEO_DELETE_2_FLAG = "VIDEO_DELETE_2_FLAG";  // 按天

    public static final String USERINFO="userinfo";
    /*
    推广类型
     */
    public static final int APP=1;
    public static int DOWNLOADAPP=1;
    public static int TOTLA_PAGE=1;
    public static int zongPage = 0;

    /**
     * One shared list instance; anything added stays visible to every caller until something
     * removes it.
     */
    public static ArrayList<String> categry=new ArrayList<>();

    /**
     * Screen metrics stay 0 until some caller assigns them, so readers must run after that
     * assignment.
     */
    public static int dpi;

    public static int widthPixel;

    public static int heightPixel;

    public static String PHONE = "";
    // "0" = not VIP, else the expiry date
    public static String VIP = "0";
    public static boolean isFree = false;
    // consecutive sign-in days
    public static int NUM = 0;
    // 2 on the child's birthday, else 1
    public static int ISBIRTH = 1;
    // watch-time limit, minutes
    public static int TIMELIMIT = 20;
    public static int VIDEOTIME = 0;


    public static final int LETTER_ID= 1;
    public static final int MATH_ID= 2;
    public static final int SOCIETY_ID= 3;
    public static final int SPORTS_ID= 4;
    public static final int ENCY_ID= 5;
    public static final int ART_ID= 6;
    public static final int SPACE_ID= 7;
    public static final int MUSIC_ID= 8;
    public static final int CHANNEL= 15;

    public static final String MODULE_ID_KEY="module_id_key";

    /**
     * Asks the PackageManager about this app's own package with flags 0 and returns the
     * versionCode of that PackageInfo.
     */
    public static int getVersionCode(Context context){
        PackageManager packageManager=context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version= packInfo.versionCode;
        return version;
    }

    /**
     * Built fresh on each call by joining the external storage root with a relative folder; the
     * trailing slash lets callers append a file name directly.
     */
    public static String DOWNLOAD_PATH(){
        String  thumbnails = Environment.getExternalStorageDirectory() + "/TGLY/download/";
        return thumbnails ;
    }
    // 获取电视id
    public static String TVID(Context context){
        // Reads the platform ANDROID_ID from secure settings through the content resolver; nothing
        // is cached, so each call queries again.
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return android_id;
    }
    /**
     * 格式化时间
     */
    public static String getStrTime(String time) {
        // A new formatter is made per call, so no SimpleDateFormat instance is ever shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The input is seconds since the epoch as decimal text; non-numeric or null input makes
        // Long.valueOf throw NumberFormatException. Example: "86400" becomes 86400000 ms, which
        // formats as "1970-01-02" when the default time zone is UTC.
        long l =  Long.valueOf(time);
        String times = sdf.format(new Date(l*1000));
        return times;
    }
    public static Dialog getLoading(Context context){
        // The dialog is built but not shown; the caller must call show(). Being cancelable lets
        // the back key dismiss it.
        Dialog load_dialog = new Dialog(context, R.style.loading);
        load_dialog.setContentView(R.layout.dialog_loading);
        load_dialog.setCancelable(true);
        return  load_dialog;
    }
    public static Bitmap getBitmap(Context context,int ids){
        // Pure delegation, so any resource-loading failure comes from BitmapImage.readBitMap.
        return BitmapImage.readBitMap(context,ids);
    }

}
