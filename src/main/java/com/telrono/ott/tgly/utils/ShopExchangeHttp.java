/*
 * Fetches shop data and hands it to the shop fragments. getExchangeGifts and getExchangehistory
 * each GET a JSON reply, turn its list array into beans and pass the list to the fragment's
 * exchangeadapter. address posts the given parameters and, when the reply's flag is "1", opens the
 * fragment's second dialog for a position. Parse errors are printed, and the beans built before
 * the error are still delivered. Only address tags its request, with the ShopActivity.
 */
package com.telrono.ott.tgly.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.telrono.ott.tgly.activity.ShopActivity;
import com.telrono.ott.tgly.bean.ExchangeGiftsBean;
import com.telrono.ott.tgly.bean.ExchangeHistoryBean;
import com.telrono.ott.tgly.fragment.ShopExchangeGiftsFrag;
import com.telrono.ott.tgly.fragment.ShopExchangeHistoryFrag;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopExchangeHttp {
    private ExchangeGiftsBean mExchangeGiftsBean;
    /**
     * A flag other than 1 returns without calling exchangeadapter, so the fragment keeps its
     * previous items. A body that is not JSON, or has no flag, instead delivers an empty list, and
     * a bad entry delivers only the gifts parsed before it.
     */
    public static void getExchangeGifts(String url, final Context context, final ShopExchangeGiftsFrag shopExchangeGiftsFrag ){
        OkHttpUtils.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        if(s != null) {
                            ArrayList<ExchangeGiftsBean> ExchangeGiftsBeans=null ;
                            try {
                                ExchangeGiftsBeans = new ArrayList<>();
                                JSONObject object = new JSONObject(s);
                                int flag = object.getInt("flag");
                                if (flag != 1) {
                                    return;
                                }

                                JSONArray array = object.getJSONArray("list");

                                for (int i = 0; i < array.length(); i++) {
                                    ExchangeGiftsBean giftsBean = new ExchangeGiftsBean();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    giftsBean.setName(jsonObject.getString("name"));
                                    giftsBean.setPic(jsonObject.getString("pic"));
                                    // price is read as an int into P1; a non-numeric price ends
                                    // the loop at this entry.
                                    giftsBean.setP1(jsonObject.getInt("price"));
                                    giftsBean.setId(jsonObject.getString("id"));

                                    ExchangeGiftsBeans.add(giftsBean);

                                }
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                            // This runs after the catch, so the fragment gets a list for every
                            // non-null reply except one that took the flag return.
                            shopExchangeGiftsFrag.exchangeadapter(ExchangeGiftsBeans);

                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }


    /**
     * Unlike the gifts request, no flag is checked: any reply with a list array becomes history
     * beans, and every field, price included, is kept as a string.
     */
    public static void getExchangehistory(String url, final Context context, final ShopExchangeHistoryFrag shopExchangeHistoryFrag) {
        OkHttpUtils.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                        if (s != null) {
                            ArrayList<ExchangeHistoryBean> exchangeHistoryBeans = null;
                            try {

                                exchangeHistoryBeans = new ArrayList<>();
                                JSONObject obj = new JSONObject(s);
                                JSONArray array = obj.getJSONArray("list");

                                for (int i = 0; i < array.length(); i++) {
                                    ExchangeHistoryBean exchangeHistoryBean = new ExchangeHistoryBean();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // The uname field of each entry is stored through setVname.
                                    exchangeHistoryBean.setVname(jsonObject.getString("uname"));
                                    exchangeHistoryBean.setPic(jsonObject.getString("pic"));
                                    exchangeHistoryBean.setCtime(jsonObject.getString("cTime"));
                                    exchangeHistoryBean.setOrder(jsonObject.getString("order"));
                                    exchangeHistoryBean.setStatus(jsonObject.getString("status"));
                                    exchangeHistoryBean.setPrice(jsonObject.getString("price"));

                                    exchangeHistoryBeans.add(exchangeHistoryBean);
                                }
                            } catch (Exception e) {
                                System.out.println(e);
                            }

                            // Same delivery rule as for gifts: the beans parsed before any error,
                            // or an empty list when the body is not JSON.
                            shopExchangeHistoryFrag.exchangeadapter(exchangeHistoryBeans);
                        }
                    }
                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            Toast.makeText(context, "网络连接异常...", Toast.LENGTH_SHORT).show();
                            super.onError(isFromCache, call, response, e);
                        }
                });
        }


    /**
     * Posts the caller's parameters to the address URL. Only a reply whose flag reads "1" calls
     * setDialog2 with the position; any other reply, or one that cannot be parsed, does nothing
     * more.
     */
    public static void address(HttpParams httpParams, final ShopActivity shopActivity, final int position, final ShopExchangeGiftsFrag shopExchangeGiftsFrag){
        String url = UrlClass.getPreservationaddress();
        OkHttpUtils.post(url)
                .tag(shopActivity)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if(s != null){
                            String flag =null;
                           try{
                               JSONObject obj = new JSONObject(s);
                                flag =  obj.getString("flag");
                           }catch (Exception e){
                               System.out.println(e);

                           }

                            // Comparing from the literal side means a flag left null by a parse
                            // failure simply gives false.
                            if("1".equals(flag)){
                                shopExchangeGiftsFrag.setDialog2(position);
                            }
                        }
                    }
                });
    }
}
