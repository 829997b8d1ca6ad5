/* Stand-in for iFlytek MSC's SpeechRecognizer: keeps its parameters (a recogniser device and service, not here). */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<String, String>();

    /**
     * Always succeeds: calls onInit(0) before returning and starts no speech engine, unlike MSC's
     * recognizer.
     */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }
}
