package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

/** Job 7 (visit rank): the month's ranking from the server reaches the chart page, and is kept for its refresh interval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class VisitRankActivityTest {

    private static final String RANK_SCRIPT = "var rankData=[{name:'张三',value:12},{name:'李四',value:9}];";

    private WAStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CoreTests.startServer();
        server.putAnswer("WA00049", "getVisitRankList", new JSONObject("{\"struct\":[{\"htmldata\":{\"rankdatalist\":["
                + "{\"ranktype\":\"visitcust\",\"rankdata\":\"" + RANK_SCRIPT + "\"},"
                + "{\"ranktype\":\"addcust\",\"rankdata\":\"var rankData=[];\"},"
                + "{\"ranktype\":\"rankts\",\"rankdata\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"},"
                + "{\"ranktype\":\"usedtime\",\"rankdata\":\"2\"}]}}]}"));
        YonyouTests.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VisitRankActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitRankActivity.class);
        FunInfoVO funinfo = new FunInfoVO();
        funinfo.setFuncode("M17");
        intent.putExtra("funinfo", funinfo);
        return Robolectric.buildActivity(VisitRankActivity.class, intent).setup().get();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[256];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void monthRankingIsServedToTheChartPageAndCachedForItsInterval() throws Exception {
        server.clearRequests();
        final VisitRankActivity rank = open();
        assertEquals("file:///android_asset/rankinglist/bar_rankinglist/index.html",
                shadowOf(rank.visitRank).getLastLoadedUrl());
        CoreTests.waitFor(() -> !server.getRequests().isEmpty());
        assertEquals("[WA00049/getVisitRankList]", server.getRequests().get(0).actions().toString());
        CoreTests.waitFor(() -> {
            WebResourceResponse data = shadowOf(rank.visitRank).getWebViewClient()
                    .shouldInterceptRequest(rank.visitRank, "http://127.0.0.1/netnodedata.js");
            return RANK_SCRIPT.equals(read(data.getData()));
        });

        // within the server's interval (2 hours) the month is shown from the saved copy
        server.clearRequests();
        VisitRankActivity again = open();
        WebResourceResponse data = shadowOf(again.visitRank).getWebViewClient()
                .shouldInterceptRequest(again.visitRank, "http://127.0.0.1/netnodedata.js");
        assertEquals(RANK_SCRIPT, read(data.getData()));
        assertEquals(0, server.getRequests().size());
    }
}
