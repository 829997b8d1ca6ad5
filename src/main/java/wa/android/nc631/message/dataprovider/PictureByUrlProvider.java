/*
 * Requests picture data for a list of picture URLs and reports the outcome to the caller's
 * Handler. getPictureByURL sends one getPictureByURL action under component WA00049, with this
 * provider as the request's listener, so the reply comes back to onRequested. onRequested turns a
 * successful reply into a PictureFromUrlVO and sends it with PIC_REQUEST_SUCCESS. A flag of 1
 * sends REQUEST_FAILED with the server's description, and a parsing exception sends REQUEST_FALSE.
 */
package wa.android.nc631.message.dataprovider;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;

public class PictureByUrlProvider extends WAVORequester {
	
	public static final int PIC_REQUEST_SUCCESS=2;
	public static final int REQUEST_FAILED=1;
	public static final int REQUEST_FALSE=-1;
	
	public PictureByUrlProvider(BaseActivity context, Handler handler, int msgNum) {
		
	   super(context, handler, msgNum);
	}

	public void getPictureByURL(List<String> url) {
		
		   WARequestVO waRequestVO=new WARequestVO(this);
		   
		   WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getPictureByURL");
	       actionVO.addPar("picurllist", url);
	       
	       waRequestVO.addWAActionVO("WA00049", actionVO);
	       // The target URL is the configured server address with the servlet path appended.
	       request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, waRequestVO);
   }
	
	@Override
	public void onRequested(WARequestVO vo) {
		
		List<WAReqActionVO> listAction=vo.getReqComponentVO("WA00049").actionList;
		for(WAReqActionVO action :listAction){
			WAResActionVO resVO = action.resActionVO;
			if(resVO != null && "getPictureByURL".equals(resVO.actiontype)){
				// Only flags 0 and 1 produce a message; any other flag sends nothing for this
				// action.
				if(resVO.flag==0){
					try {
						// The payload is read from the first action's first response structure and
						// first return value. A missing entry or a value of the wrong type throws
						// and lands in the catch below.
						Map<String, Map> data=(Map<String,Map>)listAction.get(0).resActionVO.responseList.get(0).returnValue.get(0);
						PictureFromUrlVO pictureFromUrlVO=new PictureFromUrlVO(); 
						pictureFromUrlVO.setAttributes(data.get("picturefromurl"));
						handler.sendMessage(makeMessage(PIC_REQUEST_SUCCESS,pictureFromUrlVO));
						} catch (Exception e) {
							Log.e("E", "VisitorSignDetailProvider -> getVisitorSignDetail -> " + e.getMessage());
							// This failure message carries no payload object, only the
							// REQUEST_FALSE code.
							Message msg = Message.obtain();
							msg.what = REQUEST_FALSE;
							handler.sendMessage(msg);
						}
				} else if(resVO.flag==1){
					Log.w("W", "VisitorSignDetailProvider -> getVisitorSignDetail -> " + resVO.desc);
					String errorDesc;
						if (resVO != null) {
							errorDesc = resVO.desc;
						} else {
							errorDesc = context.getString(R.string.noDataReturn);
						}
						handler.sendMessage(makeMessage(REQUEST_FAILED, errorDesc));
					}
			}	
		}
	}
	
}
