/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): no payment is ever
 * made, so pay answers "not paid" (resultStatus 6001, cancelled by the user). Only a test's own
 * call to setResultStatusForTest changes the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; the real task submits orderInfo to Alipay.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    /** For tests only: the result status that later calls of pay answer. */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }
}
