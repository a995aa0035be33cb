/*
 * Stand-in for the payment SDK's pay task. Payments can't be made here: every order comes back
 * as a payment that was not made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class d {
    public d(Activity activity) {
    }

    public Map<String, String> c(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no payment service");
        return result;
    }
}
