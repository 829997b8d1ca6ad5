/*
 * Opens the home grid's M19 function in a hosted app start and then plays the part of the page's
 * script: each service call goes through the _H5Bridge JavaScript interface by reflection. Each
 * answer is read back from the javascript: URL the activity loads into the WebView. The webView
 * field is set once the activity is up and is shared by send and call, so neither may run before
 * it. The test walks context, business requests, device info, the cache's apply, put and get, and
 * finally the back service.
 */
package wa.android.yonyoucrm.h5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.common.CoreTests;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.start.StartHost;

/** The home grid's h5+ function opens its page, which gets its context, and its service calls reach the JS services. */
@RunWith(StartHost.Runner.class)
public class Html5ActivityTest {

    /**
     * Assigned in the test from the activity's content root before any send or call uses it.
     */
    private WebView webView;

    /** What the page's script does: window._H5Bridge.exec("ServicePlugin", "callService", [id, {service}]). */
    private void send(String id, String service) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_H5Bridge");
        // exec is looked up on the object's runtime class with three String parameters, matching
        // what the page passes: plugin name, action and a JSON array of arguments.
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class);
        // Lets the reflective call go through even where the bridge's class is not public.
        exec.setAccessible(true);
        // For id c1 the arguments string is ["c1",{"service":…}], with the service JSON inserted
        // as given.
        exec.invoke(bridge, "ServicePlugin", "callService", "[\"" + id + "\",{\"service\":" + service + "}]");
        // Runs whatever the bridge posted to the main looper so the answer can be loaded before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the call and returns the payload of the page's success callback once it has come. */
    private JSONObject call(String id, String service) throws Exception {
        send(id, service);
        // A success answer arrives as a javascript: URL calling __h5bridgeCallback with the quoted
        // id and status 1; matching on the id keeps an older call's answer from being taken.
        final String head = "javascript:window.__h5bridgeCallback&&window.__h5bridgeCallback(\"" + id + "\",1,";
        CoreTests.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith(head));
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The payload lies between the prefix and the URL's last comma: for …("c1",1,{…},X) the
        // substring is {…}.
        return new JSONObject(answer.substring(head.length(), answer.lastIndexOf(',')));
    }

    @Test
    public void pageGetsItsContextAndItsServiceCallsAreAnswered() throws Exception {
        StartHost host = new StartHost(new File("target/html5-test"));
        try {
            host.launch(null).run();
            Html5Activity activity = (Html5Activity) host.tap("M19");
            String url = "file:///android_asset/apps/H5Plugin/www/achievement.html";
            ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            webView = (WebView) root.getChildAt(0);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());

            // The page finish is fired by hand; the activity answers it by loading a
            // deliverContext script, which must be the last URL.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("javascript:deliverContext("));

            JSONObject context = call("c1", "{\"name\":\"appcontext\",\"type\":\"context\",\"context\":{\"params\":{}}}")
                    .getJSONObject("service").getJSONObject("context").getJSONObject("result");
            // The context's userid must match both the saved login config and the stub login's
            // fixed id.
            assertEquals(SavedLoginConfig.getInstance(activity).getUserId(), context.getString("userid"));
            assertEquals("1001AA100000000001", context.getString("userid"));
            assertEquals("demo", context.getString("username"));
            assertFalse(context.toString(), context.has("password")); // the login password stays in the app

            JSONObject badge = call("c2", "{\"name\":\"request\",\"type\":\"business\",\"wacomponents\":[{\"componentid\":\"WA00049\","
                    + "\"actions\":[{\"actiontype\":\"getBadge\",\"reqparams\":{\"orgid\":\"0001\"}}]}]}")
                    .getJSONObject("service").getJSONArray("wacomponents").getJSONObject(0);
            assertEquals("WA00049", badge.getString("componentid"));
            assertEquals("3", badge.getJSONArray("actions").getJSONObject(0).getJSONObject("result")
                    .getJSONObject("badgelist").getJSONArray("badge").getJSONObject(0).getString("count"));

            // a component asked for two actions answers each once
            JSONObject two = call("c2b", "{\"name\":\"request\",\"type\":\"business\",\"wacomponents\":[{\"componentid\":\"WA00049\","
                    + "\"actions\":[{\"actiontype\":\"getBadge\",\"reqparams\":{\"orgid\":\"0001\"}},"
                    + "{\"actiontype\":\"getYYUnreadMessageNum\",\"reqparams\":{}}]}]}")
                    .getJSONObject("service");
            // Two actions for one component come back inside a single component entry, with one
            // result per action.
            assertEquals(two.toString(), 1, two.getJSONArray("wacomponents").length());
            assertEquals(two.toString(), 2, two.getJSONArray("wacomponents").getJSONObject(0).getJSONArray("actions").length());

            // the device the user logged in on
            JSONObject device = call("d1", "{\"name\":\"deviceinfo\",\"type\":\"device\",\"device\":{\"params\":{}}}")
                    .getJSONObject("service").getJSONObject("device").getJSONObject("result");
            // Device info reports the platform's model and release as they are under the test
            // runtime, plus some deviceid.
            assertEquals(android.os.Build.MODEL, device.getString("devicetype"));
            assertEquals(android.os.Build.VERSION.RELEASE, device.getString("osversion"));
            assertTrue(device.toString(), device.has("deviceid"));

            String cache = "{\"name\":\"%s\",\"type\":\"cache\",\"cache\":{\"params\":{\"module\":\"achievement\","
                    + "\"businesscode\":\"month\",%s}}}";
            // Applying for a cache with objnum 2 must answer flag 0.
            JSONObject applied = call("c3", String.format(cache, "apply", "\"objnum\":2"));
            assertEquals(0, applied.getJSONObject("service").getJSONObject("cache").getJSONObject("result").getInt("flag"));
            // The put's answer is not checked; the get that follows must return the same objname
            // and content.
            call("c4", String.format(cache, "put", "\"data\":[{\"objname\":\"rank\",\"content\":\"[1,2,3]\"}]"));
            JSONObject got = call("c5", String.format(cache, "get", "\"data\":[{\"objname\":\"rank\"}]"))
                    .getJSONObject("service").getJSONObject("cache").getJSONObject("result").getJSONArray("data").getJSONObject(0);
            assertEquals("rank", got.getString("objname"));
            assertEquals("[1,2,3]", got.getString("content"));

            // Uses send rather than call because no success answer is awaited; the back service
            // finishes the activity.
            send("c6", "{\"name\":\"back\",\"type\":\"extend\",\"extend\":{\"params\":{}}}");
            assertTrue(activity.isFinishing());
        } finally {
            host.stop();
        }
    }
}
