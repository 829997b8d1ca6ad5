/*
 * Screen that shows locally cached data in titled groups. On every resume it rebuilds the group
 * views from LocalStorageUtil.getDataFromCache, adding the work-items group as it is met and
 * holding the others group back until the end, then scrolls to the top. Item clicks resend an
 * unfinished DataItem. Long clicks ask for confirmation and then delete it. Both handlers index
 * the activity's own list with the adapter position minus one.
 */
package wa.android.localstorage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.localstorage.Constants;
import wa.android.localstorage.DataItem;
import wa.android.localstorage.LocalStorageUtil;
import wa.android.localstorage.R;
import wa.android.localstorage.view.CacheDataGroupView;

public class CacheDataActivity extends BaseActivity
		implements
			AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener {

	Button backButton;
	Button alldeleteButton;
	TextView titleTextView;
	LinearLayout groupLayout;
	/**
	 * -1 means no single item is selected, and the delete dialog then deletes all cached data.
	 */
	int position = -1;
	ScrollView scrollView;
	/**
	 * Created on the UI thread and used to defer scrolling until the rebuilt views have been laid
	 * out.
	 */
	Handler handler = new Handler();
	
	private List<DataItem> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature is requested before the content view is set, as the window
		// requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cachedatalayout);
		
		TextView tv = new TextView(this);
		tv.setMinHeight((int) (24 * getResources().getDisplayMetrics().density));
		
		// The list exists before any click handler can read it.
		initData();
		
		titleTextView = (TextView) findViewById(R.id.titlepanel_title);
		titleTextView.setText(getString(R.string.localcache));
		backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		alldeleteButton = (Button) findViewById(R.id.titlepanel_rightBtn);
		// The delete-all button is hidden on this screen.
		alldeleteButton.setVisibility(View.GONE);
		
		groupLayout = (LinearLayout) findViewById(R.id.groupViewLayout);
		scrollView = (ScrollView) findViewById(R.id.storage_scroll_view);
	}
	
	private void initData() {
		
		list = new ArrayList<DataItem>();
	}
	

	@Override
	protected void onResume() {
		
		// Views are cleared first so that repeated resumes do not duplicate groups.
		groupLayout.removeAllViews();
		Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(this);
		List<View>otherGroupLayout = new ArrayList<View>();
		if(mapData != null){
			
			for(Map.Entry<String, List<DataItem>> element : mapData.entrySet()){
				
				// Null or empty categories get no group view.
				if(element.getValue() == null || element.getValue().size() == 0){
					
					continue;
				}
				else{
					
					CacheDataGroupView groupView;
					if(element.getKey().equals(Constants.groupWorkItems)){
						
						groupView = new CacheDataGroupView(this);
						groupView.setGroupTitle(getString(R.string.work_item));
						groupLayout.addView(groupView);
					}
					else if(element.getKey().equals(Constants.groupOthers)){
						
						groupView = new CacheDataGroupView(this);
						groupView.setGroupTitle(getString(R.string.other));
						// The others group is collected here and appended after the loop so it
						// always appears last.
						otherGroupLayout.add(groupView);
					}
					else{
						
						groupView = new CacheDataGroupView(this);
					}
					
					groupView.setDataList(element.getValue());
				}
			}
		}
		
		// 其他分组放到最后
		if(otherGroupLayout.size() > 0){
			
			for (View viewitem : otherGroupLayout) {
				groupLayout.addView(viewitem);
			}
		}
		
		super.onResume();
		// Posted rather than called directly so the scroll runs after the new views are measured.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
	
				scrollView.fullScroll(View.FOCUS_UP); // 滚动到顶部
			}
		});
	}


	/*
	 * listView点击事件，提交选择的提交信息
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: adapter position 3 reads list index 2; a finished item only shows a toast and
		// is not sent again.
		if (list.get(position - 1).isIsfinish()) {
			Toast.makeText(this, R.string.already_submit, Toast.LENGTH_SHORT)
					.show();
		} else {
			LocalStorageUtil.sendData(this, list.get(position - 1));
		}
	}

	/*
	 * listView长按事件，删除选择的数据
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored in the field because the dialog's button callback runs later and reads it there.
		this.position = position - 1;
		deleteData();
		return true;
	}

	/**
	 * 删除数据
	 */
	private void deleteData() {
		Dialog alertDialog = new AlertDialog.Builder(CacheDataActivity.this)
				.setMessage(getString(R.string.sure_delete))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								boolean deleteFlag = true;

								// With the default -1, every cached item is deleted instead of
								// one.
								if (position == -1) // 删除所有数据
								{
									deleteFlag = LocalStorageUtil
											.deleteVO(CacheDataActivity.this);
								} else { // 删除特定数据
									deleteFlag = LocalStorageUtil.deleteVO(
											CacheDataActivity.this,
											list.get(position));
								}
								// The toast reports whether LocalStorageUtil said the delete
								// succeeded.
								if (deleteFlag) {
									Toast.makeText(
											CacheDataActivity.this,
											getString(R.string.delete_s),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											CacheDataActivity.this,
											getString(R.string.delete_f),
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							// Cancel only closes the dialog and deletes nothing.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}
}
