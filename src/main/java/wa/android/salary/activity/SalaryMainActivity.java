package wa.android.salary.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.viewpagerIndicator.WATabPageIndicator;
import wa.android.salary.adapter.SectionsPagerAdapter;
import wa.android.salary.dataprovider.SalaryPasswordProvider;
import wa.android.salary.fragment.SalaryListFragment;
import wa.android.salary.utils.WADateUtils;
import wa.android.yonyoucrm.R;

/**
 * Hosts the month-by-month salary pager and handles results of salary password requests; fragments
 * call back here to move the earliest month shown.
 */
public class SalaryMainActivity extends BaseActivity implements
		SalaryListFragment.UpdateStartDateCallBack {
	public FunInfoVO funInfo;

	/** The salary password the server last accepted on a month page; the pages built after it send it too. */
	public String salarypswd;

	public SalaryPasswordProvider passwordProvider;

	// Handler
	private Handler handler;

	// view pager
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private WATabPageIndicator indicator;
	private int pagerCount;
	// the current year and month
	private int curYear;
	private int curMonth;
	// the year and month for data of the first pager
	private int firstYear;
	private int firstMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salary_main);
		this.funInfo=(FunInfoVO) this.getIntent().getSerializableExtra("funInfo");
		initData();
		initViews();
	}

	/**
	 * set up the view pager for the first time
	 */
	private void initViews() {
		// Create the adapter that will return a fragment for each month page.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager(), pagerCount);

		findViewById(com.galnovex.utils.R.id.title).setBackgroundColor(
				getResources().getColor(
						com.galnovex.utils.R.color.nav_bkgrd));

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		indicator = (WATabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		indicator.setCurrentItem(pagerCount - 1);
	}

	/**
	 * init data
	 */
	private void initData() {
		// Receives results from passwordProvider; msg.obj is always the Map built by
		// SalaryPasswordProvider.onRequested.
		handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {

				// Any reply ends the pending request, so the progress indicator is hidden before
				// the result is inspected.
				hideProgress();

				Map<String, Object> dataMap = (Map<String, Object>) msg.obj;

				switch (msg.what) {
				case SalaryPasswordProvider.OK:
					// The provider sets these keys only when that action returned flag 0, so each
					// toast confirms one completed action.
					if (dataMap.get(SalaryPasswordProvider.KEY_PSW_MOD_RSLT) != null) {
						toastMsg(R.string.settings_pwd_succeed);
					}
					if (dataMap.get(SalaryPasswordProvider.KEY_PSW_RST_RSLT) != null) {
						toastMsg(R.string.salary_rstpswd_successed);
					}
					break;
				// This message is sent only when the exception list is non-empty, so entry 0
				// exists.
				case SalaryPasswordProvider.PART_ACTION_FAILED:

					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) dataMap
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					break;
				// Sent only when at least one flag message was collected, so entry 0 exists.
				case SalaryPasswordProvider.FLAG_PART_ACTION_FAILED:
					ExceptionEncapsulationVO delexflge = (ExceptionEncapsulationVO) dataMap
							.get("flagexception");
					toastMsg(delexflge.getFlagmessageList().get(0));
					break;
				default:
					toastMsg(R.string.error_unknown);
					break;
				}
			}
		};

		GregorianCalendar calendar = new GregorianCalendar();
		// Calendar.MONTH is zero-based; adding 1 gives 1 to 12, the form WADateUtils and the
		// adapter use.
		curMonth = calendar.get(Calendar.MONTH) + 1;
		curYear = calendar.get(Calendar.YEAR);
		// Until a fragment reports the real start date, the pager starts at January 1970.
		firstYear = 1970;
		firstMonth = Calendar.JANUARY + 1;
		pagerCount = WADateUtils.getTotalCount(curYear, curMonth, firstYear,
				firstMonth);
		passwordProvider = new SalaryPasswordProvider(this, handler);
	}

	@Override
	public void onUpdateStartDate(String startDate) {

		// An empty or missing date leaves the current range unchanged.
		if (startDate == null || "".equals(startDate)) {
			return;
		}

		// year and month are the first two "-" separated parts
		String[] dateArray = startDate.split("-");
		// Left at -1 when parsing fails, so isDateValid can reject the value instead of an
		// exception escaping.
		int year = -1;
		int month = -1;
		try {
			year = Integer.valueOf(dateArray[0]);
			month = Integer.valueOf(dateArray[1]);
		} catch (Exception e) {
			Log.w(getClass().getSimpleName(), e.fillInStackTrace());
		}

		if (WADateUtils.isDateValid(year, month)) {
			// Rebuilding is skipped when the start month is unchanged, which avoids resetting the
			// pager on repeated callbacks.
			if (year != firstYear || month != firstMonth) {
				firstYear = year;
				firstMonth = month;
				pagerCount = WADateUtils.getTotalCount(curYear, curMonth,
						firstYear, firstMonth);
				// Count and first month are set before both notifications so the indicator and
				// pager read the new range together; the pager first, as the indicator moves it.
				mSectionsPagerAdapter.setCount(pagerCount);
				mSectionsPagerAdapter.setFirstMonth(firstMonth);
				mSectionsPagerAdapter.setFirstYear(firstYear);
				mSectionsPagerAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			}
		}
	}
}
