/*
 * Entry activity that chooses the start page before the base activity builds its view. A non-empty
 * "url" intent extra replaces the built-in default. The chosen address is then stored under "url"
 * in the inherited params object.
 */
package com.draveto.summer;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnovex.uap.um.application.ApplicationContext;
import com.draveto.summer.core2.SuperSummerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SuperSummerActivity {

    private String mUrl = "http://203.0.113.10:8080/shellkm/index.html";

    @Override
    public void onInit(Bundle savedInstanceState) {
    }

    @Override
    public String getContextName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ApplicationContext.getCurrent(this);
        String url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        // 设置拓展信息
        if (params == null) {
            params = new JSONObject();
            try {
                params.put("url", mUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Must run after params is filled, because the base onCreate reads params once, when it
        // creates the root fragment.
        super.onCreate(savedInstanceState);
    }

}
