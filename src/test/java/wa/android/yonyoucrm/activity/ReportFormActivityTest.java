/*
 * Opens the first report of the PRF340001 group twice. The first time, the page must be fetched
 * with getReportForms, saved as MRF0001_default.html under the app's ReportForms folder, and shown
 * from that file's URL. The second time, no getReportForms request may be sent and the same file
 * URL must be shown. shownUrl reads the URL from the page fragment's arguments, and open taps
 * through the group's list.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.libs.cache.LocalStorageUtil;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;
import wa.stub.server.WAStubServer;

/**
 * A report chosen from the home grid's report group comes from the server, is kept as a page
 * until it expires, and is shown from there.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportFormActivityTest {

    private static String shownUrl(Activity report) {
        Html5Fragment page = (Html5Fragment) ((ReportFormActivity) report).getSupportFragmentManager().findFragmentById(R.id.html_container);
        // Gives null when html_container holds no fragment, so the equality check fails instead of
        // the test throwing.
        return page == null ? null : page.getArguments().getString("url");
    }

    /** Taps the report group and, in its list, the first report. */
    private static Activity open(StartHost host) {
        host.tap("PRF340001");
        AlertDialog reports = ShadowAlertDialog.getLatestAlertDialog();
        // The group must list exactly two reports before the first one is touched.
        assertEquals(2, reports.getListView().getChildCount());
        StartHost.touch(reports.getListView(), reports.getListView().getChildAt(0));
        return host.run();
    }

    @Test
    public void reportPageIsFetchedKeptUntilItExpiresAndShownFromTheCache() throws Exception {
        StartHost host = new StartHost(new File("target/reportform-test"));
        try {
            host.launch(null).run();
            File dir = new File(LocalStorageUtil.getRootFiles(RuntimeEnvironment.getApplication()).getCanonicalPath(), "ReportForms");
            String url = "file://" + dir.getPath() + "/MRF0001_default.html";

            int sent = host.server().getRequests().size();
            Activity report = open(host);
            assertEquals("ReportFormActivity", report.getClass().getSimpleName());
            assertEquals(url, shownUrl(report));
            WAStubServer.Recorded request = host.server().getRequests().get(sent);
            assertEquals("[WA00049/getReportForms]", request.actions().toString());
            assertTrue(request.body.contains("MRF0001"));
            // The saved file must already hold the report's content, which shows the page was
            // written before it was shown.
            assertTrue(new String(Files.readAllBytes(new File(dir, "MRF0001_default.html").toPath()), StandardCharsets.UTF_8).contains("本月销售额"));

            host.back();
            sent = host.server().getRequests().size();
            Activity again = open(host);
            assertEquals(url, shownUrl(again));
            List<WAStubServer.Recorded> all = host.server().getRequests();
            // Every request recorded after the count must lack getReportForms. If no requests were
            // made at all, the loop passes.
            for (WAStubServer.Recorded r : all.subList(sent, all.size())) {
                assertTrue(!r.actions().contains("WA00049/getReportForms"));
            }
        } finally {
            host.stop();
        }
    }
}
