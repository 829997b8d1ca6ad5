/*
 * Checks the visit rank screen. The getVisitRankList answer is set before launch with a rankts of
 * now and a usedtime of 2. The screen must load the bundled chart page, and its WebView client
 * must return the visitcust script for netnodedata.js. A second opening must serve the same script
 * without a new getVisitRankList request. served() calls the client's shouldInterceptRequest
 * directly, so it reads what the page would get without a real page load.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;

/**
 * Visit rank (M17 of the visit tab): the month's ranking from the server reaches the chart
 * page, and is kept for its refresh interval.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitRankActivityTest {

    private static final String RANK_SCRIPT = "var rankData=[{name:'张三',value:12},{name:'李四',value:9}];";

    /**
     * Reads in 256-byte chunks until read returns 0 or -1, then decodes as UTF-8 so the non-ASCII
     * names in the script survive.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[256];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Opens the rank from the visit tab's function row. */
    private static VisitRankActivity open(StartHost host) {
        return (VisitRankActivity) host.tapText("排名");
    }

    /**
     * The request goes straight to the client's interceptor, so only the URL string is matched and
     * no network is used.
     */
    private static String served(VisitRankActivity rank) throws Exception {
        WebResourceResponse data = shadowOf(rank.visitRank).getWebViewClient()
                .shouldInterceptRequest(rank.visitRank, "http://127.0.0.1/netnodedata.js");
        return read(data.getData());
    }

    @Test
    public void monthRankingIsServedToTheChartPageAndCachedForItsInterval() throws Exception {
        StartHost host = new StartHost(new File("target/visitrank-test"));
        // the ranking as of now, valid 2 hours
        host.server().putAnswer("WA00049", "getVisitRankList", new JSONObject("{\"struct\":[{\"htmldata\":{\"rankdatalist\":["
                + "{\"ranktype\":\"visitcust\",\"rankdata\":\"" + RANK_SCRIPT + "\"},"
                + "{\"ranktype\":\"addcust\",\"rankdata\":\"var rankData=[];\"},"
                + "{\"ranktype\":\"rankts\",\"rankdata\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"},"
                + "{\"ranktype\":\"usedtime\",\"rankdata\":\"2\"}]}}]}"));
        try {
            host.launch(null).run();
            host.tap("CA34");
            int sent = host.server().getRequests().size();
            VisitRankActivity rank = open(host);
            // visitRank is the activity's WebView field. Its last loaded URL must be the bundled
            // asset page of the bar chart.
            assertEquals("file:///android_asset/rankinglist/bar_rankinglist/index.html", shadowOf(rank.visitRank).getLastLoadedUrl());
            assertEquals("[WA00049/getVisitRankList]", host.server().getRequests().get(sent).actions().toString());
            assertEquals(RANK_SCRIPT, served(rank));

            // the page, its data read, finishes loading (the WebView's part), which takes the loading box down
            shadowOf(rank.visitRank).getWebViewClient().onPageFinished(rank.visitRank, shadowOf(rank.visitRank).getLastLoadedUrl());

            // within the server's interval the month is shown from the saved copy
            host.back();
            sent = host.server().getRequests().size();
            VisitRankActivity again = open(host);
            assertEquals(RANK_SCRIPT, served(again));
            // Every request after the count must lack getVisitRankList. The list is re-read on
            // each pass, so requests added meanwhile are checked too.
            for (int i = sent; i < host.server().getRequests().size(); i++) {
                assertTrue(!host.server().getRequests().get(i).actions().contains("WA00049/getVisitRankList"));
            }
        } finally {
            host.stop();
        }
    }
}
