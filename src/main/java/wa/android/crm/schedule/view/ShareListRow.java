/*
 * Inflates a list item with a text and an image button and adds it as this row's only child. The
 * text, its width, the button's listener and its selected state are set from the constructor
 * values.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class ShareListRow extends LinearLayout {
	private LayoutInflater layoutInflater;
	private TextView textView;
	private ImageView addBtn;
	private Context context;
	private String textvalue;
	private View.OnClickListener btnListener;
	private boolean ishasBtn;

	public ShareListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}

	/**
	 * initView reads these fields, so they are set before it runs; the two-argument constructor
	 * leaves the text and listener null and the flag false.
	 */
	public ShareListRow(Context context, AttributeSet attrs, String textvalue,String textnum,View.OnClickListener btnListener,boolean ishasBtn) {
		super(context, attrs);
		this.context = context;
		this.textvalue = textvalue;
		this.btnListener = btnListener;
		this.ishasBtn = ishasBtn;

		initView();

	}
	private void initView(){
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the item's root layout attributes are not applied; it is added below
		// with default params.
		View layout = layoutInflater.inflate(R.layout.custtype_list_item, null);
		textView = (TextView) layout.findViewById(R.id.custype_list_item_text);
		addBtn = (ImageView)layout.findViewById(R.id.custype_list_item_btn);
		textView.setText(textvalue);
		textView.setTextColor(Color.rgb(104, 143, 223));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Text width is the screen width less 160dp; at 1080px and density 3 that is 1080 - 480 =
		// 600px, and longer text gets an ellipsis.
		textView.setWidth(width-(int)(160*getResources().getDisplayMetrics().density));
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		addBtn.setOnClickListener(btnListener);
		// The selected state shows ishasBtn.
		addBtn.setSelected(ishasBtn);
		addView(layout);
	}
}
