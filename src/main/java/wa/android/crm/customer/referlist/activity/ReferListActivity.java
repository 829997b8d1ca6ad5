/*
 * Lets the user pick one object from a server-loaded, paged list and returns it to the calling
 * screen. initData maps the caller's objectType to a server type and title, then requests the
 * first page through ObjectListProvider. The Handler receives each reply and passes it to
 * updateList. Pull to refresh reloads from row 1, and loading more asks for the next block of 25
 * rows. Tapping an item or pressing back finishes with result code 6 and the current selection.
 */
package wa.android.crm.customer.referlist.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galnovex.utils.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.activity.SerarchListActivity;
import wa.android.crm.commonform.adapter.RelevanceListAdapter;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.object.dataprovider.ObjectListProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;

public class ReferListActivity extends SerarchListActivity
{
	private List<MajorObjectVO> visitItemList = new ArrayList<MajorObjectVO>();
	private RelevanceListAdapter adapter;
	/**
	 * Overwritten in initData by the "objectType" extra, which may be null.
	 */
	private String objectType = "1";
	private FunInfoVO funInfo;
	/**
	 * Selection returned by backWithData; it is null when nothing is selected, and a pull to
	 * refresh also clears it.
	 */
	protected MajorObjectVO selectedrefer;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);
		this.setContentView(wa.android.yonyoucrm.R.layout.activity_referlist);

		// Every reply closes the progress dialog. what selects the case: -10 is a network failure,
		// 0 is list data, and 4 and 5 are server messages that can still carry list data. Any
		// other code only closes the dialog.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				progress.dismiss();
				switch (msg.what)
				{
				case -10:
					toastMsg(getResources().getString(wa.android.yonyoucrm.R.string.network_error));
					staffListView.onRefreshComplete();
					break;
				case 0:
					Map map = (Map) msg.obj;
					updateList(map);
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					// Only the first message is shown, and updateList still runs, so list data in
					// the same map is displayed.
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					staffListView.onRefreshComplete();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					staffListView.onRefreshComplete();
					break;
				}
			}
		};
		// Order matters: initView binds the views that initListener and initData use, and initData
		// creates the adapter before it sends the first request.
		initView();
		initListener();
		initData();
	}

	/**
	 * Reads the page stored under "formlistdata". A non-empty page replaces the rows unless it is
	 * a later page being appended; an empty page either ends paging or shows the no-data view.
	 */
	private void updateList(Map map)
	{
		MajorObjectList mlbv = (MajorObjectList) map.get("formlistdata");
		if (mlbv != null && mlbv.getMajorObjectVOList() != null && mlbv.getMajorObjectVOList().size() != 0)
		{
			List<MajorObjectVO> wlist = (mlbv).getMajorObjectVOList();
			// After onDownRefresh, pageCount is already at least 2, so those pages append; a
			// search or pull to refresh sets up to false, so the page replaces the rows.
			if (!up || pageCount == 1)
				visitItemList.clear();
			visitItemList.addAll(wlist);
			adapter.notifyDataSetChanged();
			// Pages hold 25 rows, so a shorter page marks the end and loading more is turned off.
			if (wlist.size() < 25)
				staffListView.setCanLoad(false);
			else
				staffListView.setCanLoad(true);
			staffListView.onRefreshComplete();
			staffListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		}
		else if (up)
		{
			// An empty next page keeps the rows already shown.
			toastMsg(getResources().getString(wa.android.yonyoucrm.R.string.no_more_data));
			staffListView.setCanLoad(false);
		}
		else
		{
			visitItemList.clear();
			adapter.notifyDataSetChanged();
			showNoDataView();
		}
	}

	/**
	 * Maps objectType and picks the title: 1 becomes 4 (opportunity), 2 stays 2 (lead), anything
	 * starting with 3 becomes 6, 101 becomes 1 and keeps the intent's title, and 4 becomes 7 with
	 * the service order name as title. Any other value, null included, passes through unchanged.
	 */
	private void initData()
	{
		Intent intent = getIntent();
		objectType = intent.getStringExtra("objectType");
		String title = intent.getStringExtra("title");
		if (objectType != null)
		{
			if (objectType.equals("1"))
			{
				objectType = "4";
				title = getResources().getString(wa.android.yonyoucrm.R.string.crm_opportunity);

			}
			else if (objectType.equals("2"))
			{
				objectType = "2";
				title = getResources().getString(wa.android.yonyoucrm.R.string.crm_lead);
			}
			else if (objectType.startsWith("3"))
			{
				objectType = "6";
				title = getResources().getString(wa.android.yonyoucrm.R.string.defineObj);
			}
			else if (objectType.equals("101"))
			{
				objectType = "1";
			}
			else if (objectType.equals("4"))
			{
				objectType = "7";
				title = Constants.getServiceOrderInfo(this).getName();
			}
		}
		titleview.setText(title);
		funInfo = (FunInfoVO) intent.getSerializableExtra("funinfo");

		adapter = new RelevanceListAdapter(this, visitItemList);
		adapter.setType(objectType);
		staffListView.setAdapter(adapter);

		progress.show();
		// First request, with an empty condition and starting at row 1.
		new ObjectListProvider(this, handler, objectType, funInfo).getObjectList("", "", "1");
	}

	private void initListener()
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				backWithData();
			}
		});

		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener()
		{

			@Override
			public void onUpRefresh()
			{
				up = false;
				// A pull to refresh drops the selection and reloads from row 1 with the current
				// condition, without showing the progress dialog.
				selectedrefer = null;
				pageCount = 1;
				ObjectListProvider rvr = new ObjectListProvider(ReferListActivity.this, handler, objectType, funInfo);
				rvr.getObjectList(condition, "", "1");
			}

			@Override
			public void onDownRefresh()
			{
				up = true;
				// The start row is one past the rows already loaded: with pageCount 1 it asks from
				// row 26, then pageCount becomes 2 and the next call asks from row 51.
				int startLine = pageCount * 25 + 1;
				ObjectListProvider rvr = new ObjectListProvider(ReferListActivity.this, handler, objectType, funInfo);
				rvr.getObjectList(condition, "", String.valueOf(startLine));
				pageCount++;
			}
		});
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				MajorObjectVO refer = visitItemList.get((int) id);
				// Tapping toggles the item. A selected item is deselected and nothing is returned;
				// any other item becomes the only selected one. Either way the screen closes at
				// once.
				if (refer.getIsSelected())
				{
					refer.setIsSelected(false);
					selectedrefer = null;
				}
				else
				{
					for (MajorObjectVO re : visitItemList)
					{
						re.setIsSelected(false);
					}
					refer.setIsSelected(true);
					selectedrefer = refer;
				}
				backWithData();
			}
		});
	}

	@Override
	protected void searchOnKeyListener()
	{
		// A new search resets paging, so updateList replaces the rows with page one.
		up = false;
		pageCount = 1;
		ObjectListProvider rvr = new ObjectListProvider(ReferListActivity.this, handler, objectType, funInfo);
		progress.show();
		rvr.getObjectList(condition, "", "1");
	}

	@Override
	public void onBackPressed()
	{
		// Back also returns the current selection, which may be null.
		backWithData();
	}

	private void backWithData()
	{
		Intent intent = getIntent();
		// Reuses the launching intent, adding the selection as "refervalue" and returning result
		// code 6.
		intent.putExtra("refervalue", selectedrefer);
		this.setResult(6, intent);
		finish();
	}

}
