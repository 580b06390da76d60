// Stand-in for Alipay's PayTask: no payment service is reachable, so every payment answers
// "cancelled by the user" (resultStatus 6001). Nothing here ever reports a paid order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an Alipay order. This stand-in never pays: the answer is always cancelled.
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers like the payment sheet closed by the user: resultStatus "6001", no result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
