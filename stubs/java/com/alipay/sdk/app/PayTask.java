// Stand-in for the Alipay payment SDK (a billing service that is not rebuilt): it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's order-payment call. The real one blocks its caller while the payment runs and answers
 * "resultStatus" "9000" when paid. This one never pays: it answers "6001" (not paid) at once.
 */
public class PayTask {

    /**
     * The activity is ignored here; the real Alipay SDK uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付服务不可用，订单未支付");
        return result;
    }
}
