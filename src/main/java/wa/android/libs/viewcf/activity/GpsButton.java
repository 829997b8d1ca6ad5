/*
 * Compound view that inflates gpsbtn_layout into itself at full width and wrap-content height. It
 * also keeps a text and a drawable resource id given at construction, which can be read back
 * through the getters.
 */
package wa.android.libs.viewcf.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.commonform.R;

public class GpsButton extends LinearLayout {

	private LayoutInflater layoutInflater;

	private TextView textView;

	private ImageView imageView;

	private Context context;

	private String btnText;

	private int drawable;



	/**
	 * The attrs argument is not passed on; the view is built only from the context, text and
	 * drawable.
	 */
	public GpsButton(Context context, AttributeSet attrs, String text, int drawable) {
		super(context);

		this.context = context;
		this.setBtnText(text);
		this.setDrawable(drawable);

		init();
	}



	private void init() {
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the root's layout attributes are ignored; the addView call
		// below supplies fill-parent width and wrap-content height instead.
		View layout1 = layoutInflater.inflate(R.layout.gpsbtn_layout, null);

		textView = (TextView) layout1.findViewById(R.id.ro_list_item_numtext);

		imageView = (ImageView) layout1.findViewById(R.id.image);
		
		this.addView(layout1, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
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
