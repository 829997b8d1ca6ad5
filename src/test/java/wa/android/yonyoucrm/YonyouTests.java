package wa.android.yonyoucrm;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import org.robolectric.Robolectric;

import wa.android.common.CoreTests;
import wa.android.common.R;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.SetConnectionActivity;
import wa.stub.server.WAStubServer;

/** Shared steps of this part's tests: the app's start (connection and login) against the stand-in server. */
public final class YonyouTests {

    private YonyouTests() {
    }

    /** Sets the connection to the server and logs in as the demo user; returns once the main module's screen is started. */
    public static void login(WAStubServer server) {
        SetConnectionActivity set = Robolectric.buildActivity(SetConnectionActivity.class).setup().get();
        ((RadioGroup) set.findViewById(R.id.connection_protocol)).check(R.id.connection_http);
        ((EditText) set.findViewById(R.id.connection_address)).setText("127.0.0.1");
        ((EditText) set.findViewById(R.id.connection_port)).setText(String.valueOf(server.getPort()));
        set.findViewById(R.id.connection_save).performClick();
        assertTrue(set.isFinishing());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();
        CoreTests.waitFor(() -> login.isFinishing());
    }
}
