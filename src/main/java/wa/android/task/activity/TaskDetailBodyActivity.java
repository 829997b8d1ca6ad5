/*
 * Shows a list of child records as swipeable pages, each a scrollable name/value group. It reads
 * the rows, their per-cell colour attributes and the starting page from the launching Intent. It
 * builds one ScrollView per child and hands all of them to the pager adapter. A counter text shows
 * the current page as "n/total".
 */
package wa.android.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4NameValue;
import wa.android.module.task.R;
import wa.android.task.adapter.TaskDetailBodyViewPaperAdapter;
import wa.android.task.util.ColorTranslation;
import wa.android.task.vo.ShowAttributeVOLocal;

public class TaskDetailBodyActivity extends BaseActivity {
	
	private ArrayList<ArrayList<String[]>> childList = new ArrayList<ArrayList<String[]>>();
	private ArrayList<ArrayList<ShowAttributeVOLocal[]>> showAttributeVOForChildRows = new ArrayList<ArrayList<ShowAttributeVOLocal[]>>();
	private String titleStr = "";
	private ViewPager viewPager;
	private List<View> Views;
	private TaskDetailBodyViewPaperAdapter vpAdapter;
	private TextView titleview;
	private Button backBtn;
	private int index = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialViews();
		updateView();
	}

	private void initialViews() {
		setContentView(R.layout.lib_activity_msg_childdetail);
		viewPager = (ViewPager) findViewById(R.id.orderViewPager);
		
		titleview = (TextView) findViewById(R.id.childtitle);
		titleview.setText(R.string.taskline);
		backBtn = (Button)findViewById(R.id.messagechilddetail_backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	private void updateView() {
		Intent intent = getIntent();
		// The two lists are parallel. The outer index is the child and the inner index is the row,
		// so showAttributeVOForChildRows.get(j).get(k) must exist for every row of childRows. An
		// "index" extra is required, because its value is unboxed.
		childList = (ArrayList<ArrayList<String[]>>) intent.getSerializableExtra("childRows");
		showAttributeVOForChildRows = (ArrayList<ArrayList<ShowAttributeVOLocal[]>>)intent.getSerializableExtra("showAttributeVOForChildRows");
		index = (Integer) intent.getSerializableExtra("index");
		Views = new ArrayList<View>();
		
		final TextView dotGroupTextView = (TextView) findViewById(R.id.dotGroupTextview);
		// Pages are zero-based, so index 0 of 3 children shows "1/3".
		dotGroupTextView.setText((index + 1) + "/" + childList.size());

		for (int j = 0 ; j < childList.size(); j++) {
			List<String[]>  rowVO = childList.get(j);
			List<ShowAttributeVOLocal[]> showAttributeVOList = showAttributeVOForChildRows.get(j);
			
			WAPanelView detailView = new WAPanelView(this);
			WAGroupView groupView = new WAGroupView(this);
			
			ScrollView scrollView = new ScrollView(TaskDetailBodyActivity.this);
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			scrollView.setLayoutParams(lParams);
			scrollView.setBackgroundColor(getResources().getColor(R.color.listpress));
			
			
			for (String[] ss: rowVO) {
				
			}
			for (int k = 0 ; k < rowVO.size(); k++) {
				String[] child = rowVO.get(k); 
				ShowAttributeVOLocal[] showAttributeVOs = showAttributeVOList.get(k);
				WARow4NameValue itemView = new WARow4NameValue(this);
				// Element 0 of each row is the label and element 1 is the value.
				itemView.setValue(child[0], child[1]);
				itemView.setBackgroundColor(getResources().getColor(R.color.list_item_bkgrd));
				groupView.addRow(itemView);
			
				// Attribute 0 colours the name and attribute 1 the value. A null attribute or an
				// empty colour leaves the default text colour.
				if (showAttributeVOs[0] != null && !showAttributeVOs[0].getColor().equals(""))
					itemView.getNameTextView().setTextColor(ColorTranslation.getColor(showAttributeVOs[0].getColor()));
				if (showAttributeVOs[1] != null && !showAttributeVOs[1].getColor().equals(""))
					itemView.getValueTextView().setTextColor(ColorTranslation.getColor(showAttributeVOs[1].getColor()));
			}
			
			detailView.addGroup(groupView);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)groupView.getLayoutParams();
			// The cast assumes addGroup has placed groupView in a LinearLayout. The margins are 8,
			// 12, 8 and 8 dp converted to pixels, e.g. density 2.0 gives 16, 24, 16 and 16 px.
			lp.setMargins((int)(8 * getResources().getDisplayMetrics().density), (int)(12 * getResources().getDisplayMetrics().density), (int)(8 * getResources().getDisplayMetrics().density), (int)(8 * getResources().getDisplayMetrics().density));
			scrollView.addView(detailView);
			Views.add(scrollView);
		}
		
		vpAdapter = new TaskDetailBodyViewPaperAdapter(Views);

		viewPager.setAdapter(vpAdapter);
		// Set after the adapter so that index refers to an existing page, matching the counter set
		// above.
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so page 2 of 5 shows "3/5".
				dotGroupTextView.setText((arg0 + 1) + "/" + childList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

}
