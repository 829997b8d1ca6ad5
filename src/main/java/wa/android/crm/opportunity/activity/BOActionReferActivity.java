/*
 * Shows a pick list of reference values for an opportunity action and returns the chosen one to
 * the caller. onCreate builds a Handler, then initView prepares the progress dialog and calls
 * initData. initData reads the BOid, BOAtype and title extras and asks BOActionReferProvider for
 * one of four lists, chosen by BOAtype. A reply with code 0 carries a map to updateList, which
 * turns each entry into a BOReferItem in itemlist and refreshes the adapter. Tapping a row
 * finishes with RESULT_OK and that item under the "item" extra.
 */
package wa.android.crm.opportunity.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.opportunity.adapter.BOActionReferAdapter;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.crm.opportunity.data.DropObjectListVO;
import wa.android.crm.opportunity.data.DropObjectVO;
import wa.android.crm.opportunity.data.DropReasonListVO;
import wa.android.crm.opportunity.data.DropReasonVO;
import wa.android.crm.opportunity.data.NextStageListVO;
import wa.android.crm.opportunity.data.NextStageVO;
import wa.android.crm.opportunity.data.SuccessTypeListVO;
import wa.android.crm.opportunity.data.SuccessTypeVO;
import wa.android.crm.opportunity.dataprovider.BOActionReferProvider;
import wa.android.yonyoucrm.R;

@SuppressLint("HandlerLeak")
public class BOActionReferActivity extends BaseActivity {


	private TextView title;
	private String BOid;
	private ListView listview;
	private ProgressDialog progressDlg;
	private BOActionReferProvider dp;
	private Handler handler;
	private BOActionReferAdapter adapter;
	private String BOAtype;

	private String titleStr;

	private DropObjectListVO 	dropObjList = null;
	private DropReasonListVO 	dropReasonList = null;
	private NextStageListVO		nextStageList = null;
	private SuccessTypeListVO sucessTypeList = null;

	/**
	 * Backing list for the adapter; updateList appends to this same instance, so replacing the
	 * list instead of mutating it would leave the adapter showing a stale one.
	 */
	private List<BOReferItem> itemlist = new ArrayList<BOReferItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bo_action_refer);
		// Created before initView because initData hands this handler to the provider; if it were
		// built later the provider would receive null.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Every reply closes the loading dialog opened in initData, whatever code it
				// carries.
				progressDlg.dismiss();
				switch (msg.what) {
				case -10:

					showNoDataView();

					break;
				case 0:
					Map map = (Map)msg.obj;
					updateList(map);
					break;
				}
			}

		};
		initView();
	}

	private void showNoDataView(){


	}

	/**
	 * Each key present in the map adds its entries in order, and nothing is cleared first, so a
	 * map holding both drop reasons and next stages yields one combined list; for example 3
	 * reasons and 2 stages give 5 rows.
	 */
	private void updateList(Map map){

		if(map.get("getDropObjectList")!=null){

			dropObjList = (DropObjectListVO) map.get("getDropObjectList");

			for (DropObjectVO dropObj: dropObjList.getReasonlist()) {
				BOReferItem item = new BOReferItem();
				item.setId(dropObj.getId());
				item.setName(dropObj.getObjectname());
				itemlist.add(item);
			}

		}

		if(map.get("dropreasonlist")!=null){

			dropReasonList = (DropReasonListVO)map.get("dropreasonlist");

			for (DropReasonVO dropReason: dropReasonList.getReasonlist()) {
				BOReferItem item = new BOReferItem();
				item.setId(dropReason.getId());
				item.setName(dropReason.getReasonname());
				itemlist.add(item);
			}
		}

		if(map.get("nextstagelist")!=null){

			nextStageList = (NextStageListVO)map.get("nextstagelist");
			for (NextStageVO nextStage: nextStageList.getNextstagelist()) {
				BOReferItem item = new BOReferItem();
				// Next stages use the promote id and promote name as the row's id and label.
				item.setId(nextStage.getPromoteid());
				item.setName(nextStage.getPromotename());
				itemlist.add(item);
			}
		}

		if(map.get("successtypelist")!=null){

			sucessTypeList = (SuccessTypeListVO)map.get("successtypelist");
			for (SuccessTypeVO successTypeVO: sucessTypeList.getSuccesstypelist()) {
				BOReferItem item = new BOReferItem();
				item.setId(successTypeVO.getId());
				item.setName(successTypeVO.getName());
				itemlist.add(item);
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void initView(){
		// The dialog must exist before initData runs, because initData shows it right after
		// creating the provider.
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		initData();

		// The title is set only after initData, because titleStr is read there.
		title = (TextView)findViewById(R.id.bo_action_refer_title);
		title.setText(titleStr);

		listview = (ListView)findViewById(R.id.bo_action_refer_list);
		adapter = new BOActionReferAdapter(this, itemlist);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {

				// The row id reported by the adapter is used as the index into itemlist.
				int position = (int)arg3;
				Intent i = new Intent();
				// Cast to Serializable so the item can travel in the result Intent and be read
				// back by the caller.
				i.putExtra("item", (Serializable)itemlist.get(position));
				setResult(RESULT_OK, i);
				finish();
			}
		});

	}



	private void initData(){

		Intent i = getIntent();
		BOid = i.getStringExtra("BOid");
		BOAtype = i.getStringExtra("BOAtype");
		titleStr = i.getStringExtra("title");


		dp = new BOActionReferProvider(this, handler);
		progressDlg.show();
		// Only these four BOAtype values start a request, each mapping to one provider call keyed
		// by BOid.
		if(BOAtype.equals("dropReason")){
			dp.getDropReasonList(BOid);
		}else
			if(BOAtype.equals("dropOBJ")){
				dp.getDropObjectList(BOid);
			}else
				if(BOAtype.equals("nextStage")){
					dp.getNextStageList(BOid);
				}else
					if(BOAtype.equals("successType")){
						dp.getSuccessTypeList(BOid);
					}
	}

}
