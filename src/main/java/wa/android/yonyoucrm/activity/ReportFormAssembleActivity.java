/*
 * Shows a grid of report functions passed in the intent and opens ReportFormActivity for the
 * tapped one. The title and list come from intent extras, and a missing list gives an empty grid.
 * The grid is laid out as three 100dp columns with equal gaps, and a tap builds a FunInfoVO from
 * the chosen FuncVO plus the current org id.
 */
package wa.android.yonyoucrm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.ReportGridAdapter;

/**
 * Report center.
 * 
 */
public class ReportFormAssembleActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	protected Button backButton;
	protected TextView titleText;
	private String titleStr;
	private List<FuncVO> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_form_assemble);
		Intent intent = getIntent();
		titleStr = intent.getStringExtra("title");
		mList = (List<FuncVO>) intent.getSerializableExtra("reportlist");
		if (mList == null) {
			mList = new ArrayList<FuncVO>();
		}
		initView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tasktitlepanel_titleTextView);
		backButton = (Button) findViewById(R.id.tasktitlepanel_leftBtn);
		titleText.setText(titleStr);

		GridView gridView = (GridView) findViewById(R.id.reprot_list);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setColumnWidth(dip2px(100));
		// Android screen size.
		int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// The cast requires the grid's parent to be a LinearLayout.
		LinearLayout.LayoutParams gridParams = (android.widget.LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		// Splits the width left by three columns into four equal gaps used as spacing and side
		// margins. Example: 1080px wide at density 3 gives 300px columns and (1080 - 900) / 4 =
		// 45px gaps, so 45+300+45+300+45+300+45 fills 1080.
		int width = (screenWidth - dip2px(100) * 3) / 4;
		gridView.setHorizontalSpacing(width);
		gridParams.setMargins(width, 0, width, 0);
		gridView.setLayoutParams(gridParams);
		ReportGridAdapter adapter = new ReportGridAdapter(this, mList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes mList, the same list handed to the adapter.
				FuncVO func = mList.get(position);
				String orgid = Constants.getOrgId(ReportFormAssembleActivity.this);
				FunInfoVO funInfo = new FunInfoVO();
				funInfo.setName(func.getName());
				funInfo.setBnstype(func.getBnstype());
				funInfo.setFuncode(func.getCode());
				funInfo.setOrgid(orgid);
				funInfo.setWinid(func.getwInid());
				Intent intent = new Intent(ReportFormAssembleActivity.this,
						ReportFormActivity.class);
				// Only funInfo is passed, so ReportFormActivity falls back to its default
				// condition parameter.
				intent.putExtra("funInfo", funInfo);
				startActivity(intent);
			}
		});
	}

	/**
	 * Converts dp to px.
	 * 
	 * @param dpValue
	 * @return
	 */
	private int dip2px(float dpValue) {
		final float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 100dp at density 1.505 gives 150.5 + 0.5 = 151.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen when the clicked view is the title bar's left button.
		case R.id.tasktitlepanel_leftBtn:
			finish();
			break;

		default:
			break;
		}
	}
}
