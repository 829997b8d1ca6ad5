/*
 * Builds one list row with a left and a right cell from the inflated layout ro_list_item_newue,
 * each cell showing a label, a count text and an add button. Both constructors first inflate
 * rootView and copy their arguments into fields, and then run initView1 (and initView2 for two
 * cells), which find the child views and apply text, style, listeners and visibility. initView1
 * also attaches rootView to this LinearLayout, so it has to run once in every constructor. The
 * one-cell constructor never runs initView2, so the right cell's views stay null and that cell is
 * hidden.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class OLRowViewForNewUE extends LinearLayout{

	private LayoutInflater layoutInflater;
	private View rootView;
	private Context context;
	
	private String textvalue1;
	private String textnum1;
	private OnClickListener btnListener1;
	private boolean ishasBtn1;
	
	private String textvalue2;
	private String textnum2;
	private OnClickListener btnListener2;
	private boolean ishasBtn2;
	
	private TextView textView1;
	private RelativeLayout addBtn1;
	private TextView textNumView1;
	
	private TextView textView2;
	private RelativeLayout addBtn2;
	private TextView textNumView2;
	
	private RelativeLayout leftRowLayout;
	private RelativeLayout rightRowLayout;
	
	public OLRowViewForNewUE(Context context, AttributeSet attrs, String textvalue1, String textnum1,
			OnClickListener btnListener1, boolean ishasBtn1, String textvalue2, String textnum2, 
			OnClickListener btnListener2, boolean ishasBtn2, OnClickListener rowListener1, OnClickListener rowListener2){
		super(context, attrs);
		
		// The layout is inflated with no parent, so nothing is attached here; rootView is added to
		// this view at the end of initView1.
		layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.ro_list_item_newue, null);
		
		this.context = context;
		this.textvalue1 = textvalue1;
		this.btnListener1 = btnListener1;
		this.textnum1 = textnum1;
		this.ishasBtn1 = ishasBtn1;
		
		this.textvalue2 = textvalue2;
		this.btnListener2 = btnListener2;
		this.textnum2 = textnum2;
		this.ishasBtn2 = ishasBtn2;
		
		rightRowLayout = (RelativeLayout)rootView.findViewById(R.id.rightlinear);
		// The listener goes on the whole right cell, separate from btnListener2, which only
		// handles the add button inside it.
		rightRowLayout.setOnClickListener(rowListener2);
		
		leftRowLayout = (RelativeLayout)rootView.findViewById(R.id.leftlinear);
		leftRowLayout.setOnClickListener(rowListener1);
		
		initView1();
		initView2();
	}
	
	/**
	 * One-cell variant: the second-cell fields keep their defaults and initView2 is never called,
	 * so textView2, addBtn2 and textNumView2 stay null.
	 */
	public OLRowViewForNewUE(Context context, AttributeSet attrs, String textvalue1, String textnum1,
			OnClickListener btnListener1, boolean ishasBtn1, OnClickListener rowListener1){
		super(context, attrs);
		
		layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.ro_list_item_newue, null);
		
		this.context = context;
		this.textvalue1 = textvalue1;
		this.btnListener1 = btnListener1;
		this.textnum1 = textnum1;
		this.ishasBtn1 = ishasBtn1;
		
		rightRowLayout = (RelativeLayout)rootView.findViewById(R.id.rightlinear);
		
		leftRowLayout = (RelativeLayout)rootView.findViewById(R.id.leftlinear);
		leftRowLayout.setOnClickListener(rowListener1);
		
		initView1();
		// INVISIBLE instead of GONE keeps the right cell's space in the layout while hiding its
		// contents.
		setTheSecondRowVisibility(false);
	}
	
	
	/**
	 *设置文字颜色
	 * */
	public void setTextColor(String color){
		// Color.parseColor throws IllegalArgumentException for an unrecognised string; textView2
		// is null after the one-cell constructor, hence the check on the next line.
		textView1.setTextColor(Color.parseColor(color));
		if(textView2 != null) textView2.setTextColor(Color.parseColor(color));
	}
	
	
	/**
	 *设置第二行是否可视
	 * */
	public void setTheSecondRowVisibility(boolean isVisible){
		// rightRowLayout is looked up in both constructors, so this works for one-cell rows too.
		if(isVisible)
			rightRowLayout.setVisibility(View.VISIBLE);
		else
			rightRowLayout.setVisibility(View.INVISIBLE);
	}
	
	private void initView2(){
		textView2 = (TextView)rootView.findViewById(R.id.ro_list_item_text2);
		addBtn2 = (RelativeLayout)rootView.findViewById(R.id.ro_list_item_btn2);
		textNumView2 = (TextView)rootView.findViewById(R.id.ro_list_item_numtext2);
		
		// A count of exactly "0" is shown as blank, while any other string, such as "12", is shown
		// as given.
		if(!"0".equals(textnum2))
			textNumView2.setText(textnum2);
		else
			textNumView2.setText("");
		
		// The count is fixed at 14dip on one line, so a long value is cut with a trailing
		// ellipsis.
		textNumView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textNumView2.setSingleLine();
		textNumView2.setEllipsize(TextUtils.TruncateAt.END);
		
		textView2.setText(textvalue2);
		// This fixed blue replaces any colour set in the layout; setTextColor can override it
		// later.
		textView2.setTextColor(Color.rgb(104, 143, 223));
		textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		addBtn2.setOnClickListener(btnListener2);
		// INVISIBLE hides the button but keeps its space in the cell.
		if(ishasBtn2)addBtn2.setVisibility(View.VISIBLE);
		else addBtn2.setVisibility(View.INVISIBLE);
	}
	
	
	private void initView1(){
		textView1 = (TextView)rootView.findViewById(R.id.ro_list_item_text1);
		addBtn1 = (RelativeLayout)rootView.findViewById(R.id.ro_list_item_btn1);
		textNumView1 = (TextView)rootView.findViewById(R.id.ro_list_item_numtext1);
		
		if(!"0".equals(textnum1))
			textNumView1.setText(textnum1);
		else
			textNumView1.setText("");
		
		textNumView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textNumView1.setSingleLine();
		textNumView1.setEllipsize(TextUtils.TruncateAt.END);
		
		textView1.setText(textvalue1);
		textView1.setTextColor(Color.rgb(104, 143, 223));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		addBtn1.setOnClickListener(btnListener1);
		if(ishasBtn1)addBtn1.setVisibility(View.VISIBLE);
		else addBtn1.setVisibility(View.INVISIBLE);
		// This is the only place rootView is attached, and a view can have only one parent, so
		// initView1 must run exactly once per instance.
		addView(rootView);
	}

}
