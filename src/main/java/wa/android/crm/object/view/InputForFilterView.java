/*
 * Builds a filter section for a free-text condition: a blue label over a white EditText. The
 * constructor copies the source condition's metadata into a result condition, and getInputValue
 * later fills that result from the text field. getView must therefore be called first, to create
 * the field.
 */
package wa.android.crm.object.view;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;

public class InputForFilterView {

	private BaseActivity mContext;
	private FilterConditionVO mFilterVO;
	/**
	 * Returned by getInputValue; it is the same object each time, with its filterdata replaced on
	 * every call.
	 */
	private FilterConditionVO resultFilterVO;
	
	private EditText inputFilter;

	private TextView valueView;
	
	InputForFilterView(BaseActivity context, FilterConditionVO filterVO) {
		mContext = context;
		mFilterVO = filterVO;
		
		// Copies name, key, show type, external-show flag and condition count, and leaves the
		// filter data empty until the input is read.
		resultFilterVO = new FilterConditionVO();
		resultFilterVO.setFilterdata(new ArrayList<FilterDataVO>());
		resultFilterVO.setIsextshow(mFilterVO.getIsextshow());
		resultFilterVO.setItemkey(mFilterVO.getItemkey());
		resultFilterVO.setName(mFilterVO.getName());
		resultFilterVO.setShowtype(mFilterVO.getShowtype());
		resultFilterVO.setConditioncount(mFilterVO.getConditioncount());
	}
	
	public View getView() {
		LinearLayout convertView = new LinearLayout(mContext);
		LinearLayout.LayoutParams containterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		convertView.setOrientation(LinearLayout.VERTICAL);
		convertView.setLayoutParams(containterParams);
		
		TextView descView = new TextView(mContext);
		ViewGroup.LayoutParams nameParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(22));
		descView.setLayoutParams(nameParams);
		descView.setPadding(dip2px(16), 0, dip2px(16), 0);
		descView.setGravity(Gravity.CENTER_VERTICAL);
		descView.setTextSize(12);
		descView.setTextColor(Color.parseColor("#33aaff"));
		descView.setText(mFilterVO.getName());
		convertView.addView(descView);
		
		inputFilter = new EditText(mContext);
		inputFilter.setBackgroundColor(Color.WHITE);
		inputFilter.setGravity(Gravity.CENTER_VERTICAL);
		inputFilter.setPadding(dip2px(16), 0, dip2px(16), 0);
		inputFilter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The minimum height keeps the field at least 40 dp tall, since its top and bottom padding
		// are zero.
		inputFilter.setMinHeight(dip2px(40));
		inputFilter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		inputFilter.setTextColor(Color.parseColor("#333333"));
		inputFilter.setHint(mContext.getResources().getString(R.string.cf_field_value_hint_input));
		convertView.addView(inputFilter);
		
		return convertView;
	}
	
	/**
	 * Wraps the current text in one FilterDataVO, so an empty field still yields one entry. A new
	 * list replaces the old one, so repeated calls never stack values.
	 */
	public FilterConditionVO getInputValue() {
		ArrayList<FilterDataVO> filterDataVOS = new ArrayList<FilterDataVO>();
		FilterDataVO dataVO = new FilterDataVO();
		dataVO.setValue(inputFilter.getText().toString());
		filterDataVOS.add(dataVO);
		resultFilterVO.setFilterdata(filterDataVOS);
		
		return resultFilterVO;
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest; for example, 40 dp at density 2 gives 80.5,
	 * truncated to 80.
	 */
	private int dip2px(float dpValue) {
		final float scale = getScreenDensity();
		return (int) (dpValue * scale + 0.5f);
	}
	
	private float getScreenDensity() {
		 DisplayMetrics dm = new DisplayMetrics();
		 mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 return dm.density;
	}
}
