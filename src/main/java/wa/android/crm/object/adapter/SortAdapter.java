/*
 * Adapts a list of SortConditionVO into 36dp white rows, each a horizontal LinearLayout holding
 * one centered TextView. That TextView itself is the tag used for reuse. Each bind sets blue text
 * for the selected entry and dark grey text otherwise, then sets the entry's name.
 */
package wa.android.crm.object.adapter;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.SortConditionVO;

public class SortAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private List<SortConditionVO> mSortConditionList;
	
	public SortAdapter(BaseActivity context, List<SortConditionVO> sortConditionVOList){
		mContext = context;
		// The list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		mSortConditionList = sortConditionVOList;
	}
	
	@Override
	public int getCount() {
		return mSortConditionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSortConditionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if(convertView == null){
			convertView = new LinearLayout(mContext);
			((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
			
			textView = new TextView(mContext);
			// The TextView carries the 36dp height, and the LinearLayout wraps around it.
			ViewGroup.LayoutParams tlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36));
			textView.setLayoutParams(tlp);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(14f);
			textView.setBackgroundColor(Color.WHITE);
			((LinearLayout) convertView).addView(textView);
			convertView.setTag(textView);
		}else{
			textView = (TextView)convertView.getTag();
		}
		
		SortConditionVO sortVO = mSortConditionList.get(position);
		// The colour is set on every bind, so recycled rows never keep an earlier entry's
		// selection colour.
		if (sortVO.isSelected()) {
			textView.setTextColor(Color.parseColor("#33aaff"));
		}
		else {
			textView.setTextColor(Color.parseColor("#333333"));
		}

		textView.setText(mSortConditionList.get(position).getName());
		return convertView;
	}

    /**
     * Converts dp to pixels using the display density, rounding by adding 0.5. Example: 36dp at
     * density 2.0 gives 72.5, which becomes 72px.
     */
    private int dip2px(float dpValue) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
    	mContext.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
    	final float scale =  displaysMetrics.density; 
        return (int)(dpValue * scale + 0.5f);
    }
    
  

}
