/*
 * Static helpers that turn server JSON response strings into beans and lists for the screens, plus
 * one method that turns course beans back into a JSON string. Each parser reads fixed keys with
 * the strict org.json getters and catches the exceptions those getters throw. What it returns on
 * bad input depends on where the result object is created: a result made before parsing comes back
 * empty or partly filled, and one made after parsing comes back null. The music, lishi, getBaoDian
 * and getPaiMing methods also write the response's page total into the shared static
 * ChangLiang.zongPage. A caller must read that value after the parser returns and before another
 * of these parsers overwrites it.
 */
package com.telrono.ott.tgly.util;

import com.telrono.ott.tgly.ChangLiang.ChangLiang;
import com.telrono.ott.tgly.bean.ADBean;
import com.telrono.ott.tgly.bean.BackGroundBean;
import com.telrono.ott.tgly.bean.ParentBookChildBean;
import com.telrono.ott.tgly.bean.BaseFoodBean;
import com.telrono.ott.tgly.bean.CareInfoBean;
import com.telrono.ott.tgly.bean.HistoryBean;
import com.telrono.ott.tgly.bean.InfoBean;
import com.telrono.ott.tgly.bean.JuJiBean;
import com.telrono.ott.tgly.bean.MusicBean;
import com.telrono.ott.tgly.bean.RankListBean;
import com.telrono.ott.tgly.bean.ParentCustomizedSearchBean;
import com.telrono.ott.tgly.bean.SweetBean;
import com.telrono.ott.tgly.bean.TGSJBean;
import com.telrono.ott.tgly.bean.DownloadBean;
import com.telrono.ott.tgly.bean.kcBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJson {
	// 登陆的json
	public static List<String> dengLuJson(String data) {
		List<String> list = null;
		try {
			// The list is created before parsing, so a failed parse returns an empty list, not
			// null.
			list = new ArrayList<String>();
			JSONObject jsonObject = new JSONObject(data);

			String flag = jsonObject.getString("flag");
			String id = jsonObject.getString("id");
			// The id goes to index 0 and the flag to index 1, and callers read them by position.
			// Both keys are read before either add, so the list holds either 0 or 2 elements.
			list.add(id);
			list.add(flag);
		} catch (Exception e) {
			
		}

		return list;

	}

	// 静默注册
	public static String user(String data) {
		// Stays null when the text is not JSON or has no "flag" key.
		String flag = null;

		try {
			JSONObject jsonObject = new JSONObject(data);
			flag = jsonObject.getString("flag");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return flag;

	}

	// 版本更新数据
	public static DownloadBean updateVers(String data) {
		DownloadBean daVer = null;
		try {
			// The bean is created before parsing, so this method never returns null. A missing key
			// stops the setters at that point, leaving the later fields (in the order ver, path,
			// pname, size, per) unset.
			daVer = new DownloadBean();
			JSONObject jsonObject = new JSONObject(data);
			JSONObject json = jsonObject.getJSONObject("info");

			daVer.setVer(json.getString("ver"));
			daVer.setPath(json.getString("path"));

			daVer.setPname(json.getString("pname"));
			daVer.setSize(json.getString("size"));
			daVer.setPer(json.getString("per"));

		} catch (Exception e) {

		}
		return daVer;


	}

	// 动画数据的解析
	public static List<MusicBean> music(String data) {
		List<MusicBean> music_list = null;
		try {
			music_list = new ArrayList<MusicBean>();
			JSONObject jsonObject = new JSONObject(data);
			// The page total is stored globally before the items are read, so it is updated even
			// if a later item fails. A non-numeric total throws NumberFormatException, which is
			// caught here, and the list is then returned empty.
			ChangLiang.zongPage = Integer.parseInt(jsonObject.getString("total"));
			JSONArray array = jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				MusicBean music = new MusicBean();
				JSONObject jsonObj = array.getJSONObject(i);
				music.setId(jsonObj.getString("id"));
				music.setTitle(jsonObj.getString("title"));
				music.setPic(jsonObj.getString("pic"));
				music.setPic2(jsonObj.getString("pic2"));
				music.setInfo(jsonObj.getString("info"));
				music.setFlag(jsonObj.getString("flag"));
				music.setUrl(jsonObj.getString("url"));
				music.setAid(jsonObj.getString("aid"));
				music.setPname(jsonObj.getString("pname"));
				music.setCost(jsonObj.getString("cost"));
				// The JSON key "paid" feeds the ispay property.
				music.setIspay(jsonObj.getString("paid"));
				
				music_list.add(music);

			}
		} catch (Exception e) {
			// If item i lacks a key, the loop stops there and the list keeps items 0 to i-1.
			System.out.println(e);
		}
		return music_list;

	}

	// 动画界面的剧集
	public static List<JuJiBean> juji(String data) {
		
		List<JuJiBean> juji_List = null;
		try {
			juji_List = new ArrayList<JuJiBean>();
			JSONObject jsonObject = new JSONObject(data);
			JSONArray array = jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JuJiBean jjBean = new JuJiBean();
				JSONObject jsonObject2 = array.getJSONObject(i);
				jjBean.setNum(jsonObject2.getString("num"));
				jjBean.setPic(jsonObject2.getString("pic"));
				jjBean.setTitle(jsonObject2.getString("title"));
				jjBean.setUrl(jsonObject2.getString("url"));
				// "total" is read from the outer object, not the item, so every episode carries
				// the same page count. The value is not stored in ChangLiang.zongPage.
				jjBean.setPage(jsonObject.getInt("total"));
				juji_List.add(jjBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return juji_List;
		
	}

	// 成长界面数据解析
	public static List<String> chenzhang(String data) {

		List<String> CZ_list = null;
		try {
			// Flattens eight category values per item in a fixed order: society, music, sports,
			// article, encyc, math, art, space. With n items the list has 8n entries, and category
			// k of item i is at index 8*i+k. For example, the second item's math value is at index
			// 8+5=13.
			CZ_list = new ArrayList<String>();
			JSONObject jsonObj = new JSONObject(data);
			JSONArray array = jsonObj.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.getJSONObject(i);
				CZ_list.add(jsonObject2.getString("society"));
				CZ_list.add(jsonObject2.getString("music"));
				CZ_list.add(jsonObject2.getString("sports"));
				CZ_list.add(jsonObject2.getString("article"));
				CZ_list.add(jsonObject2.getString("encyc"));
				CZ_list.add(jsonObject2.getString("math"));
				CZ_list.add(jsonObject2.getString("art"));
				CZ_list.add(jsonObject2.getString("space"));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return CZ_list;
	}

	// 课程的成功和失败
	public static int kechengsuc(String data) {
		// -1 is returned unchanged when the text cannot be parsed or has no integer "flag".
		int flag = -1;

		try {
			JSONObject jsonObject = new JSONObject(data);
			flag = jsonObject.getInt("flag");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return flag;
	}

	// 课程表的数据解析
	@SuppressWarnings("null")
	public static List<List<kcBean>> kecheng(String data) {
		List<List<kcBean>> kc_list = null;
		try {
			kc_list = new ArrayList<List<kcBean>>();
			// The input is a top-level JSON array. Exactly one element is added per entry, so
			// positions in kc_list line up with positions in the response.
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				int err = jsonObject.getInt("err");
				// An entry whose err is 0 becomes a null placeholder, so its position is kept
				// without any beans.
				if (err == 0) {
					kc_list.add(null);
				} else {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					List<kcBean> list = new ArrayList<kcBean>();
					// 标记
					int fg = 1;

					for (int j = 0; j < jsonArray.length(); j++) {
						kcBean kcBean = new kcBean();
						JSONObject jsonObject2 = jsonArray.getJSONObject(j);
						kcBean.setCid(jsonObject2.getString("cid"));
						kcBean.setVname(jsonObject2.getString("vname"));
						String vid = jsonObject2.getString("vid");
						if (vid.equals("0")) {
							fg = 0;
						}
						kcBean.setVid(vid);
						kcBean.setUrl(jsonObject2.getString("url"));
						kcBean.setPic(jsonObject2.getString("pic"));
						list.add(kcBean);
					}
					// Example: entries [{err:0}, {err:1, list:[vid "5"]}, {err:1, list:[vid "0",
					// vid "7"]}] give [null, [bean 5], null].
					if (fg == 0) {
						kc_list.add(null);
					} else {
						kc_list.add(list);
					}
				}

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return kc_list;
	}

	// 课程表历史的解析
	public static List<HistoryBean> lishi(String data) {
		List<HistoryBean> lishi_list = null;
		try {
			lishi_list = new ArrayList<HistoryBean>();
			JSONObject jsonObject = new JSONObject(data);
			// Sets the shared page count the same way music does, before the list is read.
			ChangLiang.zongPage = Integer.parseInt(jsonObject.getString("total"));
			JSONArray array = jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				HistoryBean historyBean = new HistoryBean();
				JSONObject jsonObject2 = array.getJSONObject(i);
				historyBean.setCid(jsonObject2.getString("cid"));
				// The history time comes from the short key "t".
				historyBean.setT(jsonObject2.getString("t"));
				historyBean.setTitle(jsonObject2.getString("title"));
				lishi_list.add(historyBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lishi_list;
	}

	// 课程表，今日的数据解析
	public static ArrayList<kcBean> jinri(String data) {
		ArrayList<kcBean> jinri_List = null;
		// Null input skips parsing and returns null. Any other input that fails to parse returns
		// an empty list.
		if (data != null) {
			try {
				jinri_List = new ArrayList<kcBean>();
				JSONObject jsonObject = new JSONObject(data);
				JSONArray array = jsonObject.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					kcBean kcBean = new kcBean();
					JSONObject jsonObject2 = array.getJSONObject(i);
					kcBean.setCid(jsonObject2.getString("cid"));
					kcBean.setUrl(jsonObject2.getString("url"));
					kcBean.setVid(jsonObject2.getString("vid"));
					kcBean.setVname(jsonObject2.getString("vname"));
					kcBean.setPic(jsonObject2.getString("pic"));
					// Unlike kecheng, each item here must also carry "aid". If an item has no
					// "aid", the loop stops at that item.
					kcBean.setAid(jsonObject2.getString("aid"));

					jinri_List.add(kcBean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jinri_List;
	}
    

	// 存储背景bean类的解析
	public static BackGroundBean beijing_Bean(String data) {
		BackGroundBean bean = null;
		try {

			JSONObject jsonObject = new JSONObject(data);
			JSONObject json = jsonObject.getJSONObject("info");
			// The bean is created only after the "info" object is found. So this returns null for
			// unparseable text or a missing "info", and a partly filled bean if a later key fails.
			bean = new BackGroundBean();
			bean.setTitle(json.getString("title"));
			// "end" is read as a long, so it must be numeric in the response.
			bean.setEnd(json.getLong("end"));
			bean.setAudio(json.getString("audio"));
			bean.setBack(json.getString("back"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
    
	
	//获取个人信息 的bean
	public static InfoBean getInfoBean(String data){
		// Created before parsing, so this method never returns null.
		InfoBean infoBean = new InfoBean();
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The flag is set before "info" is looked up, so a response without "info" still
			// yields a bean with its flag.
			infoBean.setFlag(jsonObject.getString("flag"));
			JSONObject json = jsonObject.getJSONObject("info");
			infoBean.setBirth(json.getString("birth"));
			infoBean.setId(json.getString("id"));
			infoBean.setName(json.getString("name"));
			infoBean.setPass(json.getString("pass"));
			infoBean.setSex(json.getString("sex"));
			infoBean.setVirm(json.getString("virm"));
				
		} catch (Exception e) {
			
		}
		return infoBean;
	}
	
	
	
	
	//存储搜索到的数据
	public static List<ParentCustomizedSearchBean> GetSouSuo(String data){
		List<ParentCustomizedSearchBean> list = new ArrayList<ParentCustomizedSearchBean>();
		try {
            JSONObject jsonObject = new JSONObject(data);
  	        // The total is kept local and copied into every bean rather than stored in
  	        // ChangLiang.zongPage. A missing total stops parsing before any item, so the list is
  	        // empty.
  	        int item = Integer.parseInt(jsonObject.getString("total")); 
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for(int i=0;i<jsonArray.length();i++){
          	 ParentCustomizedSearchBean  seekBean = new ParentCustomizedSearchBean();
          	 JSONObject jsonObject2 = jsonArray.getJSONObject(i);
          	 seekBean.setId(jsonObject2.getString("id"));
          	 seekBean.setCid(jsonObject2.getString("cid"));
          	 seekBean.setPic(jsonObject2.getString("pic"));
          	 seekBean.setTitle(jsonObject2.getString("title"));
          	 seekBean.setUrl(jsonObject2.getString("url"));
          	 seekBean.setTotal(item);
          	 list.add(seekBean);
            }
		} catch (Exception e) {
			
		}
		
		return list;
		
	}
	
	//爆点的列表
	public static List<ParentBookChildBean> getBaoDian(String data){
		List<ParentBookChildBean> list = new ArrayList<ParentBookChildBean>();
		try {
			JSONObject jsonObject = new JSONObject(data);
			int item = Integer.parseInt(jsonObject.getString("total"));
			// Unlike GetSouSuo, this parser publishes its total through the shared page count.
			ChangLiang.zongPage=item;
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				ParentBookChildBean baoDianBean = new ParentBookChildBean();
				baoDianBean.setId(jsonObject2.getString("id"));
				baoDianBean.setTitle(jsonObject2.getString("title"));
				baoDianBean.setPic(jsonObject2.getString("pic"));
				
				list.add(baoDianBean);
				
			}			
		} catch (Exception e) {
			
		}
		return list;
	}
	
	//宝点内容
	public static CareInfoBean getCareInfo(String data){
		CareInfoBean careInfoBean = new CareInfoBean();
		try{
			JSONObject jsonObject = new JSONObject(data);
			// All three keys are read from the top level of the response, not from an "info"
			// object.
			careInfoBean.setTitle(jsonObject.getString("title"));
			careInfoBean.setPic(jsonObject.getString("pic"));
			careInfoBean.setInfo(jsonObject.getString("info"));
		}catch (Exception e) {
			
		}
		return careInfoBean;
	}
	
	//保存课程的数据
	public static String BaoCun(List<kcBean> kcBeans){
		// Builds {"list":[{cid, vname, vid, url, pic}, ...]}, one object per bean in list order.
		// "aid" is not written.
		JSONObject jsonObject = new JSONObject();
		JSONArray array = new JSONArray();
		for(int i=0;i<kcBeans.size();i++){
		kcBean bean = new kcBean();
		bean = kcBeans.get(i);
		JSONObject jsonObject2 = new JSONObject();
		try {
				jsonObject2.put("cid", bean.getCid());
				jsonObject2.put("vname", bean.getVname());
				jsonObject2.put("vid", bean.getVid());
				jsonObject2.put("url", bean.getUrl());
				jsonObject2.put("pic", bean.getPic());
				array.put(jsonObject2);
				
			} catch (JSONException e1) {
			
			   e1.printStackTrace();
		    }
		try {
			// The same array object is put under "list" on every pass, so the final string holds
			// all items. Because this sits inside the loop, an empty input list produces "{}" with
			// no "list" key.
			jsonObject.put("list", array);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
		return jsonObject.toString();
		
	}
	
	//甜心数值和食物数据的解析
	public static List<Object> getSweet(String data){
		List<Object> list = null;
		try {
			// Both "info1" and "info2" must exist before any value is read.
			JSONObject jsonObject = new JSONObject(data);
			JSONObject json1 = jsonObject.getJSONObject("info1");
			JSONObject json2 = jsonObject.getJSONObject("info2");
			SweetBean sweetBean = new SweetBean();
			// Each value is read as text and converted with Integer.valueOf, so "12" becomes 12.
			// Non-numeric text throws NumberFormatException, which is caught by the handler below.
			sweetBean.setWx(Integer.valueOf(json1.getString("wx")));
			sweetBean.setBk(Integer.valueOf(json1.getString("bk")));
			sweetBean.setMx(Integer.valueOf(json1.getString("mx")));
			sweetBean.setSl(Integer.valueOf(json1.getString("sl")));
			sweetBean.setKj(Integer.valueOf(json1.getString("kj")));
			sweetBean.setYy(Integer.valueOf(json1.getString("yy")));
			sweetBean.setSh(Integer.valueOf(json1.getString("sh")));
			sweetBean.setYd(Integer.valueOf(json1.getString("yd")));
			// The list is created only after all eight sweet values parse, so a failure up to this
			// point returns null.
			list = new ArrayList<Object>();
			list.add(sweetBean);
			BaseFoodBean baseFoodBean = new BaseFoodBean();
			baseFoodBean.setKkf(Integer.valueOf(json2.getString("kkf")));
			baseFoodBean.setGr(Integer.valueOf(json2.getString("gr")));
			baseFoodBean.setSt(Integer.valueOf(json2.getString("st")));
			baseFoodBean.setNn(Integer.valueOf(json2.getString("nn")));
			baseFoodBean.setNy(Integer.valueOf(json2.getString("ny")));
			baseFoodBean.setJd(Integer.valueOf(json2.getString("jd")));
			baseFoodBean.setMf(Integer.valueOf(json2.getString("mf")));
			baseFoodBean.setGj(Integer.valueOf(json2.getString("gj")));
			baseFoodBean.setSg(Integer.valueOf(json2.getString("sg")));
			baseFoodBean.setPtg(Integer.valueOf(json2.getString("ptg")));
			baseFoodBean.setCm(Integer.valueOf(json2.getString("cm")));
			baseFoodBean.setXcj(Integer.valueOf(json2.getString("xcj")));
			baseFoodBean.setHy(Integer.valueOf(json2.getString("hy")));
			baseFoodBean.setYm(Integer.valueOf(json2.getString("ym")));
			baseFoodBean.setMcf(Integer.valueOf(json2.getString("mcf")));
			baseFoodBean.setIce(Integer.valueOf(json2.getString("ice")));
			baseFoodBean.setXwj(Integer.valueOf(json2.getString("xwj")));
			baseFoodBean.setTwj(Integer.valueOf(json2.getString("twj")));
			baseFoodBean.setYyj(Integer.valueOf(json2.getString("yyj")));
			baseFoodBean.setRhj(Integer.valueOf(json2.getString("rhj")));
			// Index 0 is the SweetBean and index 1 the BaseFoodBean, and callers must cast by
			// position. If a food value fails, the list holds only the SweetBean.
			list.add(baseFoodBean);
		} catch (Exception e) {
			
		}
		return list;
	}

	//我的甜心排行榜
	public static ArrayList<RankListBean> getPaiMing(String data){
			ArrayList<RankListBean> list = null;
			try {
				JSONObject jsonObject = new JSONObject(data);
				// The list exists before "total" and "me" are read, so a failure there returns an
				// empty list. If the "list" array is missing, the result holds only the user's own
				// entry.
				list  = new ArrayList<RankListBean>();
				ChangLiang.zongPage=jsonObject.getInt("total");
				JSONObject json = jsonObject.getJSONObject("me");
				RankListBean rankListBean = new RankListBean();
				rankListBean.setName(json.getString("name"));
				rankListBean.setSex(json.getString("sex"));
				rankListBean.setSt(json.getString("st"));
				rankListBean.setWx(json.getString("wx"));
				rankListBean.setBk(json.getString("bk"));
				rankListBean.setMx(json.getString("mx"));
				rankListBean.setSl(json.getString("sl"));
				rankListBean.setKj(json.getString("kj"));
				rankListBean.setYy(json.getString("yy"));
				rankListBean.setSh(json.getString("sh"));
				rankListBean.setYd(json.getString("yd"));
				// Entry 0 is the requesting user's own row from "me". It carries a rank but no id,
				// while the rows that follow carry an id but no rank.
				rankListBean.setRank(json.getString("rank"));
				
				list.add(rankListBean);
				JSONArray jsonArray= jsonObject.getJSONArray("list");
				for(int i=0;i<jsonArray.length();i++){
					RankListBean rankListBean2 = new RankListBean();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					rankListBean2.setId(jsonObject2.getString("id"));
					rankListBean2.setName(jsonObject2.getString("name"));
					rankListBean2.setSex(jsonObject2.getString("sex"));
					rankListBean2.setSt(jsonObject2.getString("st"));
					rankListBean2.setWx(jsonObject2.getString("wx"));
					rankListBean2.setBk(jsonObject2.getString("bk"));
					rankListBean2.setMx(jsonObject2.getString("mx"));
					rankListBean2.setSl(jsonObject2.getString("sl"));
					rankListBean2.setKj(jsonObject2.getString("kj"));
					rankListBean2.setYy(jsonObject2.getString("yy"));
					rankListBean2.setSh(jsonObject2.getString("sh"));
					rankListBean2.setYd(jsonObject2.getString("yd"));
					list.add(rankListBean2);
				}
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			return list;
		}
	
	//天宫之家的数据
	public static TGSJBean tgsjBean(String data){
		TGSJBean tgsjBean = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The bean is created right after the text parses, so a missing "flag" or "str"
			// returns a bean with those fields unset, not null.
			tgsjBean=  new TGSJBean();
			tgsjBean.setFlag(jsonObject.getString("flag"));
			JSONArray array = jsonObject.getJSONArray("str");
			// The array is sized from the JSON array, so the copy keeps the server's order and
			// length.
			String []strings=new String[array.length()];
			for(int i=0;i<array.length();i++){
				strings[i]=array.getString(i);
				
			}
			tgsjBean.setStr(strings);
			
		} catch (JSONException e) {	
			e.printStackTrace();
		}
		return tgsjBean;
		
	}
    
	//生日礼物的site判断是否生成
	public static int getFlag(String data){
		// 0 is returned whenever parsing fails or "flag" is not numeric text.
		int flag = 0;
		try {
			JSONObject jsonObject = new JSONObject(data);
			flag=Integer.valueOf(jsonObject.getString("flag"));
		} catch (Exception e) {
			
		}
		return flag;
		
	}
	
	//天宫之家生日礼物的图片路径
	public static List<String> getBrithGift(String data){
		List<String> gifts = null;
		try {
			// An empty list is returned on failure. If a later element fails, the elements before
			// it are kept.
			gifts= new ArrayList<String>();
			JSONObject jsonObject = new JSONObject(data);
			JSONArray array = jsonObject.getJSONArray("list");
			for(int i=0;i<array.length();i++){
				gifts.add(array.getString(i));
			}
		} catch (Exception e) {
			
		}
		return gifts;
	}
	
	//驾到的id
	  public static ArrayList<String> getid_list(String data){
			ArrayList<String> list_id= null;
			try {
				JSONObject json = new JSONObject(data);
				JSONArray array = json.getJSONArray("list");
				// Created only after the "list" array is found, so a missing or invalid array
				// returns null.
				list_id = new ArrayList<String>();
				for(int i=0;i<array.length();i++){
					list_id.add(array.getString(i));
				}
				       	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list_id;
		}
	  
	 //新增礼物
	  public static List<String> getNewGift(String data){
		  List<String> gifts = null;
		  try {
			JSONArray array = new JSONObject(data).getJSONArray("list");
			// As in getid_list, this returns null rather than an empty list when the response
			// lacks "list".
			gifts = new ArrayList<String>();
			for(int i=0;i<array.length();i++){
				gifts.add(array.getString(i));
			}
		} catch (Exception e) {
		}
		  return gifts;
	  }
	  
	  
      //广告模块
	  public static  ADBean guangGaoGean(String data){
		 ADBean adBean= null;
		 try {
			 JSONObject jsonObject = new JSONObject(data);
			  // Unparseable text returns null. A parsed response without "info" returns an empty
			  // bean.
			  adBean  = new ADBean();
			 JSONObject jsonObject2 = jsonObject.getJSONObject("info");
			 adBean.setPic(jsonObject2.getString("pic"));
			 adBean.setType(jsonObject2.getString("type"));
			 adBean.setUrl(jsonObject2.getString("url"));
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return adBean;
	  }
	  
	

}
