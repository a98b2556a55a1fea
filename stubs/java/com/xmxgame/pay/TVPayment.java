/* Stand-in for the Shafa (xmxgame) TV payment service, which no registry serves: a payment service,
   so it always answers unpaid (status -1, order cancelled, no order created). The answer is posted
   to the main looper, as a payment screen would answer later. */
package com.xmxgame.pay;

import android.os.Handler;
import android.os.Looper;

public final class TVPayment {
    private static final int STATUS_CANCELLED = -1;

    private TVPayment() {
    }

    public interface Callback {
        void onStatusChanged(int status, PayInfo info);
    }

    public static void create(final PayInfo info, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onStatusChanged(STATUS_CANCELLED, info));
    }
}
