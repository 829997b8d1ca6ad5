/*
 * Runs the screen for one business-opportunity action, where the BOAction passed in the intent
 * decides which input rows appear and the right title button submits them. Rows for next stage,
 * success type, drop object and drop reason fetch their options through BOActionReferProvider. The
 * replies reach the handler, which passes them to updateList, and handleItem stores the chosen
 * item in a field and shows it on the row. On submit, validate checks the inputs for the action
 * type and BOActionProvider sends them; a success message returns result 1 with the object id and
 * closes the screen.
 */
package wa.android.crm.opportunity.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.view.BOActionNoteRow;
import wa.android.crm.object.view.BOActionReferRow;
import wa.android.crm.object.view.BOActionSimpleDateRow;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.crm.opportunity.data.DropObjectListVO;
import wa.android.crm.opportunity.data.DropObjectVO;
import wa.android.crm.opportunity.data.DropReasonListVO;
import wa.android.crm.opportunity.data.DropReasonVO;
import wa.android.crm.opportunity.data.NextStageListVO;
import wa.android.crm.opportunity.data.NextStageVO;
import wa.android.crm.opportunity.data.SuccessTypeListVO;
import wa.android.crm.opportunity.data.SuccessTypeVO;
import wa.android.crm.opportunity.dataprovider.BOActionProvider;
import wa.android.crm.opportunity.dataprovider.BOActionReferProvider;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.yonyoucrm.R;

@SuppressLint("SimpleDateFormat")
public class BOActionActivity extends BaseActivity {

	private List<BOReferItem> itemlist;

	private Handler handler;
	private BOAction action;
	private ScrollView scrollView;
	private Button cancelBtn, certainBtn;
	private LoadingDialog progressDlg;
	private String titleString, BOid;

	private BOActionReferRow nextStageRow, successTypeRow, dropReasonRow, dropOBJRow;
	private BOActionSimpleDateRow failedDateRow, successDateRow;
	private BOActionNoteRow failedNoteRow, successNoteRow;

	//返回的select对象
	private BOReferItem  dropReasonitem, successTypeitem, nextStageitem,dropOBJitem;
	private DropObjectListVO  dropObjList = null;
	private DropReasonListVO  dropReasonList = null;
	private NextStageListVO   nextStageList = null;
	private SuccessTypeListVO  sucessTypeList = null;

	private int switchcase;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemlist =  new ArrayList<BOReferItem>();
		// Created on the UI thread in onCreate, so list replies and submit results from both
		// providers are handled there. Code 0 carries option lists, 3 means the submit finished,
		// -10 only dismisses the dialog, 4 and 9 read the "exception" entry, and 5 and 10 read the
		// "flagexception" entry.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					updateList(map);
					break;
				case 3:
					progressDlg.dismiss();
					Intent i = new Intent();
					i.putExtra("objectid", BOid);
					// Result code 1 with the "objectid" extra tells the calling screen which
					// opportunity was changed.
					setResult(1,i);
					BOActionActivity.this.finish();
					break;
					
				case -10:
					progressDlg.dismiss();
					break;
				case 4:
					Map exceptionMap = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) exceptionMap.get("exception");
					// Only the first message in the list is shown.
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 5:
					Map flgeMap = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) flgeMap.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 9:  //get错误信息
					Map acitonrerrorMap = (Map) msg.obj;
					ExceptionEncapsulationVO acitonrerrorex = (ExceptionEncapsulationVO) acitonrerrorMap.get("exception");
					toastMsg(acitonrerrorex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 10:
					Map acitonrerrorflgeMap = (Map) msg.obj;
					ExceptionEncapsulationVO acitonrerrorexflge = (ExceptionEncapsulationVO) acitonrerrorflgeMap.get("flagexception");
					toastMsg(acitonrerrorexflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				}

			};
		};

		initView();
	}

	private void initView() {
		// Must come first, because every findViewById below and the scrollView.addView in
		// handleAction depend on the inflated layout.
		setContentView(R.layout.activity_boaction);
		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setIndeterminate(true);

		scrollView = (ScrollView) findViewById(R.id.boactionScrollView);

		cancelBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BOActionActivity.this.finish();
			}
		});

		certainBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		certainBtn.setVisibility(View.VISIBLE);
		certainBtn.setText(R.string.submittijiao);

		Intent intent = getIntent();
		// The "boaction" extra is required: its name titles the screen, and its type drives
		// handleAction, validate and submitAction.
		action = (BOAction) intent.getSerializableExtra("boaction");
		TextView titile = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
		titleString = action.getName();
		titile.setText(titleString);
		BOid = intent.getStringExtra("BOid");
		handleAction(action);

		certainBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				submitAction();

			}
		});
	}

	/**
	 * Branches on the action type. doPromote, shutSuccess and shutFailed submit only after
	 * validate passes. doActive and pushPreOrder send an empty item list with an empty note and
	 * date. A type that matches none of the five sends nothing.
	 */
	private void submitAction() {
		BOActionProvider dp = new BOActionProvider(BOActionActivity.this, handler);
		if(action.getType().equals("doPromote")&&validate("doPromote")){
			progressDlg.show(false);
			List<BOReferItem>  itemlist = new ArrayList<BOReferItem>();
			itemlist.add(nextStageitem);
			dp.submitBOAction(BOid, action, itemlist, "", "");
		}else if(action.getType().equals("shutSuccess")&&validate("shutSuccess")){
			progressDlg.show(false);
			List<BOReferItem>  itemlist = new ArrayList<BOReferItem>();
			itemlist.add(successTypeitem);
			// substring(0, 10) keeps the yyyy-MM-dd part of the "yyyy-MM-dd HH:mm:ss" value that
			// handleAction seeds into the date row.
			dp.submitBOAction(BOid, action, itemlist,successNoteRow.getValue(),successDateRow.getValue().substring(0, 10));
		}else if(action.getType().equals("shutFailed")&&validate("shutFailed")){
			progressDlg.show(false);
			List<BOReferItem>  itemlist = new ArrayList<BOReferItem>();
			// The drop object goes before the drop reason in the list sent; if none was picked,
			// validate has already filled in an empty one.
			itemlist.add(dropOBJitem);
			itemlist.add(dropReasonitem);
			dp.submitBOAction(BOid, action,itemlist,failedNoteRow.getValue(),failedDateRow.getValue().substring(0, 10));
		}else if(action.getType().equals("doActive")){
			progressDlg.show(false);
			List<BOReferItem>  itemlist = new ArrayList<BOReferItem>();
			dp.submitBOAction(BOid, action, itemlist, "", "");
		}else if(action.getType().equals("pushPreOrder")){
			progressDlg.show(false);
			List<BOReferItem>  itemlist = new ArrayList<BOReferItem>();
			dp.submitBOAction(BOid, action, itemlist, "", "");
		}
		
	}

	/**
	 * Checks the required inputs for the current action type, showing a toast and returning false
	 * at the first missing one. For shutFailed a missing drop object is not an error. validate
	 * instead stores an item with empty id and name in dropOBJitem, but only after the reason and
	 * date checks have passed.
	 */
	private boolean validate(String string) {
		if(action.getType().equals("doPromote")){
			if(nextStageitem == null){
				toastMsg(getString(R.string.selectPhase));
				return false;
			}
		}else if(action.getType().equals("shutSuccess")){
			if(successTypeitem == null){
				toastMsg(getString(R.string.selectSuccessType));
				return false;
			}else if(successDateRow.getValue() == null||successDateRow.getValue().equals("")){
				toastMsg(getString(R.string.selectCompleteDate));
				return false;
			}
		}else if(action.getType().equals("shutFailed")){
			if(dropReasonitem == null){
				toastMsg(getString(R.string.select_OrderFailed_cause));
				return false;
			}else if(failedDateRow.getValue() == null||	failedDateRow.getValue().equals("")){
				toastMsg(getString(R.string.selectCompleteDate));
				return false;
			}else if(dropOBJitem == null){
				dropOBJitem = new BOReferItem();
				dropOBJitem.setId("");
				dropOBJitem.setName("");
			}
		}else if(action.getType().equals("doActive")){
		}else if(action.getType().equals("pushPreOrder")){
		}
		return true;
	}

	/**
	 * Adds the rows for the action type to a single group inside a panel in the scroll view;
	 * doActive and pushPreOrder get an empty group. The rows are kept in fields so that
	 * handleItem, onActivityResult and submitAction can reach them, so which row fields are
	 * non-null depends on the type.
	 */
	private void handleAction(BOAction action) {
		WAPanelView panel = new WAPanelView(this);
		WAGroupView group = new WAGroupView(this);

		
		if (action.getType().equals("doPromote")) {
			View.OnClickListener nextStageCL = new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping the row requests its options; the reply comes back as message 0 and
					// is handled by updateList.
					BOActionReferProvider dp = new BOActionReferProvider(BOActionActivity.this, handler);
					dp.getNextStageList(BOid);
				}
			};
			nextStageRow = new BOActionReferRow(this, null, getString(R.string.nextstage), "");
			nextStageRow.setOnClickListener(nextStageCL);
			group.addRow(nextStageRow);
		} else if (action.getType().equals("shutSuccess")) {
			View.OnClickListener sucessTypeCL = new View.OnClickListener() {
				public void onClick(View v) {
					BOActionReferProvider dp = new BOActionReferProvider(BOActionActivity.this, handler);
					dp.getSuccessTypeList(BOid);
				}
			};
			// 成交日期行
			successDateRow = new BOActionSimpleDateRow(this, null, getString(R.string.completeDate), "");
			//获取当前时间
			Calendar c = Calendar.getInstance();
			// Seeds the date row with the current time; submitAction later keeps only the first 10
			// characters.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			String dateTime = sdf.format(c.getTime());  
			successDateRow.setValue(dateTime);
			group.addRow(successDateRow);

			// 成交类型行
			successTypeRow = new BOActionReferRow(this, null, getString(R.string.successType), "");
			successTypeRow.setOnClickListener(sucessTypeCL);
			group.addRow(successTypeRow);

			// 说明行
			successNoteRow = new BOActionNoteRow(this, null, getString(R.string.demo), "");
			group.addRow(successNoteRow);
		} else if (action.getType().equals("shutFailed")) {
			// 放弃日期行
			failedDateRow = new BOActionSimpleDateRow(this, null, getString(R.string.completeDate), "");
			//获取当前时间
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			String dateTime = sdf.format(c.getTime());  
			failedDateRow.setValue(dateTime);
			
			group.addRow(failedDateRow);

			//放弃对象
			View.OnClickListener dropOBJCL = new View.OnClickListener() {
				public void onClick(View v) {
					BOActionReferProvider dp = new BOActionReferProvider(BOActionActivity.this, handler);
					dp.getDropObjectList(BOid);
				}
			};
			dropOBJRow = new BOActionReferRow(this, null, getString(R.string.orderFailed_object), "");
			dropOBJRow.setOnClickListener(dropOBJCL);
			group.addRow(dropOBJRow);
			// 放弃原因行
			View.OnClickListener dropReasonCL = new View.OnClickListener() {
				public void onClick(View v) {
					BOActionReferProvider dp = new BOActionReferProvider(BOActionActivity.this, handler);
					dp.getDropReasonList(BOid);
				}
			};
			dropReasonRow = new BOActionReferRow(this, null, getString(R.string.orderFailed_cause), "");
			dropReasonRow.setOnClickListener(dropReasonCL);
			group.addRow(dropReasonRow);
			// 说明行                                                                                  
			failedNoteRow = new BOActionNoteRow(this, null, getString(R.string.demo), "");
			group.addRow(failedNoteRow);
		} else if (action.getType().equals("doActive")) {

		} else if (action.getType().equals("pushPreOrder")) {

		}
		panel.addGroup(group);
		scrollView.addView(panel);
	}

	/**
	 * Only RESULT_OK is handled. Request codes 1 to 4 map to next stage, success type, drop reason
	 * and drop object, the same numbering handleItem uses, and each reads a BOReferItem from the
	 * "item" extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch(requestCode){
			case 1:
				nextStageitem = (BOReferItem) data.getSerializableExtra("item");
				nextStageRow.setValue(nextStageitem.getName());
				break;
			case 2:
				successTypeitem = (BOReferItem) data.getSerializableExtra("item");
				successTypeRow.setValue(successTypeitem.getName());
				break;
			case 3:
				dropReasonitem = (BOReferItem) data.getSerializableExtra("item");
				dropReasonRow.setValue(dropReasonitem.getName());
				break;
			case 4:
				dropOBJitem = (BOReferItem) data.getSerializableExtra("item");
				dropOBJRow.setValue(dropOBJitem.getName());
				break;
			}
			break;
		}
	}
	/**
	 * Turns whichever option list the message map holds into BOReferItems and records the target
	 * row in switchcase: 4 for drop object, 3 for drop reason, 1 for next stage, 2 for success
	 * type. If several keys are present, their items are merged and the last matching block sets
	 * switchcase. An empty result shows a toast, a single item is applied directly without asking,
	 * and more items open a list dialog whose tapped index picks from the same list.
	 */
	private void updateList(Map map) {
		List<BOReferItem>  itemlist = new ArrayList<BOReferItem>();
		try{
			int switchcase = 0;
			if(map.get("getDropObjectList") != null){
				dropObjList = (DropObjectListVO) map.get("getDropObjectList");
				for(DropObjectVO dropObj:dropObjList.getReasonlist()){
					BOReferItem item = new BOReferItem();
					item.setId(dropObj.getId());
					item.setName(dropObj.getObjectname());
					itemlist.add(item);
				}
				switchcase = 4;
				if(itemlist.size()==1){
				
				
				}
			}
			if(map.get("dropreasonlist") != null){
				dropReasonList = (DropReasonListVO) map.get("dropreasonlist");
				for(DropReasonVO dropReason:dropReasonList.getReasonlist()){
					BOReferItem item = new BOReferItem();
					item.setId(dropReason.getId());
					item.setName(dropReason.getReasonname());
					itemlist.add(item);
				}
				switchcase = 3;
			}
			if(map.get("nextstagelist") != null){
				nextStageList = (NextStageListVO) map.get("nextstagelist");
				for(NextStageVO nextStage:nextStageList.getNextstagelist()){
					BOReferItem item = new BOReferItem();
					item.setId(nextStage.getPromoteid());
					item.setName(nextStage.getPromotename());
					itemlist.add(item);
				}
				switchcase = 1;
			}
			if(map.get("successtypelist") != null){
				sucessTypeList = (SuccessTypeListVO) map.get("successtypelist");
				for(SuccessTypeVO successTypeVO:sucessTypeList.getSuccesstypelist()){
					BOReferItem item = new BOReferItem();
					item.setId(successTypeVO.getId());
					item.setName(successTypeVO.getName());
					itemlist.add(item);
				}
				switchcase = 2;
			}
			if(itemlist.size()==0){
				toastMsg(getString(R.string.noselect));
			}else if(itemlist.size()==1){
				handleItem(itemlist.get(0),switchcase);
			}else{
				List<String> itemsstrlist = new ArrayList<String>();
				for(BOReferItem	item:itemlist){
					itemsstrlist.add(item.getName());
				}
				String[] items = new String[itemsstrlist.size()];
				itemsstrlist.toArray(items);
				// Copied into a final local so the anonymous dialog listener can read it.
				final int	finalSwitchcase = switchcase;
				new AlertDialog.Builder(this)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleItem(itemlist.get(which),finalSwitchcase);
					}
				}).setNegativeButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		}catch(Exception e){}
	}
	/**
	 * Stores the chosen item in the field for switchcase and shows its name on the matching row;
	 * any other switchcase value does nothing.
	 */
	private void handleItem(BOReferItem item,int switchcase){
		switch (switchcase) {
		case 1:
			nextStageitem = item;
			nextStageRow.setValue(nextStageitem.getName());
			break;
		case 2:
			successTypeitem = item;
			successTypeRow.setValue(successTypeitem.getName());
			break;
		case 3:
			dropReasonitem = item;
			dropReasonRow.setValue(dropReasonitem.getName());
			break;
		case 4:
			dropOBJitem = item;
			dropOBJRow.setValue(dropOBJitem.getName());
			break;
		}
	}
}
