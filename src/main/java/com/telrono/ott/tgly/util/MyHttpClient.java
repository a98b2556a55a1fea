/*
 * Runs blocking form-encoded POST requests against a remote server (registration, saving a lesson
 * list, or fetching a plain body), downloads a package file while a DownBar dialog shows progress,
 * then opens it in the system installer, and reports whether a network is connected. Each request
 * method builds its own DefaultHttpClient and returns the response body only on HTTP 200. Any
 * other status or any exception gives null. The request methods hold the calling thread until the
 * server answers. The download shares its state through the static handler, which is set when a
 * download starts and cleared when it ends.
 */
package com.telrono.ott.tgly.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.telrono.ott.tgly.ChangLiang.ChangLiang;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

//http工具类
public class MyHttpClient {
    // Lesson saves run one at a time, in the order they were made, so an older list never
    // overwrites a newer one on the server.
    public static final ExecutorService SAVE_QUEUE = Executors.newSingleThreadExecutor();
    public static String result;
    /**
     * Holds the running download's handle; it is non-null from the start of xutils until onSuccess
     * or onFailure resets it.
     */
    public static HttpHandler handler;
    
    /**
     * Sends an empty POST to the given url and decodes the body as UTF-8, so multi-byte text
     * survives even if the server declares no charset.
     */
    public static String loadString(String url){//加载网络的数据
	    String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try{
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {//连接成功
			    result = EntityUtils.toString(response.getEntity(),"utf-8");
		    }
		}  catch (Exception e) {
		    Log.i("", "");
		    
		}
		return result;
	}
   
    /**
     * Parameter names do not match the form keys: xq is sent as app, title as pro, ver as city,
     * mac as tvId and id as q, so callers must pass values in this positional order.
     */
    public static String zhuce(String name, String sex, String year, String month, String day,  String xq, String title, String ver, String mac, String id){
	    List<NameValuePair> list = new ArrayList<NameValuePair>();
	    list.add(new BasicNameValuePair("nick", name));
	    list.add(new BasicNameValuePair("sex", sex));
	    list.add(new BasicNameValuePair("year", year));
	    list.add(new BasicNameValuePair("mon", month));
	    list.add(new BasicNameValuePair("day", day));
	    list.add(new BasicNameValuePair("app",xq));
	    list.add(new BasicNameValuePair("pro", title));
	    list.add(new BasicNameValuePair("city", ver));
	    list.add(new BasicNameValuePair("tvId", mac));
	    list.add(new BasicNameValuePair("q", id));
	    String result = null;
	    try {
	    	// UTF-8 form encoding percent-escapes non-ASCII values; for example a space becomes
	    	// "+".
	    	HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
			HttpPost post = new HttpPost("http://www.app-server.example/index.php/Client/regist");
			post.setEntity(entity);
			HttpClient hc = new DefaultHttpClient();
			HttpResponse httpResponse = hc.execute(post);
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				// No charset is given here, so EntityUtils falls back to ISO-8859-1 when the
				// response does not declare one, unlike the UTF-8 decoding in loadString.
				result = EntityUtils.toString(httpResponse.getEntity());
				System.out.println();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
    }
    
    
    //xutils下载的工具类
    @SuppressWarnings({ "static-access", "deprecation" })
	public static void xutils(final String url,final DownBar dialog,final Context context){
		   //使用xutils框架下载
		   HttpUtils httpUtils= new HttpUtils();
		   // The local target path comes from the url; onSuccess calls fileMulu again with the
		   // same url, so it must map one url to one fixed path for the installer to find the
		   // file.
		   String path = ChangLiang.fileMulu(url);			
		   handler = httpUtils.download(url, path, false, false, new RequestCallBack<File>() {
			
		    @Override
		    public void onStart() {
		    	
		    }
		    
		    @Override
		    public void onLoading(long total, long current, boolean isUploading) {
			    //线程已经再工作了
			   dialog.setMax((int)total);
			   dialog.setProgress((int)current);
			   
		    }
		    
		    @Override
		    public void onSuccess(ResponseInfo<File> t) {
			    //下载成功，然后 我们调起系统的安装器，安装进行安装apk文件
				dialog.dismiss();
				if(context!=null){
			    Toast.makeText(context, "下载成功！",Toast.LENGTH_SHORT).show();
			    }
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    ChangLiang.fileMulu(url);
			    // The package-archive MIME type on a file URI makes the system route this intent
			    // to the package installer for the downloaded file.
			    intent.setDataAndType(Uri.fromFile(new File(ChangLiang.fileMulu(url))), "application/vnd.android.package-archive");
			    context.startActivity(intent);
			    // Clearing the handle marks that no download is running.
			    handler = null;
		    }
		    
		    @Override
		    public void onFailure(HttpException error, String msg) {
			    //下载失败，提示用户下载失败，重来需要重来
				dialog.dismiss();
				if(context!=null){
			   Toast.makeText(context, "下载失败，请稍后再试~",Toast.LENGTH_SHORT).show();
				}
			    handler = null;
		    }
		
	    });
		
    }
    
     //保存课程的数据 
    public static String BaoCunKc(String uid,String t,String list){
		// Posts the uid, t and list fields to the lesson-saving endpoint; the body is returned on
		// 200, otherwise null.
		String result = null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("uid", uid));
		pairs.add(new BasicNameValuePair("t", t));
		pairs.add(new BasicNameValuePair("list", list));
		try {
			HttpEntity entity =new UrlEncodedFormEntity(pairs, "utf-8");
			HttpPost httpPost = new HttpPost("http://www.app-server.example/index.php/Client/setMyLessons");
			httpPost.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {//连接成功
			    result = EntityUtils.toString(response.getEntity());
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /** 
     * 判断当前是否有可用的网络连接
     */ 
     public static boolean isConnected(Context context) {  
    	 // getSystemService can return null, hence the check below.
    	 ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理） 
    	
    	   if (cManager != null) {  
              NetworkInfo info = cManager.getActiveNetworkInfo();  
              // With no active network, for example in airplane mode, info is null and the method
              // falls through to false.
              if (info != null && info.isConnected()) {  
                   if (info.getState() == NetworkInfo.State.CONNECTED) {  
                       return true;  
                   }   
              }  
          }  
          return false;  
     } 

}
