/*
 * Turns a page position into a month offset from the first year and month through
 * WADateUtils.getDateString. That one string is both the fragment's argument and the tab title.
 * The count and the first month are set separately, and after changing them notifyDataSetChanged
 * must be called for the pager to rebuild its pages.
 */
package wa.android.salary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import wa.android.salary.fragment.SalaryListFragment;
import wa.android.salary.utils.WADateUtils;

/**
 * One page per month, from the first month with data up to now; each page lists that month's
 * payslips and is titled "year-month".
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
	private int count;
	/**
	 * These start at the WADateUtils defaults until the setters run.
	 */
	private int firstYear = WADateUtils.FIRST_AVLB_YEAR;
	private int firstMonth = WADateUtils.FIRST_AVLB_MONTH;

	public SectionsPagerAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFirstYear(int firstYear) {
		this.firstYear = firstYear;
	}

	public void setFirstMonth(int firstMonth) {
		this.firstMonth = firstMonth;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment on each call; the state adapter keeps the built pages itself.
		return SalaryListFragment.newInstance(WADateUtils.getDateString(position, firstYear, firstMonth));
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return WADateUtils.getDateString(position, firstYear, firstMonth);
	}

	@Override
	public int getItemPosition(Object object) {
		// After the first month changes every page shows another month, so all are rebuilt.
		return POSITION_NONE;
	}
}
