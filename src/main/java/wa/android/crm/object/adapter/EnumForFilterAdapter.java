/*
 * Adapts the entries of one FilterConditionVO into 36dp rows, each a vertical LinearLayout holding
 * a single centered, ellipsized TextView. Rows are built in code and reused through a Holder tag.
 * Each bind resets the border and text colour from the entry's selected flag, and the text from
 * its value.
 */
package wa.android.crm.object.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.yonyoucrm.R;

public class EnumForFilterAdapter extends BaseAdapter {
	private BaseActivity mContext;
	private FilterConditionVO mFilterVO;
	
	
	/**
	 * Returns the same filter object the adapter renders, so callers can change selection flags
	 * and then refresh the list.
	 */
	public FilterConditionVO getFilterVO() {
		return mFilterVO;
	}

	public EnumForFilterAdapter(BaseActivity context, FilterConditionVO filterVO){
		mContext = context;
		mFilterVO = filterVO;
	}
	
	@Override
	public int getCount() {
		return mFilterVO.getFilterdata().size();
	}

	@Override
	public Object getItem(int position) {
		return mFilterVO.getFilterdata().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable across changes to the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = new LinearLayout(mContext);
			convertView.setBackgroundResource(R.drawable.border_f2f2f2);
			// The row height is 36dp converted to pixels.
			AbsListView.LayoutParams containterParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip2px(36));// 实例化布局对象
			((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
			convertView.setLayoutParams(containterParams);// 设置布局参数
			
			holder.mTextView = new TextView(mContext);
			ViewGroup.LayoutParams nameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			holder.mTextView.setLayoutParams(nameParams);
			holder.mTextView.setGravity(Gravity.CENTER);
			holder.mTextView.setSingleLine(true);
			holder.mTextView.setEllipsize(TextUtils.TruncateAt.END);
			holder.mTextView.setTextSize(14f);
			holder.mTextView.setTextColor(Color.parseColor("#333333"));
			((LinearLayout)convertView).addView(holder.mTextView);		
			
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		// Both branches set the background and colour, because a recycled row may still show
		// another entry's selected style.
		if(mFilterVO.getFilterdata().get(position).isSelected()){
			convertView.setBackgroundResource(R.drawable.border_blue);
			holder.mTextView.setTextColor(Color.parseColor("#33aaff"));
		} else {
			convertView.setBackgroundResource(R.drawable.border_f2f2f2);
			holder.mTextView.setTextColor(Color.parseColor("#333333"));
		}
		holder.mTextView.setText(mFilterVO.getFilterdata().get(position).getValue());
		return convertView;
	}
    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds positive values.
     * Example: 36dp at density 1.5 is 54.5, giving 54px.
     */
    private int dip2px(float dpValue) {
        final float scale = getDisplayDensity(mContext);
        return (int)(dpValue * scale + 0.5f);
    }
    private float getDisplayDensity(BaseActivity activity){
    	DisplayMetrics displaysMetrics = new DisplayMetrics();
    	mContext.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
    	return displaysMetrics.density;
    }
	/**
	 * Caches the row's TextView so recycled rows skip building views again.
	 */
	private class Holder{
		TextView mTextView;
	}

}
