/*
 * Uploads camera photos as attachments of an object and reports the result through the caller's
 * Handler. postFile runs its single image through PhotoHandler.handlerPhotoWater with the address
 * text before packing the result into the filelist parameter. postFiles packs the given files as
 * they are. Both build an uploadFile action with client type, org id, object id and GPS location,
 * and post it under component WA00049 with this provider as the callback. Its what-codes are 31
 * and 32 rather than the 0 and negative codes of the other providers here, and both server
 * refusals and connection failures arrive as 32.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class AddFileFromCameraProvider extends WAVORequester {
	/**
	 * Holds the activity passed to either constructor, which is handed to PhotoHandler when a
	 * single photo is prepared.
	 */
	private Context mContext;
	public final static int OK = 31;

	public final static int FAILED_SERVER_REFUSED = 32;

	public AddFileFromCameraProvider(BaseActivity content, Handler handler,
			int reqCode) {
		super(content, handler, reqCode);
		mContext = content;
	}

	public AddFileFromCameraProvider(BaseActivity content, Handler handler) {
		// The two-argument form fixes the request code at 100.
		super(content, handler, 100);
		mContext = content;
	}

	/**
	 * The path is split into the parent directory with a trailing slash and the bare name, e.g.
	 * /sdcard/DCIM/a.jpg becomes /sdcard/DCIM/ and a.jpg. The last handlerPhotoWater argument is 0
	 * here, where AddFileProvider passes 1. IOException is declared and left for the caller.
	 */
	public void postFile(String id, String orgid, GpsInfoVO gpsInfo, File file,
			String objecttype,String address) throws IOException {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("uploadFile");
		// id is sent under objectid and objecttype under clientid, matching the key names used in
		// postFiles.
		actionVO.addPar("clientid", objecttype);
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("objectid", id);
		actionVO.addPar(gpsInfo.getParams("gpslocation"));
		PhotoHandler photoHandler = new PhotoHandler();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = sdf.format(date);
		String[] addressandtime = {address,time};
		actionVO.addPar(AttachmentVO.getUploadParams("filelist", photoHandler
				.handlerPhotoWater(mContext,
						file.getParent() + "/", file.getName(),address, 0)));
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	public void postFiles(String id, String orgid, GpsInfoVO gpsInfo,
			ArrayList<File> files, String objecttype,String address)
			throws IOException {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("uploadFile");
		actionVO.addPar("clientid", objecttype);
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("objectid", id);

		actionVO.addPar(gpsInfo.getParams("gpslocation"));

		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = sdf.format(date);
		String[] addressandtime = {address,time};
		// Unlike postFile, the list goes straight to AttachmentVO.getUploadParams with no
		// PhotoHandler step.
		actionVO.addPar(AttachmentVO.getUploadParams("filelist", files));
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// Each action in the response list yields its own Handler message; flag 0 means
			// success.
			if (resVO != null && resVO.flag == 0) {
				handler.sendEmptyMessage(OK);

			} else {
				String errorDesc;

				if (resVO != null && resVO.desc != null) {
					errorDesc = resVO.desc;
				} else {
					// Without server text, the error reads as the action type plus the localized
					// noDataReturn suffix, e.g. uploadFile followed by that string.
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED,
						errorDesc));
			}

		}

	}

	@Override
	public void onRequestFailed(int reason) {

		// A connection failure reuses FAILED_SERVER_REFUSED but puts the reason in arg1 and leaves
		// obj null. A receiver that expects a String in obj for code 32 will find null here.
		handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED,
				reason, 0));
	}

}
