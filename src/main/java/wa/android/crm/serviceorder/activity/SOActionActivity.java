/*
 * Screen that performs one business-object action, received as a serialized BOAction together with
 * the object's id through the launching Intent. For the doPromote type it shows a single
 * next-stage row. Tapping that row asks SOActionReferProvider for the choices, and a reply with
 * message code 0 goes to updateList, which either picks the only choice or shows a picker dialog.
 * The confirm button checks that a stage was chosen, shows the progress dialog and hands the
 * action to SOActionProvider. Later handler messages dismiss that dialog and, depending on their
 * code, finish the screen with the object id or toast the first error message.
 */
package wa.android.crm.serviceorder.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.view.BOActionReferRow;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.crm.opportunity.data.NextStageListVO;
import wa.android.crm.opportunity.data.NextStageVO;
import wa.android.crm.serviceorder.dataprovider.SOActionProvider;
import wa.android.crm.serviceorder.dataprovider.SOActionReferProvider;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.yonyoucrm.R;

@SuppressLint("SimpleDateFormat")
public class SOActionActivity extends BaseActivity{
	private Handler handler;
	private ScrollView scrollView;
	private BOAction action;
	private String BOid;
	private Button cancelBtn;
	private Button certainBtn;
	private BOActionReferRow nextStageRow;
	private BOReferItem nextStageitem;
	private BOActionReferRow successTypeRow;
	private BOReferItem successTypeitem;
	private BOActionReferRow dropReasonRow;
	private BOReferItem dropReasonitem;
	private BOActionReferRow dropOBJRow;
	private BOReferItem dropOBJitem;
	private String titleString;
	private ProgressDialog progressDlg;
	
	/**
	 * All three are filled by updateList. itemlist is rebuilt on each reply and read again when a
	 * dialog choice is tapped. switchcase records which row the items belong to: 1 for next stage,
	 * 0 for none.
	 */
	private NextStageListVO nextStageList = null;
	private List<BOReferItem> itemlist=new ArrayList<BOReferItem>();
	private int switchcase;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so it runs on the main thread's looper. Code 3 ends the screen, 9
		// and 10 carry exceptions under different map keys, and -10 only closes the progress
		// dialog.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0://nextstage数据
					Map map =(Map) msg.obj;
					updateList(map);
					break;
				case 3:
					progressDlg.dismiss();
					// Returns result code 1, not RESULT_OK, with the object id under objectid,
					// then closes the screen.
					Intent intent=new Intent();			
					intent.putExtra("objectid",BOid);
					setResult(1,intent);
					finish();
					break;
				case 9:
					ExceptionEncapsulationVO acitonrerrorex=(ExceptionEncapsulationVO)((Map) msg.obj).get("exception");
					toastMsg(acitonrerrorex.getMessageList().get(0));
					progressDlg.dismiss();
				break;
				case 10:
					ExceptionEncapsulationVO acitonrerrorexflge=(ExceptionEncapsulationVO)((Map) msg.obj).get("flagexception");
					toastMsg(acitonrerrorexflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
				break;
				case -10:
					progressDlg.dismiss();
					break;
				}
			};
		};
		initView();
	}
	
	private void initView(){
		setContentView(R.layout.activity_boaction);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage( getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		
		scrollView = (ScrollView) findViewById(R.id.boactionScrollView);
		cancelBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SOActionActivity.this.finish();
			}
		});
		certainBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		certainBtn.setVisibility(View.VISIBLE);
		certainBtn.setText(com.galnovex.utils.R.string.certain);
		
		// The intent must carry a BOAction under boaction. Its name becomes the title, and its
		// type decides which rows handleAction builds and what submitAction does.
		Intent intent = getIntent();
		action =(BOAction) intent.getSerializableExtra("boaction");
		
		TextView titile = (TextView) findViewById(R.id.bo_action_refer_title);
		titleString=action.getName();
		titile.setText(titleString);
		BOid =intent.getStringExtra("BOid");
		handleAction(action);
		certainBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitAction();
			}
		});
	}
	
	/**
	 * Only doPromote submits; for any other type, confirm does nothing. The submitted list is a
	 * new local one holding just the chosen stage, separate from the itemlist field.
	 */
	private void submitAction() {
		SOActionProvider dp=new SOActionProvider(this, handler);
		if (action.getType().equals("doPromote") ) {
			if (validate("doPromote")) {
				progressDlg.show();
				List<BOReferItem> itemlist=new ArrayList<BOReferItem>();
				itemlist.add(nextStageitem);
				dp.submitBOAction(BOid, action,itemlist,"","");
			}
		}
	}
	
	/**
	 * Blocks submission with a toast until a next stage has been picked. The stage can come from
	 * the dialog, be chosen directly when only one exists, or arrive through onActivityResult
	 * request code 1.
	 */
	private boolean validate(String actionType) {
		if (action.getType().equals("doPromote") ) {
			if (nextStageitem==null) {
				toastMsg(this.getString(R.string.selectPhase));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Every action type gets a panel with one group in the scroll view; only doPromote puts a row
	 * in it.
	 */
	private void handleAction(BOAction action){
		WAPanelView panel = new WAPanelView(this);
		WAGroupView group = new WAGroupView(this);
		
		if (action.getType().equals("doPromote") ) {
			
			View.OnClickListener nextStageCL = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Each tap creates a new provider and starts a new request, and its reply
					// rebuilds itemlist.
					SOActionReferProvider dp=new SOActionReferProvider(SOActionActivity.this, handler);
					dp.getNextStageList(BOid);
					
				}
			};
			nextStageRow = new BOActionReferRow(this, null, getResources().getString(R.string.nextstage), "");
			nextStageRow.setOnClickListener(nextStageCL);
			group.addRow(nextStageRow);
		}
		
		panel.addGroup(group);
		scrollView.addView(panel);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. The request code picks which stored item and row receive the
		// item extra; for example, request code 1 sets nextStageitem and shows its name.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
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
		}
	}
	
	private void updateList(Map map) {
		// Resetting before parsing means a reply without nextstagelist yields an empty list, the
		// no-phase toast and switchcase 0.
		itemlist=new ArrayList<BOReferItem>();
		switchcase=0;
		// Any exception while parsing or building the dialog is swallowed, leaving the row
		// unchanged.
		try {
			if (map.get("nextstagelist")!=null) {
				nextStageList=(NextStageListVO) map.get("nextstagelist");
				for(NextStageVO item:nextStageList.getNextstagelist()){
					BOReferItem nextproitem=new BOReferItem();
					// Each next stage becomes a reference item holding its promote id and name.
					nextproitem.setId(item.getPromoteid());
					nextproitem.setName(item.getPromotename());
					itemlist.add(nextproitem);
				}
				switchcase = 1;
			}
			if (itemlist.size() == 0) {
				
				toastMsg(this.getString(R.string.noPhasetoSeltct));
				
			} else {
				// With a single stage no dialog appears; it is selected directly.
				if (itemlist.size() == 1) {
					handleItem(itemlist.get(0));
				} else {
					List<String> itemsstrlist = new ArrayList<String>();
					for (BOReferItem item : itemlist) {
						itemsstrlist.add(item.getName());
					}
					// Dialog rows keep the order of itemlist, so index which maps back to the same
					// item: with two stages, tapping the second row selects itemlist.get(1). The
					// field is read at tap time, so a newer reply changes what the tap resolves
					// to.
					String[] items = new String[itemsstrlist.size()];
					itemsstrlist.toArray(items);
					new AlertDialog.Builder(SOActionActivity.this)
							.setItems(items,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {

											handleItem(itemlist.get(which));
										}

									}).setNegativeButton(com.galnovex.utils.R.string.cancel,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * switchcase says which row the chosen item fills. Only 1, the next-stage row, is handled, so
	 * any other value does nothing.
	 */
	private void handleItem(BOReferItem item) {
		switch (switchcase) {
		case 1:
			nextStageitem = item;
			nextStageRow.setValue(nextStageitem.getName());
			break;
		}
	}
	
}
