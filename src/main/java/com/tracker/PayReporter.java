/*
 * Turns pay results and fee info into named events for the AgentCore singleton. reportPayInfo
 * forwards the caller's map as it is, while reportFeeInfo builds a new two-entry map.
 */
package com.tracker;

import java.util.HashMap;

import app.backend.core.timer.AgentCore;

/** Reports the pay module's results and fee info to the backend stats (AgentCore). */
public final class PayReporter {
    /**
     * Event names that AgentCore receives as the first argument of sendEvent.
     */
    public static final String EVENT_PAY_INFO = "pay_info";
    public static final String EVENT_FEE_INFO = "fee_info";

    private PayReporter() {
    }

    public static void reportPayInfo(HashMap<String, String> payMap) {
        AgentCore.getInstance().sendEvent(EVENT_PAY_INFO, payMap);
    }

    public static void reportFeeInfo(int payType, String feeInfo) {
        HashMap<String, String> data = new HashMap<>();
        // payType is stored as its decimal string because the event map holds only strings.
        data.put("payType", String.valueOf(payType));
        data.put("feeInfo", feeInfo);
        AgentCore.getInstance().sendEvent(EVENT_FEE_INFO, data);
    }
}
