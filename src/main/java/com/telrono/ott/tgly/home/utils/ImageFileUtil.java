/*
 * Serves a cache folder of images. It keeps a list of paths in use so that clearCache can have
 * CaCheImgManage delete every other file in rootDir. It also decodes files, either for their size
 * only in isExist or in full as an RGB_565 Bitmap in getBitmap.
 */
package com.telrono.ott.tgly.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

public class ImageFileUtil {
    private File rootDir;
    private Context context;
    /**
     * The list is created on the first addPath and cleared in place by clearList.
     */
    private ArrayList<String> imgPaths;

    public ImageFileUtil(File rootDir, Context context) {
        this.rootDir = rootDir;
        this.context = context;
    }

    //增加路径
    public void addPath(String path) {
        if (imgPaths == null) {
            imgPaths = new ArrayList<>();
        }
        imgPaths.add(path);
    }

    //清空数据
    public void clearList() {
        if (imgPaths != null) {
            imgPaths.clear();
        }
    }

    //清理不在路径列表中的缓存图片
    public void clearCache() {
        CaCheImgManage.getClearCacheUtil().deleteManyFile(rootDir, imgPaths);
    }

    //判断File是否存在且能解析出图片尺寸
    public boolean isExist(File file) {
        boolean flag = true;
        if (file != null && file.exists()) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // Bounds-only decoding reads the size without allocating pixels, and a file that
            // cannot be decoded leaves the size at -1, which counts as not existing.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.toString(), op);
            int outWidth = op.outWidth;
            int outHeight = op.outHeight;
            flag = (outWidth > 0 && outHeight > 0) ? true : false;

        } else {
            flag = false;
        }
        return flag;
    }

    // 获取bitmap
    public Bitmap getBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = true;
        // RGB_565 uses two bytes per pixel and keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null when the file cannot be decoded, and putPic treats that result
        // as a broken cache file.
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);
        return bitmap;
    }
}
