/*
 * Builds in code a filter entry for a reference-type condition: a blue caption with the condition
 * name above a white row that holds a one-line value text and a right arrow. Tapping the value
 * text passes this instance and the condition to the listener. Chosen items are later handed to
 * setValue, which joins their values for display and stores them both in resultFilterVO and in the
 * original condition, which getValue returns. getView has to be called before setValue, because
 * valueView is created only there.
 */
package wa.android.crm.object.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.FilterConditionVO;
import wa.android.crm.object.data.FilterDataVO;

/**
 * 参照
 */
public class ReferForFilterView {

	private BaseActivity mContext;
	private FilterConditionVO mFilterVO;
	private SortAndFilterView.onFilterClickListener mListener;
	private TextView valueView;
	private FilterConditionVO resultFilterVO;

	/**
	 * resultFilterVO copies the name, key and display settings of filterVO but starts with an
	 * empty data list; filterVO must be non-null, since its getters are called here.
	 */
	ReferForFilterView(BaseActivity context,FilterConditionVO filterVO,
					   SortAndFilterView.onFilterClickListener listener){
		mContext = context;
		mFilterVO = filterVO;
		mListener = listener;


		resultFilterVO = new FilterConditionVO();
		resultFilterVO.setFilterdata(new ArrayList<FilterDataVO>());
		resultFilterVO.setIsextshow(mFilterVO.getIsextshow());
		resultFilterVO.setItemkey(mFilterVO.getItemkey());
		resultFilterVO.setName(mFilterVO.getName());
		resultFilterVO.setShowtype(mFilterVO.getShowtype());
		resultFilterVO.setConditioncount(mFilterVO.getConditioncount());




	}

	public View getView(){
		LinearLayout convertView = null;
		LinearLayout container = null;
		TextView descView = null;
		ImageView imageView = null;

		LinearLayout.LayoutParams containterParams = null;
		ViewGroup.LayoutParams descViewParams = null;
		LinearLayout.LayoutParams valueViewParams = null;

		convertView = new LinearLayout(mContext);
		containterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		convertView.setOrientation(LinearLayout.VERTICAL);
		convertView.setLayoutParams(containterParams);


		descView = new TextView(mContext);
		// The caption is 22dp tall; at density 2.0, dip2px(22) gives 44 pixels.
		descViewParams  = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(22));
		descView.setLayoutParams(descViewParams);
		descView.setPadding(dip2px(16), 0, dip2px(16), 0);
		descView.setGravity(Gravity.CENTER_VERTICAL);
		// With no unit given, setTextSize treats 12 as scaled pixels.
		descView.setTextSize(12);
		descView.setTextColor(Color.parseColor("#33aaff"));
		descView.setText(mFilterVO.getName());


		container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setBackgroundColor(Color.WHITE);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(40))
		);
		container.setPadding(dip2px(16), 0, dip2px(16), 0);

		this.valueView = new TextView(mContext);
		// A width of 0 with a weight lets the value text fill the width that the arrow leaves
		// over.
		valueViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		valueViewParams.weight= dip2px(1);
		valueViewParams.rightMargin = dip2px(8);
		valueView.setLayoutParams(valueViewParams);
		valueView.setMaxLines(1);
		valueView.setEllipsize(TextUtils.TruncateAt.END);
		valueView.setGravity(Gravity.CENTER_VERTICAL);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		valueView.setTextColor(Color.parseColor("#333333"));
		// The hint shows whenever the text is empty, which includes after setValue receives an
		// empty list.
		valueView.setHint("请选择" + mFilterVO.getName());
		valueView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the tap does nothing.
				if (mListener != null) {
					mListener.onReferClickListtener(ReferForFilterView.this,mFilterVO);
				}
			}
		});


		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.arrow_right);


		container.addView(valueView);
		container.addView(imageView);

		convertView.addView(descView);
		convertView.addView(container);

		return convertView;



	}

	/**
	 * Joins the item values with a full-width comma: "A", "B", "C" give "A，B，C", and an empty list
	 * gives "", so the hint shows again.
	 */
	public void setValue(ArrayList<FilterDataVO> dataVOS){

		String value = "";
		for(FilterDataVO dataVO:dataVOS){
			// The item at the last index gets no separator after it.
			if(dataVOS.indexOf(dataVO) == (dataVOS.size() - 1)){
				value = value + dataVO.getValue();
			}else{
				value = value + dataVO.getValue() + "，";
			}
		}

		// Clearing first makes each call replace the earlier selection instead of adding to it.
		resultFilterVO.getFilterdata().clear();
		resultFilterVO.getFilterdata().addAll(dataVOS);

		valueView.setText(value);
		mFilterVO.setFilterdata(dataVOS);
	}

	/**
	 * Returns the condition given to the constructor, whose data setValue has replaced.
	 */
	public FilterConditionVO getValue(){
		return mFilterVO;
	}


	/**
	 * Converts dp to pixels from the window's display density, adding 0.5 to round: 16dp at
	 * density 1.5 gives 24.5, truncated to 24.
	 */
	private int dip2px(float dpValue){
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		return (int)(dpValue * displaysMetrics.density +0.5f);
	}

}
