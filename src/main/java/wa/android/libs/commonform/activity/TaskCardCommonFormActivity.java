/*
 * Common-form screen for a task card work item. getData loads the template and initial data for
 * the object named in the intent from component WA00049. submit collects the form data and saves
 * it together with the task id. tempsave stores the screen state in the local cache and closes the
 * screen. A successful save returns the saved id, event status and task id to the caller with
 * result code 22.
 */
package wa.android.libs.commonform.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.commonform.data.CFSaveDataRequester;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.dataprovider.BaseTempInitDataProvider;

public class TaskCardCommonFormActivity extends VisitCommonFormBaseActivity {
	private String taskid;
	private String sub_type;
	
	@Override
	public void getData() {
		objectname = getIntent().getStringExtra("objectname");
		sub_type = getIntent().getStringExtra("sub_type");
		taskid = getIntent().getStringExtra("taskid");
		baseProvider = new BaseTempInitDataProvider(this, handler,rl_funInfo, "WA00049");
		// The object name "BNSOportunity" is sent as "Bnsopportunity"; any other name is passed
		// unchanged.
		if("BNSOportunity".equals(objectname)){
			baseProvider.getTemplateAndInit_rl("getWorkItemTemplate", "getWorkItemInitData", "Bnsopportunity", id_2, funInfo);
		}else{
			baseProvider.getTemplateAndInit_rl("getWorkItemTemplate", "getWorkItemInitData", objectname, id_2, funInfo);
		}
	}
	
	@Override
	public void updateUI() {
		// Read before super.updateUI runs, and defaults to false when the extra is absent.
		ishavesub = this.getIntent().getBooleanExtra("ishavesub", false);
		super.updateUI();
	}

	@Override
	public void submit() {
		// An empty or missing sub_type falls back to objectname.
		if(sub_type == null || "".equals(sub_type)){
			sub_type = objectname;
		}
		CFSaveDataVO saveData;
		String childid="";
		// childid stays empty unless the template has a first body group that is not null; in that
		// case the group's child document id is used.
		if(templateVO == null){
			
		}else{
				List<ElementGroupVO4Body> body = templateVO.getBodyList();
				if (body == null || body.size()<=0) {
						
				}else{
						if ( body.get(0)!= null) {
							childid = body.get(0).getChilddocid();
						}
				}
		}
		progressDlg.show(false);
		
		//VisitCommonForm传过来的taskid，修改了就点击提交按钮以最后一次保存的taskid为准
		if(storageVO != null){
			taskid = storageVO.getTaskid();
		}
		CFSaveDataRequester requester = new CFSaveDataRequester(this, "WA00049", handler);
		// A null result from getSubmitData skips the save and closes the progress dialog shown
		// above.
		saveData = commonForm.getSubmitData(childid);
		if (null != saveData) {
			saveData.setActionType("saveTaskcardData");

			if (!objectType.equals("6")) {
				requester.saveTaskcardData(saveData, 
						id_2, sub_type,
						getGpsInfo(), clientId,taskid, funInfo, rl_funInfo);
			}else {
				requester.saveTaskcardData(saveData, 
						id_2, sub_type,
						getGpsInfo(), clientId,taskid, funInfo, rl_funInfo);
			}

		}else {
			progressDlg.dismiss();
		}
	}
	
	@Override
	public void delete() {
	}
	
	@Override
	public void setmBRVActiontype() {
		mBRVActiontype = "getBatchReferRelatedValues";
	}

	@Override
	public void setmCompomentId() {
		mCompomentId = "WA00049";
	}

	@Override
	public void setAddressActiontype() {
	}

	@Override
	public void setmSubmitActiontype() {
		mSubmitActiontype = "submitFomula";
	}

	@Override
	protected void saveSucess(Map<?, ?> map) {
		super.saveSucess(map);
		Intent intent = new Intent();
		intent.putExtra("type", getIntent().getStringExtra("itemtype"));
		// Prefers the "saveformdata" entry and otherwise reads "saverelatedata", so the map must
		// hold one of the two.
		if(map.get("saveformdata") != null){
			intent.putExtra("id", ((SaveCFVOSuc)map.get("saveformdata")).getId());
			intent.putExtra("eventstatus", ((SaveCFVOSuc)map.get("saveformdata")).getEventstatus());
		}else{
			intent.putExtra("id", ((SaveCFVOSuc)map.get("saverelatedata")).getId());
			intent.putExtra("eventstatus", ((SaveCFVOSuc)map.get("saverelatedata")).getEventstatus());
		}
		// submit may have replaced taskid with the stored value, so the caller receives the id
		// that was actually sent.
		intent.putExtra("taskid", taskid);
		setResult(22, intent);
		finish();
	}
	
	@Override
	public void tempsave() {

		// Snapshots the screen state, lets commonForm add the field values, and files the result
		// under a path built from id_2, objectname and funcode. finish follows, so every temp save
		// closes the activity.
		storageVO = new StorageVO();
		storageVO.setTemplate(templateVO);
		storageVO.setEventid(id_2);
		storageVO.setTaskid(taskid);
		storageVO.setWorkitemname(objectname);
		storageVO.setObjecttype(objectType);
		storageVO.setIsedit(isedit);
		storageVO.setIshavesub(ishavesub);
		storageVO.setFunInfoVO(funInfo);
		storageVO.setRl_funInfo(rl_funInfo);
		storageVO.setGpsInfoVO(gpsInfo);
		commonForm.getStorageData(storageVO);
		List<String> descData;
		// Without an existing cache item, the description is built fresh from the current time,
		// the title and the "cusname" extra. Otherwise the item's own description is reused.
		if (dataItem == null) {
            descData = new ArrayList<>();
            descData.add(CacheUtils.getCurTime());
            descData.add(title.getText().toString());
            descData.add(getIntent().getStringExtra("cusname"));
        } else {
            descData = dataItem.getDescData();
        }
		// For example, event id E1, object Task and function code F give the path E1_Task_F.
		String pathname = id_2 + "_" + objectname  + "_" + funInfo.getFuncode();
		CacheUtils.storeDataWithoutCertain(this, storageVO, descData,
				TaskCardCommonFormActivity.class, pathname);
		finish();
	}

}
