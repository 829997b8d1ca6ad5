package wa.android.yonyoucrm.visittrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.crm.map.AMapFragment;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 7 (visit track, CA342006): the department and person picker opens the first department and
 * returns the one person tapped last; the track query asks for that person and marks the visits.
 */
@RunWith(StartHost.Runner.class)
public class VisitTrackActivityTest {

    private static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedPersonsTrackIsQueriedAndMarked() throws Exception {
        StartHost host = new StartHost(new File("target/visittrack-test"));
        try {
            host.launch(null).run();
            Activity track = host.tap("CA342006");
            assertEquals("VisitTrackActivity", track.getClass().getSimpleName());

            track.findViewById(R.id.visit_track_person).performClick();
            Activity picker = host.run();
            assertEquals("MultiDeptPersonListActivity", picker.getClass().getSimpleName());
            RecyclerView list = (RecyclerView) picker.findViewById(R.id.personslist);
            assertEquals(4, list.getAdapter().getItemCount()); // two departments, the first one open
            tap(list, 1);                       // 张三 in the open first department
            host.settle();
            tap(list, 3);                       // opens 销售二部 below it
            host.settle();
            assertEquals(5, list.getAdapter().getItemCount());
            tap(list, 4);                       // 王五
            host.settle();
            picker.findViewById(R.id.titlepanel_rightText).performClick();
            host.settle();
            assertEquals(track, host.top());
            assertEquals("王五", ((TextView) track.findViewById(R.id.visit_track_person)).getText().toString());

            int sent = host.server().getRequests().size();
            track.findViewById(R.id.visit_track_search_icon).performClick();
            host.settle();
            WAStubServer.Recorded query = host.server().getRequests().get(sent);
            assertEquals("[WA00049/getVisitTrackList]", query.actions().toString());
            assertTrue(query.body, query.body.contains("U3") && !query.body.contains("U1"));
            AMapFragment map = (AMapFragment) track.getFragmentManager().findFragmentById(R.id.stage);
            assertTrue(map.getaMap().getMapScreenMarkers().size() >= 2);
        } finally {
            host.stop();
        }
    }
}
