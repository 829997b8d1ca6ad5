/* Stand-in for iFlytek MSC's SpeechUtility: keeps the parameters it is given (no speech service here). */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        for (String kv : params.split(",")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2 && p[0].trim().equals(key)) {
                return p[1].trim();
            }
        }
        return null;
    }
}
