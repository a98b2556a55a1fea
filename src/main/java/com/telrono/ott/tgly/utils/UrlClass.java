/*
 * Builds the request URLs for the client's HTTP API as plain strings; no request is sent here.
 * Most methods append an action name to ROOT_URL, then alternating key/value path segments,
 * inserting each argument as given. Four of them read Config.UID at call time instead of taking a
 * user id. Two builders use other bases: getnumber targets a separate script with a query string,
 * and getPlayStatistics takes its host from a system property. Callers pass the result to an HTTP
 * client, so the returned text is the whole contract.
 */
package com.telrono.ott.tgly.utils;

import android.content.Context;

import com.telrono.ott.tgly.Config;

public class UrlClass {

    /**
     * Common prefix for every builder except getnumber and getPlayStatistics; it ends in a slash,
     * so each action name is appended directly after it.
     */
    public static final String ROOT_URL = "http://www.kidtv-portal.example/index.php/Client/";


    /**
     * Fixed id exposed to callers; no builder in this class reads it.
     */
    public static final int TOURISTID = 60710;

    /**
     * Example: IscheckRegist("123") gives ROOT_URL followed by checkPhoneReg/phone/123.
     */
    public static String IscheckRegist(String phone) {
        return ROOT_URL + "checkPhoneReg/phone/" + phone;
    }

    public static String getlogin(String num, String passw) {
        return ROOT_URL + "phoneLogin/phone/" + num + "/password/" + passw;
    }

    //儿童信息
    public static String getchildimfor() {
        return ROOT_URL + "phoneBabyInfo";
    }

    //Vip天数
    public static String getVirMoney(String uid) {
        return ROOT_URL + "getVirMoney/uid/" + uid;
    }

    /**
     * Sends to the same phoneReg action as getphoneregister, but with no segments after the action
     * name.
     */
    public static String getRegist() {

        return ROOT_URL + "phoneReg";
    }

    /**
     * Config.UID is read when the method runs, so the URL carries whichever user id is set at that
     * moment; e.g. cid 3, page 2 and UID 5 yield getModuleData/cid/3/uid/5/p/2.
     */
    public static String getModule(int cid, int page) {
        return ROOT_URL + "getModuleData/cid/" + cid + "/uid/" + Config.UID + "/p/" + page;
    }

    //获取动漫的剧集
    public static String getNewEpisode(int cid, int page, int uid) {
        // The cid argument is sent under the key sid, not cid.
        return ROOT_URL + "getAppEpisode/sid/" + cid + "/uid/" + uid + "/p/" + page;
    }

    public static String getSignBirth(int uid, String name) {
        return ROOT_URL + "getSignBirth/uid/" + uid + "/uname/" + name;
    }

    public static String getUserScoreList(int uid, int p) {
        return ROOT_URL + "getUserScoreList/uid/" + uid + "/p/" + p;
    }

    //记录播放位置
    public static String recordUserMovePlay(int uid, int vid, int sid, int time) {
        return ROOT_URL + "recordUserMovePlay/uid/" + uid + "/vid/" + vid + "/sid/" + sid + "/recordTime/" + time;
    }

    //续播历史记录
    public static String getUserPlayHistory(int uid) {
        // Always asks for page 1; there is no page parameter.
        return ROOT_URL + "getTVUserPlayHistory/uid/" + uid + "/p/1";
    }
    //到半小时获取
    public static String playMoveHalfHour(int uid) {
        return ROOT_URL + "playMoveHalfHour/uid/" + uid;
    }
    public static String getnumber(String uid) {
        // Does not use ROOT_URL, and the value goes into a mobiles query parameter rather than a
        // path segment.
        return "http://www.kidtv-portal.example/message/test.php?mobiles=" + uid;
    }

    public static String getnewpassw(String num, String passw) {
        return ROOT_URL + "phoneRePassword/phone/" + num + "/password/" + passw;
    }

    //手机注册
    public static String getphoneregister(String num, String psw, String pro, String city) {
        // The app and qudao segments are fixed at 2; only phone, password, pro and city vary.
        return ROOT_URL + "phoneReg/phone/" + num + "/password/" + psw + "/app/2/qudao/2/pro/" + pro + "/city/" + city;
    }
    //登录满一个小时调用接口

    public static String onLineOneHour(int uid) {
        return ROOT_URL + "onLineOneHour/uid/" + uid;
    }

    public static String getTopGuide() {
        // The app segment is fixed at 1, as in getLeftGuide.
        return ROOT_URL + "getTopGuide/app/1";
    }

    public static String getRecordHistory(int vid) {
        // Like getModule, the uid segment comes from Config.UID at call time rather than from a
        // parameter.
        return ROOT_URL + "setHistory/uid/" + Config.UID + "/vid/" + vid;
    }

    public static String getPlayStatistics(int vid) {
        // The host is looked up on every call, so setting the tgly.statistics.host system property
        // redirects later reports; without it a built-in fallback host is used.
        return "http://" + System.getProperty("tgly.statistics.host", "192.168.1.104") + "/index.php/Client/PlayStatistics/vid/" + vid;
    }

    public static String getFreeRecord() {

        return ROOT_URL + "freeRecord/uid/" + Config.UID;
    }

    public static String getGuideContents(int app, int gid) {
        return ROOT_URL + "getGuideContents/app/" + app + "/gid/" + gid;
    }

    public static String getFreeGuideContents() {
        return ROOT_URL + "getFreeGuideContents";
    }

    public static String getLeftGuide() {
        return ROOT_URL + "getLeftGuide/app/1";
    }

    //查看免费的剩余天数
    public static String getSelectFreeNum(String uid) {
        return ROOT_URL + "selectFreeNum/uid/" + uid;
    }

    //检测版本是否更新
    public static String checkVersion() {
        // Config.DOWNLOADAPP supplies the app segment at call time.
        return ROOT_URL + "checkVersion/app/" + Config.DOWNLOADAPP;
    }

    //手机充值
    public static String paydb(String uid, String version, String money, String order) {
        // The qudao segment is fixed at 2 and sits between version and money.
        return ROOT_URL + "localorder/uid/" + uid + "/version/" + version + "/qudao/2" + "/money/" + money + "/order/" + order;
    }

    //获取充值状态
    public static String selpaydb(String order) {
        return ROOT_URL + "GetOrderStatus/order/" + order;
    }

    //每日签到、生日、空栏目
    public static String getload(int uid, String name, int app) {
        return ROOT_URL + "getload/uid/" + uid + "/uname/" + name + "/app/" + app;
    }

    //购买视频
    public static String getIspayVideo(String uid, String vid) {
        return ROOT_URL + "consume/uid/" + uid + "/vid/" + vid;
    }

    public static String getHot(String uid) {
        return ROOT_URL + "gethot/uid/" + uid;
    }

    public static String getNew(String uid) {
        return ROOT_URL + "getnew/uid/" + uid;
    }

    //今天的课程
    public static String getLessons(String uid) {
        return ROOT_URL + "getLessons/uid/" + uid;
    }

    public static String getUpdateLessons(String uid, String vid) {
        return ROOT_URL + "updateLessons/uid/" + uid + "/vid/" + vid;
    }

    //看完视频得积分
    public static String getScore(int uid, int flag, String birth) {
        return ROOT_URL + "getScore/uid/" + uid + "/flag/" + flag + "/birth/" + birth;
    }

    public static String addPlayHistory(Context context, String uid, String vid, String vname, String cid, String aid, String pic, String url, String pTime) {
        // Eight string values become path segments in a fixed key order, from uid through pTime.
        return ROOT_URL + "setPlayHistory/uid/" + uid + "/vid/" + vid + "/vname/" + vname + "/cid/" + cid
                + "/aid/" + aid + "/pic/" + pic + "/url/" + url + "/pTime/" + pTime;
    }

    //栏目资源
    public static String getSortModuleUrl(String cid, String uid, String p) {
        // Uses the same cid/uid/p layout as getClist2, under a different action name.
        return ROOT_URL + "getClist3/cid/" + cid + "/uid/" + uid + "/p/" + p;
    }

    //剧集
    public static String getManyPlayUrl(String id, String p) {
        return ROOT_URL + "getRlist/cid/" + id + "/p/" + p;
    }

    //三天的课程
    public static String getCustomizedUrl(String uid) {
        return ROOT_URL + "getLessonList/uid/" + uid;
    }

    public static String getDelMyLessons(String id) {
        return ROOT_URL + "delMyLessons/id/" + id;
    }

    public static String getClist2(String cid, String uid, String p) {
        return ROOT_URL + "getClist2/cid/" + cid + "/uid/" + uid + "/p/" + p;
    }

    //添加课程
    public static String getGift(String uid, String vid, String t) {
        return ROOT_URL + "addMyLessons/uid/" + uid + "/vid/" + vid + "/t/" + t;
    }

    //替换课程
    public static String getUpdateUrl(String uid, String id, String vid, String t) {
        return ROOT_URL + "updateMyLessons/uid/" + uid + "/id/" + id + "/vid/" + vid + "/t/" + t;
    }

    public static String getSouSuoUrl(String key, String uid, String p) {
        return ROOT_URL + "searchContent/key/" + key + "/uid/" + uid + "/p/" + p;
    }

    //成长轨迹
    public static String getTrend(String uid) {
        return ROOT_URL + "getProperty/uid/" + uid;
    }

    public static String getLiShiUri(String uid, String start, String end, String p) {
        // start and end are inserted as given, between uid and the page.
        return ROOT_URL + "getHistoryList/uid/" + uid + "/start/" + start + "/end/" + end + "/p/" + p;
    }

    //宝贝书屋
    public static String getNewCareList(int type, int p) {
        return ROOT_URL + "getCareList/type/" + type + "/p/" + p;
    }

    public static String getCareInfo(String id) {
        return ROOT_URL + "getCareInfo/id/" + id;
    }

    //积分商城
    public static String getExchangeGifts() {
        return ROOT_URL + "getExchangeGifts";
    }

    public static String getExchangehistory() {
        // As in getFreeRecord, the uid comes from Config.UID.
        return ROOT_URL + "getExchangeHistory/uid/" + Config.UID;
    }

    public static String getPreservationaddress() {
        return ROOT_URL + "preservationAddress";
    }

    public static String getPingResult() {
        return ROOT_URL + "getPingResult";
    }

}
