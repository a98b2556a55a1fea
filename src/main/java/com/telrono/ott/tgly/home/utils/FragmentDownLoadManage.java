/*
 * Fetches a tab list as JSON with OkGo, cache first and then network, and parses it into FragBeans
 * that each carry two picture URLs. Every picture is loaded as a Bitmap from a cache folder or
 * downloaded, and URLs, bitmaps and beans go to the caller once each distinct URL is accounted
 * for. Each parse raises the counter loadGen, so picture tasks left over from an older parse are
 * dropped. Decoding runs on a pool of three threads, and putPic and putNoPic fill a shared map
 * under the instance lock. The entry that completes the map posts a message, so the callback, the
 * cache cleanup and the flag reset all run on the handler's thread.
 */
package com.telrono.ott.tgly.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.home.bean.FragBean;
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDownLoadManage {
    /**
     * The same key serves as the OkGo cache key and as the name of the cache folder, and the
     * constructor replaces the default.
     */
    private String CACHEKEY = "frag";
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    /**
     * While true, decoded pictures go into the map. The handler sets it to false after a callback,
     * and a changed network result sets it back to true.
     */
    private boolean flag = true;
    /**
     * Keyed by picture URL, with a null value for a picture that could not be loaded.
     */
    private HashMap<String, Bitmap> frg_bt_map;
    /**
     * For each bean the unselected URL is added, then the selected one, and the callback receives
     * this list as the keys.
     */
    private ArrayList<String> picKeys;
    private ArrayList<FragBean> fragBeans = null;

    public interface LoadTabDataCallBack {
        void result(ArrayList<String> keys, HashMap<String, Bitmap> picMap, ArrayList<FragBean> fragBeans);
    }

    private Context context;

    public FragmentDownLoadManage(Context context, String cacheKey) {
        this.context = context;
        this.CACHEKEY = cacheKey;
        init();
    }

    private void init() {
        frg_bt_map = new HashMap<>();
        picKeys = new ArrayList<>();
        String packageName = context.getPackageName();
        // The cache folder is built inside the app cache dir, whether or not external storage is
        // mounted.
        dir = new File(MyApplication.getInstance().getCacheDir() + "/Android/data/" + packageName + "/cache/" + CACHEKEY);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        imageFileUtil = new ImageFileUtil(dir, context);
    }

    private String cacheData; //缓存的数据
    private int imageCount;  //图片个数
    private int loadGen;
    private ImageFileUtil imageFileUtil;  //图片操作类
    private File dir;

    //获取首页tab
    public void loadData(final LoadTabDataCallBack callBack, String url) {
        // The list request is tagged with the context, while picture requests are tagged with this
        // instance, so cancelTag(this) cancels only picture downloads.
        GetRequest request = OkGo.get(url);
        ((GetRequest) request.tag(context))
                .cacheKey(CACHEKEY)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // cacheData is set only by onCacheSuccess, so the network body is compared
                        // with the cached body. With cached A and network A nothing happens; with
                        // network B the old picture requests are cancelled and B is parsed.
                        if (cacheData == null || !s.equals(cacheData)) {
                            OkGo.getInstance().cancelTag(FragmentDownLoadManage.this); // 取消旧数据的图片请求
                            LogUtil.i("onSuccess：" + s);
                            flag = true; //重新获取数据
                            getTabJson(callBack, s);
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        LogUtil.i("onCacheSuccess：" + s);
                        if (cacheData == null || !cacheData.equals(s)) {
                            getTabJson(callBack, s);
                            cacheData = s;
                        }
                        // The cached text is remembered after parsing, so the same cached text is
                        // parsed only once.
                        super.onCacheSuccess(s, call);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }

                });
    }

    /**
     * The reset happens under the instance lock, so a decode task already running either finishes
     * before it or sees the new loadGen and drops out.
     */
    private ArrayList<FragBean> getTabJson(LoadTabDataCallBack callBack, String s) {
        synchronized (this) {
            loadGen++;
            imageFileUtil.clearList();
            imageCount = 0;
            picKeys.clear();
            frg_bt_map.clear();
        }
        try {
            JSONObject object = new JSONObject(s);
            int err = object.getInt("error");
            // Any error value other than 0 leaves the map empty and requests no pictures, so no
            // callback follows.
            if (err == 0) {
                fragBeans = new ArrayList<>();
                JSONArray tabs = object.getJSONArray("list");
                int i = 0;
                for (i = 0; i < tabs.length(); i++) {
                    FragBean bean = new FragBean();
                    JSONObject ob = tabs.getJSONObject(i);
                    bean.setTitle(ob.getString("title"));
                    bean.setCid(ob.getInt("cid"));
                    bean.setTid(ob.getInt("tid"));
                    bean.setType(ob.getInt("type"));
                    bean.setPic(ob.getString("pic"));
                    bean.setInfo(ob.getString("info"));

                    String pic_focus_no = ob.getString("pic_focus_no");
                    bean.setPic_focus_no(pic_focus_no);
                    picKeys.add(pic_focus_no);
                    String pic_focus_yes = ob.getString("pic_focus_yes");
                    bean.setPic_focus_yes(pic_focus_yes);
                    picKeys.add(pic_focus_yes);
                    fragBeans.add(bean);
                }
                // The "contents" array is optional, since a missing one throws and is caught. Its
                // beans take cid from "tid" and have no tid of their own, and beans parsed before
                // a failure are kept.
                try {
                    JSONArray contents = object.getJSONArray("contents");
                    if (contents != null) {
                        for (i = 0; i < contents.length(); i++) {
                            FragBean bean = new FragBean();
                            JSONObject ob = contents.getJSONObject(i);
                            bean.setTitle(ob.getString("title"));
                            bean.setCid(ob.getInt("tid"));
                            bean.setType(ob.getInt("type"));
                            bean.setPic(ob.getString("pic"));
                            bean.setInfo(ob.getString("info"));
                            String pic_focus_no = ob.getString("pic_focus_no");
                            bean.setPic_focus_no(pic_focus_no);
                            picKeys.add(pic_focus_no);
                            String pic_focus_yes = ob.getString("pic_focus_yes");
                            bean.setPic_focus_yes(pic_focus_yes);
                            picKeys.add(pic_focus_yes);
                            fragBeans.add(bean);
                        }
                    }
                } catch (Exception e) {

                }

                // The callback fires only when the map holds this many images; duplicate picture
                // URLs share one map entry, so only distinct URLs are counted.
                imageCount = new HashSet<>(picKeys).size();
                for (i = 0; i < picKeys.size(); i++) {
                    String picUrl = picKeys.get(i);
                    downImage(callBack, picUrl);
                }
            }
        } catch (Exception e) {
            // If parsing fails before imageCount is set, it stays 0 and no pictures are requested.
            LogUtil.e("Exception：" + e);
        }
        // Returns the field, which keeps the previous list when the error value is not 0.
        return fragBeans;
    }

    //图片下载
    private void downImage(final LoadTabDataCallBack callBack, final String picUrl) {
        // The suffix becomes the URL's last three characters when the URL is longer than 3, and
        // anything other than png or jpg becomes png. "x.jpg" gives ".jpg" and "x.webp" gives
        // "ebp", which becomes ".png".
        String suffix = "aarrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr";

        if (picUrl.length() > 3) {
            suffix = picUrl.substring(picUrl.length() - 3);
        }
        if (!"png".equals(suffix) && !"jpg".equals(suffix)) {
            suffix = "png";
        }
        suffix = "." + suffix;
        LogUtil.e(picUrl);
        // The file name is the URL's MD5 plus the suffix, so the same URL always maps to the same
        // cache file.
        final String picName = MD5Util.Md5(picUrl) + suffix;
        // Recording the path keeps the file safe from the cleanup that runs after the callback.
        imageFileUtil.addPath(dir + "/" + picName);
        final File picPath = new File(dir + "/" + picName);
        // The generation is captured so that failures reported later by the network callbacks can
        // be matched to this parse.
        final int gen = loadGen;
        // A cached file that decodes to a non-zero size skips the download.
        boolean e = imageFileUtil.isExist(picPath);
        if (e) {
            LogUtil.i("fragment图片" + dir + "/" + picName + "存在");
            fixedThreadPool.execute(new MyThread(callBack, picPath, picUrl));
            LogUtil.i("downImage==" + imageCount);
        } else {
            GetRequest request = OkGo.get(picUrl);
            ((GetRequest) request .tag(FragmentDownLoadManage.this)).execute(new FileCallback(dir.getPath(), picName) {
                @Override
                public void onSuccess(File file, Call call, Response response) {
                    boolean exist = imageFileUtil.isExist(file);
                    LogUtil.i("fragment" + file + "下载成功==exist==" + picUrl + "==exist=" + exist);
                    if (exist) {
                        fixedThreadPool.execute(new MyThread(callBack, file, picUrl));
                    } else {
                        // A downloaded file that cannot be decoded is deleted and counted as a
                        // missing picture.
                        CaCheImgManage.getClearCacheUtil().deleteOneFile(file);
                        LogUtil.i("导航图片" + file + "不存在");
                        putNoPic(callBack, picUrl, gen);
                    }
                }

                @Override
                public void onAfter(File file, Exception e) {
                    // Any error reported at the end of the request counts the picture as missing,
                    // and putNoPic ignores a URL that is already in the map.
                    if (e != null) {
                        LogUtil.e("Exception:" + e);
                        putNoPic(callBack, picUrl, gen);
                    }
                    super.onAfter(file, e);
                }
            });
        }

    }

    class MyThread extends Thread {
        private LoadTabDataCallBack callBack;
        private File file;
        private String picUrl;
        /**
         * The generation is read when the task is built. A task made under loadGen 3 does nothing
         * if a new parse has raised it to 4 before it runs.
         */
        private int gen = loadGen;

        public MyThread(LoadTabDataCallBack callBack, File file, String picUrl) {
            this.callBack = callBack;
            this.file = file;
            this.picUrl = picUrl;
        }

        @Override
        public void run() {
            super.run();
            // The lock is shared with getTabJson's reset and with putNoPic, which is synchronized
            // on the same instance.
            synchronized (FragmentDownLoadManage.this) {
                if (gen == loadGen) {
                    putPic(callBack, file, picUrl);
                }
            }
        }
    }

    //键值对 填充
    private void putPic(LoadTabDataCallBack callBack, File file, String picUrl) {
        // A duplicate URL already in the map does not count again.
        if (frg_bt_map.containsKey(picUrl)) {
            return;
        }
        // Decoding happens here on a pool thread, with the result stored under the URL as its key.
        Bitmap bitmap = imageFileUtil.getBitmap(file);
        LogUtil.i("putPic==" + bitmap + "picUrl==" + picUrl + "==file==" + file + "====flag==" + flag);
        if (bitmap != null) {
            if (flag) {
                frg_bt_map.put(picUrl, bitmap);
                // The callback is posted only when the map size equals imageCount exactly. With 3
                // distinct URLs, the third entry triggers it.
                if (imageCount == frg_bt_map.size()) {
                    Message message = Message.obtain();
                    message.obj = callBack;
                    handler.sendMessage(message);
                    LogUtil.i("putPic==填充数据回调");
                }
            }
        } else {
            // A cached file that fails to decode is queued for deletion and then fetched again
            // through downImage.
            CaCheImgManage.getClearCacheUtil().deleteOneFile(file);
            downImage(callBack, picUrl);
        }
    }

    /**
     * A picture of this load that can't be had counts as done with no bitmap, so the callback
     * still comes and the other pictures show.
     */
    private synchronized void putNoPic(LoadTabDataCallBack callBack, String picUrl, int gen) {
        if (gen != loadGen || frg_bt_map.containsKey(picUrl)) {
            return;
        }
        if (flag) {
            frg_bt_map.put(picUrl, null);
            if (imageCount == frg_bt_map.size()) {
                Message message = Message.obtain();
                message.obj = callBack;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A Handler built without a Looper runs on the thread that constructed this object. It passes
     * the instance's own lists, which the next parse clears, then deletes cached files not
     * recorded in this load and stops further map filling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadTabDataCallBack callBack = (LoadTabDataCallBack) msg.obj;
            callBack.result(picKeys, frg_bt_map, fragBeans);
            LogUtil.i("aaaaa===");
            imageFileUtil.clearCache();
            flag = false;
        }
    };
}
