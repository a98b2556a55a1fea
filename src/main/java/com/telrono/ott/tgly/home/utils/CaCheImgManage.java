/*
 * Deletes cached image files away from the caller's thread by queuing tasks on a pool of three
 * threads owned by a shared instance. deleteOneFile removes a single file, or the files directly
 * inside a folder. deleteManyFile removes every entry in a folder whose full path is missing from
 * a keep list.
 */
package com.telrono.ott.tgly.home.utils;

import com.telrono.ott.tgly.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaCheImgManage {
    private static CaCheImgManage clearCacheUtil;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static CaCheImgManage getClearCacheUtil() {
        if (clearCacheUtil == null) {
            clearCacheUtil = new CaCheImgManage();
        }
        return clearCacheUtil;
    }

    private final int MANY_FILE_TYPE = 2; //清理多余文件
    private final int ONE_FILE_TYPE = 1; //删除单个文件

    private ExecutorService fixedThreadPool;

    /**
     * Each task is run by the pool as a Runnable, not started as its own thread. Its type decides
     * which of the fields it uses.
     */
    class MyThread extends Thread {
        private File file;
        private File folder;
        private int type;
        private ArrayList<String> files;

        public MyThread(int type, File file) {
            this.type = type;
            this.file = file;
        }

        public MyThread(File folder, ArrayList<String> files, int type) {
            this.folder = folder;
            this.type = type;
            this.files = files;
        }

        @Override
        public void run() {
            synchronized (this) {
                switch (type) {
                    case ONE_FILE_TYPE:
                        deleteFile(file);
                        break;
                    case MANY_FILE_TYPE:
                        deManyFile(folder, files);

                        break;
                }
            }
            super.run();
        }

    }

    /**
     * The constructor is public, so every instance made with new has its own pool of three
     * threads.
     */
    public CaCheImgManage() {
        fixedThreadPool = Executors.newFixedThreadPool(3);
    }

    /**
     * 根据文件路径 删除文件
     */
    public void deleteOneFile(File file) {
        fixedThreadPool.execute(new MyThread(ONE_FILE_TYPE, file));
    }


    public void deleteManyFile(File folder, ArrayList<String> files) {
        fixedThreadPool.execute(new MyThread(folder, files, MANY_FILE_TYPE));
    }

    private void deManyFile(File folder, ArrayList<String> files) {
        if (folder != null && folder.exists() && folder.isDirectory()) {
            String[] list = folder.list();
            for (int i = 0; i < list.length; i++) {
                // The path is built as folder + "/" + name, so the keep list must hold paths in
                // that exact form to spare a file.
                String s = folder + "/" + list[i];
                if (!files.contains(s)) {
                    new File(s).delete();
                    LogUtil.i("删除文件==" + s);
                }
            }
        }
    }

    private void deleteFile(File f) {
        if (f != null && f.exists()) {
            if (f.isFile()) {
                f.delete();
                LogUtil.i("删除文件==" + f);
            } else if (f.isDirectory()) {
                // Only the folder's direct children are deleted, and the folder itself stays. A
                // child folder that still has content is not removed, because File.delete fails on
                // a directory that is not empty.
                File[] files = f.listFiles();
                LogUtil.i("删除文件夹==" + f);
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

}
