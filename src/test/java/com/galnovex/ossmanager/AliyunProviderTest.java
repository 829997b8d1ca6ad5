/*
 * Tests the Aliyun OSSProvider built by OSSProviderFactory against a local OssServer whose objects
 * live in a temporary folder. Each test wires one Results object as both upload and download
 * listener, starts the provider's work, then polls, driving the main looper, until the listener
 * has seen the outcome. A refused upload must show the unsupportcode string as a toast, and an
 * unreachable server must show the network-unavailable text.
 */
package com.galnovex.ossmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnovex.ossmanager.common.OSSConfiguration;
import com.galnovex.ossmanager.common.OSSProvider;
import com.galnovex.ossmanager.common.OSSProviderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.oss.OssServer;
import wa.android.start.StartHost;

@RunWith(StartHost.Runner.class)
@Config(application = Application.class)
public class AliyunProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OssServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port. The bucket name and access key pair given here are what the
        // provider's settings must match to be accepted.
        server = new OssServer(0, folder.newFolder("oss"), "crm", "AK-crm", "secret-crm");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The provider as MainBoardActivity makes it from the stored settings. */
    private static OSSProvider provider(String endpoint, String secret) {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("accessKeyId", "AK-crm");
        // The secret is a parameter so that a test can build a provider the server refuses.
        settings.put("accessKeySecret", secret);
        settings.put("endpoint", endpoint);
        settings.put("bucketName", "crm");
        return OSSProviderFactory.createProvider(RuntimeEnvironment.getApplication(), OSSConfiguration.ALIYUN, settings);
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Checks the condition before each round, idles the main looper, then sleeps 20 ms. After 20
     * seconds the final assertion reports a timeout.
     */
    private static void waitUntil(Condition c) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!c.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", c.holds());
    }

    /**
     * One object serves as both listeners. The lists are synchronized and the counter is volatile
     * because callbacks may arrive on worker threads while the test thread polls.
     */
    private static class Results implements OSSProvider.OnOSSUploadEndListener, OSSProvider.OnOSSDownloadEndListener {
        final List<String> uploaded = Collections.synchronizedList(new ArrayList<String>());
        final List<byte[]> downloaded = Collections.synchronizedList(new ArrayList<byte[]>());
        volatile int failures;

        @Override
        public void onEnd(String[] key) {
            // Upload success hands over the keys that were stored.
            Collections.addAll(uploaded, key);
        }

        @Override
        public void afterException() {
            // Counts each reported failure. The refusal test waits on this count.
            failures++;
        }

        @Override
        public void onEnd(List<byte[]> data) {
            // Download success hands over one byte array per requested key.
            downloaded.addAll(data);
        }
    }

    @Test
    public void uploadsAndDownloads() throws Exception {
        OSSProvider provider = provider(server.getEndpoint(), "secret-crm");
        final Results results = new Results();
        provider.setOnUploadEndListener(results);
        provider.setOnDownloadEndListener(results);
        byte[] photo = "sign-in photo".getBytes("UTF-8");

        provider.uploadObject(Collections.singletonMap("visit/1.jpg", photo));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return results.uploaded.size() == 1;
            }
        });
        // The key reported back is the one that was uploaded.
        assertEquals("visit/1.jpg", results.uploaded.get(0));

        provider.downloadObject(Collections.singletonList("visit/1.jpg"));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return results.downloaded.size() == 1;
            }
        });
        // The downloaded bytes equal the uploaded bytes.
        assertArrayEquals(photo, results.downloaded.get(0));
    }

    @Test
    public void aMissingObjectKeepsTheOthersDownloadedInKeyOrder() throws Exception {
        OSSProvider provider = provider(server.getEndpoint(), "secret-crm");
        final Results results = new Results();
        provider.setOnUploadEndListener(results);
        provider.setOnDownloadEndListener(results);
        byte[] photo = "second photo".getBytes("UTF-8");
        provider.uploadObject(Collections.singletonMap("visit/5.jpg", photo));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return results.uploaded.size() == 1;
            }
        });

        // The missing key comes first, so the test can check order.
        provider.downloadObject(java.util.Arrays.asList("visit/none.jpg", "visit/5.jpg"));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // All results arrive in one callback, so waiting for a non-empty list is enough
                // before asserting that both entries are there.
                return !results.downloaded.isEmpty();
            }
        });
        assertEquals(2, results.downloaded.size());
        // The missing object becomes null in its slot, keeping each result at the position of its
        // key.
        assertEquals(null, results.downloaded.get(0));
        assertArrayEquals(photo, results.downloaded.get(1));
    }

    @Test
    public void aRefusedUploadShowsTheUnsupportedMessageAndAnUnreachableServerTheNetworkOne() throws Exception {
        // With the wrong secret the server refuses the upload, which counts as the first failure.
        OSSProvider refused = provider(server.getEndpoint(), "wrong-secret");
        final Results results = new Results();
        refused.setOnUploadEndListener(results);
        refused.uploadObject(Collections.singletonMap("visit/2.jpg", new byte[]{1, 2, 3}));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                // The toast may appear separately from the failure callback, so the test waits for
                // both.
                return results.failures == 1 && ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unsupportcode), ShadowToast.getTextOfLatestToast());

        // Stopping the server leaves the endpoint unreachable for a new provider, so its upload
        // becomes the second failure.
        server.stop();
        OSSProvider offline = provider(server.getEndpoint(), "secret-crm");
        offline.setOnUploadEndListener(results);
        offline.uploadObject(Collections.singletonMap("visit/3.jpg", new byte[]{4}));
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return results.failures == 2;
            }
        });
        // A final idle runs the toast still posted to the main looper, so the network message is
        // the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
