/* Stand-in for Dangbei's payment screen, which no registry serves: a payment service, so it always
   answers unpaid: RESULT_OK with "back" = 0 and "Out_trade_no" = the "order" extra it was started
   with. Only a test's own call to setPaidForTest(true) makes it answer "back" = 1 (paid). It answers
   in onCreate and finishes, showing nothing. */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {
    private static volatile boolean paidForTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("back", paidForTest ? 1 : 0);
        result.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
        setResult(RESULT_OK, result);
        finish();
    }

    /** Test hook, never called by the app: true makes later payments answer paid (default false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
