package wa.android.libs.scratch;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

@RunWith(StartHost.Runner.class)
public class ScratchTest {
	@Test
	public void go() throws Exception {
		StartHost host = new StartHost(new File("target/scratch"));
		try {
			host.launch(null).run();
			Activity board = host.tap("CA34");
			ListView visits = (ListView) board.findViewById(R.id.visit_list);
			visits.performItemClick(visits.getChildAt(1), 1, 1);
			host.settle();
			GridView items = (GridView) visits.getChildAt(1).findViewById(R.id.work_item);
			items.performItemClick(items.getChildAt(1), 1, 1);
			Activity form = host.run();
			host.dump(form);
		} finally {
			host.stop();
		}
	}
}
