/*
 * A horizontal toolbar that inflates a layout holding seven TextView buttons, finds them by id and
 * fills them from a list of strings. Labels are applied during construction only when the list is
 * non-empty. Callers that use the one- or two-argument constructors must call setButtonStrList and
 * then initText or initBg themselves. initBg shows icons on the first two buttons and text on
 * buttons three to six, and may swap buttons five and six for a single seventh button. Each
 * setOnClickListenerN stores the listener and attaches it straight to the matching button, which
 * exists once a constructor has run init.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.yonyoucrm.R;

public class SixBtnToolbar extends LinearLayout{
	
	/**
	 * Each button reference is assigned by init from the inflated layout. Replacing one through
	 * its setter only changes this field: the new view is not added to the toolbar, and only later
	 * setOnClickListenerN calls reach it.
	 */
	private TextView optionBtn1;
	private TextView optionBtn2;
	private TextView optionBtn3;
	private TextView optionBtn4;
	private TextView optionBtn5;
	private TextView optionBtn6;
	private TextView optionBtn7;

	private Context context;
	
	/**
	 * Labels by position: entries 0 to 5 feed buttons one to six. The list starts empty, which
	 * makes init skip label setup.
	 */
	private List<String> buttonStrList = new ArrayList<String>();
	
	private View.OnClickListener OnClickListener1 = null;
	private View.OnClickListener OnClickListener2 = null;
	private View.OnClickListener OnClickListener3 = null;
	private View.OnClickListener OnClickListener4 = null;
	private View.OnClickListener OnClickListener5 = null;
	private View.OnClickListener OnClickListener6 = null;
	private View.OnClickListener OnClickListener7 = null;
	
	
	public TextView getOptionBtn1() {
		return optionBtn1;
	}

	public void setOptionBtn1(TextView optionBtn1) {
		this.optionBtn1 = optionBtn1;
	}

	public TextView getOptionBtn2() {
		return optionBtn2;
	}

	public void setOptionBtn2(TextView optionBtn2) {
		this.optionBtn2 = optionBtn2;
	}

	public TextView getOptionBtn3() {
		return optionBtn3;
	}

	public void setOptionBtn3(TextView optionBtn3) {
		this.optionBtn3 = optionBtn3;
	}

	public TextView getOptionBtn4() {
		return optionBtn4;
	}

	public void setOptionBtn4(TextView optionBtn4) {
		this.optionBtn4 = optionBtn4;
	}

	public TextView getOptionBtn5() {
		return optionBtn5;
	}

	public void setOptionBtn5(TextView optionBtn5) {
		this.optionBtn5 = optionBtn5;
	}

	public TextView getOptionBtn6() {
		return optionBtn6;
	}

	public void setOptionBtn6(TextView optionBtn6) {
		this.optionBtn6 = optionBtn6;
	}
	
	public TextView getOptionBtn7() {
		return optionBtn7;
	}

	public void setOptionBtn7(TextView optionBtn7) {
		this.optionBtn7 = optionBtn7;
	}

	public SixBtnToolbar(Context context) {
		super(context);
		
		this.context = context;
		init();
	}

	public SixBtnToolbar(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		init();
		
	}
	
	/**
	 * Only this constructor supplies labels before init, so the freshly inflated buttons get them
	 * at once through initBg.
	 */
	public SixBtnToolbar(Context context, AttributeSet attrs,List<String> buttonStrList){
		super(context, attrs);
		
		this.context = context;
		this.buttonStrList = buttonStrList;
		init();
		
	}

	/**
	 * The layout is inflated into this view itself, so findViewById on this finds the buttons. The
	 * lookups must follow the inflate call, or they would find nothing and return null.
	 */
	private void init() {
		this.setOrientation(HORIZONTAL);
		this.setBackgroundColor(getResources().getColor(  
				android.R.color.transparent));

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sixbtn_toolbar, this);

		optionBtn1 = (TextView) findViewById(R.id.option1);
        optionBtn2 = (TextView) findViewById(R.id.option2);
        optionBtn3 = (TextView) findViewById(R.id.option3);
        optionBtn4 = (TextView) findViewById(R.id.option4);
        optionBtn5 = (TextView) findViewById(R.id.option5);
        optionBtn6 = (TextView) findViewById(R.id.option6);
        optionBtn7 = (TextView) findViewById(R.id.option7);

		// An empty list means there are no labels yet. When labels exist, initBg is chosen here,
		// not initText, so buttons one and two get icons rather than text.
		if(buttonStrList.size()>0){
			initBg();
		} 

		
	}
	
	
	/**
	 * Reads only indexes 2 to 5; entries 0 and 1 are ignored because buttons one and two get
	 * drawables. A list shorter than six entries throws IndexOutOfBoundsException, which the catch
	 * swallows, keeping whatever was set before the failing index. With four entries, buttons
	 * three and four get text and the fifth lookup stops the rest.
	 */
	public void initBg() {
		
		try {
			
			optionBtn1.setBackgroundResource(R.drawable.toolbar_ic_delete);
			optionBtn2.setBackgroundResource(R.drawable.toolbar_ic_edit);
			
			optionBtn3.setText(buttonStrList.get(2));
	        optionBtn4.setText(buttonStrList.get(3));
	        optionBtn5.setText(buttonStrList.get(4));
	        optionBtn6.setText(buttonStrList.get(5));
	        
	        // a long sixth label replaces buttons 5 and 6 with the wide button 7
	        if(buttonStrList.get(5).length()>2){
	        	// For a sixth label "Done!" (five characters, more than 2), buttons five and six
	        	// disappear and button seven shows "Done!"; for "OK" the branch is skipped.
	        	// Visibility is changed only in this branch and is never set back.
	        	optionBtn5.setVisibility(View.GONE);
	        	optionBtn6.setVisibility(View.GONE);
	        	optionBtn7.setVisibility(View.VISIBLE);
	        	optionBtn7.setText(buttonStrList.get(5));
	        }
	
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Unlike initBg, puts text on all six buttons from entries 0 to 5 and leaves button seven
	 * alone. A short list is handled the same way, stopping at the first missing index.
	 */
	public void initText() {
		
		try {
			
			optionBtn1.setText(buttonStrList.get(0));
			optionBtn2.setText(buttonStrList.get(1));
			optionBtn3.setText(buttonStrList.get(2));
	        optionBtn4.setText(buttonStrList.get(3));
	        optionBtn5.setText(buttonStrList.get(4));
	        optionBtn6.setText(buttonStrList.get(5));
	
		} catch (Exception e) {
		}
		
	}

	

	public List<String> getButtonStrList() {
		return buttonStrList;
	}

	/**
	 * Only replaces the list; the buttons keep their old text until initText or initBg is called
	 * again.
	 */
	public void setButtonStrList(List<String> buttonStrList) {
		this.buttonStrList = buttonStrList;
	}

	public View.OnClickListener getOnClickListener1() {
		return OnClickListener1;
	}

	/**
	 * Attaching right away relies on optionBtn1 having been set by init, which every constructor
	 * runs. Passing null clears the button's listener.
	 */
	public void setOnClickListener1(View.OnClickListener onClickListener1) {
		OnClickListener1 = onClickListener1;
		optionBtn1.setOnClickListener(OnClickListener1);
	}

	public View.OnClickListener getOnClickListener2() {
		return OnClickListener2;
	}

	public void setOnClickListener2(View.OnClickListener onClickListener2) {
		OnClickListener2 = onClickListener2;
		optionBtn2.setOnClickListener(OnClickListener2);
	}

	public View.OnClickListener getOnClickListener3() {
		return OnClickListener3;
	}

	public void setOnClickListener3(View.OnClickListener onClickListener3) {
		OnClickListener3 = onClickListener3;
		optionBtn3.setOnClickListener(OnClickListener3);
	}

	public View.OnClickListener getOnClickListener4() {
		return OnClickListener4;
	}

	public void setOnClickListener4(View.OnClickListener onClickListener4) {
		OnClickListener4 = onClickListener4;
		optionBtn4.setOnClickListener(OnClickListener4);
	}

	public View.OnClickListener getOnClickListener5() {
		return OnClickListener5;
	}

	public void setOnClickListener5(View.OnClickListener onClickListener5) {
		OnClickListener5 = onClickListener5;
		optionBtn5.setOnClickListener(OnClickListener5);
	}

	public View.OnClickListener getOnClickListener6() {
		return OnClickListener6;
	}

	public void setOnClickListener6(View.OnClickListener onClickListener6) {
		OnClickListener6 = onClickListener6;
		optionBtn6.setOnClickListener(OnClickListener6);
	}

	public View.OnClickListener getOnClickListener7() {
		return OnClickListener7;
	}

	/**
	 * Button seven can only be tapped while it is shown, and initBg makes it visible when the
	 * sixth label is longer than two characters.
	 */
	public void setOnClickListener7(View.OnClickListener onClickListener7) {
		OnClickListener7 = onClickListener7;
		optionBtn7.setOnClickListener(OnClickListener7);
	}


	

}
