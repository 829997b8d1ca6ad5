/*
 * Sends form save data to the server as action WA00049 and turns the per-action replies into one
 * Handler message. onRequested walks the actions in order: a flag of 0 is parsed into a
 * SaveCFVOSuc, a flag of 2 is reported at once as message 48 with its description, and any other
 * flag is collected as an error. After the loop, a parsed result yields OK; otherwise flag errors
 * are reported ahead of parse errors.
 */
package wa.android.crm.commonform.data;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class CFSaveDataRequester extends WAVORequester {
	
	/**
	 * These values go out as Message.what; FLAG_PART_ACTION_FAILED is chosen over
	 * PART_ACTION_FAILED when both kinds of failure occur.
	 */
	public final int OK = 2;
	/** 部分动作的返回数据解析失败 **/
	public final int PART_ACTION_FAILED = 4;
	/** 部分动作返回了错误标志 **/
	public final int FLAG_PART_ACTION_FAILED = 8;
	
	public static final int MSG_CHANNEL_FAILED = -1;

	public CFSaveDataRequester(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public void request(CFSaveDataVO saveData) {
		// Passes infocount -1, which selects the plain toWAParameter form with no body rows.
		this.request(saveData,MSG_CHANNEL_FAILED,null,"");
		
	}
	
	public void request(CFSaveDataVO saveData,int infocount,List<CFSaveBodyDataVO> CFSaveBodyList,String type) {
		// Only infocount -1 or 0 sends anything; 0 adds the body rows and type to the parameters,
		// and any other value returns without a request.
		if(-1==infocount){
		    this.request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, 
	            	"WA00049", saveData.toWAParameter(), this);
		}else if(0==infocount){
			this.request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, 
	            	"WA00049", saveData.toWAParameter(infocount,CFSaveBodyList,type), this);
		}
	}
	

	@Override
	public void onRequested(WARequestVO vo) {
		WAReqActionVO action;
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();//解析失败的动作列表
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		SaveCFVOSuc rra = null;
		String actionType = "";
		Iterator<WAReqActionVO> ite = listAction.iterator();
		while(ite.hasNext()){
			action = ite.next();
			WAResActionVO resVO = action.resActionVO;
			actionType = action.getActiontype();

			if(resVO.flag == 0){
				// A parse failure records the action type plus a space and moves on; each later
				// successful parse replaces rra, so the last one wins.
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					
					Map<String,Map> data = (Map<String,Map>) structVO.returnValue.get(0);
					
					SaveCFVOSuc parsed = new SaveCFVOSuc();
					
					parsed.setAttributes(data.get("saveformdata"));
					rra = parsed;
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType+" ");
					
					e.printStackTrace();
				}
				continue;
			}
			
			if(resVO.flag != 2){
				String errorDesc = resVO!=null ?resVO.desc : actionType +	context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
			WAResStructVO structVO = resVO.responseList.get(0);
			
			Map<String,Map> data = (Map<String,Map>) structVO.returnValue.get(0);
			
			rra = new SaveCFVOSuc();
			
			rra.setAttributes(data.get("saveformdata"));
			/*
			 * 任何一个Action 返回提示就立即停止提交，等用户处理
			 */
			if(rra!=null){
				dataMap.put("saveformdata", rra);
				dataMap.put("desc", resVO.desc);
			}
			handler.sendMessage(makeMessage(48, dataMap));
			return;
		}
		
		/*
		 * 如果所有Action都没有返回WarningHint
		 */
		if(rra!=null){
			dataMap.put("saveformdata", rra);
		}
		// Only "saveformdata" can be in dataMap here, so size 1 means some action parsed, and OK
		// is sent even if other actions failed.
		if(dataMap.size()==1){
			handler.sendMessage(makeMessage(OK, dataMap));
		}else{
			if(flagpartExceptionvo.getFlagmessageList().size()!=0){
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}else
			if(partExceptionvo.getMessageList().size()!=0){
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
			
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// The failure code travels in arg1, with no payload object.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
	
}
