/*
 * Declares four pay-model operations: three take strings such as request URLs, one takes none.
 */
package com.telrono.ott.tgly.pay.payinterface;

public interface IPayModel {
   void getload(String vir_json);
    void DangbeiPay(String url, String channel, String name, String price);
    void clear();
    void SelDangbeiPay(String url);

}
