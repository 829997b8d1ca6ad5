// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.service;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** HTTP through Apache HttpClient: the response text of a 200 answer, else an empty text, goes to the callback. */
public class HttpHelper {
    public enum HttpMethod {
        GET, POST
    }

    public void connect(String url, Map<String, String> params, HttpMethod method, int timeout, HttpCallback callback)
            throws Exception {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        HttpUriRequest request;
        if (method == HttpMethod.POST) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            request = post;
        } else {
            URIBuilder builder = new URIBuilder(url);
            for (NameValuePair p : pairs) {
                builder.addParameter(p.getName(), p.getValue());
            }
            request = new HttpGet(builder.build());
        }
        HttpClient client = url.toLowerCase().startsWith("https") ? getHttpsClient(timeout) : new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
        String body = "";
        try {
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                body = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.execute(body);
    }

    /** A client for https addresses, checking certificates as the system does. */
    public HttpClient getHttpsClient(int timeout) {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        return client;
    }
}
