/*
 * Runs the app inside StartHost, opening a screen by tapping its code and then tapping views as a
 * user would, and checks both the screens that result and the requests the host's stub server
 * received. Before an action, each test counts the requests already sent, so that only the ones
 * the action sent are read. Each test passes StartHost a folder of its own under target. Each one
 * stops its host in a finally block, so a failed assert does not leave it running.
 */
package wa.android.yonyoucrm.visittrack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import wa.android.crm.CrmJobs;
import wa.android.crm.map.AMapFragment;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Visit track (CA342006): the department and person picker opens the first department and
 * returns the one person tapped last; the track query asks for that person and marks the visits.
 * The staff track (M04) filters by a person picked in the same way; a name that finds nobody lists nobody.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitTrackActivityTest {

    @Test
    public void pickedPersonsTrackIsQueriedAndMarked() throws Exception {
        StartHost host = new StartHost(new File("target/visittrack-test"));
        try {
            host.launch(null).run();
            Activity track = host.tap("CA342006");
            assertEquals("VisitTrackActivity", track.getClass().getSimpleName());

            host.tap(track.findViewById(R.id.titlepanel_rightText)); // the query panel
            Activity picker = host.tap(track.findViewById(R.id.visit_track_person));
            assertEquals("MultiDeptPersonListActivity", picker.getClass().getSimpleName());
            RecyclerView list = (RecyclerView) picker.findViewById(R.id.personslist);
            host.tapText("张三");                 // in the open first department
            host.tapText("销售二部");              // opens it below
            host.tapText("王五");
            host.tap(picker.findViewById(R.id.titlepanel_rightText));
            assertEquals(track, host.top());
            // Only the last tap counts: 张三 was tapped first, yet the field shows 王五 alone.
            assertEquals("王五", ((TextView) track.findViewById(R.id.visit_track_person)).getText().toString());

            // Counted before the search, so the request at this index is the search's own query.
            int sent = host.server().getRequests().size();
            host.tap(track.findViewById(R.id.visit_track_search_icon));
            WAStubServer.Recorded query = host.server().getRequests().get(sent);
            // The query is a single request carrying a single action.
            assertEquals("[WA00049/getVisitTrackList]", query.actions().toString());
            // The body is printed on failure; it must name U3 and must not name U1, so the query
            // carries the picked person and not another one.
            assertTrue(query.body, query.body.contains("U3") && !query.body.contains("U1"));
            AMapFragment map = (AMapFragment) track.getFragmentManager().findFragmentById(R.id.stage);
            // At least two markers, one for each marked visit; the map counts every marker added,
            // whether it is on screen or not.
            assertTrue(map.getaMap().getMapScreenMarkers().size() >= 2);
        } finally {
            host.stop();
        }
    }
    /** A range picked in the calendar (the 1st of this month, twice) is shown, and the calendar reopens on it. */
    @Test
    public void aRangePickedInTheCalendarIsShownAndReopenedOnIt() throws Exception {
        StartHost host = new StartHost(new File("target/visittrack-calendar-test"));
        // The default zone is saved and then restored in finally, because TimeZone.setDefault
        // changes it for the whole JVM and so for every later test.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // a device in China's zone, the calendar's
        try {
            host.launch(null).run();
            Activity track = host.tap("CA342006");
            host.tap(track.findViewById(R.id.titlepanel_rightText)); // the query panel
            Activity calendar = host.tap(track.findViewById(R.id.visit_track_begin_time));
            // Calendar.getInstance reads the default zone just set, so the 1st of the month is
            // taken in GMT+8.
            Calendar first = Calendar.getInstance();
            first.set(Calendar.DAY_OF_MONTH, 1);
            // Columns are sevenths of the width with Sunday first: if the 1st falls on a Wednesday
            // (DAY_OF_WEEK 4), x = (4 - 1 + .5) / 7 = 0.5, the middle of the fourth column. y =
            // 1.5 / 7 is the middle of the second of seven rows, below the row of day names, which
            // is the first week, where the 1st always falls.
            float x = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + .5f) / 7, y = 1.5f / 7; // Sunday first, under a row of names
            for (int i = 0; i < 2; i++) { // the begin, then the end
                StartHost.finger(calendar.findViewById(R.id.compactcalendar_view), 0, x, y, x, y);
                // Settling between the two taps lets the calendar handle the first pick before the
                // second one arrives.
                host.settle();
            }
            // Picking the end closes the calendar and returns to the track screen.
            assertEquals(track, host.top());
            // Formatted in the GMT+8 default, the same day the calendar picked.
            String picked = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
            assertEquals(picked, ((TextView) track.findViewById(R.id.visit_track_begin_time)).getText().toString());
            assertEquals(picked, ((TextView) track.findViewById(R.id.visit_track_end_time)).getText().toString());
            // When the calendar is opened again from the end field, it must show the range just
            // picked, not today.
            calendar = host.tap(track.findViewById(R.id.visit_track_end_time));
            assertEquals(picked, ((TextView) calendar.findViewById(R.id.begin_date_value)).getText().toString());
            assertEquals(picked, ((TextView) calendar.findViewById(R.id.end_date_value)).getText().toString());
        } finally {
            host.stop();
            TimeZone.setDefault(zone);
        }
    }
    /** Staff track (M04): the person filter lists the users to pick; the track is asked for the one picked. */
    @Test
    public void staffTrackIsAskedForThePersonPicked() throws Exception {
        StartHost host = new StartHost(new File("target/actiontrack-test"));
        try {
            host.launch(null).run();
            Activity track = host.tap("M04");
            host.tap(track.findViewById(R.id.statechangeBtn)); // the search panel
            int sent = host.server().getRequests().size();
            Activity picker = host.tap(track.findViewById(R.id.userRefer));
            assertEquals("PersonListActivity", picker.getClass().getSimpleName());
            // The list read next must hold neither 张三 nor 李四, both of whom the full list offers
            // later.
            CrmJobs.search(host, "赵六"); // finds nobody
            List<String> found = StartHost.texts(picker.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(found.toString(), !found.contains("张三") && !found.contains("李四"));
            // Counted again, so that only the request for the full list is read below.
            sent = host.server().getRequests().size();
            host.tap(picker.findViewById(R.id.staffsearch_editText)); // the first tap after a search opens nothing
            host.tap(picker.findViewById(R.id.staffsearch_editText)); // the searches so far, and all
            host.tapText(picker.getString(R.string.all));
            // Choosing all sends exactly one request, getActionUserList, and nothing else.
            assertEquals("[WA00049/getActionUserList]", host.actionsSince(sent).toString());
            host.tapText("李四");
            host.tap(picker.findViewById(R.id.titlepanel_rightText));
            assertEquals(track, host.top());
            assertEquals("李四", ((TextView) track.findViewById(R.id.userRefer)).getText().toString());
            // getLatestDialog is the dialog the tap just opened, so each pass closes its own
            // dialog.
            for (int field : new int[] { R.id.startTime, R.id.endTime }) { // today, as the picker opens
                host.tap(track.findViewById(field));
                host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
            }
            sent = host.server().getRequests().size();
            host.tap(track.findViewById(R.id.button));
            // Only requests sent after the count are searched for getActionTrackList, so an
            // earlier track query cannot match; the body must name U2 and must not name U1.
            String query = host.bodySince(sent, "getActionTrackList");
            assertTrue(query, query.contains("U2") && !query.contains("U1"));
            // The list must show 李四 and the visit, and nothing of 张三, so the track shown is
            // limited to the person picked.
            List<String> shown = StartHost.texts(track.findViewById(R.id.list), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("李四") && shown.contains("拜访华联超市") && !shown.contains("张三"));
        } finally {
            host.stop();
        }
    }
}
