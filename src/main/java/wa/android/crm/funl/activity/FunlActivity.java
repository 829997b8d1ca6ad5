/*
 * Shows a sales funnel in two steps. onCreate shows the progress dialog and loads the query
 * schemes. schemeHandler draws them as tabs and queries the first, and a tab tap queries its own
 * scheme. funlHandler keeps the returned parameter items and draws the stages both in FunlView and
 * as text rows; the dialog stays up until OK_ALL or a failure arrives. A tap on a layer or a row
 * opens the list for that stage.
 */
package wa.android.crm.funl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.commonform.data.SchemeVO;
import wa.android.crm.funl.data.FunlColumnVO;
import wa.android.crm.funl.data.FunlVO;
import wa.android.crm.funl.dataprovider.getFunlProvider;
import wa.android.crm.funl.dataprovider.getFunlSchemeProvider;
import wa.android.crm.opportunity.activity.BOObjectListActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

/**
 * Sales funnel (CA211040). Loads the funnel's query schemes, shows them as tabs and queries the
 * funnel of the picked one (the first at the start). Each stage is drawn as a layer of the funnel,
 * as wide as its first value, and listed below with all its values; tapping a stage opens the
 * opportunity list with the funnel's parameter items and the stage name as title.
 */
public class FunlActivity extends BaseActivity {

	private FunInfoVO funInfo;
	private ProgressDialog progressDlg;
	private LinearLayout schemePanel;
	private LinearLayout stagePanel;
	private wa.android.crm.funl.view.FunlView funlView;
	private List<SchemeVO> schemes = new ArrayList<SchemeVO>();
	/**
	 * Replaced by each funnel reply; openStage sends a copy of the latest one.
	 */
	private ArrayList<ParamItem> paramItems = new ArrayList<ParamItem>();

	private final Handler schemeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getFunlSchemeProvider.OK_SCHEME:
				SchemeList list = (SchemeList) msg.obj;
				// A null scheme list counts as empty; with no scheme, nothing is queried and the
				// dialog closes here.
				schemes = list.getSchemeList() == null ? new ArrayList<SchemeVO>() : list.getSchemeList();
				showSchemes();
				// On success the dialog stays shown, because query starts the funnel request whose
				// handler closes it.
				if (!schemes.isEmpty()) {
					query(schemes.get(0).getId());
				} else {
					progressDlg.dismiss();
				}
				break;
			case getFunlSchemeProvider.FAILED_SERVER_REFUSED:
				progressDlg.dismiss();
				toastMsg((String) msg.obj);
				break;
			case getFunlSchemeProvider.FAILED_CANNOT_CONNECT_SERVER:
				progressDlg.dismiss();
				toastMsg(R.string.network_error);
				break;
			default:
				break;
			}
		}
	};

	private final Handler funlHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getFunlProvider.OK_FUNL:
				Object[] re = (Object[]) msg.obj;
				// re[0] holds the stages and re[1] the parameter items of the same reply.
				paramItems = (ArrayList<ParamItem>) re[1];
				showFunl((ArrayList<FunlVO>) re[0]);
				break;
			case getFunlProvider.OK_ALL:
				progressDlg.dismiss();
				break;
			case getFunlProvider.FAILED_SERVER_REFUSED:
				progressDlg.dismiss();
				toastMsg((String) msg.obj);
				break;
			case getFunlProvider.FAILED_CANNOT_CONNECT_SERVER:
				progressDlg.dismiss();
				toastMsg(R.string.network_error);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funl);
		funInfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
		if (funInfo == null) {
			funInfo = new FunInfoVO();
		}
		TextView title = (TextView) findViewById(R.id.common_title_crm_title);
		title.setText(funInfo.getName() != null ? funInfo.getName() : getString(R.string.crm_funl));
		findViewById(R.id.common_title_crm_bkbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		schemePanel = (LinearLayout) findViewById(R.id.funl_schemes);
		stagePanel = (LinearLayout) findViewById(R.id.funl_stages);
		funlView = (wa.android.crm.funl.view.FunlView) findViewById(R.id.funl_view);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.show();
		new getFunlSchemeProvider(this, schemeHandler).getSFRefer(funInfo);
	}

	private void showSchemes() {
		// Cleared first, so a second scheme reply does not double the tabs.
		schemePanel.removeAllViews();
		for (final SchemeVO scheme : schemes) {
			TextView tab = new TextView(this);
			tab.setText(scheme.getName());
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			// The tag holds the scheme id, which query compares to colour the active tab.
			tab.setTag(scheme.getId());
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDlg.show();
					query(scheme.getId());
				}
			});
			schemePanel.addView(tab);
		}
	}

	private void query(String id) {
		for (int i = 0; i < schemePanel.getChildCount(); i++) {
			TextView tab = (TextView) schemePanel.getChildAt(i);
			// The queried scheme's tab turns blue and the others dark grey; a null id leaves all
			// of them grey.
			tab.setTextColor(id != null && id.equals(tab.getTag()) ? Color.BLUE : Color.DKGRAY);
		}
		new getFunlProvider(this, funlHandler).getDataSheme(Constants.getOrgId(this), id, funInfo);
	}

	/** The first value of a stage that reads as a number; 0 when there is none. */
	static float stageSize(FunlVO stage) {
		if (stage.getColumns() != null) {
			for (FunlColumnVO column : stage.getColumns()) {
				try {
					// A null value throws a NullPointerException, which is also a
					// RuntimeException, so it is skipped like a non-number. Example: the values
					// "abc" and " 42 " give 42.
					return Float.parseFloat(column.getColumnvalue().trim());
				} catch (RuntimeException e) {
					// not a number: try the next value
				}
			}
		}
		return 0;
	}

	private void showFunl(ArrayList<FunlVO> stages) {
		ArrayList<wa.android.crm.funl.view.FunlView.FunlData> funls = new ArrayList<wa.android.crm.funl.view.FunlView.FunlData>();
		stagePanel.removeAllViews();
		for (int i = 0; i < stages.size(); i++) {
			final FunlVO stage = stages.get(i);
			float top = stageSize(stage);
			// Each layer narrows to the next stage's size but never widens, and the last one
			// narrows to half. Example: sizes 100, 60 and 80 give layers 100→60, 60→60 and 80→40.
			float bottom = i + 1 < stages.size() ? Math.min(top, stageSize(stages.get(i + 1))) : top / 2;
			wa.android.crm.funl.view.FunlView.FunlData data = new wa.android.crm.funl.view.FunlView.FunlData();
			// The third argument is a quarter of the top width.
			data.setFunlData(top, bottom, top / 4, stage.getStagename());
			View.OnClickListener open = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openStage(stage);
				}
			};
			data.setOnClickListener(open);
			funls.add(data);

			StringBuilder text = new StringBuilder(stage.getStagename() == null ? "" : stage.getStagename());
			if (stage.getColumns() != null) {
				for (FunlColumnVO column : stage.getColumns()) {
					text.append("\n").append(column.getColumnname()).append(": ").append(column.getColumnvalue());
				}
			}
			TextView row = new TextView(this);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			row.setText(text);
			row.setOnClickListener(open);
			stagePanel.addView(row);
		}
		funlView.setFunls(funls);
		// Hidden when the stage sizes sum to 0 or less, for example when no value reads as a
		// number.
		funlView.setVisibility(stageSizeSum(stages) > 0 ? View.VISIBLE : View.GONE);
		funlView.requestLayout();
		funlView.invalidate();
	}

	private static float stageSizeSum(List<FunlVO> stages) {
		float sum = 0;
		for (FunlVO s : stages) {
			sum += stageSize(s);
		}
		return sum;
	}

	private void openStage(FunlVO stage) {
		// Copied, so the started screen gets the items as they are at the time of the tap.
		ArrayList<ParamItem> params = new ArrayList<ParamItem>(paramItems);
		Intent intent = new Intent(this, BOObjectListActivity.class);
		intent.putExtra("objectType", "4");
		intent.putExtra("funInfo", funInfo);
		intent.putExtra("title", stage.getStagename());
		intent.putExtra("paramItemList", params);
		startActivity(intent);
	}
}
