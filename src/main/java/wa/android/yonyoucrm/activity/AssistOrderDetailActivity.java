/*
 * Shows the detail form of an assist order on top of the common-form detail screen, sending every
 * provider reply through one Handler that branches on msg.what. onCreate installs that handler
 * before building views and loading data, and each onResume asks TransObjectActionProvider which
 * actions this order allows. The action reply configures editBtn: a single action is bound to the
 * button directly, while several open a chooser dialog. A chosen action either opens editing or is
 * submitted through a provider built with the same handler.
 */
package wa.android.yonyoucrm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFDetailProvider;
import wa.android.crm.lead.dataprovider.TransObjectActionProvider;
import wa.android.yonyoucrm.R;

/**
 * 协助单详情
 * 
 */
public class AssistOrderDetailActivity extends CFDetailActivity{
	/**
	 * Actions from the latest reply; the button listeners read this field only when tapped, so a
	 * newer reply changes what the chooser lists.
	 */
	private List<ActionVO> actionlist;
	/**
	 * Set once a delete is confirmed, cleared by a what -1 reply, and checked by a what 18 reply
	 * to decide whether to close the screen.
	 */
	private boolean isdel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any request below is started, because each provider is constructed with
		// the current handler value.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					progressDlg.dismiss();
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)mapforerror
					.get("exception");
					// Only the first message in the exception's list is shown.
					toastMsg(ex.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 101:
					Object[] objs = (Object[]) msg.obj;
					boolean isRefresh = (Boolean) objs[0];
					ArrayList list = (ArrayList) objs[1];
					break;
				case -11:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					break;
				case 20:
					Map sublistmap = (Map) msg.obj;
					updateSubList(sublistmap);
					progressDlg.dismiss();
					break;
				case 1:
					Map subTypeMap = (Map) msg.obj;
					updateSubType(subTypeMap);
					progressDlg.dismiss();
					break;
				case 2:
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				case 31:
					toastMsg(R.string.saved_OK);
					progressDlg.dismiss();
					// 更新相关项（螺旋线）
					progressDlg.show();
					// After a save, the spinner is shown again while related items reload, and
					// both refresh flags are raised.
					CFDetailProvider cfDetailP = new CFDetailProvider(AssistOrderDetailActivity.this, handler, actionType, objectType);
					cfDetailP.getRelatedItems(objectid, listf);
					refreshRod = true;
					isneedrefresh = true;
					break;
				case 5:
					Map mapforflag=(Map)msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)mapforflag
					.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 15:
					Map gpsmap = (Map) msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
				case 666:
					updatePicMetrics(msg.obj);
					progressDlg.dismiss();
					break;
				case 17:
					// Example: a reply with one action "edit" sets that as the button text and
					// binds it directly; two actions blank the text, show the more icon and bind
					// the chooser. A null or empty list leaves the button's visibility unchanged.
					ActionListVO actionlistVO =(ActionListVO)msg.obj;
					if(actionlistVO!=null)
					{
						actionlist =actionlistVO.getActionVOs();
						if(actionlist!=null&&actionlist.size()>0)
						{
							if(actionlist.size()==1)
							{
								editBtn.setText(actionlist.get(0).getActionname());
								handleSingleBtnClick(actionlist.get(0));
							}
							else
							{
								
								editBtn.setText("");
								editBtn.setBackgroundResource(R.drawable.nav_ic_more_norm);
								initEdit();
							}
							editBtn.setVisibility(View.VISIBLE);
						}
					}
					
					progressDlg.dismiss();
					break;
				case -1:
					// Clearing the flag keeps a failed delete from closing the screen on a later
					// what 18 reply.
					isdel = false;
					toastMsg((String) msg.obj);
					break;
				case 18:
					if(isdel)
					{
						finish();
					}
					toastMsg((String) msg.obj);
					progressDlg.dismiss();	
					break;
				case 6:
					Map error = (Map) msg.obj;
					ExceptionEncapsulationVO errorF = (ExceptionEncapsulationVO)error
					.get("flagexception");
					toastMsg(errorF.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
			}
		}
	};
	// 初始化控件
	initialViews();
	// Hidden until a non-empty action list arrives.
	editBtn.setVisibility(View.GONE);
	// 界面初始数据，请求服务端
	initialData();
}

@Override
protected void onResume() {
	super.onResume();
	// Runs on every resume, including the first one after onCreate, so the button always reflects
	// a fresh action list.
	initActionList();
}

private void initActionList() {
	// 新建TransObjectActionProvider对象
	TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(
	this, handler);
	progressDlg.show();
	submitActionProvider.getActions("AssistOrder",objectid,funInfo);
}
//多个操作的事件
protected void initEdit() {
	editBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(actionlist!=null&&actionlist.size()>1)
			{
				String[]strArray=new String[actionlist.size()];
				for(int i=0;i<actionlist.size();i++)
				{
					strArray[i]=actionlist.get(i).getActionname();
				}
				new AlertDialog.Builder(AssistOrderDetailActivity.this).setItems(strArray, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes strArray, which was filled in actionlist order, so it
						// selects the matching action.
						final ActionVO boa = actionlist.get(which);
						clickEvent(boa);
					}
				}).setNegativeButton(getString(R.string.cancel), null).show();
			}
		}
	});
}
//单个操作的事件
protected void handleSingleBtnClick(final ActionVO boa) {
	editBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			clickEvent(boa);
		}
	});
}
private void clickEvent(final ActionVO boa) {
	// Types other than edit, delete, open and return do nothing.
	if(boa.getType().equals("edit"))
	{
		handleEdit("2");
	}
	else if(boa.getType().equals("delete"))
	{
		// The negative button, labelled as confirm, performs the delete. isdel is set right after
		// the request starts, which is still before any reply, since the handler runs on this same
		// thread only after onClick returns.
		new AlertDialog.Builder(this).setMessage(getString(R.string.isdelete)).setNegativeButton(R.string.certain,
    			new android.content.DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog,int which) {
    					handleAction(boa.getType());
    					isdel=true;
    				}
    			}).setPositiveButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				}).show();
	}
	else if(boa.getType().equals("open"))
	{
		handleAction(boa.getType());
	}
	else if(boa.getType().equals("return"))
	{
		handleAction(boa.getType());
    }
}
private void handleAction(String type) {
	TransObjectActionProvider submitActionProvider = new TransObjectActionProvider(this, handler);
	progressDlg.show();
	// The spinner stays up until a handler case dismisses it.
	submitActionProvider.submitiActions(objectid, clientId, type, "AssistOrder", funInfo,getGpsInfo());
}

}
