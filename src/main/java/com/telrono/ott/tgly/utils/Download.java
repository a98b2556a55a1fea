/*
 * Runs the app's self-update. downloadAPK shows a prompt unless the context is a finishing
 * activity, and its update button calls download. download saves the APK as tgly_<newVer>.apk,
 * shows a horizontal progress dialog counted in KB, and on success opens the package installer on
 * the file. A failed download deletes the file and shows a toast. Cancelling the dialog cancels
 * the request and deletes the partial file.
 */
package com.telrono.ott.tgly.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/** App self-update: asks, downloads the new APK with a progress dialog, then opens the installer. */
public class Download {
    private final Context context;

    public Download(Context context) {
        this.context = context;
    }

    /** per: the update notes shown in the prompt; path: the APK's URL; newVer: the new version code (names the file). */
    public void downloadAPK(String per, final String path, final int newVer) {
        // A finishing activity can no longer host the prompt dialog, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(per)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(path, newVer);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(String path, int newVer) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and the cache
        // folder is used instead. For newVer 25 the file is tgly_25.apk.
        final File apk = new File(dir != null ? dir : context.getCacheDir(), "tgly_" + newVer + ".apk");
        final ProgressDialog bar = new ProgressDialog(context);
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        bar.setMessage("正在下载更新…");
        bar.setProgressNumberFormat("%1d/%2d KB");
        bar.show();
        // The handler is kept so the cancel listener below can stop this request.
        final HttpHandler handler = new HttpUtils().download(path, apk.getPath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // A total of zero or less means the length is unknown, so the bar shows no fixed
                // progress.
                bar.setIndeterminate(total <= 0);
                // Bytes are divided by 1024 to match the "%1d/%2d KB" format. For example,
                // 5,242,880 bytes gives a max of 5120.
                bar.setMax((int) (total / 1024));
                bar.setProgress((int) (current / 1024));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                bar.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The installer is pointed at the same file the download wrote.
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) { // no installer, or file:// refused (Android 7+)
                    Toast.makeText(context, "安装失败，请稍后再试~", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                bar.dismiss();
                // The incomplete file is removed, so a retry starts from an empty file.
                apk.delete();
                Toast.makeText(context, "下载失败，请稍后再试~", Toast.LENGTH_SHORT).show();
            }
        });
        // Back cancels the download and drops the partial file.
        bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
                apk.delete();
            }
        });
    }
}
