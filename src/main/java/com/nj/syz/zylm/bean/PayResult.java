package com.nj.syz.zylm.bean;

/**
 * The string that the payment SDK's PayTask.pay returns, "resultStatus={9000};memo={...};result={...}",
 * split into its parts. resultStatus "9000" is paid, "8000" being confirmed, "6001" cancelled,
 * "6002" a network error.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // A null string leaves both fields null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result")) {
                result = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        int start = part.indexOf("={");
        // "resultStatus={9000}" gives "9000". With no "={" or no closing brace after it, the
        // result is "".
        int end = part.lastIndexOf("}");
        return start < 0 || end < start ? "" : part.substring(start + 2, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
