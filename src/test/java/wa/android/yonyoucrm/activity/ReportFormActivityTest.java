package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;
import wa.stub.server.WAStubServer;

/** Job 3: a report chosen in the assembled grid comes from the server, is kept as a page until it expires, and is shown from there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ReportFormActivityTest {

    private static final String PAGE = "<html><body>本月销售额 120 万</body></html>";

    /** The assembled grid of reports (PRF340001), as the home grid opens it; its first report is tapped. */
    private ReportFormActivity open() {
        ArrayList<FuncVO> reports = new ArrayList<FuncVO>();
        for (String code : new String[] { "MRF0001", "MRF0002" }) {
            FuncVO report = new FuncVO();
            report.setCode(code);
            report.setName(code);
            reports.add(report);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportFormAssembleActivity.class);
        intent.putExtra("title", "报表");
        intent.putExtra("reportlist", reports);
        ReportFormAssembleActivity grid = Robolectric.buildActivity(ReportFormAssembleActivity.class, intent).setup().get();
        GridView list = (GridView) grid.findViewById(R.id.reprot_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(ReportFormActivity.class, next).setup().get();
    }

    private static String shownUrl(ReportFormActivity report) {
        Html5Fragment page = (Html5Fragment) report.getSupportFragmentManager().findFragmentById(R.id.html_container);
        return page == null ? null : page.getArguments().getString("url");
    }

    @Test
    public void reportPageIsFetchedKeptUntilItExpiresAndShownFromTheCache() throws Exception {
        long expire = System.currentTimeMillis() / 1000 + 3600;
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getReportForms", new JSONObject("{\"struct\":[{\"reportforms\":{\"content\":\""
                + Base64.encodeToString(PAGE.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "\",\"version\":\"7\",\"expire\":\"" + expire + "\"}}]}"));
        try {
            YonyouTests.login(server);
            File dir = new File(LocalStorageUtil.getRootFiles(RuntimeEnvironment.getApplication()).getCanonicalPath(), "ReportForms");
            final String url = "file://" + dir.getPath() + "/MRF0001_default.html";

            server.clearRequests();
            final ReportFormActivity report = open();
            CoreTests.waitFor(() -> url.equals(shownUrl(report)));
            assertEquals("[WA00049/getReportForms]", server.getRequests().get(0).actions().toString());
            assertTrue(server.getRequests().get(0).body.contains("MRF0001"));
            assertEquals(PAGE, new String(Files.readAllBytes(new File(dir, "MRF0001_default.html").toPath()), StandardCharsets.UTF_8));

            server.clearRequests();
            ReportFormActivity again = open();
            CoreTests.waitFor(() -> url.equals(shownUrl(again)));
            assertEquals(0, server.getRequests().size());
        } finally {
            server.stop();
        }
    }
}
