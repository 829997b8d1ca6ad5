package wa.android.task;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.adapter.VOAdapter;
import wa.android.libs.poll.WAPollService;

public class TaskModule extends wa.android.common.Module {

	public TaskModule(String moduleName, Class mainClazz) {
		super(moduleName, mainClazz);
	}

	@Override
	public void appendRequestVO(WARequestVO request) {
		WAReqActionVO action1 = WAReqActionVO.createCommonActionVO("getTaskButtonList");
		action1.addPar("status", "ishandled");
		WAReqActionVO action2 = WAReqActionVO.createCommonActionVO("getTaskList");
		action2.addPar("statuscode", "");
		action2.addPar("statuskey", "ishandled");
		// All parameters are strings; the date is today's date as yyyy-MM-dd in the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		action2.addPar("date", sdf.format(System.currentTimeMillis()));
		action2.addPar("startline", "1");
		action2.addPar("count", "25");
		request.addWAActionVO("WA00051", action1);
		request.addWAActionVO("WA00051", action2);
	}
	
	/**
	 * Mirrors the parameters of appendRequestVO, with empty groupid and usrid added, so the
	 * instances describe the same two actions that request carried.
	 */
	public WAComponentInstancesVO getAppendRequestVO() {
		Map<String,Map<String,String>> actionsMap = new HashMap<String,Map<String,String>>();
		Map<String,String> value1 = new HashMap<String,String>();
		value1.put("groupid", "");
		value1.put("usrid", "");
		value1.put("status", "ishandled");
		actionsMap.put("getTaskButtonList", value1);
		
		Map<String,String> value2 = new HashMap<String,String>();
		value2.put("groupid", "");
		value2.put("usrid", "");
		value2.put("statuscode", "");
		value2.put("statuskey", "ishandled");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		value2.put("date", sdf.format(System.currentTimeMillis()));
		value2.put("startline", "1");
		value2.put("count", "25");
		actionsMap.put("getTaskList", value2);
		return VOProcessUtil.createRequestVO("WA00051",actionsMap);
	}
	
	@Override
	public void onLoginSuccessfully(WARequestVO actionVO, Context context) {
		WAComponentInstancesVO appendRequestVO = getAppendRequestVO();
		// The response is stored and the service started before super.onLoginSuccessfully runs.
		VOHttpResponse proVO = proVO(actionVO, appendRequestVO);
		((App)context.getApplicationContext()).addGlobalVariable("after_login_voHttpResponse", proVO);
		Intent i = new Intent(context, WAPollService.class);
        context.startService(i);
		super.onLoginSuccessfully(actionVO, context);
	}
	
	@Override
	public boolean isManiModule(String waversion) {
		// Only the exact strings "0.7" and "1.0" match; null or any other value gives false.
		if("0.7".equals(waversion) || "1.0".equals(waversion)) {
			return true;
		} else {
			return false;
		}
	}
	
   /**
    * For each component instance, looks up the request component with the same id and pairs its
    * actions with the instance's actions. Each instance action is given the request's actiontype
    * and is then filled from the paired request action through VOAdapter.
    */
   private VOHttpResponse proVO(WARequestVO vo,WAComponentInstancesVO mWAComponentInstancesVO){

	   List<WAComponentInstanceVO> listWacomponent=mWAComponentInstancesVO.getWaci();
			Iterator<WAComponentInstanceVO> iter=listWacomponent.iterator();
			while(iter.hasNext()){
				WAComponentInstanceVO wacomponent=iter.next();
				String componentId=wacomponent.getComponentid();
				
				// The lookup result is used directly, so the request must contain every component
				// id found in the instances.
				WAReqComponentVO waReqComponent=vo.getReqComponentVO(componentId);
				Iterator <WAReqActionVO> iterActionList= waReqComponent.actionList.iterator();
				List<Action>actionList= wacomponent.getActions().getActions();
				for (Action actionTemp : actionList) {
					WAReqActionVO waReqAction=null;
					// Pairing is by position: the first instance action takes the request's first
					// action, and so on, so the request needs at least as many actions as the
					// instance.
					if(iterActionList.hasNext()){
						waReqAction=iterActionList.next();
						if(waReqAction.getActiontype().equals(actionTemp.getActiontype()))
						actionTemp.setActiontype(waReqAction.getActiontype());
					}	
					// The actiontype is copied whether or not the types matched above, so the
					// instance action always ends up with the request's type.
					actionTemp.setActiontype(waReqAction.getActiontype());
					VOAdapter.voAdaper(actionTemp, waReqAction);
				}
			}
	   // Status 200 marks the prepared result as a successful response; the other two arguments
	   // are null.
	   return new VOHttpResponse(mWAComponentInstancesVO,null,null,200);
   }
}
