package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 7 (visitor sign detail): a visit's done sign-in opens its record, with the remark from the server and
 * its photos from the OSS stand-in that the org parameters name.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorSignDetailActivityTest {

    @Test
    public void doneSignInShowsItsRemarkAndItsPhotosFromTheOss() throws Exception {
        StartHost host = new StartHost(new File("target/signdetail-test"));
        try {
            byte[] photo = Files.readAllBytes(new File("src/main/res/drawable/white_background.png").toPath());
            File object = new File(host.ossFolder, "crm/att1"); // the first photo's attachment id
            object.getParentFile().mkdirs();
            Files.write(object.toPath(), photo);

            host.launch(null).run();
            Activity board = host.tap("CA34");
            ListView visits = (ListView) board.findViewById(R.id.visit_list);
            StartHost.touch(visits, "物美超市"); // the second visit, signed in already
            host.settle();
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

            // the photo's address is the OSS object of its id; the SDK's public address drops the port
            Activity photos = host.tap(detail.findViewById(R.id.image_photo0));
            @SuppressWarnings("unchecked")
            List<String> urls = (List<String>) photos.getIntent().getSerializableExtra("detailurls");
            URL url = new URL(urls.get(0));
            assertEquals("http://localhost/att1", url.toString());
            try (InputStream in = new URL(host.oss.getEndpoint() + url.getPath()).openStream()) {
                assertArrayEquals(photo, in.readAllBytes());
            }
        } finally {
            host.stop();
        }
    }
}
