package wa.android.common;

import java.util.List;

import wa.android.common.network.login.LoginManager;
import wa.android.libs.poll.PollServiceSettingOption;
import wa.android.wamodulecrm.ModuleCRM;

/**
 * CoreTestApp with AppCRM's poll option and AppCRM's module, ModuleCRM (function list, default
 * organisation, push or poll after the login), whose main class is AboutActivity here.
 */
public class CrmTestApp extends CoreTestApp {

	@Override
	protected void initConfig() {
		super.initConfig();
		config.getSetOptions().add(new PollServiceSettingOption(this, "NSMYYCRM151111A"));
	}

	@Override
	protected void loadModules(List<Module> modules) {
		ModuleCRM main = new ModuleCRM(null, MAIN_CLASS, this);
		setLoginVODecorator(main);
		LoginManager.getInstance(this).addLoginVODecorator(main);
		modules.add(main);
		config.setMainModule(main);
	}
}
