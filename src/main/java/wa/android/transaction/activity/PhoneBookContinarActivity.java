/*
 * Builds the group pages of the recipient picker. onCreate binds the shared views, shows a
 * progress dialog and starts one UnitListProvider group request, whose reply arrives on the
 * handler. Every reply, whether success or failure, dismisses the dialog and ends in showGroups,
 * so the pager always gets at least its first page. showGroups rebuilds the groups list and hands
 * it to a NavClassifyAdapter, together with the handler and one zero entry per group. The
 * indicator is bound only after the adapter is set.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.viewpagerIndicator.WATabPageIndicator;
import wa.android.transaction.adapter.NavClassifyAdapter;
import wa.android.transaction.data.GroupDataInfo;
import wa.android.transaction.data.GroupInfo;
import wa.android.transaction.dataprovider.UnitListProvider;

/**
 * Picks the recipients of a transaction. It first asks for the phone book's groups
 * (WA00047 getPersonGroupInfo, which also marks the person cache stale when the server's version
 * changed), then shows one PhoneBookListFragment page per group after a first page of the persons
 * picked before (nearly_check). The pages share this screen's search bar, history list and
 * buttons; the confirm button (getRightBtn) hands the picked persons back with result code 1.
 */
public class PhoneBookContinarActivity extends BaseActivity {
	/**
	 * These are public so the group pages can reach the shared search bar, history list and
	 * buttons. They stay null until onCreate has bound them.
	 */
	public EditText inputEditText;
	public Button rightBtn;
	public Button cancelBtn;
	public Button backBtn;
	public ListView historyListView;
	public WATabPageIndicator indicator;
	public ViewPager mViewPager;
	public ImageView deleteImageView;

	private ProgressDialog progressDlg;
	private Handler handler;
	/**
	 * The page list given to the adapter. Index 0 is always the picked-before group built here,
	 * and the server's groups follow in the order they were sent.
	 */
	private final List<GroupInfo> groups = new ArrayList<GroupInfo>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonebook_continar);
		((TextView) findViewById(R.id.titlepanel_title)).setText(R.string.select_recipients);
		backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightBtn = (Button) findViewById(R.id.titlepanel_rightBtn);
		inputEditText = (EditText) findViewById(R.id.staffsearch_editText);
		deleteImageView = (ImageView) findViewById(R.id.staffsearch_delete);
		cancelBtn = (Button) findViewById(R.id.staffsearch_cancel);
		historyListView = (ListView) findViewById(R.id.phonebook_historyListView);
		indicator = (WATabPageIndicator) findViewById(R.id.phonebook_indicator);
		mViewPager = (ViewPager) findViewById(R.id.phonebook_viewpager);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.loading));
		// Runs on the main thread that created it. The reply's map is read according to msg.what.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDlg.dismiss();
				Map map = (Map) msg.obj;
				switch (msg.what) {
				case UnitListProvider.MSG_CHANNEL_OK:
					GroupDataInfo info = (GroupDataInfo) map.get("groupDataInfo");
					// A reply without group data still shows the picked-before page.
					showGroups(info == null ? null : info.getGroupinfolist());
					break;
				case UnitListProvider.FLAG_PART_ACTION_FAILED:
					ExceptionEncapsulationVO flag = (ExceptionEncapsulationVO) map.get("flagexception");
					// Only the first message is shown. An empty list gives no toast, but the pages
					// are still built.
					if (flag != null && !flag.getFlagmessageList().isEmpty()) {
						toastMsg(flag.getFlagmessageList().get(0));
					}
					showGroups(null);
					break;
				case UnitListProvider.PART_ACTION_FAILED:
					ExceptionEncapsulationVO part = (ExceptionEncapsulationVO) map.get("exception");
					if (part != null && !part.getMessageList().isEmpty()) {
						toastMsg(part.getMessageList().get(0));
					}
					showGroups(null);
					break;
				// Any other code also falls back to the single picked-before page.
				default:
					showGroups(null);
					break;
				}
			}
		};
		// The dialog is shown before the request starts, so the handler's dismiss always finds it
		// open.
		progressDlg.show();
		// The server address is the saved login URL plus the servlet path.
		new UnitListProvider(this, handler).getGroupinfo(SavedLoginConfig.getInstance(this).getUrl()
				+ "/servlet/waservlet");
	}

	/**
	 * This screen gives the confirm button no listener of its own. Others reach it through this
	 * getter.
	 */
	public Button getRightBtn() {
		return rightBtn;
	}

	/**
	 * Clears the list first, so a repeated reply replaces the pages instead of adding the groups
	 * twice. Example: three server groups give four pages, with the picked-before page first.
	 */
	private void showGroups(List<GroupInfo> fromServer) {
		groups.clear();
		// The picked-before group only has a name. Its key stays null.
		GroupInfo picked = new GroupInfo();
		picked.setGroupname(getString(R.string.nearly_check));
		groups.add(picked);
		if (fromServer != null) {
			groups.addAll(fromServer);
		}
		// One zero entry per page, so the drawable list is always as long as groups.
		List<Integer> drawables = new ArrayList<Integer>();
		for (int i = 0; i < groups.size(); i++) {
			drawables.add(0);
		}
		mViewPager.setAdapter(new NavClassifyAdapter(this, getSupportFragmentManager(), groups, handler, drawables));
		indicator.setViewPager(mViewPager);
	}
}
