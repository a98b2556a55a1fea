/* Stand-in for Baidu's LocationClient, which no registry serves: a device's location service,
   behaving as a device that never gets a position fix, so listeners are never called back and the
   caller keeps its own default city and province. */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
    }
}
