/*
 * Wraps one payment outcome, copying resultStatus and result from the map given to the
 * constructor; a missing key leaves its field null.
 */
package com.sy.westudy.user.bean;

import java.util.Map;

/**
 * What the Alipay SDK hands back from a payment, read from its result map: resultStatus "9000"
 * means paid, "6001" cancelled; result is the signed reply.
 */
public class PayResult {
    private String result;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map gives an object whose getters both return null.
        if (rawResult == null) {
            return;
        }
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
    }

    public String getResult() {
        return this.result;
    }

    public String getResultStatus() {
        return this.resultStatus;
    }
}
