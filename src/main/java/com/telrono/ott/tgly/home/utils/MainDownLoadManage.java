package com.telrono.ott.tgly.home.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.telrono.ott.tgly.app.MyApplication;
import com.telrono.ott.tgly.home.bean.TabBean;
import com.telrono.ott.tgly.utils.LogUtil;
import com.telrono.ott.tgly.utils.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页数据下载管理类
 */

public class MainDownLoadManage {
    private final String CACHEKEY = "tab";
    private Context context;
    private String cacheData;
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    private File dir;
    private ImageFileUtil imageFileUtil;
    private int imageCount;
    private ArrayList<Integer> tids;
    private HashMap<String,Bitmap> tab_bt_map;
    private ArrayList<String> picKeys;

    public MainDownLoadManage(Context context) {
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        tab_bt_map=new HashMap<>();
        picKeys=new ArrayList<>();
        String cachePath =context.getPackageName();
        dir=new File(MyApplication.getInstance().getCacheDir()+"/Android/data/"+cachePath+"/cache/tabs");
        if(!dir.exists()){
            dir.mkdirs();
        }
        imageFileUtil=new ImageFileUtil(dir,context);
    }

    /**
     * 获取首页tab数据
     */
    public void loadTabData(String dataUrl, final LoadTabDataCallBack callBack){
        OkGo.<String>get(dataUrl)
                .tag(context)
                .cacheKey(CACHEKEY)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Runs only when the network body differs from the cached body, so an
                        // unchanged response does not rebuild tabs or reload images twice; the
                        // images still loading for the cached body are dropped.
                        if(cacheData==null||!s.equals(cacheData)){
                            OkGo.getInstance().cancelTag(MainDownLoadManage.this);
                            LogUtil.i("onSuccess："+s);
                            getTabJson(callBack,s);
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        // Remembered so onSuccess can skip a network result identical to what was
                        // already parsed from cache.
                        cacheData=s;
                        LogUtil.i("onCacheSuccess："+s);
                        getTabJson(callBack,s);
                        super.onCacheSuccess(s, call);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });

    }

    /**
     * 解析首页tab json数据
     */
    private synchronized ArrayList<TabBean> getTabJson(LoadTabDataCallBack callBack, String s) {
        // Resets per-parse state first: both cache and network responses call this, and stale keys
        // or counts would keep the completion check in putPic from matching. It holds the lock
        // that putPic runs under, so no decode sees the state half reset.
        imageFileUtil.clearList();
        imageCount=0;
        picKeys.clear();
        tab_bt_map.clear();
        ArrayList<TabBean> tabBeans = null;
        try {
            JSONObject jsonObject=new JSONObject(s);
            int err=jsonObject.getInt("error");
            if(err==0){
                tids=new ArrayList<>();
                tabBeans=new ArrayList<>();
                //下载背景图
                String background_img=jsonObject.getString("background_img");
                // imageCount is the number of bitmaps expected before the callback fires: one per
                // distinct URL, the background plus up to two per tab.
                imageCount++;
                picKeys.add(background_img);
                downImage(callBack,background_img);

                JSONArray tabs=jsonObject.getJSONArray("tabs");
                for(int i=0;i<tabs.length();i++){
                    TabBean tabBean=new TabBean();
                    JSONObject ob=tabs.getJSONObject(i);
                    tabBean.setTitle(ob.getString("title"));
                    int tid=ob.getInt("tid");
                    tids.add(tid);
                    tabBean.setTid(tid);
                    String pic_focus_no=ob.getString("pic_focus_no");
                    tabBean.setPic_focus_no(pic_focus_no);
                    if(!picKeys.contains(pic_focus_no)) imageCount++;
                    picKeys.add(pic_focus_no);
                    String pic_focus_yes=ob.getString("pic_focus_yes");
                    tabBean.setPic_focus_yes(pic_focus_yes);
                    if(!picKeys.contains(pic_focus_yes)) imageCount++;
                    picKeys.add(pic_focus_yes);
                    tabBeans.add(tabBean);
                    // Counted before the two downloads below are started; as the lock is held until
                    // the whole answer is counted, no decode compares against a partial count.

                    //图片下载
                    downImage(callBack,pic_focus_no);
                    downImage(callBack,pic_focus_yes);
                }
            }
        } catch (Exception e) {
            // Any parse error leaves tabBeans null (or partly filled) and the callback never fires
            // because imageCount is not reached.
            LogUtil.e("Exception："+e);
        }
        return tabBeans;
    }

    /**
     * 下载图片
     * @param callBack                 监听接口
     * @param picUrl                    图片地址
     */
    private void downImage(final LoadTabDataCallBack callBack, final String picUrl) {
        // File name is the MD5 of the URL plus its last three characters when they are png or jpg,
        // otherwise ".png"; e.g. ".../a.jpg" gives "<md5>.jpg", ".../a.webp" gives "<md5>.png".
        String suffix="aa";
        if(picUrl.length()>3)
            suffix=picUrl.substring(picUrl.length()-3);
        if(!"png".equals(suffix)&&!"jpg".equals(suffix))
            suffix="png";
        suffix="."+suffix;
        final String picName= MD5Util.Md5(picUrl)+suffix;
        //记录缓存地址
        imageFileUtil.addPath(dir+"/"+picName);
        final File picPath=new File(dir+"/"+picName);
        boolean e=imageFileUtil.isExist(picPath);
        if(e){
            LogUtil.i("导航图片"+dir+"/"+picName+"存在");
            // Decoding goes to the pool of three threads so bitmap work stays off the calling
            // thread.
            fixedThreadPool.execute(new MyThread(callBack,picPath,picUrl));
        }else {
            OkGo.<File>get(picUrl)
                    .tag(this)
                    .execute(new FileCallback(dir.getPath(),picName) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            boolean exist=imageFileUtil.isExist(file);
                            if(exist){
                                LogUtil.i("导航图片"+file+"下载成功");
                                fixedThreadPool.execute(new MyThread(callBack,file,picUrl));
                            }else {
                                // A reported success with no usable file is deleted so the next
                                // load downloads it again.
                                CaCheImgManage.getClearCacheUtil().deleteOneFile(file);
                                LogUtil.i("导航图片"+file+"不存在");
                                putNoPic(callBack,picUrl);
                            }
                        }

                        @Override
                        public void onAfter(File file, Exception e) {
                            if(e!=null){
                                LogUtil.e("Exception:"+e);
                                putNoPic(callBack,picUrl);
                            }
                            super.onAfter(file, e);
                        }
                    });
        }
    }

    //线程类，解码图片
    class MyThread extends Thread{
        private File file;
        private String picUrl;
        private LoadTabDataCallBack callBack;

        public MyThread(LoadTabDataCallBack callBack,File file,String picUrl){
            this.callBack=callBack;
            this.file=file;
            this.picUrl=picUrl;
        }

        @Override
        public void run() {
            super.run();
            // Serialises putPic across pool threads, since tab_bt_map is a plain HashMap and the
            // size check must see every earlier put.
            synchronized (MainDownLoadManage.this){
                putPic(callBack,file,picUrl);
            }
        }
    }

    /**
     * 添加图片到集合
     * @param callBack                     监听接口
     * @param file                         file
     * @param picUrl                        图片地址
     */
    private void putPic(LoadTabDataCallBack callBack, File file, String picUrl) {
        // A picture the current answer does not name (an earlier parse's), or one already in the
        // map, does not count.
        if(!picKeys.contains(picUrl)||tab_bt_map.containsKey(picUrl)){
            return;
        }
        Bitmap bitmap=imageFileUtil.getBitmap(file);
        if(bitmap!=null){
            tab_bt_map.put(picUrl,bitmap);
            // The callback fires once, when the map holds as many bitmaps as images counted;
            // duplicate URLs share one map key and are counted once.
            if(imageCount==tab_bt_map.size()){
                callBack.result(picKeys,tab_bt_map,tids);
                imageFileUtil.clearCache();
            }
        }else {
            // A file that will not decode is removed and fetched again; a URL that never decodes
            // will loop download and delete.
            CaCheImgManage.getClearCacheUtil().deleteOneFile(file);
            downImage(callBack,picUrl);
        }
    }

    /**
     * A picture that can't be had counts as done with no bitmap, so the callback still comes and
     * the other pictures show.
     */
    private synchronized void putNoPic(LoadTabDataCallBack callBack, String picUrl) {
        if(!picKeys.contains(picUrl)||tab_bt_map.containsKey(picUrl)){
            return;
        }
        tab_bt_map.put(picUrl,null);
        if(imageCount==tab_bt_map.size()){
            callBack.result(picKeys,tab_bt_map,tids);
            imageFileUtil.clearCache();
        }
    }

    /**
     * 接口
     */
    public interface LoadTabDataCallBack{
        /**
         * Receives the image URLs in order (background first, then no-focus and focus per tab),
         * the URL-to-bitmap map, and the tab ids.
         */
        void result(ArrayList<String>picKeys,HashMap<String,Bitmap> tab_bt_map,ArrayList<Integer> tids);
    }
}
