/* Stand-in for Baidu's location result, which no registry serves: a location without an address,
   as on a device without a position fix. */
package com.baidu.location;

public class BDLocation {
    /** Always null: no address is known. */
    public String getCity() {
        return null;
    }

    /** Always null: no address is known. */
    public String getProvince() {
        return null;
    }
}
