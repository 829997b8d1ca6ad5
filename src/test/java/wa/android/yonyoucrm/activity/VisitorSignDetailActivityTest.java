package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Job 7 (visitor sign detail): a visit's done sign-in opens its record, with the remark and photos from the server. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorSignDetailActivityTest {

    @Test
    public void doneSignInShowsItsRemarkAndPhotos() throws Exception {
        StartHost host = new StartHost(new File("target/signdetail-test"));
        try {
            host.launch(null).run();
            Activity board = host.tap("CA34");
            ListView visits = (ListView) board.findViewById(R.id.visit_list);
            StartHost.touch(visits, "物美超市"); // the second visit, signed in already
            host.settle();
            host.dump(board);
            View row = StartHost.findText(visits, "物美超市");
            while (row.getParent() != visits) {
                row = (View) row.getParent();
            }
            int sent = host.server().getRequests().size();
            Activity detail = host.tap(StartHost.findText(row.findViewById(R.id.work_item), "签到"));
            assertEquals("VisitorSignDetailActivity", detail.getClass().getSimpleName());
            WAStubServer.Recorded request = host.server().getRequests().get(sent);
            assertEquals("[WA00049/getVisitorSignDetail]", request.actions().toString());
            assertTrue(request.body, request.body.contains("EV002"));
            assertTrue(StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("某客户"));
            assertTrue(StartHost.shown(detail.findViewById(R.id.image_photo0)) && StartHost.shown(detail.findViewById(R.id.image_photo1)));
        } finally {
            host.stop();
        }
    }
}
