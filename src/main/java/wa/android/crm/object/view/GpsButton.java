/*
 * Row view that inflates gpsbtn_layout into itself at full width and keeps references to its text
 * and image views. The constructor stores the button text and drawable id before init runs; the
 * getters and setters only read and write those fields.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class GpsButton extends LinearLayout{
	
	private Context context;
	private String btnText;
	private LayoutInflater layoutInflater;
	private TextView textView;
	private ImageView imageView;
	private int drawable;

	public GpsButton (Context context,AttributeSet attrs, String btnText, int drawable) {
		super(context);
		this.context=context;
		this.setBtnText(btnText);
		this.setDrawable(drawable);
		init();
	}
	
	/**
	 * The layout is inflated with no parent, so its size comes from the addView parameters here.
	 */
	private void init(){
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=layoutInflater.inflate(R.layout.gpsbtn_layout, null);
		textView=(TextView) layout.findViewById(R.id.ro_list_item_text);
		imageView=(ImageView) layout.findViewById(com.galnovex.utils.R.id.image);
		addView(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

}
