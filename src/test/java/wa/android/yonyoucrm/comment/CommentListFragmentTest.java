package wa.android.yonyoucrm.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.relatedobject.activity.CommentListActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 10 (comments): an object's comments are listed, a new one is sent, and one's own is deleted.
 * The comment screen is opened as a detail screen's comment row opens it (crm CFDetailActivity).
 */
@RunWith(StartHost.Runner.class)
public class CommentListFragmentTest {

    @Test
    public void commentsAreListedSentAndDeleted() throws Exception {
        StartHost host = new StartHost(new File("target/comment-test"));
        try {
            Activity board = host.launch(null).run();
            Intent intent = new Intent(board, CommentListActivity.class);
            intent.putExtra("objectid", "C001");
            intent.putExtra("funinfo", new FunInfoVO());
            intent.putExtra("name", "华联超市");
            intent.putExtra("isadd", true);
            int from = host.server().getRequests().size();
            board.startActivity(intent);
            Activity comments = host.run();
            assertEquals("[WA00049/getCommentList]", host.server().getRequests().get(from).actions().toString());
            LinearLayout container = (LinearLayout) comments.findViewById(R.id.comment_list_container);
            ListView list = (ListView) container.getChildAt(0);
            assertEquals(2, list.getAdapter().getCount());

            EditText text = (EditText) comments.findViewById(R.id.comment_send_edittext_send);
            text.setText("明天再去一次");
            text.requestFocus();
            from = host.server().getRequests().size();
            comments.findViewById(R.id.comment_send_button_send).performClick();
            host.settle();
            WAStubServer.Recorded save = host.server().getRequests().get(from);
            assertEquals("[WA00049/saveComment]", save.actions().toString());
            assertTrue(save.body, save.body.contains("明天再去一次") && save.body.contains("C001"));
            assertEquals("[WA00049/getCommentList]", host.server().getRequests().get(from + 1).actions().toString());

            // one's own comment (the server lets it be deleted)
            from = host.server().getRequests().size();
            list = (ListView) container.getChildAt(0);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
            AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
            sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            host.settle();
            WAStubServer.Recorded del = host.server().getRequests().get(from);
            assertEquals("[WA00049/delComment]", del.actions().toString());
            assertTrue(del.body, del.body.contains("CM2"));
        } finally {
            host.stop();
        }
    }
}
