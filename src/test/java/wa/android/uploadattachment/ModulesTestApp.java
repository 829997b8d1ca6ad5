package wa.android.uploadattachment;

import java.util.List;

import wa.android.common.App;
import wa.android.common.Module;
import wa.android.common.network.WARequestVO;

/**
 * The application for this part's screen tests while the app's own (AppCRM) is out of the build:
 * an App with no modules and no configuration.
 */
public class ModulesTestApp extends App {
	@Override
	protected void initConfig() {
	}

	@Override
	protected void loadModules(List<Module> modules) {
	}

	@Override
	public void transferLoginActivity(WARequestVO requestVO) {
	}
}
