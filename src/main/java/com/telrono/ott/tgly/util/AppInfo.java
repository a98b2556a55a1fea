package com.telrono.ott.tgly.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;

import java.io.File;

/** Installed state of an app item (package pname, APK at url) and opening it. */
public class AppInfo {

    /** Whether pname is installed (url is not needed for that). */
    public static boolean ifInstalled(Context context, String url, String pname) {
        if (pname == null || pname.isEmpty()) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // throw is the "not installed" answer.
            context.getPackageManager().getPackageInfo(pname, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens pname when it is installed and returns false (nothing to download). Otherwise deletes the
     * leftover APK of url (ChangLiang.fileMulu), tells the user it must be downloaded again and
     * returns true.
     */
    public static boolean queryAppInfo(Context context, String url, String pname) {
        if (ifInstalled(context, url, pname)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pname);
            // TV-only apps may declare only a leanback launcher. The method for it exists from API
            // 21, which is why the version check is there.
            if (intent == null && Build.VERSION.SDK_INT >= 21) {
                intent = pm.getLeanbackLaunchIntentForPackage(pname);
            }
            if (intent != null) {
                // NEW_TASK is needed because context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "该应用无法打开", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // The result of delete is ignored, so a file that is already gone is fine.
        new File(ChangLiang.fileMulu(url)).delete();
        Toast.makeText(context, "应用未安装，请重新下载", Toast.LENGTH_SHORT).show();
        return true;
    }
}
