package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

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
            visits.performItemClick(visits.getChildAt(2), 2, 2); // the second visit, signed in already
            host.settle();
            host.dump(board); // lays the rows out
            GridView items = (GridView) visits.getChildAt(2).findViewById(R.id.work_item);
            int sent = host.server().getRequests().size();
            items.performItemClick(items.getChildAt(0), 0, 0);
            Activity detail = host.run();
            assertEquals("VisitorSignDetailActivity", detail.getClass().getSimpleName());
            WAStubServer.Recorded request = host.server().getRequests().get(sent);
            assertEquals("[WA00049/getVisitorSignDetail]", request.actions().toString());
            assertTrue(request.body, request.body.contains("EV002"));
            assertEquals("某客户", ((TextView) detail.findViewById(R.id.textSign)).getText().toString());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.image_photo0).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.image_photo1).getVisibility());
        } finally {
            host.stop();
        }
    }
}
