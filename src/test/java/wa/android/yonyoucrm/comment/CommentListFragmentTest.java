package wa.android.yonyoucrm.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.crm.relatedobject.activity.CommentListActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

/** Job 10: an object's comments are listed, and a new comment is sent and the list fetched again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CommentListFragmentTest {

    @Test
    public void commentsAreListedAndANewOneIsSent() throws Exception {
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getCommentList", new JSONObject("{\"struct\":[{\"commenlist\":{\"comment\":["
                + "{\"id\":\"C1\",\"name\":\"张三\",\"comment\":\"已拜访\",\"time\":\"2026-12-14 09:00:00\",\"candel\":\"N\"}]}}]}"));
        server.putAnswer("WA00049", "saveComment", new JSONObject("{\"struct\":[{}]}"));
        try {
            YonyouTests.login(server);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
            intent.putExtra("objectid", "CUS001");
            intent.putExtra("funinfo", new FunInfoVO());
            intent.putExtra("name", "华联超市");
            server.clearRequests();
            final CommentListActivity host = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
            CoreTests.waitFor(() -> !server.getRequests().isEmpty());
            assertEquals("[WA00049/getCommentList]", server.getRequests().get(0).actions().toString());
            final LinearLayout container = (LinearLayout) host.findViewById(R.id.comment_list_container);
            CoreTests.waitFor(() -> container.getChildCount() > 0
                    && ((ListView) container.getChildAt(0)).getAdapter() != null
                    && ((ListView) container.getChildAt(0)).getAdapter().getCount() == 1);

            EditText text = (EditText) host.findViewById(R.id.comment_send_edittext_send);
            text.setText("明天再去一次");
            text.requestFocus();
            server.clearRequests();
            host.findViewById(R.id.comment_send_button_send).performClick();
            CoreTests.waitFor(() -> server.getRequests().size() >= 2);
            assertEquals("[WA00049/saveComment]", server.getRequests().get(0).actions().toString());
            assertTrue(server.getRequests().get(0).body.contains("明天再去一次"));
            assertTrue(server.getRequests().get(0).body.contains("CUS001"));
            assertEquals("[WA00049/getCommentList]", server.getRequests().get(1).actions().toString());
        } finally {
            server.stop();
        }
    }
}
