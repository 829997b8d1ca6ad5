/*
 * Shows the locally cached records as grouped lists and rebuilds them from LocalStorageUtil each
 * time the screen resumes. onCreate only wires the title bar and looks up the container and scroll
 * view that onResume fills later. onResume gathers the document keys and the marketing key into
 * one combined CacheDataGroupView, adds the other-requests group after it, then scrolls back to
 * the top. Item clicks resend a cached entry unless it is already finished. Long clicks ask for
 * confirmation before deleting it, and a stored position of -1 selects the no-item delete.
 */
package wa.android.libs.cache.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static wa.android.localstorage.LocalStorageUtil.getDataFromCache;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.view.CacheDataGroupView;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.util.Constants;

public class CacheDataActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Entries that the click handlers index into; initData creates it empty.
	 */
	private List<DataItem> list;
	TextView titleTextView ;
	Button backButton;
	Button alldeleteButton;
	LinearLayout groupViewLayout;
	/**
	 * Index chosen by the last long click, or -1; the confirm handler in deleteData reads it to
	 * choose between the single-item delete and the no-item delete.
	 */
	int position = -1;
	ScrollView scrollView;
	
	/**
	 * Created in the activity, so the runnable posted from onResume runs on the UI thread after
	 * the current pass.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cachedatalayout);
		TextView totalset = new TextView(this);
		totalset.setMinHeight((int) (this.getResources()
				.getDisplayMetrics().density * 24));

		// Must run before any click handler indexes list.
		initData();
		titleTextView = (TextView) findViewById(R.id.titlepanel_title);
		titleTextView.setText(getString(R.string.localcache));
		backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		alldeleteButton =(Button) findViewById(R.id.titlepanel_rightBtn);
		// The right title button stays hidden, so this screen offers no delete-all action.
		alldeleteButton.setVisibility(View.GONE);
		
		groupViewLayout = (LinearLayout) findViewById(R.id.groupViewLayout);
		scrollView = (ScrollView) findViewById(R.id.storage_scroll_view);

	}

	private void initData() {
		list = new ArrayList<DataItem>();
	}

	@Override
	protected void onResume() {
		// onResume runs on every return to the screen, so old groups are cleared first; without
		// this the groups would pile up.
		groupViewLayout.removeAllViews();
		Map<String, List<DataItem>> mapData = LocalStorageUtil
				.getDataFromCache(this);
		// Collects the entries of every key that shares the single combined group view.
		List <DataItem> dataItemList = new ArrayList<DataItem>();
		// Holds the group views for the other-requests key, which are added after the combined
		// group so they always come last.
		List <View> list = new ArrayList<View>();
		if (mapData != null) {
			// One combined group with its title hidden, so the titles set below are not shown.
			CacheDataGroupView view  = new CacheDataGroupView(this);
					view.setGroupVisable(View.GONE);
		for (Map.Entry<String, List<DataItem>> element : mapData.entrySet()) {
			// Skipping null or empty lists also guarantees that get(0) in the marketing branch has
			// an element.
			if(element.getValue() == null || element.getValue().size() == 0){
				continue;
			}
			
			
			if (element.getKey().equals(Constants.groupVisitRecord) ||element.getKey().equals(Constants.groupObject)||element.getKey().equals(Constants.groupRod) ||element.getKey().equals(Constants.groupWorkItems) ||
					element.getKey().equals(Constants.taskCardWorkItems)) {
				view.setGroupTitle(getString(R.string.object_doc));
				dataItemList.addAll(element.getValue())	;
			} else if (element.getKey().equals(Constants.groupOthers)) {
				// the requests kept by the order screens (wa.android.localstorage), which resend them; the group's
				// name is that of the imported libs.cache one
				wa.android.localstorage.view.CacheDataGroupView others = new wa.android.localstorage.view.CacheDataGroupView(this);
				others.setGroupTitle(getResources().getString(R.string.other));
				others.setDataList(getDataFromCache(this).get(Constants.groupOthers));
				list.add(others);

			} else if(element.getKey().equals(Constants.carmingMarketItems)){
				// The marketing group's title comes from the second descriptive field of its first
				// entry.
				DataItem dataItem = element.getValue().get(0);
				view.setGroupTitle(dataItem.getDescData().get(1));
				dataItemList.addAll(element.getValue())	;
			}				
				
			}
			// The combined group is added even when no key fed it; it then shows an empty list,
			// since sorting an empty array leaves it empty.
			groupViewLayout.addView(view);
			view.setDataList(dataItemList);
		
		}
		if(list.size()>0){
			for (View viewitem : list) {
				groupViewLayout.addView(viewitem) ;
			}
		}
		super.onResume();
		// Posting the scroll defers it until the rebuilt views have been laid out.
		handler.post(new Runnable() {

	        @Override
	        public void run() {
	            scrollView.fullScroll(ScrollView.FOCUS_UP);
	        }
	    });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions run one ahead of list indexes, so position 1 maps to index 0; finished
		// entries only show a toast and are not sent again.
		if (list.get(position - 1).isIsfinish()) {
			Toast.makeText(this, R.string.already_submit, Toast.LENGTH_SHORT).show();
		}else{
			LocalStorageUtil.sendData(this, list.get(position - 1));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stores the same shifted index for the dialog callback, which runs later.
		this.position = position - 1;
		deleteData();
		return true;
	}

	private void deleteData() {

		// Confirm is bound to the negative button and cancel to the positive one; cancel only
		// dismisses the dialog.
		Dialog alertDialog = new AlertDialog.Builder(this).setMessage(
				getString(R.string.sure_delete)).setIcon(
				android.R.drawable.ic_dialog_alert).setNegativeButton(
				getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean flag ;
						if(CacheDataActivity.this.position == -1){
							flag = LocalStorageUtil.deleteVO(CacheDataActivity.this);
						}else{
							flag = LocalStorageUtil
							.deleteVO(CacheDataActivity.this,
									list.get(CacheDataActivity.this.position));
						}
						
						
						// Only a toast reports the outcome; the groups on screen are rebuilt at
						// the next onResume.
						if (flag) {
							Toast.makeText(
									CacheDataActivity.this,
									CacheDataActivity.this
											.getString(R.string.delete_s),
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(
									CacheDataActivity.this,
									CacheDataActivity.this
											.getString(R.string.delete_f),
									Toast.LENGTH_SHORT).show();
						}

					}

				}).setPositiveButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create();
		alertDialog.show();
	}

}
