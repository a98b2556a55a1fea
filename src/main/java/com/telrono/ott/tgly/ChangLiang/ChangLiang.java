/*
 * Holds app-wide constants and mutable static state, and builds the server request URLs by joining
 * raw argument strings into path segments under a fixed host. Several builders also read shared
 * statics when they are called: moKuaiUrl takes its endpoint name from isHavaApp, and both
 * moKuaiUrl and GETID append pay_flag, so those fields must be set before the URL is built. It
 * also maps a download URL to an apk path on external storage and computes local-midnight
 * timestamps in seconds.
 */
package com.telrono.ott.tgly.ChangLiang;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.telrono.ott.tgly.utils.MD5Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChangLiang {

	public static String qudaoNum = "5";//渠道号
	/**
	 * qudaoNum is read on every call, so changing it later changes the URL returned afterwards;
	 * with the default "5" the path ends in "/qudao/5".
	 */
	public static String getFreepay() {
		return "http://www.kidsapp.example/index.php/Client/freepay/app/1/qudao/"+qudaoNum;
	}

	public static final String LEYUANURL = "http://www.kidsapp.example/index.php/Client/";// 主url
	public static final int JUJI_ID = 9;// 剧集界面id
	public static boolean isFocus; // 设置焦点判断
	public static int isFrist = 0; // 记录第一次加载
	public static boolean isKey = false;// 判断能否按键
	public static boolean ifLoop = false;
	public static boolean isAdd = false;// 以前的遮罩层影藏
	public static boolean isYindao = false;
	public static boolean isShowBd, isShowCz, isShowLb, isShowLs;// 家长界面当前显示的页

	/**
	 * 判断是否是apk电子书或者视频0----视频，1-----电子书，2---apk
	 */
	public final static String MUSIC_FLAG = "0";// 视频存在mp3地址中A
	public final static String JUJI_FLAG = "1";// 电子书默认mp3地址集数
	public final static String APK_FLAG = "2";// 分类标识
	// 版本更新
	public static String checkVersion() {
		return "http://www.kidsapp.example/index.php/Client/checkVersion/app/12";
	}

	public static String checkAnimation() {
		return "http://www.kidsapp.example/index.php/Client/checkAnimation/app/12";
	}

	// 登录URL
	public static String DengLuUrl(String tvId) {
		return "http://www.kidsapp.example/index.php/Client/tvId/" + tvId;
	}

	// 用户信息 获取tvId
	public static String tvId(Context context) {
		// Returns the device's ANDROID_ID secure setting, so a Context with a content resolver is
		// required.
		return android.provider.Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String IscheckRegist(String tvId) {
		return "http://www.kidsapp.example/index.php/Client/checkRegist/tvId/"
				+ tvId;
	}

	public static final String SUCCEED = "1";
	public static final String FAILURE = "0";
	// 广告图片地址
	public static String IsGuangGao(int flag) {
		return "http://www.kidsapp.example/index.php/Client/getAdPicture/flag/"
				+ flag;
	}

	// 课程接口
	public static String KECHENG_URL(String uid) {
		return "http://www.kidsapp.example/index.php/Client/getLessonList/uid/"
				+ uid;
	}

	/**
	 * 根据URL获取apk文件路径
	 * 
	 * @param url
	 * @return
	 */
	public static String fileMulu(String url) {
		// The file name is the MD5Util.Md5 string of the URL plus ".apk" under "/system/tgly/" on
		// external storage, so the same URL maps to the same path as long as Md5 returns the same
		// string for the same input.
		return Environment.getExternalStorageDirectory() + "/system/tgly/"
				+ MD5Util.Md5(url) + ".apk";
	}

	/**
	 * 剧集URL
	 * 
	 * @param id
	 *            栏目id
	 * @return jsonURL
	 */
	public static String jujiUrl(String id, String p) {
		// The id and page are joined without URL encoding, so a value containing "/" would add
		// extra path segments.
		return "http://www.kidsapp.example/index.php/Client/getRlist/cid/" + id
				+ "/p/" + p;

	}

	/**
	 * 甜蜜值排行榜
	 */
	public static String paiMing(String uid, String p) {
		return "http://www.kidsapp.example/index.php/Client/getSweetRankList/uid/"
				+ uid + "/p/" + p;
	}

	public static String apkUrl(String id) {
		// Same endpoint as jujiUrl, with the page fixed at "1".
		return "http://www.kidsapp.example/index.php/Client/getRlist/cid/" + id
				+ "/p/1";
	}

	/**
	 * 获取栏目资源接口
	 */
	public static String moKuaiUrl(String id, String uid, String p) {
		// The endpoint name comes from isHavaApp and the trailing flag from pay_flag, both static
		// and mutable; for example, with isHavaApp "getClist3", id "2", uid "7", p "1" and
		// pay_flag 0, the result ends in "/Client/getClist3/cid/2/uid/7/p/1/flag/0".
		return "http://www.kidsapp.example/index.php/Client/" + isHavaApp
				+ "/cid/" + id + "/uid/" + uid + "/p/" + p + "/flag/"
				+ pay_flag + "";
	}

	public static String getClist2(String cid, String uid, String p) {
		return "http://www.kidsapp.example/index.php/Client/getClist2/cid/" + cid
				+ "/uid/" + uid + "/p/" + p;
	}

	/**
	 * 记录成长轨迹
	 */
	public static String ChengZhang(String uid) {
		return "http://www.kidsapp.example/index.php/Client/getProperty/uid/" + uid;
	}

	public static String jiazhangMM(String uid, String pwd) {
		return "http://www.kidsapp.example/index.php/Client/setParentPWD/uid/"
				+ uid + "/pwd/" + pwd;
	}

	public static String addPlayHistory(String uid, String vid, String vname,
			String cid, String aid, String pic, String url, String pTime) {
		// All eight values go into the path in this fixed order without encoding, so a pic or url
		// value that contains "/" splits into extra segments.
		return "http://www.kidsapp.example/index.php/Client/setPlayHistory/uid/"
				+ uid + "/vid/" + vid + "/vname/" + vname + "/cid/" + cid
				+ "/aid/" + aid + "/pic/" + pic + "/url/" + url + "/pTime/"
				+ pTime;
	}

	/**
	 * 课程接口
	 */
	public static String updateLessons(String uid, String vid) {
		return "http://www.kidsapp.example/index.php/Client/updateLessons/uid/"
				+ uid + "/vid/" + vid;
	}

	/**
	 * 今天的课程列表
	 */
	public static String today_url(String uid) {
		return "http://www.kidsapp.example/index.php/Client/getLessons/uid/" + uid;
	}

	
	/**
	 * 历史记录url
	 */
	public static String getLiShiUri(String uid, String start, String end,
			String p) {
		return "http://www.kidsapp.example/index.php/Client//getHistoryList/uid/"
				+ uid + "/start/" + start + "/end/" + end + "/p/" + p;
	}

	/**
	 * 收藏类
	 */
	public static String getSJUrl(String cid, String uid, String flag,
			String num) {
		return "http://www.kidsapp.example/index.php/Client//collectSweet/cid/"
				+ cid + "/uid/" + uid + "/flag/" + flag + "/num/" + num;
	}

	/**
	 * 获取保点详情
	 */

	public static String getCareInfo(String id) {
		return "http://www.kidsapp.example/index.php/Client/getCareInfo/id/" + id;
	}

	/**
	 * 首页模块接口
	 */

	public static String GETID(String uid) {
		// The constant is placed first so a null isHavaApp falls to the else branch instead of
		// throwing; the "getClist3" default selects getEmptyCategry2, and both branches append
		// pay_flag.
		if ("getClist3".equals(isHavaApp)) {
			return "http://www.kidsapp.example/index.php/Client/getEmptyCategry2/app/1/uid/"
					+ uid + "/flag/" + pay_flag;
		} else {
			return "http://www.kidsapp.example/index.php/Client/getEmptyCategry/app/1/uid/"
					+ uid + "/flag/" + pay_flag;
		}

	}

	/**
	 * 栏目id
	 */

	public static final String WENXUE_ID = "1";// 文学

	public static final String SHULI_ID = "2";// 数理

	public static final String SHEHUI_ID = "3";// 社会

	public static final String YUNDONG_ID = "4";// 运动

	public static final String BAIKE_ID = "5";// 百科

	public static final String MEIXUE_ID = "6";// 美学

	public static final String KONGJIAN_ID = "7";// 空间

	public static final String MUSIC_ID = "8"; // 视频

	public static final String MENU_ID = "10"; // 菜单

	public static final String BACK_IMAGE = "http://www.kidsapp.example/index.php/Client/checkAnimation/app/1"; // 返回获取背景
	public static final String APP = "12"; // app编号

	public static final String USERINFO = "userinfo";

	/**
	 * Null until it is assigned, and Java string concatenation then writes "null" into any URL
	 * built from it, such as the birthday-gift request.
	 */
	public static String uid;// 用户id

	public static String vid;

	public static int left;

	public static String pro = null;// 省份

	public static String city = null;// 城市

	/**
	 * Eight floats, all 0 until they are assigned.
	 */
	public static float[] values = new float[8];
	public static String sex;
	/**
	 * Defaults to a 1280 by 720 screen size until overwritten.
	 */
	public static int width = 1280, heigth = 720;

	public static String aid;

	public static final String NAME_URL = "http://www.kidsapp.example/index.php/Client/getRandName";// 获取随机名称

	/**
	 * Serves both as the endpoint path segment in moKuaiUrl and as the switch tested in GETID.
	 */
	public static String isHavaApp = "getClist3";// 判断能否获得app

	public static String isPay;// 语音界面能否点击完成的标志

	public static String cid;// 栏目id

	public static float dpi;// 像素

	/**
	 * ----------------------------------------- 分页公用变量---------------------------
	 */

	// 页数
	public static int page = 4;// 四个章节

	/**
	 * Shared current page, starting at 1.
	 */
	public static int p = 1;// 第一页

	/**
	 * Shared total page count, starting at 1.
	 */
	public static int zongPage = 1;// 总共页数
	
	/**
	 * 兑换商城，获取商品数据
	 */
	public static String getExchange(String uid,String id){
		return "http://www.kidsapp.example/index.php/Client/getexchange/uid/"+uid+"/id/"+id;
	}
	 /**
	  * 兑换甜蜜值
	  */
	  public static String getExchangeSweet(String uid,String str){
		  // str is joined as one raw path segment, so any "/" inside it becomes an extra segment.
		  return "http://www.kidsapp.example/index.php/Client/exchangeSweet/uid/"+uid+"/str/"+str;
	  }
	  /**
	   * 生日礼物的URL
	   */
	  public static String getBrithGift(String uid){
		  return "http://www.kidsapp.example/index.php/Client/getBirthdayGift/uid/"+ uid;
	  }
	  
	  /**
	   * 新春礼物
	   */
	  public static String getNewGift(String uid){
		  return "http://www.kidsapp.example/index.php/Client/getNewGift/uid/"+uid;
	  }
	  
	  /**
	   * 首页显示发送前签名的URL
	   */
	  public static String getSignUrl(String uid,String uname)
	  {
		  return "http://www.kidsapp.example/index.php/Client/sign/uid/"+ uid +"/uname/"+uname;
	  }
	  
	  /**
	   * 小孩的消费日志
	   */
//	  @param uid  用户uid
//	  @param vid  电子书或者视频vid
	  public static String xiaofeiUrl(String uid,String vid)
	  {
		 return "http://www.kidsapp.example/index.php/Client/consume/uid/"+uid+"/vid/"+vid; 
	  }

	/**
	 * Appended as "/flag/<n>" by moKuaiUrl and GETID.
	 */
	public static int pay_flag = 0;// 默认为0 没兑换

	/**
	 * 搜索的URL
	 */
	public static String getSouSuoUrl(String key,String uid,String p)
	{
		// The search key is joined without encoding, so spaces or non-ASCII text reach the URL
		// exactly as given.
		return "http://www.kidsapp.example/index.php/Client/searchContent/key/"+key+"/uid/"+uid+"/p/"+p;
	}
	
	/**
	 * 获取baidianURl
	 */
	public static  String getBaoDianUrl(String uid,String p)
	{
		return "http://www.kidsapp.example/index.php/Client/getCareList/uid/"+uid+"/p/"+p;
	}
	
	/**
	 * 获取用户最新的用户数据
	 * @param uid
	 * @return
	 */
	public static String getUserSweetInfo(String uid)
	{
		return "http://www.kidsapp.example/index.php/Client/getUserSweetInfo/uid/"+uid;
	}

	/**
	 * 获取当前日期偏移d天后当天零点的时间
	 * @param d 天数
	 * @return 偏移后的时间,秒为单位
	 */
	
	public static long getTime(int d){
		// The fallback value is the current moment, so if parsing fails the method returns the
		// present time in seconds rather than a midnight.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Calendar.add handles month and year rollover, so adding 1 to the last day of a month
		// lands on the 1st of the next month.
		c.add(Calendar.DATE, d);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		try {
			// month / 10 and month % 10 are joined as two digits, so month 3 becomes "0" then "3",
			// giving "03"; parsing only the date with the default-zone format drops the time of
			// day and yields local midnight.
			date = sdf.parse(year + "-" + month / 10 + month % 10 + "-" + day
					/ 10 + day % 10);
			System.out.println(date+"date");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Integer division turns milliseconds into whole seconds, dropping any remainder.
		long time = date.getTime() / 1000;
		return time;
	}

}
