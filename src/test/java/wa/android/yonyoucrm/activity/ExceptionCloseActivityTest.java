package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.android.yonyoucrm.view.ComboView;
import wa.stub.server.WAStubServer;

/** Job 5 (exception close of a visit event): the reasons come from the server, the chosen one is sent, and the event comes back closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ExceptionCloseActivityTest {

    @Test
    public void chosenReasonIsSentAndTheEventReturnsClosed() throws Exception {
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getExceptionClosedTemplate", new JSONObject("{\"struct\":[{\"exceptionclosedtype\":"
                + "{\"version\":\"1\",\"exceptionclosed\":[{\"key\":\"closereason\",\"name\":\"关闭原因\",\"type\":\"combo\","
                + "\"defvalue\":[{\"id\":\"R1\",\"displayvalue\":\"客户不在\"}],"
                + "\"flatvalue\":[{\"id\":\"R1\",\"displayvalue\":\"客户不在\"},{\"id\":\"R2\",\"displayvalue\":\"天气原因\"}]}]}}]}"));
        server.putAnswer("WA00049", "closeEvent", new JSONObject("{\"struct\":[{\"closedlist\":{\"eventstatus\":\"3\"}}]}"));
        try {
            YonyouTests.login(server);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionCloseActivity.class);
            intent.putExtra("eventid", "EV001");
            intent.putExtra("eventstatus", "1");
            final ExceptionCloseActivity close = Robolectric.buildActivity(ExceptionCloseActivity.class, intent).setup().get();
            final LinearLayout detail = (LinearLayout) close.findViewById(R.id.detail);
            CoreTests.waitFor(() -> detail.getChildCount() == 1);

            ComboView reason = (ComboView) detail.getChildAt(0);
            assertEquals("客户不在", ((TextView) reason.findViewById(R.id.value)).getText().toString());
            reason.findViewById(R.id.comboview).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(1);
            assertEquals("天气原因", ((TextView) reason.findViewById(R.id.value)).getText().toString());

            server.clearRequests();
            close.findViewById(R.id.titlepanel_rightText).performClick();
            CoreTests.waitFor(() -> close.isFinishing());
            List<WAStubServer.Recorded> sent = server.getRequests();
            assertEquals("[WA00049/closeEvent]", sent.get(0).actions().toString());
            assertTrue(sent.get(0).body, sent.get(0).body.contains("EV001"));
            assertTrue(sent.get(0).body, sent.get(0).body.contains("R2"));
            Intent result = shadowOf(close).getResultIntent();
            assertEquals(22, shadowOf(close).getResultCode());
            assertEquals("3", result.getStringExtra("eventstatus"));
            assertEquals("Y", result.getStringExtra("isclosed"));
        } finally {
            server.stop();
        }
    }
}
