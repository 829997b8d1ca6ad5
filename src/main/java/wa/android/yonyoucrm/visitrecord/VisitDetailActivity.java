/*
 * Shows the detail form of a visit or task card and lets the user edit it. beforeInitView reads
 * the launch extras and builds the provider, and getdetailData asks it for the detail and, if
 * wanted, the card's actions. Results come back through the handler into handleMessage, which
 * picks a branch by message code. The title-bar edit button first looks in the local cache for a
 * saved draft of the same item. If one is found the user chooses between sendData, which restores
 * it, and normalJumpPage, which opens a fresh form. Result code 22 from either screen reloads the
 * detail.
 */
package wa.android.yonyoucrm.visitrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.crm.object.dataprovider.MORDetailActionProvider;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.relatedobject.activity.RelatedNewMajorObjectActivity;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.DataParser;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.ZipAttachmentListVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.libs.viewcf.activity.CFDetailActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.visitrecord.provider.VisitCfDetailProvider;
import wa.android.yonyoucrm.vo.NewCustomerVisitVO;
import wa.android.yonyoucrm.vo.TaskCardVO;

/**
 * Extends the common-form detail screen. funInfo, miantype, componentid, billid, handler,
 * progressDlg, editBtn, ishavesub and photoMetricsView are inherited, and this class fills or
 * reads them.
 */
public class VisitDetailActivity extends CFDetailActivity {

	/**
	 * Filled by message 7. Only its size is read, to decide whether the edit button shows.
	 */
	protected List<BOAction> actionlist;
	private final static String ISEDIT="isedit";
	private VisitCfDetailProvider provider;
	private String sub_type;
	/**
	 * Overwritten from the intent in beforeInitView, so a missing extra leaves null rather than
	 * the empty default.
	 */
	private String sub_id ="";
	private String funcode ="";
	private String taskid ="";

	@Override
	protected void beforeInitView() {
		funInfo=(FunInfoVO) getIntent().getSerializableExtra("funinfo");
		funcode=getIntent().getStringExtra("funcode");
		sub_id=getIntent().getStringExtra("sub_id");
		miantype = getIntent().getStringExtra("type");
		sub_type=getIntent().getStringExtra("sub_type");
		componentid="WA00049";
		String detailaction =getIntent().getStringExtra("detailaction");
		Map<String, String> map =new HashMap<String, String>();
		// Tells the provider which action name fetches the detail, taken from the caller's
		// "detailaction" extra.
		map.put("getDetail", detailaction);
		provider=new VisitCfDetailProvider(this, handler, componentid, map, funInfo);
		setTitleStr(getIntent().getStringExtra("title")==null?"详情":getIntent().getStringExtra("title"));
		// With "isedit" the edit button shows, and the delete button shows too unless "isdelete"
		// is passed as false. Example: isedit=true with no isdelete extra shows both. Without
		// isedit, both are hidden.
		boolean isedit=getIntent().getBooleanExtra(ISEDIT, false);
		if(isedit){
			setIsNeedRbtn(true);
			boolean isdelete = getIntent().getBooleanExtra("isdelete", true);
			if(isdelete){
				setIsNeedDbtn(true);
			}
		}else{
			setIsNeedRbtn(false);
			setIsNeedDbtn(false);
		}
		setIsNeedLbtn(true);
		setIsNeedRefresh(true);
		setActivityAfterDelete(VisitDetailActivity.class);
	}
	@Override
	protected void deleteDetal() {
	}

	@Override
	protected void getdetailData() {
		// The progress dialog shown here is dismissed by each result branch in handleMessage
		// except message 7.
		progressDlg.show();
			// "isvisit" defaults to true, so callers must pass false to fetch by sub_type, sub_id
			// and funcode instead of by billid and miantype.
			if(getIntent().getBooleanExtra("isvisit", true)){

				provider.getCFDetailVisit(billid, miantype);
			}else{
				provider.getCFDetail(billid, sub_type,sub_id,funcode);
			}
		// Optional second request for the card's actions. Its answer arrives as message 7.
		if(getIntent().getBooleanExtra("isgetaction", false)){
			MORDetailActionProvider mActionProvider = new MORDetailActionProvider(this,handler);
			mActionProvider.getTaskCardDetailActionList(sub_id,getIntent().getStringExtra("taskid"),sub_type,funInfo);
		}
	}
	/**
	 * Shows the edit button only when exactly one action came back. A null or empty list hides it,
	 * and two or more leave the button as it was.
	 */
	private void updateActionList() {
		if(null!=actionlist&&actionlist.size()>0){
			if(actionlist.size()==1){
				editBtn.setVisibility(View.VISIBLE);
				setIsNeedRbtn(true);
			}		
		} else{
			editBtn.setVisibility(View.GONE);
			setIsNeedRbtn(false);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Each branch casts msg.obj to the type its code carries. -11 only toasts, while -10 also
		// shows the empty view.
		switch (msg.what) {
		case -11:
			toastMsg(getResources().getString(R.string.network_error));
			progressDlg.dismiss();
			break;
		case -10:
			toastMsg(getResources().getString(R.string.network_error));
			progressDlg.dismiss();
			showNoDataView();
			break;
		
		case 0:
			Map map =(Map) msg.obj;
			updateUI(map);
			progressDlg.dismiss();
			break;
		case 4:
			Map mapforerror =(Map) msg.obj;
			// The first server exception message is toasted, and any data in the same map is still
			// rendered.
			ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
			toastMsg(ex.getMessageList().get(0));
			updateUI(mapforerror);
			progressDlg.dismiss();
			break;
		case 5:
			Map mapforflag =(Map) msg.obj;
			try{
				// If the flag exception or its messages are missing, the lookup throws and a
				// generic toast is shown. The map is still rendered either way.
				ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
				toastMsg(exflge.getFlagmessageList().get(0));
			}catch(Exception e){
				toastMsg("请求发生异常");
			}
			updateUI(mapforflag);
			progressDlg.dismiss();
			break;
		case 7:
			// Leaves the progress dialog as it is.
			Map amap=(Map) msg.obj;
			BOActionList actionlistVO  =(BOActionList) amap.get("actionlist");
			actionlist =actionlistVO.getActionlist();
			updateActionList();
			break;
		case 2:
			Map attachmentMap = (Map) msg.obj;
			getAttachmentActivity(attachmentMap);			
			progressDlg.dismiss();
			break;
		case 666:
			// This code carries a zip attachment list directly rather than a map, and it refreshes
			// the picture metrics.
			ZipAttachmentListVO zipVo=(ZipAttachmentListVO) msg.obj;
			updatePicMetrics(zipVo);
			progressDlg.dismiss();
			break;
		}
		// Reports every code as handled, including codes with no branch.
		return true;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Before the edit form opens, a cached draft is looked for. Action items are stored under
		// Constants.groupRod, and others under the task-card form's class name.
		if(v.getId()==R.id.titlepanel_rightText){//编辑按钮
			Map<String, List<DataItem>> mapData = LocalStorageUtil.getDataFromCache(this);
			List<DataItem> list ;
			String itemtype=getIntent().getStringExtra("itemtype");
			final NewCustomerVisitVO visitVO =(NewCustomerVisitVO) getIntent().getSerializableExtra("visitVO");
			final TaskCardVO item=(TaskCardVO) getIntent().getSerializableExtra("item");
			final String num = getIntent().getStringExtra("num");
			if(itemtype.equals("Action")){
				list = mapData.get(Constants.groupRod);
			}else{
				list = mapData.get("wa.android.libs.commonform.activity.TaskCardCommonFormActivity");
			}
			if(list==null){
				list=new ArrayList<DataItem>();
			}
			for(final DataItem d : list){
				String key = d.getItemKey(); 
				// A draft matches either eventid_itemtype_funcode or
				// eventid_-1_5_funcode_bnstype_subbnstype, with null types written as empty.
				// Example: event "E1", type "Action", funcode "F2" gives "E1_Action_F2".
				if(key.equals(visitVO.getEventid()+"_"+itemtype+"_"+item.getFuninfo().get(0).getFuncode())||
						key.equals(visitVO.getEventid()+"_"+"-1"+"_"+"5"+"_"+item.getFuninfo().get(0).getFuncode()+"_"+(item.getFuninfo().get(0).getBnstype()==null?"":item.getFuninfo().get(0).getBnstype())+"_"+(item.getFuninfo().get(0).getSubbnstype()==null?"":item.getFuninfo().get(0).getSubbnstype()))){
					// One button restores the draft through sendData and the other opens a fresh
					// form. The return stops the loop and skips the call below, so only one screen
					// opens.
					new AlertDialog.Builder(this).setTitle("提示").setMessage("有暂存数据，是否继续?").setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendData(VisitDetailActivity.this, d, item.getTaskname(),itemtype);
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							normalJumpPage(num, visitVO, item, itemtype);
						}
					}).show();
					return ;
				}
			}
			normalJumpPage(num, visitVO, item, itemtype);
		}
	}
	/**
	 * Draft files sit under root/classname/itemKey. The file named itemKey holds the content, and
	 * the file named classname holds optional enrichment data. Returns false when the content file
	 * is missing or anything throws. Returns true once the target screen is started or the parser
	 * has been given the content.
	 */
	public boolean sendData(Context context, DataItem dataItem,String customername,String itemtype) {
		boolean flag = false;
		String fileName = dataItem.getItemKey();
		String filesName = dataItem.getMateData().getClassname(); 
		File file = new File(LocalStorageUtil.getRootFiles(context)+"/"+filesName+"/"+fileName,fileName);
		File fileenri = new File(LocalStorageUtil.getRootFiles(context)+"/"+filesName+"/"+fileName ,filesName);
		if (!file.exists())
			return flag ;
		
		Serializable content = LocalStorageUtil.ReadTxtFile(file);
		Serializable enridata = null;
		if(fileenri.exists()){
			enridata = LocalStorageUtil.ReadTxtFile(fileenri);
		}
		try {
			Class reseverClass = Class.forName(dataItem.getMateData().getClassname());
			Log.d("classname",Activity.class.isAssignableFrom(reseverClass)+"");
			// Activity targets are started with the file path and the item. Any other class is
			// created and passed the content as a DataParser.
			if(Activity.class.isAssignableFrom(reseverClass)){//判断是否是一个activity，如果是，则进入activity处理
				Intent intent = new Intent(context,reseverClass);
				intent.putExtra(LocalStorageUtil.INTENT_PARMAS, file.getAbsolutePath());
				intent.putExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA, dataItem);
				intent.putExtra("cusname", customername);
				intent.putExtra("itemtype", itemtype);
				intent.putExtra("isFromWorkItem", true);
				intent.putExtra("sub_type", itemtype);
					// The title is taken from the third description entry, and only when there are
					// at least three.
					if(dataItem.getDescData().size()>2){
						intent.putExtra("title", dataItem.getDescData().get(2));
					}
					
				if(fileenri.exists()){
					intent.putExtra(LocalStorageUtil.INTENT_PARMAS_ENRI, enridata);
				}
				// Uses the same request code as normalJumpPage, so onActivityResult treats both
				// screens alike.
				startActivityForResult(intent, 17);
			}else{
				Object o = reseverClass.newInstance();
				((DataParser)o).onReturnData(context, content);
			}
			flag = true ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag ;
	}
	
	
	/**
	 * Opens a fresh edit form for the card with request code 17.
	 */
	private void normalJumpPage(final String num,final NewCustomerVisitVO visitVO,final TaskCardVO item,String itemtype){
		Intent intent=new Intent();
		// Pictures are handed over through the static container, and the intent carries only the
		// key "pics".
		if(photoMetricsView!=null&&photoMetricsView.getList()!=null){
			intent.putExtra(TempStaticDataContainerForTransmit.TEMP_TRANS, "pics");
			TempStaticDataContainerForTransmit.setTempData("pics", photoMetricsView.getList());
		}
		// Action items open RelatedNewMajorObjectActivity with a template holding two actions,
		// getTemplate and then getWorkItemInitData. The second carries the card's first fun info
		// as its next info.
		if(itemtype.equals("Action")){
			TemplateComponentVO templatevo =new TemplateComponentVO();
			TemplateActionVO ta = new TemplateActionVO();
			ta.setActionType("getTemplate");
			ta.setObjecttype("Action");
			FunInfoVO infoVO = new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setObjId(visitVO.getEventid());
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setTemplateType("3");
			infoVO.setWinid(funInfo.getWinid());
			TemplateActionVO ia = new TemplateActionVO();
			ia.setFunInfo(infoVO);
			ia.setId("");
			ia.setActionType("getWorkItemInitData");
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getFuninfo().get(0).getWinid());
			rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
			rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
			rl_info.setName(item.getTaskname());
			rl_info.setOrgid(funInfo.getOrgid());
			// If anything here throws, the next info is set again to rl_info and the stack trace
			// is printed, so the later steps still have a value.
			try {
				ia.setNextInfo(rl_info);
				ia.getNextInfo().setTemplateType("3");
				ia.getNextInfo().setOrgid(Constants.getOrgId((Activity)this));
				ia.getNextInfo().setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			} catch (Exception e) {
				ia.setNextInfo(rl_info);
				e.printStackTrace();
			}
			// Makes getTemplate use the same fun info as the init action.
			ta.setFunInfo(ia.getNextInfo());
			templatevo.addAction(ta);
			templatevo.addAction(ia);
			intent.putExtra("templatevo", templatevo);
			intent.putExtra("isedit", false);
			intent.putExtra("objectType", "5");
			intent.putExtra("objectid", "");
			intent.putExtra("mainid", visitVO.getEventid());
			intent.putExtra("clicksubtype", "Action");
			intent.putExtra("mainObjType","-1");
			intent.putExtra("corpName", visitVO.getCustomername());
			intent.putExtra("title", visitVO.getCustomername());
			intent.putExtra("itemtype", itemtype);
			intent.putExtra("isFromWorkItem", true);
			intent.putExtra("taskid", item.getTaskid());
			intent.setClass(this, RelatedNewMajorObjectActivity.class);
		}else{
			// Other items open TaskCardCommonFormActivity. Both fun infos use the card's first pk
			// and its first fun info, so those lists must not be empty.
			intent =new Intent(VisitDetailActivity.this,TaskCardCommonFormActivity.class);
			intent.putExtra("itemtype", itemtype);
			intent.putExtra("cusname",visitVO.getCustomername());
			intent.putExtra("title", item.getTaskname());
			intent.putExtra("name", item.getTaskname());
			intent.putExtra("taskid", item.getTaskid());	
			FunInfoVO infoVO = new FunInfoVO();
			infoVO.setBnstype(funInfo.getBnstype());
			infoVO.setFuncode(funInfo.getFuncode());
			infoVO.setId(item.getPk().get(0));
			infoVO.setName(funInfo.getName());
			infoVO.setOrgid(funInfo.getOrgid());
			infoVO.setSubbnstype(funInfo.getSubbnstype());
			infoVO.setType(item.getType());
			infoVO.setWinid(funInfo.getWinid());
			intent.putExtra("ishavesub",ishavesub);
			intent.putExtra("rl_funinfo",infoVO);
			intent.putExtra("id", visitVO.getEventid());
			intent.putExtra("billid", visitVO.getEventid());
			intent.putExtra("type",num);
			intent.putExtra("sub_type",itemtype);
			intent.putExtra("objectname",itemtype);
			FunInfoVO rl_info = new FunInfoVO();
			rl_info.setWinid(item.getFuninfo().get(0).getWinid());
			rl_info.setType(item.getType());
			rl_info.setBnstype(item.getFuninfo().get(0).getBnstype());
			rl_info.setSubbnstype(item.getFuninfo().get(0).getSubbnstype());
			rl_info.setFuncode(item.getFuninfo().get(0).getFuncode());
			rl_info.setName(item.getTaskname());
			rl_info.setId(item.getPk().get(0));
			rl_info.setOrgid(funInfo.getOrgid());
			intent.putExtra("funinfo", rl_info);
		}
		startActivityForResult(intent, 17);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 22 reloads the detail and, if wanted, the actions. Any other result code,
		// and the request code, are ignored.
		if(resultCode==22){
			getdetailData();
		}
	}

}
