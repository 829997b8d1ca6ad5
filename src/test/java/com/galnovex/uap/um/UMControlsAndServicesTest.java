/*
 * Exercises UM controls and services inside a Robolectric TestPage activity. The tests read the
 * page's ran list as the names of page actions called back and its args list, at the same index,
 * as those calls' arguments. The HTTP service is run against a loopback echo server. The watermark
 * is drawn on a generated picture and measured pixel by pixel. The scan result, tab bar, and map
 * view tests drive their controls directly and read back bound values, activity results and raised
 * actions.
 */
package com.galnovex.uap.um;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnovex.uap.um.base.UMEventArgs;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.galnovex.uap.um.control.UMMapView;
import com.galnovex.uap.um.control.UMTwoDCode;
import com.galnovex.uap.um.control.UMXTabBar;
import com.galnovex.uap.um.control.UMXTabBarItem;
import com.galnovex.uap.um.runtime.UMGraphics;
import com.galnovex.uap.um.service.UMHttpService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UMControlsAndServicesTest {

    /**
     * Builds a TestPage and moves it through the full create, start and resume lifecycle, so it is
     * usable as a live context.
     */
    private static TestPage page() {
        return Robolectric.buildActivity(TestPage.class).setup().get();
    }

    /**
     * Runs the main looper's pending tasks and sleeps 10 ms, again and again, until ran holds
     * count entries or 30 seconds pass. The final assertEquals fails on a timeout and also if more
     * than count actions arrived.
     */
    private static void waitForAction(TestPage page, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (page.ran.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, page.ran.size());
    }

    @Test
    public void httpServiceGetsAndPostsAndHandsTheAnswerToThePage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes "<method> <X-Token header> <body>". For a GET with header t1 and no body, this
        // gives "GET t1 " with a trailing space.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                byte[] out = (ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Token") + " "
                        + body.toString("UTF-8")).getBytes("UTF-8");
                ex.sendResponseHeaders(200, out.length);
                OutputStream o = ex.getResponseBody();
                o.write(out);
                o.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            TestPage page = page();

            UMEventArgs get = new UMEventArgs(page);
            get.put("url", url);
            // Here the header is a JSON string; the POST below passes a JSONObject, so both forms
            // are checked.
            get.put("header", "{\"X-Token\":\"t1\"}");
            get.put("callback", "onResult");
            new UMHttpService().start(get);
            waitForAction(page, 1);
            // The trailing space comes from the empty GET body in the echo.
            assertEquals("GET t1 ", page.args.get(0).getString("result"));
            assertEquals("200", page.args.get(0).getString("statuscode"));

            UMEventArgs post = new UMEventArgs(page);
            post.put("url", url);
            post.put("method", "post");
            // The form field is percent-encoded as UTF-8 with the space turned into "+", giving
            // the name=%E7%8E%8B+1 body the echo returns.
            post.put("data", new JSONObject().put("name", "王 1"));
            post.put("header", new JSONObject().put("X-Token", "t2"));
            post.put("callback", "onResult");
            new UMHttpService().start(post);
            waitForAction(page, 2);
            assertEquals("POST t2 name=%E7%8E%8B+1", page.args.get(1).getString("result"));
            assertEquals("success", page.args.get(1).getString("status"));

            // an answer other than 200 reaches the page as an error with no result
            UMEventArgs missing = new UMEventArgs(page);
            // The server has no context for /missing and answers 404.
            missing.put("url", url.replace("/echo", "/missing"));
            missing.put("callback", "onResult");
            new UMHttpService().start(missing);
            waitForAction(page, 3);
            assertEquals("error", page.args.get(2).getString("status"));
            assertEquals("404", page.args.get(2).getString("statuscode"));
            // On a non-200 answer, result is the empty string rather than the error body.
            assertEquals("", page.args.get(2).getString("result"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void graphicsWritesTheWatermarkedPictureAndCallsThePageBack() throws Exception {
        TestPage page = page();
        // A plain white 200 by 100 source, so any dark pixel in the output comes from the
        // watermark.
        Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        File src = new File(page.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(src);
        white.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File target = new File(page.getFilesDir(), "photo_marked.jpg");

        UMEventArgs args = new UMEventArgs(page);
        args.put("src", src.getPath());
        args.put("target", target.getPath());
        args.put("compressionRatio", "0.9");
        args.put("textGroup", new JSONArray().put(new JSONObject().put("text", "CRM")
                .put("style", new JSONObject().put("color", "#000000").put("font-size", "40").put("opacity", "1"))));
        args.put("callback", "onResult");
        // The watermark runs synchronously: ran is checked right after the call, with no waiting.
        UMGraphics.watermark(args);

        assertEquals(1, page.ran.size());
        int dark = darkPixels(target);
        // Black text on white must darken more than 20 pixels; an unmarked picture would count
        // none.
        assertTrue(dark > 20);

        // the font size written with a unit, as the page writes the other sizes: the same mark
        File px = new File(page.getFilesDir(), "photo_marked_px.jpg");
        args.put("target", px.getPath());
        args.put("textGroup", new JSONArray().put(new JSONObject().put("text", "CRM")
                .put("style", new JSONObject().put("color", "#000000").put("font-size", "40px").put("opacity", "1"))));
        UMGraphics.watermark(args);
        assertEquals(2, page.ran.size());
        // The counts must be exactly equal, not just above 20, which shows "40px" is read as the
        // same size as "40".
        assertEquals(dark, darkPixels(px));
    }

    /**
     * Decodes the picture and checks that the width stayed 200. It then counts pixels whose red
     * channel is below 100 over the full 200 by 100 area; pure white has red 255 and never counts.
     */
    private static int darkPixels(File picture) throws IOException {
        java.io.FileInputStream in = new java.io.FileInputStream(picture);
        Bitmap marked = BitmapFactory.decodeStream(in);
        in.close();
        assertNotNull(marked);
        assertEquals(200, marked.getWidth());
        int dark = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                if (Color.red(marked.getPixel(x, y)) < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void twoDCodeResultIsBoundReturnedAndRaisedAsScanSuccess() {
        TestPage page = page();
        UMTwoDCode scanner = new UMTwoDCode(page);
        scanner.setProperty("bindfield", "orderNo");
        scanner.setProperty("onscansuccess", "onScan");

        // Feeds a QR result with text only, passing null raw bytes and result points, as if the
        // camera had decoded it.
        scanner.handleDecode(new Result("SO-1001", null, null, BarcodeFormat.QR_CODE), null);

        assertEquals("SO-1001", page.getUMContext().getValue("orderNo"));
        // The scan finishes the page with result code 32142 and the text in the "code" extra. It
        // also binds the text to the bindfield name in the page context and passes it as the
        // onscansuccess argument under that name.
        assertEquals(32142, shadowOf(page).getResultCode());
        assertEquals("SO-1001", shadowOf(page).getResultIntent().getStringExtra("code"));
        assertEquals("onScan", page.ran.get(0));
        assertEquals("SO-1001", page.args.get(0).getString("orderNo"));
        assertEquals("SO-1001", scanner.getProperty("value"));
    }

    /**
     * Takes the top compound drawable (index 1 of left, top, right, bottom) as a bitmap and scans
     * its top-right quarter for a pixel exactly Color.RED, which is where the badge is looked for.
     */
    private static boolean hasRedInTopRight(UMXTabBarItem item) {
        Bitmap icon = ((BitmapDrawable) item.getCompoundDrawables()[1]).getBitmap();
        for (int x = icon.getWidth() / 2; x < icon.getWidth(); x++) {
            for (int y = 0; y < icon.getHeight() / 2; y++) {
                if (icon.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabBarItemShowsItsIconWithABadgeAndTakesTheCheckFromTheOthers() {
        TestPage page = page();
        UMXTabBar bar = new UMXTabBar(page);
        UMXTabBarItem home = new UMXTabBarItem(page);
        UMXTabBarItem todo = new UMXTabBarItem(page);
        bar.addItem(home);
        bar.addItem(todo);
        todo.setProperty("text", "Todo");
        todo.setProperty("icon-background-image", "launch.png");
        todo.setProperty("onclick", "onTab");
        // With no indexnum set, the icon carries no badge; setting "3" draws one.
        assertFalse(hasRedInTopRight(todo));
        todo.setProperty("indexnum", "3");
        assertTrue(hasRedInTopRight(todo));

        home.setProperty("checked", "true");
        long t = SystemClock.uptimeMillis();
        todo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(home.checked());
        assertTrue(todo.checked());
        // The click, unlike the press, runs the item's onclick action.
        todo.performClick();
        assertEquals("onTab", page.ran.get(0));
    }

    @Test
    public void mapViewTakesAPositionAndRaisesMarkerAndMapClicksOnThePage() throws Exception {
        TestPage page = page();
        UMMapView map = new UMMapView(page);
        map.setProperty("position", "{\"latitude\":39.9,\"longitude\":116.4}");
        // The position's latitude comes back as the string "39.9" in posx, and the whole position
        // is kept as JSON under location.
        assertEquals("39.9", map.getProperty("posx"));
        assertEquals(116.4, new JSONObject(map.getProperty("location")).getDouble("longitude"), 1e-9);

        Marker client = map.addMarker(new JSONObject().put("latitude", 39.91).put("longitude", 116.41)
                .put("icon", "launch.png").put("onclick", "onPoint").put("name", "Client A"));
        // The marker click is reported as handled. The marker's own onclick action runs with the
        // JSON fields it was added with, such as name.
        assertTrue(map.onMarkerClick(client));
        assertEquals("onPoint", page.ran.get(0));
        assertEquals("Client A", page.args.get(0).getString("name"));

        map.setProperty("mapaction", "onPoint");
        // A map click runs the action named by mapaction, with the clicked latitude passed as the
        // string "39.95".
        map.onMapClick(new LatLng(39.95, 116.45));
        assertEquals(2, page.ran.size());
        assertEquals("39.95", page.args.get(1).getString("latitude"));
    }
}
