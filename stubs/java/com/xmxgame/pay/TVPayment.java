/* Stand-in for the Shafa (xmxgame) TV payment service, which no registry serves: a payment service,
   so it always answers unpaid (status -1, order cancelled, no order created). Only a test's own call
   to setPaidForTest(true) makes it answer paid: order created (1, with an order ID), then paid (11).
   The answer is posted to the main looper, as a payment screen would answer later. */
package com.xmxgame.pay;

import android.os.Handler;
import android.os.Looper;

public final class TVPayment {
    private static final int STATUS_CANCELLED = -1;
    private static final int STATUS_ORDER_CREATED = 1;
    private static final int STATUS_PAID = 11;

    private static volatile boolean paidForTest;

    private TVPayment() {
    }

    public interface Callback {
        void onStatusChanged(int status, PayInfo info);
    }

    public static void create(final PayInfo info, final Callback callback) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) {
                callback.onStatusChanged(STATUS_CANCELLED, info);
                return;
            }
            info.callbackOrderID = "TV" + System.currentTimeMillis();
            callback.onStatusChanged(STATUS_ORDER_CREATED, info);
            callback.onStatusChanged(STATUS_PAID, info);
        });
    }

    /** Test hook, never called by the app: true makes later payments answer paid (default false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
