/*
 * Uploads one picture as an attachment of an object and reports the result to the caller's
 * Handler. postFile passes the file through PhotoHandler.handlerPhotoWater with the address text
 * and wraps the returned value as the filelist parameter of an uploadFile action. That action also
 * carries client type, org id, object id and GPS location, and is posted under component WA00049
 * with the provider as the callback. Server answers reach onRequested, which sends OK or
 * FAILED_SERVER_REFUSED for each action. Transport failures reach onRequestFailed, which sends
 * FAILED_CANNOT_CONNECT_SERVER.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.util.PhotoHandler;
import wa.android.yonyoucrm.R;

public class AddFileProvider extends WAVORequester{
	/**
	 * Holds the activity from the constructor, which is passed to PhotoHandler.
	 */
	private Context mContext;
	public final static int OK = 0;

	public final static int FAILED_SERVER_REFUSED = -1;
	public final static int FAILED_CANNOT_CONNECT_SERVER = -2;
	
	
	public AddFileProvider(BaseActivity content, Handler handler, int reqCode) {
		super(content, handler, reqCode);
		mContext = content;
	}
	public  AddFileProvider(BaseActivity content, Handler handler)  {
		// The two-argument form fixes the request code at 100.
		super(content, handler, 100);
		mContext = content;
	} 
	
	/**
	 * Builds the same request as the camera upload except that the last handlerPhotoWater argument
	 * is 1. The directory is rebuilt as getParent() plus a slash, so a file with no parent yields
	 * the text null/.
	 */
	public void postFile(String id,String orgid,GpsInfoVO gpsInfo,File file,String objecttype,String address)throws IOException{
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("uploadFile");
		actionVO.addPar("clientid",objecttype);
		actionVO.addPar("orgid",orgid);
		actionVO.addPar("objectid",id);
		actionVO.addPar(gpsInfo.getParams("gpslocation"));
		PhotoHandler  photoHandler = new PhotoHandler();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = sdf.format(date);
		String[] addressandtime = {address,time};
		actionVO.addPar(AttachmentVO.getUploadParams("filelist",
				photoHandler.handlerPhotoWater(mContext, 
						file.getParent() + "/",
						file.getName(), address,1)));
		this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,this);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for ( WAReqActionVO action : listAction)
		{
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			// Flag 0 is success; a null response or any other flag takes the error branch.
			if(resVO != null && resVO.flag == 0)
			{
				handler.sendEmptyMessage(OK);
				
			}			
			else
			{
				String errorDesc;
				
				if(resVO != null && resVO.desc  != null)
				{
					errorDesc = resVO.desc;
				}
				else
				{
					// The fallback message is the action type followed by the localized
					// noDataReturn text, e.g. uploadFile plus that string.
					errorDesc = actionType +
							context.getResources().getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, errorDesc));
			}
			
		}
	}

	@Override
	public void onRequestFailed(int reason) {
	
		// The reason code travels in arg1 and obj is left null.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,reason,0));
	}

}
