/*
 * List row inflated from ro_list_item, with a blue single-line label, a single-line value text, an
 * optional add button and an arrow image. Both constructors end in initView, which pushes the
 * stored texts, listener and button flag into the inflated views.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class OLRowView extends LinearLayout {
	
	private Context context;
	private LayoutInflater layoutInflater;
	private TextView textView;
	private TextView textNumView;		// 右边文字
	private Button addBtn;
	private ImageView image; 			// >符号
	
	private View.OnClickListener btnListener;
	private String textvalue;
	private String textnum;
	private boolean ishasBtn = false;		// 右边是否有增加按钮 
	
	/**
	 * On this path the text fields stay null and ishasBtn stays false, so the row starts empty
	 * with the add button hidden.
	 */
	public OLRowView(Context context,AttributeSet attrs) {
		// 布局时使用
		super(context, attrs);
		this.context = context;
		
		initView();
	}
	
	// 代码块初始化
	public OLRowView (Context context,AttributeSet attrs,String textvalue,String textnum, View.OnClickListener btnListener, boolean ishasBtn) {
		super(context,attrs);
		this.context = context;
		this.textvalue = textvalue;
		this.btnListener = btnListener;
		this.textnum  =  textnum;
		this.ishasBtn = ishasBtn;
		initView();
	}
	
	private void initView() {
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.ro_list_item, null);
		textView=(TextView) layout.findViewById(R.id.ro_list_item_text);
		addBtn=(Button) layout.findViewById(R.id.ro_list_item_btn);		// 添加按钮
		textNumView = (TextView) layout.findViewById(R.id.ro_list_item_numtext);

		image=(ImageView) layout.findViewById(com.galnovex.utils.R.id.image);
		
		// 右边的文字
		textNumView.setText(textnum);
		textNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textNumView.setSingleLine();
		textNumView.setEllipsize(TextUtils.TruncateAt.END);
		
		textView.setText(textvalue);
		textView.setTextColor(Color.rgb(104, 143, 223));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		// The listener is set even when the button is hidden; a null listener leaves the button
		// without a click handler.
		addBtn.setOnClickListener(btnListener);
		
		if (ishasBtn) {
			addBtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
			// they have the button.
			addBtn.setVisibility(View.INVISIBLE);
		}

		addView(layout);
	}
	
	public void setArrowInVisiblity() {
        // Hides the arrow but keeps its space in the row.
        image.setVisibility(INVISIBLE);
    }
	
	/**
	 * Updates only the right-hand value text.
	 */
	public void setValue(String str) {
	    textNumView.setText(str);
	}
}
