/*
 * Shows a read-only list of child rows passed in the launching Intent. initialViews sets the
 * layout, the title from the "titleStr" extra and a back button that finishes the screen.
 * updateView then reads the serialized "childlist" extra and builds one NameValueView per row
 * inside a single group, which it adds to the scroll view. initialViews must run first because
 * updateView adds to the scroll view that initialViews looks up.
 */
package wa.android.libs.viewcf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.utils.ViewCFUtil;

/**
 * 明细、文档。查看从表详细的数据
 * 
 */
public class CFDetailChildDetailActivity extends BaseActivity {
	private Button backBtn;
	private ScrollView scrollView;

	private String titleStr = "";
	private TextView titleview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialViews();
		updateView();
	}

	private void initialViews() {
		this.setContentView(R.layout.cf_activity_msg_childdetail);

		Intent i = getIntent();

		// The title stays the empty string when the extra is absent, so setText never receives
		// null.
		if (i.getStringExtra("titleStr") != null) {
			titleStr = i.getStringExtra("titleStr");
		}

		scrollView = (ScrollView) findViewById(R.id.messagechilddetail_scrollview);

		titleview = (TextView) findViewById(R.id.childtitle);

		titleview.setText(titleStr);

		backBtn = (Button) findViewById(R.id.messagechilddetail_backBtn);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	@SuppressWarnings("unchecked")
	private void updateView() {
		// 接收childlist
		ArrayList<ChildRowVO> childlist = (ArrayList<ChildRowVO>) this
				.getIntent().getSerializableExtra("childlist");

		WAPanelView detailView = new WAPanelView(this);

		WAGroupView groupView = new WAGroupView(this);

		// The launching Intent must carry "childlist", because the list is iterated without a null
		// check.
		for (ChildRowVO child : childlist) {
			List<ItemVO> listItem = child.getItem();

			NameValueView itemView = new NameValueView(this);
			// A failure while filling one row is only logged, and the row view is still added, so
			// the group always has one row per child.
			try {
				ViewCFUtil.processItemTypeB(itemView, listItem, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			groupView.addRow(itemView);
		}

		detailView.addGroup(groupView);

		scrollView.addView(detailView);
	}

	/**
	 * Opens WAActionSendActivity with the text of t under a key chosen by type: "WEBADDRESS" uses
	 * "html", "MAIL" uses "mail" and "CELLPHONE" uses "phone". Any other type starts nothing.
	 */
	class ItemOnClickListener implements View.OnClickListener {
		private String type;
		private TextView t;

		public ItemOnClickListener(String type, TextView t) {
			this.type = type;
			this.t = t;
		}

		@Override
		public void onClick(View v) {
			start();
		}

		private void start() {
			Intent i = new Intent();
			i.putExtra("type", type);
			String url = (String) t.getText();

			// Null or empty text returns before any activity is started, even though "type" has
			// already been put into the Intent.
			if (url == null || url.equals("")) {
				return;
			}

			if (type.equals("WEBADDRESS")) {
				i.putExtra("html", url);
				i.setClass(CFDetailChildDetailActivity.this,
						WAActionSendActivity.class);
				startActivity(i);
			} else if (type.equals("MAIL")) {
				i.putExtra("mail", url);
				i.setClass(CFDetailChildDetailActivity.this,
						WAActionSendActivity.class);
				startActivity(i);
			} else if (type.equals("CELLPHONE")) {
				i.putExtra("phone", url);
				i.setClass(CFDetailChildDetailActivity.this,
						WAActionSendActivity.class);
				startActivity(i);
			}
		}
	}
}
