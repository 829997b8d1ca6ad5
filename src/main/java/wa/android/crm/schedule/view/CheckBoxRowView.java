/*
 * A row showing one line of text plus a button whose visibility marks the row as selected. The
 * selected state is kept in a field and applied to the button when the view is built and in
 * setBtnSelected. When a ShareToVO was passed, setBtnSelected also writes the state into that
 * object, so the caller's data follows the row.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.crm.schedule.data.ShareToVO;
import wa.android.yonyoucrm.R;

/**自定义的使用的check的选中状态view
 */
public class CheckBoxRowView extends LinearLayout {
	private LayoutInflater layoutInflater;
	private Button addBtn;
	private TextView textView;
	private String textvalue;
	private boolean ishasSelected;
	private Context context;
	private ShareToVO shareVO;
	/**
	 * Text stays null and the row starts unselected.
	 */
	public CheckBoxRowView( Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		
	}
	
	public CheckBoxRowView( Context context,
			AttributeSet attrs,String textvalue,boolean ishasSelected) {
		super(context, attrs);
		this.context = context;
		this.textvalue = textvalue;
		this.ishasSelected = ishasSelected;
		initView();
		
	}

	
	/**
	 * shareVO is kept by reference, so setBtnSelected changes the caller's object.
	 */
	public CheckBoxRowView( Context context,
			AttributeSet attrs,String textvalue,boolean ishasSelected,ShareToVO shareVO) {
		super(context, attrs);
		this.context = context;
		this.textvalue = textvalue;
		this.ishasSelected = ishasSelected;
		this.shareVO = shareVO;
		initView();
		
	}
	private void initView() {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.checkbox_row, null);
		this.textView = (TextView) layout.findViewById(R.id.checkbox_row_text);
		this.addBtn = (Button) layout.findViewById(R.id.checkbox_row_btn);
		this.textView.setText(textvalue);
		this.textView.setTextColor(Color.rgb(104, 143, 223));
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Text width is the screen width minus 160 dp; for example, a 1080-pixel screen at density
		// 3 gives 1080 - 480 = 600 pixels, and longer text is cut to one line with an end
		// ellipsis.
		int width = wm.getDefaultDisplay().getWidth();
		
		this.textView.setWidth(width-(int)(160 * getResources().getDisplayMetrics().density));
		this.textView.setSingleLine();
		this.textView.setEllipsize(TextUtils.TruncateAt.END);
		
		// A visible button means selected; an invisible one still takes its space in the layout.
		if (ishasSelected) {
			addBtn.setVisibility(ImageView.VISIBLE);
		}else {
			addBtn.setVisibility(ImageView.INVISIBLE);
		}
	
		
		this.addView(layout);
	}
	
	/**
	 * Updates the flag, the button and, when present, shareVO together; use this rather than
	 * setIshasSelected to change what the user sees.
	 */
	public void setBtnSelected(boolean isSelected){
		this.ishasSelected = isSelected;
		if (isSelected) {
			addBtn.setVisibility(ImageView.VISIBLE);
			if (shareVO != null) {
				shareVO.setIsselected(true);
			}
		}else {
			addBtn.setVisibility(ImageView.INVISIBLE);
			if (shareVO != null) {
				shareVO.setIsselected(false);
			}
		}
	}

	public boolean isIshasSelected() {
		return ishasSelected;
	}

	/**
	 * Changes only the stored flag; the button and shareVO keep their old state until
	 * setBtnSelected is called.
	 */
	public void setIshasSelected(boolean ishasSelected) {
		this.ishasSelected = ishasSelected;
	}
	
	

}
