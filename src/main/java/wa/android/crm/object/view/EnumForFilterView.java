/*
 * Builds a filter section for an enumerated condition: a blue label over a four-column grid of
 * options from EnumForFilterAdapter. getView sizes the grid to fit all its rows. On each tap it
 * toggles the tapped option, recolours the tiles and sends the listener a new condition holding
 * only the selected options. The adapter's FilterConditionVO is shared, so selection state lives
 * in its FilterDataVO entries.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.adapter.EnumForFilterAdapter;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;
import wa.android.yonyoucrm.R;

public class EnumForFilterView {

	private BaseActivity mContext;
	private FilterConditionVO mFilterVO;
	private boolean mIsSingleSelected;
	
	private GridView mGridView;
	
	/**
	 * Columns per grid row; also the stride used when measuring row heights.
	 */
	private final static int SENUM_SHOW_COUNT = 4;
	
	private SortAndFilterView.onFilterClickListener mListener;
	
	EnumForFilterView(BaseActivity context, FilterConditionVO filterVO, SortAndFilterView.onFilterClickListener listener) {
		mContext = context;
		mFilterVO = filterVO;
		mListener = listener;
	}
	
	public LinearLayout getView() {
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
		
		mGridView = new GridView(mContext);
		convertView.addView(mGridView);
		mGridView.setNumColumns(SENUM_SHOW_COUNT);
		mGridView.setColumnWidth(dip2px(getScreenWidth()/SENUM_SHOW_COUNT));
		mGridView.setSelector(new ColorDrawable(0));
		
		// 按行累加每行首项的高度
		int totalHeight = 0;
		EnumForFilterAdapter adapter = new EnumForFilterAdapter(mContext, mFilterVO);
		// Takes the first item of each row and adds its layout height, so 9 options visit
		// positions 0, 4 and 8 and give three rows. This needs each item view to carry a fixed
		// height in its layout params.
		for(int idx = 0; idx < adapter.getCount(); idx = idx + SENUM_SHOW_COUNT) {
			View item = adapter.getView(idx, null, mGridView);
			totalHeight += item.getLayoutParams().height;
		}
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
		mGridView.setLayoutParams(gridParams);
		mGridView.setAdapter(adapter);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				EnumForFilterAdapter adapter = (EnumForFilterAdapter)((GridView)parent).getAdapter();
				// The tapped tile is marked blue first; if the toggle below unselects it, the loop
				// turns it back to grey.
				view.setBackgroundResource(R.drawable.border_blue);
				((TextView)((LinearLayout)view).getChildAt(0)).setTextColor(Color.parseColor("#33aaff"));
				List<FilterDataVO> filterVOList = adapter.getFilterVO().getFilterdata();
				FilterDataVO filterDataVO = filterVOList.get(position);
				filterDataVO.setSelected(!filterDataVO.isSelected());
				// Fresh condition with the source's key and show type, so the listener gets only
				// the selected options rather than the full option list.
				FilterConditionVO filterConditionVO = new FilterConditionVO();
				filterConditionVO.setItemkey(adapter.getFilterVO().getItemkey());
				filterConditionVO.setShowtype(adapter.getFilterVO().getShowtype());
				filterConditionVO.setFilterdata(new ArrayList<FilterDataVO>());
				// Uses the child index as the data index, which lines up while the grid lays out
				// every option from position 0. Selected entries keep their current colours.
				for (int idx=0;idx < parent.getChildCount(); idx++) {
					FilterDataVO fd = adapter.getFilterVO().getFilterdata().get(idx);
					if (!fd.isSelected()) {
					   View child = parent.getChildAt(idx);
					   child.setBackgroundResource(R.drawable.border_f2f2f2);
					   ((TextView)((LinearLayout)child).getChildAt(0)).setTextColor(Color.parseColor("#333333"));
					} else {
						filterConditionVO.getFilterdata().add(fd);
					}
				}
				if (mListener != null) {
					mListener.onEnumClickListener(filterConditionVO);
				}
			}
		});
		
		return convertView;
		
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest; for example, at density 1.5, 16 dp gives 24.5,
	 * truncated to 24.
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
	
	/**
	 * Width in pixels of the default display.
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) mContext .getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
}
