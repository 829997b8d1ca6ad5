/*
 * Shows each body line passed in by Intent extras on its own ViewPager page and hands the same
 * body and head lists back as the result. initData reads the template, both lists and the start
 * index, then sets the adapter. Each page's CommonFormLayout is stored in the adapter's
 * SparseArray, so onPageSelected can point commonForm at the page in view. handleMessage takes
 * replies posted to the handler built in onCreate, updates the current form or shows a toast, and
 * dismisses the loading dialog in each case it handles.
 */
package wa.android.libs.commonform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.CommonFormSpecialViewCreater;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.BodyLineVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.view.AbsCommonFormView;

/**
 * Shows one body line per ViewPager page and returns the edited body and head lists to the caller
 * as the activity result when the user leaves. A form's clickToChilds opens it as it is; an order
 * opens its own kind (AgentOrderEditChildActivity).
 */
public class CommonFormChildActivity extends CommonFormActivity
		implements CommonFormSpecialViewCreater, Handler.Callback,
		ViewPager.OnPageChangeListener {

	/**
	 * initData reads the body and head lists under these keys, and onBackPressed writes them back
	 * under the same keys, so the caller reads its result with the keys it sent.
	 */
	public static final String EXTRA_BODY_STR = "cf_body";
	public static final String EXTRA_BODY_TEM = "cf_tem";
	public static final String EXTRA_HEAD_STR = "cf_head";
	public static final String EXTRA_NUM_INT = "cf_num";

	public static final String EXTRA_STRING_ISEDIT = "isedit";

	private TextView txtPage;

	/**
	 * Index of the page in view; it starts from EXTRA_NUM_INT (default 0) and then follows
	 * onPageSelected.
	 */
	private int num;

	private ViewPager pager;
	private PagerAdapter adapter;

	private ArrayList<BodyLineVO> bodyLineList;
	private ArrayList<BodyLineVO> headLineList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initData, because initData uses the pager and txtPage found
		// there.
		initViews();
		initData();
		handler = new Handler(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 0 and 7 carry a result map. Code 4 carries both an error and refer data, so it
		// shows the first message and still updates. Codes 8 and 5 read "flagexception" and its
		// flag message list. Code -10 is a network failure. Any other code leaves the dialog as it
		// is.
		switch (msg.what) {
		case 0:
			Map<?,?> map = (Map<?,?>) msg.obj;
			updateReferTo(map);
			progressDlg.dismiss();
			break;
		case 7:
			Map<?,?> map1 = (Map<?,?>) msg.obj;
			updateCell(map1);
			progressDlg.dismiss();
			break;
		case 11:
			ExceptionEncapsulationVO error = (ExceptionEncapsulationVO) ((Map<?,?>)msg.obj).get("exception");
			toastMsg(error.getMessageList().get(0));
			progressDlg.dismiss();
			break;
		case 4:
			Map<?,?> mapforerror = (Map<?,?>) msg.obj;
			ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
			toastMsg(ex.getMessageList().get(0));
			updateReferTo(mapforerror);
			progressDlg.dismiss();
			break;
		case 8:
			Map<?, ?> map2 = (Map<?, ?>) msg.obj;
			ExceptionEncapsulationVO flag1 = (ExceptionEncapsulationVO) map2.get("flagexception");
			toastMsg(flag1.getFlagmessageList().get(0));
            progressDlg.dismiss();
			break;
		case -10:
			toastMsg(R.string.network_error);
			progressDlg.dismiss();
			break;
		case 5: //无参照内容
			Map<?, ?> map3 = (Map<?, ?>) msg.obj;
			ExceptionEncapsulationVO flge = (ExceptionEncapsulationVO) map3.get("flagexception");
			toastMsg(flge.getFlagmessageList().get(0));
			showNODataView();
			progressDlg.dismiss();
			break;
		}
		// Returning false lets the Handler still pass the message to its own handleMessage.
		return false;
	}

	@Override
	public void initViews() {

		setContentView(R.layout.cf_activity_common_form_childbody);
		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.Loading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);

		title = (TextView) findViewById(R.id.addtitle);
		title.setText(R.string.celldetail);

		txtPage = (TextView) findViewById(R.id.page);
		backButton = (TextView) findViewById(R.id.addback);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		pager = (ViewPager) findViewById(R.id.viewpager);
		// Up to three pages on each side of the current one stay alive, so their layouts keep any
		// edits while the user swipes.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(this);

		final View activityRootView = findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(

		new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// When the soft keyboard shows, the content view shrinks below the root. For
				// example, root 1920 minus content 1850 is 70, which is at most 150, so the
				// keyboard counts as hidden and the focused field is cleared.
				int heightDiff = activityRootView.getRootView().getHeight()
						- activityRootView.getHeight();
				if (heightDiff <= 150) { // 150 should be more than status bar
											// height
					View v = getCurrentFocus();
					if (v != null) {
						v.clearFocus();
					}
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		if (getCurrentFocus() != null) {
			getCurrentFocus().clearFocus(); // the field being typed in takes its text
		}
		// These are the same list objects each page's CommonFormLayout was given in
		// instantiateItem, so the pages' edits go back with them.
		Intent data = new Intent();
		data.putExtra(EXTRA_BODY_STR, bodyLineList);
		data.putExtra(EXTRA_HEAD_STR, headLineList);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		templateVO = (TemplateVO) intent.getSerializableExtra(EXTRA_BODY_TEM);
		bodyLineList = (ArrayList<BodyLineVO>) intent
				.getSerializableExtra(EXTRA_BODY_STR);
		headLineList = (ArrayList<BodyLineVO>) intent
				.getSerializableExtra(EXTRA_HEAD_STR);
		num = intent.getIntExtra(EXTRA_NUM_INT, 0);
		funInfo = (FunInfoVO) intent.getSerializableExtra("funcinfo");
		
		adapter = new PagerAdapter();
		isedit = intent.getBooleanExtra(EXTRA_STRING_ISEDIT, false);
		pager.setAdapter(adapter);
		// The label is 1-based; for example, num 2 with 5 lines shows "3/5".
		pager.setCurrentItem(num);
		txtPage.setText((num + 1) + "/" + bodyLineList.size());
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	private class PagerAdapter extends android.support.v4.view.PagerAdapter {

		/**
		 * Live layouts keyed by page position. destroyItem deletes the key, so getCFLayout returns
		 * null for a page the pager has dropped.
		 */
		private SparseArray<CommonFormLayout> cfs;

		public PagerAdapter() {
			cfs = new SparseArray<CommonFormLayout>();
		}

		@Override
		public int getCount() {
			return bodyLineList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the ScrollView itself as the key object, so identity is the
			// match.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup vg, int arg1, Object obj) {
			vg.removeView((View) obj);
			cfs.delete(arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup vg, int arg1) {
			Context context = vg.getContext();
			ScrollView scrollView = new ScrollView(context);
			// Every page gets both whole lists; initContentBody(arg1) chooses which line it shows.
			CommonFormLayout cf = new CommonFormLayout(context);
			cf.setCreater(CommonFormChildActivity.this);
			cf.setBodyLineList(bodyLineList);
			cf.setHeadLineList(headLineList);
			// 24dp of bottom padding converted to pixels; at density 2.0 this is 48px.
			cf.setPadding(
					0,
					0,
					0,
					(int) (24f * CommonFormChildActivity.this.getResources()
							.getDisplayMetrics().density));
			scrollView.addView(cf);
			vg.addView(scrollView);
			cf.initContentBody(arg1);
			cfs.append(arg1, cf);
			// The page at num becomes commonForm once it is built, even if no selection event
			// follows its creation.
			if (num == arg1) {
				commonForm = cf;
			}
			return scrollView;
		}

		public CommonFormLayout getCFLayout(int i) {
			return cfs.get(i);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int i) {
		commonForm = adapter.getCFLayout(i);
		num = i;
		txtPage.setText(num + 1 + "/" + bodyLineList.size());
	}

	/** The line pages keep the component and action types of the form that opened them. */
	@Override
	public void setmBRVActiontype() {
	}

	@Override
	public void setmCompomentId() {
	}

	@Override
	public void setmSubmitActiontype() {
	}

	@Override
	public void setAddressActiontype() {
	}

	/**
	 * Returning false asks for no special view for any element; createView returns null to match.
	 */
	@Override
	public boolean needSpecialViewCreater(ElementDataVO element) {
		return false;
	}

	@Override
	public AbsCommonFormView createView(ElementDataVO element) {
		return null;
	}
}
