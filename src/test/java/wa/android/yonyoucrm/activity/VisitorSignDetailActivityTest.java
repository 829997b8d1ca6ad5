/*
 * Writes two 40x30 PNG photos, red and blue, as objects crm/att1 and crm/att2 in the host's OSS
 * folder. It then opens the sign-in record of a visit row twice. The first opening uses an answer
 * without photos and checks that its param value shows. After the override is set to null, the
 * second checks that the request names EV002 and that each photo slot draws its own colour. The
 * image check waits up to 50 settles because the slots are filled from loader threads.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Visitor sign detail: a visit's done sign-in opens its record, with the remark from the server and
 * its photos from the OSS stand-in that the org parameters name.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorSignDetailActivityTest {

    @Test
    public void doneSignInShowsItsRemarkAndItsPhotosFromTheOss() throws Exception {
        StartHost host = new StartHost(new File("target/signdetail-test"));
        try {
            // Index i ties colours[i] to object att(i+1) and to slot image_photo i, which is how
            // the colour check below pairs them.
            int[] colors = { Color.RED, Color.BLUE }; // the photos of att1 and att2, as the OSS keeps them
            for (int i = 0; i < colors.length; i++) {
                Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                photo.eraseColor(colors[i]);
                File object = new File(host.ossFolder, "crm/att" + (i + 1));
                // The crm folder is created first, because FileOutputStream does not create
                // missing parent folders.
                object.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(object)) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }

            host.launch(null).run();
            Activity board = host.tap("CA34");
            ListView visits = (ListView) board.findViewById(R.id.visit_list);
            StartHost.touch(visits, "物美超市"); // the second visit, signed in already
            host.settle();
            // findText returns the matched text view. Climbing parents until the parent is the
            // list yields the row itself, so the sign-in entry is looked up within that row only.
            View row = StartHost.findText(visits, "物美超市");
            while (row.getParent() != visits) {
                row = (View) row.getParent();
            }
            // a record without photos opens with its remark
            host.server().putAnswer("WA00049", "getVisitorSignDetail", new JSONObject("{\"struct\":[{\"visitorsigndetail\":{\"date\":\"2026-12-14 09:30\","
                    + "\"paramitemlist\":[{\"paramid\":\"客户\",\"paramvalue\":\"某客户\"}]}}]}"));
            // The override must be in place before this tap, since the tap sends the
            // getVisitorSignDetail request that receives it.
            Activity bare = host.tap(StartHost.findText(row.findViewById(R.id.work_item), "签到"));
            assertTrue(StartHost.texts(bare.getWindow().getDecorView(), new ArrayList<String>()).contains("某客户"));
            host.back();
            host.server().putAnswer("WA00049", "getVisitorSignDetail", null);

            int sent = host.server().getRequests().size();
            Activity detail = host.tap(StartHost.findText(row.findViewById(R.id.work_item), "签到"));
            assertEquals("VisitorSignDetailActivity", detail.getClass().getSimpleName());
            WAStubServer.Recorded request = host.server().getRequests().get(sent);
            assertEquals("[WA00049/getVisitorSignDetail]", request.actions().toString());
            assertTrue(request.body, request.body.contains("EV002"));
            assertTrue(StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("某客户"));

            // each slot draws its own photo, fetched from the OSS stand-in
            int[] slots = { R.id.image_photo0, R.id.image_photo1 };
            for (int i = 0; i < slots.length; i++) {
                ImageView slot = (ImageView) detail.findViewById(slots[i]);
                // Settles up to 50 times and stops early once the drawable is a BitmapDrawable. If
                // it never becomes one, the cast below throws.
                for (int wait = 0; wait < 50 && !(slot.getDrawable() instanceof BitmapDrawable); wait++) {
                    host.settle(); // the image loader's threads fetch it
                }
                assertTrue(StartHost.shown(slot));
                Bitmap drawn = ((BitmapDrawable) slot.getDrawable()).getBitmap();
                // The photo was filled with one colour, so its centre pixel must equal that
                // colour, for example Color.RED for slot 0.
                assertEquals(colors[i], drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            }
            host.dump(detail);
        } finally {
            host.stop();
        }
    }
}
