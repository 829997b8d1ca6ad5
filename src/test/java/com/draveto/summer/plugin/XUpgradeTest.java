/*
 * Tests the web app upgrade plugin against a local HTTP server on the loopback interface. Each
 * test registers handlers on that server and opens the shell activity at a page under the server's
 * base address. It then calls XUpgrade actions through the page, each with its own callback id. It
 * checks what comes back to the page, the files unpacked into the app's files directory, and any
 * intent started. A fresh server is created before each test and stopped after it, so handlers
 * registered in one test never reach another.
 */
package com.draveto.summer.plugin;

import static com.draveto.summer.plugin.Pages.answer;
import static com.draveto.summer.plugin.Pages.exec;
import static com.draveto.summer.plugin.Pages.lastLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.draveto.summer.resource.SummerRes;
import com.galnovex.summersdk.SummerOpenActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XUpgradeTest {
    /**
     * Created and started in startServer for each test; handlers are added to it with
     * createContext.
     */
    private HttpServer server;
    private String base;

    /**
     * Registers a handler that answers every request on the path with status 200, the given
     * Content-Type and the same body. The declared length equals body.length, and closing the
     * stream ends the exchange.
     */
    private void serve(String path, final String type, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    /**
     * Builds a zip archive in memory with a single entry. The bytes are read only after
     * zip.close(), because closing writes the archive's central directory, without which the
     * result is not a complete zip.
     */
    static byte[] zip(String name, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so parallel or repeated runs don't collide, and
        // backlog 0 means the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Reports external storage as mounted, so code that checks the storage state sees it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // Stops with no delay, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void checksDownloadsUnzipsAndReportsTheNewVersionOfTheWebApp() throws Exception {
        serve("/version", "application/json", "{\"version\":{\"number\":\"1.7\"}}".getBytes("UTF-8"));
        serve("/www.zip", "application/zip", zip("www/index.html", "version 1.7"));
        SummerOpenActivity activity = Pages.openShell(base + "/app/index.html");
        final WebView page = Pages.rootPage(Pages.rootWindow(activity));

        // the app is 1.6 (its manifest); the server has 1.7
        exec(page, "XUpgrade", "checkVersion", "v1", "[{\"updateUrl\":\"" + base + "/version\"}]");
        // The server reports 1.7 against the app's 1.6, so the check answers upt_ready "true".
        assertTrue(answer(page, "v1").contains("\"upt_ready\":\"true\""));

        // The versionCode "17" given here decides the directory name and the version reported
        // later; showProgress "false" asks for no progress display.
        exec(page, "XUpgrade", "upgrade", "u1", "[{\"showProgress\":\"false\",\"url\":[{\"url\":\"" + base
                + "/www.zip\",\"versionCode\":\"17\",\"versionName\":\"1.7\"}]}]");
        // The download and unpacking complete after the exec call returns, so the test polls until
        // the last script loaded into the page reports isfinish "1".
        Pages.waitUntil(new Pages.Condition() {
            @Override
            public boolean holds() {
                return lastLoaded(page).contains("\"isfinish\":\"1\"");
            }
        });
        // The unpacked app lands in "webapplication" followed by the versionCode, here
        // webapplication17, keeping the archive's www/index.html path inside it.
        File app = new File(activity.getFilesDir(), "webapplication17");
        assertEquals("version 1.7", new String(Files.readAllBytes(new File(app, "www/index.html").toPath()), "UTF-8"));
        // After the upgrade, the web app location points at the new directory.
        assertEquals(app.getPath(), SummerRes.getWebAppLoction());

        exec(page, "XUpgrade", "getVersion", "g1", "[]");
        // getVersion reports the code and name passed to upgrade, not the number from the version
        // check.
        assertTrue(answer(page, "g1").contains("{\"version\":{\"versionCode\":\"17\",\"versionName\":\"1.7\"}}"));
    }

    @Test
    public void theAppIsDownloadedFromItsAddressWithItsQueryAndInstalled() throws Exception {
        // Answers 200 only when the raw query is exactly "appid=crm&v=2" and 404 otherwise, so the
        // test passes only if the download keeps the URL's query unchanged.
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] body = "apk".getBytes("UTF-8");
                ex.sendResponseHeaders("appid=crm&v=2".equals(ex.getRequestURI().getRawQuery()) ? 200 : 404, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        SummerOpenActivity activity = Pages.openShell(base + "/app/index.html");
        WebView page = Pages.rootPage(Pages.rootWindow(activity));

        exec(page, "XUpgrade", "upgradeApp", "a1", "[{\"showProgress\":\"false\",\"appid\":\"crm\",\"url\":\"" + base
                + "/app.apk?appid=crm&v=2\"}]");
        // The callback for a1 is called with true as its success flag.
        assertTrue(answer(page, "a1").contains("callbackFromNative('a1',true,"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names the downloaded file, whose contents must be the three bytes
        // the handler sent.
        assertEquals("apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void theSameVersionIsNoUpgradeAndAnUnansweredCheckIsReported() throws Exception {
        serve("/version", "application/json", "{\"version\":{\"number\":\"1.6\"}}".getBytes("UTF-8"));
        SummerOpenActivity activity = Pages.openShell(base + "/app/index.html");
        WebView page = Pages.rootPage(Pages.rootWindow(activity));

        exec(page, "XUpgrade", "checkVersion", "v1", "[{\"updateUrl\":\"" + base + "/version\"}]");
        // Equal versions, 1.6 against 1.6, give upt_ready "false".
        assertTrue(answer(page, "v1").contains("\"upt_ready\":\"false\""));

        // No context is registered for /missing, so the JDK server answers 404 and the check has
        // no version to read.
        exec(page, "XUpgrade", "checkVersion", "v2", "[{\"updateUrl\":\"" + base + "/missing\"}]");
        String failed = answer(page, "v2");
        // The answer itself is the assertion message, so a failure shows what the page received.
        assertTrue(failed, failed.contains(",false,") && failed.contains("Request Fail"));
    }
}
