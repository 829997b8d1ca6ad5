/*
 * A horizontal toolbar that inflates a three-button layout, looks the TextViews up by id and
 * labels them from a string list. Only the constructor that takes a list labels the buttons during
 * init; otherwise callers set the list and call initText. Each setOnClickListenerN keeps the
 * listener and attaches it at once to its button.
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

public class ThreeBtnToolbar extends LinearLayout{

	private TextView optionBtn1;
	private TextView optionBtn2;
	private TextView optionBtn3;

	private Context context;
	
	/**
	 * Entries 0 to 2 become the labels of buttons one to three. The list is empty by default, so
	 * init leaves the buttons' text as inflated.
	 */
	private List<String> buttonStrList = new ArrayList<String>();
	
	private View.OnClickListener OnClickListener1 = null;
	private View.OnClickListener OnClickListener2 = null;
	private View.OnClickListener OnClickListener3 = null;
	

	public ThreeBtnToolbar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ThreeBtnToolbar(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		init();
		
	}
	
	public ThreeBtnToolbar(Context context, AttributeSet attrs,List<String> buttonStrList){
		super(context, attrs);
		
		this.context = context;
		this.buttonStrList = buttonStrList;
		init();
		
	}

	/**
	 * The buttons can only be found after the layout is inflated into this view. That is why the
	 * lookups follow inflate and initText comes last.
	 */
	private void init() {
		setOrientation(HORIZONTAL);

		setBackgroundColor(
				getResources().getColor(android.R.color.transparent));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.threebtn_toolbar, this);

		optionBtn1 = (TextView) findViewById(R.id.option1);
		optionBtn2 = (TextView) findViewById(R.id.option2);
		optionBtn3 = (TextView) findViewById(R.id.option3);
		
		if (buttonStrList.size() > 0) {
			initText();
		}
	}
	
	/**
	 * A list with fewer than three entries throws at the first missing index, and the exception is
	 * swallowed. Earlier buttons keep their new text: with two entries, only buttons one and two
	 * are labelled.
	 */
	public void initText() {
		
		try {
			
			optionBtn1.setText(buttonStrList.get(0));
			optionBtn2.setText(buttonStrList.get(1));
			optionBtn3.setText(buttonStrList.get(2));
	
		} catch (Exception e) {
		}
		
	}
	
	
	public List<String> getButtonStrList() {
		return buttonStrList;
	}

	/**
	 * Does not touch the buttons; call initText afterwards to show the new labels.
	 */
	public void setButtonStrList(List<String> buttonStrList) {
		this.buttonStrList = buttonStrList;
	}

	public View.OnClickListener getOnClickListener1() {
		return OnClickListener1;
	}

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
	

}
