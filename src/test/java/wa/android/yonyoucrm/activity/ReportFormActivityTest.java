package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;
import wa.stub.server.WAStubServer;

/** Job 3: a report form comes from the server, is kept as a page until it expires, and is shown from there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ReportFormActivityTest {

    private static final String PAGE = "<html><body>本月销售额 120 万</body></html>";

    private ReportFormActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportFormActivity.class);
        FunInfoVO funInfo = new FunInfoVO();
        funInfo.setFuncode("MRF0001");
        intent.putExtra("funInfo", funInfo);
        return Robolectric.buildActivity(ReportFormActivity.class, intent).setup().get();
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
