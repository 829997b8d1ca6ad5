/*
 * Shows a fixed-width modal message with a title, a second title line and body text, which is
 * closed only by its confirm button. Both public constructors store the three strings and then
 * call init. init inflates the layout, fills the three text views, wires the button to dismiss,
 * and sizes the window to 80% of the screen width. The context must be an Activity, because init
 * casts it to read the display size.
 */
package wa.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import wa.android.common.network.R;

public class CommonDialog extends Dialog{
	
	private Context context;
	private String title;
	private String titleEn;
	private String content;

	public CommonDialog(Context context, String title,String titleEn,String content) {
		super(context, R.style.updateDialog);
		this.context = context;
		this.title=title;
		this.titleEn=titleEn;
		this.content=content;
		// init reads the string fields, so it must run after they are assigned.
		init();
	}
	
	public CommonDialog(Context context, int theme,String title,String titleEn,String content) {
		super(context, theme);
		this.context = context;
		this.title=title;
		this.titleEn=titleEn;
		this.content=content;
		init();
	}
	
	/**
	 * This constructor skips init, so no content view is set and the string fields stay null.
	 */
	protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	private void init(){
		LayoutInflater inflater=LayoutInflater.from(context);
		View v=inflater.inflate(R.layout.dialog_common, null);
		
		TextView title=(TextView)v.findViewById(R.id.title);
		TextView titleEN=(TextView)v.findViewById(R.id.titleEN);
		TextView dialogContent=(TextView)v.findViewById(R.id.dialogContent);
		
		title.setText(this.title);
		titleEN.setText(this.titleEn);
		dialogContent.setText(this.content);
		
		Button confirmBtn=(Button)v.findViewById(R.id.confirm);
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(v);
		WindowManager windowManager=((Activity)context).getWindowManager();
		Display display=windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params=getWindow().getAttributes();
		// The width is 80% of the display width, truncated to an int; for example, a 1080-pixel
		// display gives 864.
		params.width=(int)(display.getWidth()*0.8);
		getWindow().setAttributes(params);
	}

}
