/* Stand-in for the Shafa (xmxgame) payment SDK's order info, which no registry serves. The stand-in
   TVPayment creates no order, so there is no order ID. */
package com.xmxgame.pay;

import org.json.JSONObject;

public class PayInfo {
    public void setCustomData(JSONObject customData) {
    }

    public void setName(String name) {
    }

    public void setQuantity(int quantity) {
    }

    public void setPrice(double price) {
    }

    public String getCallbackOrderID() {
        return null;
    }
}
