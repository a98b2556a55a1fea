/* Stand-in for the Shafa (xmxgame) payment SDK's order info, which no registry serves. */
package com.xmxgame.pay;

import org.json.JSONObject;

public class PayInfo {
    private JSONObject customData;
    private String name;
    private int quantity;
    private double price;
    /** Set by the stand-in TVPayment when it creates the order; null while no order exists. */
    String callbackOrderID;

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCallbackOrderID() {
        return callbackOrderID;
    }
}
