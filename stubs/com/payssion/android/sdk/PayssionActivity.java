// Stand-in for the Payssion SDK's pay screen: it answers unpaid (cancelled); a paid answer comes only from a test.
package com.payssion.android.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PayssionActivity extends Activity {
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_CURRENCY = "currency";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
