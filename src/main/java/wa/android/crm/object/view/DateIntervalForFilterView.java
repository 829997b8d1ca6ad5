/*
 * Builds a begin/end date filter row in code and reports the chosen interval to a
 * SortAndFilterView listener. getView must run first, because it creates the two date labels that
 * setBeginDate and setEndDate later update. Tapping either label starts
 * CustomCalendarScreeningActivity for result with request code 103, with "state" telling it which
 * end is being picked. setBeginDate and setEndDate parse a date string, show it as yyyy-MM-dd and,
 * when a listener is present, send a new FilterConditionVO holding whichever bounds are set.
 */
package wa.android.crm.object.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.visittrack.activity.CustomCalendarScreeningActivity;

public class DateIntervalForFilterView {
	private BaseActivity mContext;
	private FilterConditionVO mFilterVO;
	private SortAndFilterView.onFilterClickListener mListener;
	/**
	 * These two labels are created in getView. Until that call the setters have nothing to write
	 * to.
	 */
	private TextView mFirstView;
	private TextView mSecondView;
	/**
	 * A null date means that bound is not set. It is then left out of the filter data and not
	 * passed to the calendar screen.
	 */
	private Date mBeginDate;
	private Date mEndDate;

	public FilterConditionVO getFilterVO() {
		return mFilterVO;
	}

	public void setFilterVO(FilterConditionVO mFilterVO) {
		this.mFilterVO = mFilterVO;
	}

	public DateIntervalForFilterView(BaseActivity context, FilterConditionVO filterConditionVO, SortAndFilterView.onFilterClickListener filterListener) {
		mContext = context;
		mFilterVO = filterConditionVO;
		mListener = filterListener;
	}

	/**
	 * Package-private and meant to be called after getView. A null parse result shows an empty
	 * label, because getDateFormat returns "" for null.
	 */
	void setBeginDate(String beginDate) {
		mBeginDate = CustomCalendarScreeningActivity.parseDateText(beginDate);
		setFirstViewDesc(getDateFormat(mBeginDate, "yyyy-MM-dd"));
		if (null != mListener) {
			dateClick();
		}
	}

	void setEndDate(String endDate) {
		// Mirrors setBeginDate, but for the end bound and the second label.
		mEndDate = CustomCalendarScreeningActivity.parseDateText(endDate);
		setSecondViewDesc(getDateFormat(mEndDate, "yyyy-MM-dd"));
		if (null != mListener) {
			dateClick();
		}
	}

	private void dateClick() {
		// A new VO is built on every change, copying only itemkey and showtype from mFilterVO.
		// Example: begin set and end null gives filterdata with one entry, id "begindate", value
		// "yyyy-MM-dd". Both null gives an empty list.
		FilterConditionVO filterConditionVO = new FilterConditionVO();
		filterConditionVO.setItemkey(mFilterVO.getItemkey());
		filterConditionVO.setShowtype(mFilterVO.getShowtype());
		filterConditionVO.setFilterdata(new ArrayList<FilterDataVO>());
		if (null != mBeginDate) {
			FilterDataVO filterDataVO = new FilterDataVO();
			filterDataVO.setId("begindate");
			filterDataVO.setValue(getDateFormat(mBeginDate, "yyyy-MM-dd"));
			filterConditionVO.getFilterdata().add(filterDataVO);
		}
		if (null != mEndDate) {
			FilterDataVO filterDataVO = new FilterDataVO();
			filterDataVO.setId("enddate");
			filterDataVO.setValue(getDateFormat(mEndDate, "yyyy-MM-dd"));
			filterConditionVO.getFilterdata().add(filterDataVO);
		}

		// mListener is not checked here, so both callers test it for null before calling this.
		mListener.onDateClickListener(filterConditionVO);

	}

	private String getDateFormat(Date date, String format) {
		// Returns "" for a null date. A new SimpleDateFormat is built on each call rather than
		// shared.
		String s = "";
		if (null == date)
			return "";
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		s = formatter.format(date);
		return s;
	}

	void setFirstViewDesc(String value) {
		// The dark colour replaces the light "#cccccc" placeholder colour set in getView, marking
		// a chosen value.
		mFirstView.setText(value);
		mFirstView.setTextColor(Color.parseColor("#333333"));
	}

	void setSecondViewDesc(String value) {
		mSecondView.setText(value);
		mSecondView.setTextColor(Color.parseColor("#333333"));
	}

	@SuppressWarnings("deprecation")
	public View getView() {

		// Each call builds a new view tree and rebinds mFirstView and mSecondView, so later setter
		// calls update only the latest tree.
		LinearLayout convertView = new LinearLayout(mContext);
		LinearLayout.LayoutParams containterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		convertView.setOrientation(LinearLayout.VERTICAL);
		convertView.setLayoutParams(containterParams);

		TextView descView = new TextView(mContext);
		ViewGroup.LayoutParams nameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(22));
		descView.setGravity(Gravity.CENTER_VERTICAL);
		descView.setLayoutParams(nameParams);
		descView.setPadding(dip2px(16), 0, dip2px(16), 0);
		descView.setTextSize(12);
		descView.setTextColor(Color.parseColor("#33aaff"));
		// The light-blue caption is the filter's name, shown above the white date row.
		descView.setText(mFilterVO.getName());
		convertView.addView(descView);

		 RelativeLayout containter1 = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams containter1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(40));
		containter1.setLayoutParams(containter1Params);
		containter1.setPadding(dip2px(16), 0, dip2px(16), 0);
		containter1.setBackgroundColor(Color.WHITE);
		convertView.addView(containter1);

		mFirstView = new TextView(mContext);
		 // Both date labels are a fixed 80dp wide and cut long text with an ellipsis at the end.
		 RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(dip2px(80), RelativeLayout.LayoutParams.MATCH_PARENT);
		firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		 firstParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mFirstView.setLayoutParams(firstParams);
		// The ids are set because the RIGHT_OF rules below find siblings by id: first label, then
		// connector icon, then second label.
		mFirstView.setId(R.id.screening_date_begin);
		mFirstView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		mFirstView.setSingleLine(true);
		mFirstView.setEllipsize(TextUtils.TruncateAt.END);
		mFirstView.setTextSize(14);
		mFirstView.setTextColor(Color.parseColor("#cccccc"));
		// Placeholder text in the light placeholder colour until a begin date is set.
		mFirstView.setText("开始日期");
		containter1.addView(mFirstView);

		ImageView synbolImg = new ImageView(mContext);
		 RelativeLayout.LayoutParams synbolParams = new RelativeLayout.LayoutParams(dip2px(24), RelativeLayout.LayoutParams.WRAP_CONTENT);
		 synbolParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		synbolParams.addRule(RelativeLayout.RIGHT_OF, mFirstView.getId());
		synbolImg.setLayoutParams(synbolParams);
		synbolImg.setId(R.id.screening_date_synbol);
		synbolImg.setBackgroundResource(R.drawable.list_ic_connect);
		containter1.addView(synbolImg);

		mSecondView = new TextView(mContext);
		 RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(dip2px(80), RelativeLayout.LayoutParams.MATCH_PARENT);
		 secondParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		secondParams.addRule(RelativeLayout.RIGHT_OF, synbolImg.getId());
		mSecondView.setLayoutParams(secondParams);
		mSecondView.setId(R.id.screening_date_end);
		mSecondView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		mSecondView.setSingleLine(true);
		mSecondView.setEllipsize(TextUtils.TruncateAt.END);
		mSecondView.setTextSize(14);
		mSecondView.setTextColor(Color.parseColor("#cccccc"));
		// Placeholder text until an end date is set.
		mSecondView.setText("结束日期");
		containter1.addView(mSecondView);

		// Both labels use the same request code 103, so the result handler tells begin from end
		// only through the "state" extra, here "begindate". Current bounds are sent as
		// Date.toString() text.
		mFirstView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CustomCalendarScreeningActivity.class);
				intent.putExtra("title", "选择日期");
				intent.putExtra("filterid", mFilterVO.getItemkey());
				intent.putExtra("state", "begindate");
				if (null != mBeginDate)
					intent.putExtra("begindate", mBeginDate.toString());
				if (null != mEndDate)
					intent.putExtra("enddate", mEndDate.toString());
				mContext.startActivityForResult(intent, 103);
			}
		});

		mSecondView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CustomCalendarScreeningActivity.class);
				intent.putExtra("title", "选择日期");
				intent.putExtra("filterid", mFilterVO.getItemkey());
				// Same as the begin handler except that "state" is "enddate".
				intent.putExtra("state", "enddate");
				if (null != mBeginDate)
					intent.putExtra("begindate", mBeginDate.toString());
				if (null != mEndDate)
					intent.putExtra("enddate", mEndDate.toString());
				mContext.startActivityForResult(intent, 103);
			}
		});

		return convertView;

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	@SuppressWarnings("deprecation")
	private int dip2px(float dpValue) {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		final float scale = displaysMetrics.density;
		// Multiplies by the display density and adds 0.5 before truncating, which rounds to the
		// nearest pixel. Example: 16dp at density 1.5 is 24 + 0.5 = 24.5, so 24 px; 22dp at
		// density 2.0 is 44.5, so 44 px.
		return (int) (dpValue * scale + 0.5f);
	}

}
