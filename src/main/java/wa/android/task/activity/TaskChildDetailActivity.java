/*
 * Shows one child line of a task as a list of name/value rows, read from the "childRow" intent
 * extra as a list of string arrays.
 */
package wa.android.task.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4NameValue;
import wa.android.module.task.R;

public class TaskChildDetailActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_childdetail);
		initTitleView();
		List<String[]> childRow = (List<String[]>)getIntent().getSerializableExtra("childRow");
		updateView(childRow);
	}
	
	/**
	 * Each entry holds a name at index 0 and a value at index 1, and entries named "title" are
	 * skipped. A separator follows each row unless the entry is the last in the list. For [title,
	 * a, b], rows a and b get one separator between them; for [a, title], row a is followed by a
	 * separator.
	 */
	private void updateView(List<String[]> childList){
		LinearLayout detailScrollView = (LinearLayout) findViewById(R.id.taskchilddetail_detailScrollView);
		WAPanelView detailPanel = new WAPanelView(this);
		WAGroupView groupView = new WAGroupView(this);
		for (int i = 0; i < childList.size(); i++) {
			String[] child = childList.get(i);
			if (!child[0].equals("title")) {
				WARow4NameValue row = new WARow4NameValue(this);
				row.setValue(child[0],child[1]);
				row.setBackgroundColor(getResources().getColor(R.color.list_item_bkgrd));
				groupView.addView(row);
				if (i != childList.size() - 1) {
					groupView.addRowSeparator();
				}
			}
		}
		detailPanel.addGroup(groupView);
		detailScrollView.addView(detailPanel);
	}
	
	private void initTitleView() {
		
		TextView titleTextView = (TextView) findViewById(R.id.titlepanel_title);
		titleTextView.setText(R.string.taskline);
	    
		// The back button is made visible here and closes the screen when clicked.
		Button backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
