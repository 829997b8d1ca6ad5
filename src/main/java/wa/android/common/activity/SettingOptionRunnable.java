/*
 * A settings row that shows the inherited icon and description and runs a caller-supplied Runnable
 * when the row is tapped. The Runnable is held from construction, and getView binds it to each row
 * it inflates.
 */
package wa.android.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import wa.android.common.R;

public class SettingOptionRunnable extends SettingOptionView {
	private Runnable clickToRun;
	
	public SettingOptionRunnable(Runnable runnable){
		this.clickToRun = runnable;
	}

	@Override
	public View getView(Context context) {
		LayoutInflater myInflater = LayoutInflater.from(context);
		View row = myInflater.inflate(R.layout.layout_view_settingoptions_normal, null);
		TextView options_name = (TextView) row.findViewById(R.id.options_name);
		ImageView options_icon = (ImageView) row.findViewById(R.id.options_icon);
		options_icon.setImageResource(this.getImageResID());
		options_name.setText(this.getDes());
		options_name.setTextColor(Color.BLACK);
		
		row.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Runs on the UI thread inside the click callback, so long work in the Runnable
				// stalls the screen.
				clickToRun.run();
				
			}
		});
		
		return row;
	}
	
	
}
