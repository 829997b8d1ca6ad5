/*
 * Builds one filter row with the condition's name as a label on the left and an image-backed
 * button on the right that acts as an on/off switch. Each tap flips the selected flag on the
 * shared FilterConditionVO, swaps the drawable and reports a trimmed copy of the condition to the
 * listener. getView must run before setSwitchEnableOpen, because the button is only created inside
 * getView.
 */
package wa.android.crm.object.view;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.yonyoucrm.R;

public class SwitchForFilterView {

	//开关类型的筛选view
	private BaseActivity mContext; 
	private TextView mFirstView;
	private FilterConditionVO mFilterVO;
	private SortAndFilterView.onFilterClickListener mListener;
	private Button mSelectedBtn;
	
	/**
	 * Only stores the references; no view exists until getView is called.
	 */
	SwitchForFilterView(BaseActivity context, FilterConditionVO filterConditionVO,
			SortAndFilterView.onFilterClickListener listener){
		this.mContext = context;
		this.mListener = listener;
		this.mFilterVO = filterConditionVO;
	}
	
	public View getView(){
		RelativeLayout convertView = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams containter1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				dip2px(40));
		containter1Params.setMargins(0, dip2px(3), 0, 0);
		convertView.setLayoutParams(containter1Params);
		convertView.setPadding(dip2px(16), 0, dip2px(16), 0);
		convertView.setBackgroundColor(Color.WHITE);

		mFirstView = new TextView(mContext);
		RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the rule on; every addRule call here uses the
		// same value.
		firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		firstParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mFirstView.setLayoutParams(firstParams);
		mFirstView.setGravity(Gravity.CENTER);
		mFirstView.setTextSize(14);
		mFirstView.setTextColor(Color.parseColor("#333333"));
		mFirstView.setText(mFilterVO.getName());
		convertView.addView(mFirstView);
		
		mSelectedBtn = new Button(mContext);
		mSelectedBtn.setId(R.id.screening_personnal_arrow);
		RelativeLayout.LayoutParams selParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(32));
		selParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		selParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		mSelectedBtn.setLayoutParams(selParams);
		mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchoff);
		convertView.addView(mSelectedBtn);
		mSelectedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawable is picked from the state before the flip, so an unselected
				// condition shows the "on" image and then becomes selected.
				if (!mFilterVO.isSelected()) {
					mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchon);
				} else {
					mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchoff);
				}
				mFilterVO.setIsSelected(!mFilterVO.isSelected());
				// The listener gets a new object carrying only the item key, show type and new
				// selected flag, not the name or other fields of the held condition.
				FilterConditionVO filterConditionVO = new FilterConditionVO();
				filterConditionVO.setItemkey(mFilterVO.getItemkey());
				filterConditionVO.setShowtype(mFilterVO.getShowtype());
				filterConditionVO.setIsSelected(mFilterVO.isSelected());
				mListener.onSwitchClickListener(filterConditionVO);
			}
		});
		
		return convertView;
	}

	/**
	 * Changes only the button image and leaves mFilterVO's selected flag as it is, so the next tap
	 * still flips from the stored flag.
	 */
	void setSwitchEnableOpen(boolean isOpen) {
		if (!isOpen) {
			mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchoff);
		} else {
			mSelectedBtn.setBackgroundResource(com.galnovex.utils.R.drawable.cell_ic_switchon);
		}
	}

	private int dip2px(float dpValue){

		DisplayMetrics displaysMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);

		// Converts dp to pixels using the screen density, and adds 0.5 so the int cast rounds to
		// the nearest value; at density 2.0, 40 dp gives 80.5 and returns 80.
		return (int)(displaysMetrics.density * dpValue + 0.5F);
	}
}
