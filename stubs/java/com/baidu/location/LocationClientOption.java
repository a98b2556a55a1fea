/* Stand-in for Baidu's location options, which no registry serves: the stand-in LocationClient never
   gets a fix, so the options have no effect. */
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMillis) {
    }

    public void setAddrType(String addrType) {
    }
}
