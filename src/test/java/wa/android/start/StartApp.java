/*
 * Launches the app through StartHost: the stub server, then the launcher or the start.activity
 * class, and the scripted user steps run() carries out, then taps the main board's entry for
 * start.code if one is given. The finally block stops the servers and writes run.txt even when
 * launching or tapping fails.
 */
package wa.android.start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test: run by name). The stand-in server on stubs/server/data, then the
 * manifest's launcher activity, or the one named by -Dstart.activity; the login as a user does;
 * with -Dstart.code, the main board's entry of that function code is tapped. Each screen reached is
 * written to target/screens/NN-Activity.png and .txt; target/screens/run.txt tells what happened.
 *
 *   mvn -q test -Dtest=StartApp [-Dstart.code=CA330002] [-Dstart.activity=com.draveto.summer.MainActivity]
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StartHost host = new StartHost(new File("target/screens"));
		try {
			host.launch(System.getProperty("start.activity")).run();
			// The empty default means no entry is tapped.
			String code = System.getProperty("start.code", "");
			if (!code.isEmpty()) {
				host.tap(code);
			}
		} finally {
			host.stop();
		}
	}
}
