package wa.android.libs;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.CoreTests;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.stub.server.WAStubServer;

/** Opens the task card form of the libs tests on the stand-in server. */
public final class LibsForms {

	private LibsForms() {
	}

	/** The server answers a template of a required name and a note, and init data for the note. */
	public static void answerTemplate(WAStubServer server) throws Exception {
		server.putAnswer("WA00049", "getWorkItemTemplate", LibsTests.template("TPL1",
				LibsTests.field("vname", "名称", "stringtype", true),
				LibsTests.field("vnote", "备注", "stringtype", false)));
		server.putAnswer("WA00049", "getWorkItemInitData", LibsTests.init("vnote", "初始备注"));
	}

	public static Intent taskCardIntent() {
		FunInfoVO funInfo = new FunInfoVO();
		funInfo.setFuncode("F01");
		funInfo.setOrgid("0001");
		return new Intent(RuntimeEnvironment.getApplication(), TaskCardCommonFormActivity.class)
				.putExtra("funinfo", funInfo).putExtra("rl_funinfo", funInfo).putExtra("id", "E1")
				.putExtra("objectname", "Customer").putExtra("type", "2").putExtra("title", "任务卡")
				.putExtra("cusname", "客户甲");
	}

	/** Opens the form and waits until its header is built. */
	public static TaskCardCommonFormActivity open(Intent intent) {
		final TaskCardCommonFormActivity form = Robolectric.buildActivity(TaskCardCommonFormActivity.class, intent)
				.setup().get();
		final CommonFormLayout layout = layout(form);
		CoreTests.waitFor(() -> layout.getHeaderGroupList().size() == 1);
		return form;
	}

	public static CommonFormLayout layout(TaskCardCommonFormActivity form) {
		return (CommonFormLayout) form.findViewById(R.id.cf_main);
	}
}
