/*
 * Hosts a PersonnalScreeningView so the user can edit filter conditions and hands them back to the
 * calling list. It takes a scheme list, parameter items, a title and a function code from the
 * intent and passes them to the view. Applying filters returns result 110 with "screeningtype" set
 * to "filter" and the chosen items. A reset drops the filter and user-list items and sets a flag,
 * so that leaving by the back key or the title button returns 111 with "isresetfilter" true.
 * Results of activities started from here are forwarded to the view.
 */
package wa.android.crm.object.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.object.view.PersonnalScreeningView;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/**
 * 筛选页面，个人在各对象列表筛选条件，抽离出来需求
 */
public class ScreeningActivity extends V631BaseActivity implements
		View.OnClickListener, PersonnalScreeningView.onPersonnalScreeningListener {

	protected TextView mTitleText;
	protected Button mBackButton;
	private PersonnalScreeningView mScreeningView;
	private String mTitleStr;
	private SchemeList mSchemeListMap;
	private List<ParamItem> mParamItemList;
	/**
	 * Set by a reset and never cleared; decides whether leaving reports result 111.
	 */
	private boolean mIsResetFilterCondition;
	public LoadingDialog progressDlg ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_screening_activity);
		Intent intent = getIntent();

		mSchemeListMap = (SchemeList) intent.getSerializableExtra("schemelist");
		List<ParamItem> paramItemList = (List<ParamItem>) getIntent()
				.getSerializableExtra("paramitemlist");
		// A missing extra becomes an empty list, so the null checks below always pass.
		if (paramItemList != null)
			mParamItemList = paramItemList;
		else
			mParamItemList = new ArrayList<ParamItem>();

		mTitleStr = intent.getStringExtra("titlestr");

		initView();
		initData();
	}

	public void initView() {
		progressDlg = new LoadingDialog(this);
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		// 获取标题控件
		mTitleText = (TextView) findViewById(R.id.tasktitlepanel_titleTextView);
		mTitleText.setMaxLines(2);
		mTitleText.setText(mTitleStr);
		// 获取返回按钮
		mBackButton = (Button) findViewById(R.id.tasktitlepanel_leftBtn);
		mBackButton.setOnClickListener(this);

		mScreeningView = (PersonnalScreeningView) findViewById(R.id.screening);
		mScreeningView.setFunCode(getIntent().getStringExtra("funcode"));
		mScreeningView.setEnableHiddenView(false);
		mScreeningView.setEnableScreeningPanel(false);
		mScreeningView.setOnScreeningListener(this);
	}

	public void initData() {
		// 此处获得的筛选条件，可能为空
		if (null != mParamItemList)
			mScreeningView.setParamItemList(mParamItemList);
		// 获取快捷查询列表
		mScreeningView.initData(mSchemeListMap);
	}

	/**
	 * 系统的返回键，应该和标题栏的左键有同样的功能
	 */
	public void onBackPressed() {
		// 筛选条件已重置时回传结果
		if (mIsResetFilterCondition) {
			Intent intent = new Intent();
			intent.putExtra("isresetfilter", true);
			setResult(111, intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tasktitlepanel_leftBtn:
			// 筛选条件已重置时回传结果
			if (mIsResetFilterCondition) {
				Intent intent = new Intent();
				intent.putExtra("isresetfilter", true);
				setResult(111, intent);
			}

			finish();
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the screening view unchanged.
		mScreeningView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResetFilterListener() {
		// 过滤和归属的情况需要移除已选条件
		// 获取到的传递的值需要判断空的情况
		if (null != mParamItemList) {
			// Matching items are gathered first and removed in a second loop, because removing
			// inside the for-each over mParamItemList would throw ConcurrentModificationException.
			List<ParamItem> temp = new ArrayList<ParamItem>();
			for (ParamItem item : mParamItemList) {
				if ("filter".equals(item.getId())
						|| "userlist".equals(item
								.getId()))
					temp.add(item);
			}

			for (ParamItem item : temp) {
				if (mParamItemList.contains(item)) {
					mParamItemList.remove(item);
				}
			}
		}

		// 标记筛选条件已重置
		mIsResetFilterCondition = true;
	}

	@Override
	public void onSortAndFilterListener(String conditionState,
			List<ParamItem> paramItemList) {
		// 回传筛选条件
		Intent intent = new Intent();

		intent.putExtra("screeningtype",
				"filter");
		intent.putExtra("paramitemlist",
				(Serializable) paramItemList);

		// Result 110 carries the new conditions and closes the screen at once, so the reset flag
		// is not reported on this path.
		setResult(110, intent);
		finish();
	}

}
