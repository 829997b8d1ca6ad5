/*
 * Works out the start page of a web-based screen from the launching intent's extras, then hands it
 * to the parent activity through its params object. The parent's onCreate is called only at the
 * end, after params has been filled.
 */
package com.galnovex.summersdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.resource.SummerRes;

import org.json.JSONException;
import org.json.JSONObject;

public class SummerOpenActivity extends SuperSummerActivity {
    private String mUrl = "http://portal.example:8080/app/index.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //初始化资源文件类
        SummerRes.initResourceValue(this);

        String id = getIntent().getStringExtra("id");
        String qkParams = getIntent().getStringExtra("params");
        String url = getIntent().getStringExtra("url");//子系统模块界面
        if (!TextUtils.isEmpty(qkParams)) {
            try {
                JSONObject json = new JSONObject(qkParams);

                url = json.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    mUrl = url;
                }

                if (!TextUtils.isEmpty(id)) {
                    mUrl += "?" + "ucode" + "=" + id;
                }
                String route = json.optString("route");
                if (!TextUtils.isEmpty(route)) {
                    mUrl += route;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            if (!TextUtils.isEmpty(url)) {
                mUrl = url;
            }
            if (!TextUtils.isEmpty(id)) {
                mUrl += "?" + "ucode" + "=" + id;
            }


        }
        // An existing params object is left untouched, so mUrl reaches the parent only when params
        // is still null.
        if (params == null) {
            params = new JSONObject();
            try {
                params.put("url", mUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //执行父类的oncreate
        super.onCreate(savedInstanceState);
    }

    public void setmUrl(String url) {
        this.mUrl = url;
    }


}
