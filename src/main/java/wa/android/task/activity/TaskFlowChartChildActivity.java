/*
 * Shows the related flow charts received from TaskFlowChartActivity in a ViewPager, forced to
 * landscape, starting at the chart the user chose. onCreate reads the serialized chart list, the
 * index and taskid from the intent, then initView sets the title from the chosen chart and builds
 * the pager. FlowChartPagerAdapter supplies the pages and is given the title view and the pager,
 * and it is also registered as the page-change listener.
 */
package wa.android.task.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.module.task.R;
import wa.android.task.adapter.FlowChartPagerAdapter;
import wa.android.task.vo.FlowChartContent;

@SuppressLint("HandlerLeak")
public class TaskFlowChartChildActivity extends BaseActivity {
	/**
	 * Same order as the items in the parent's chooser, so which indexes into it directly.
	 */
	protected ArrayList<FlowChartContent> flowChartContent=null;
	
	private ViewPager viewPager;
	private FlowChartPagerAdapter adapter;

	private String taskid;
	protected int which;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskhtml_content);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Intent intent = getIntent();
		flowChartContent = (ArrayList<FlowChartContent>)intent.getSerializableExtra("flowChartContent");
		// Falls back to 0, the first chart, when no index was sent.
		which = intent.getIntExtra("which", 0);
		taskid = intent.getStringExtra("taskid");
		
		Button backButton = (Button) findViewById(R.id.titlePanel_backBtn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskFlowChartChildActivity.this.finish();
			}
		});

		try{
			initView();
		}catch(Exception e){
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initView() {
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		TextView titleTextView = (TextView) findViewById(R.id.titlePanel_titleTextView);
		// The title is set from the chosen chart before the pager exists; the adapter receives
		// this same view.
		titleTextView.setText(flowChartContent.get(which).getChartname() == null ? "" : flowChartContent.get(which).getChartname());

		RelativeLayout contentView = (RelativeLayout) findViewById(R.id.infodetail_content);
		

		viewPager = new  ViewPager(this, null);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		viewPager.setLayoutParams(lp2);
		
		adapter = new FlowChartPagerAdapter(this,flowChartContent,titleTextView,taskid,viewPager);
		viewPager.setAdapter(adapter);
		// Called after setAdapter, because before that the pager has no pages to select.
		viewPager.setCurrentItem(which);
		// The adapter acts both as the page source and as the listener for page changes.
		viewPager.setOnPageChangeListener(adapter);
		contentView.addView(viewPager);
		
	}
}
