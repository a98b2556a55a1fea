package com.telrono.ott.tgly.utils.glideutils;

import com.bumptech.glide.Glide;
import com.telrono.ott.tgly.app.MyApplication;

import java.io.File;
import java.util.Locale;

/** Size and clearing of Glide's caches (the disk cache is the "image_catch" folder set up by MyGlideModule). */
public class GlideCatchUtil {
    private static final GlideCatchUtil INSTANCE = new GlideCatchUtil();

    public static GlideCatchUtil getInstance() {
        return INSTANCE;
    }

    /** The disk cache's size, e.g. "0B", "12.0KB", "1.2MB". */
    public String getCacheSize() {
        double size = folderSize(new File(MyApplication.getInstance().getCacheDir(), "image_catch"));
        String[] units = {"B", "KB", "MB", "GB"};
        int u = 0;
        // The size is divided by 1024 at most three times, stopping at GB: 1,258,291 bytes becomes
        // 1228.8 KB and then 1.2 MB.
        while (size >= 1024 && u < units.length - 1) {
            size /= 1024;
            u++;
        }
        // Bytes are shown as whole numbers. Locale.US keeps "." as the decimal separator.
        return u == 0 ? (long) size + "B" : String.format(Locale.US, "%.1f%s", size, units[u]);
    }

    /** Clears the disk cache on a background thread (Glide refuses the main thread) and waits for it, so a size read right after is the new one. */
    public void clearCacheDiskSelf() {
        Thread clear = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(MyApplication.getInstance()).clearDiskCache();
            }
        });
        clear.start();
        try {
            // The caller is blocked until clearing ends, even on the main thread. An interrupt
            // returns early with the flag restored, and the cache may not be cleared yet.
            clear.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Clears the memory cache; main thread only. */
    public void clearCacheMemory() {
        Glide.get(MyApplication.getInstance()).clearMemory();
    }

    private static long folderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing folder, so a missing cache counts
        // as 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += folderSize(child);
        }
        return size;
    }
}
