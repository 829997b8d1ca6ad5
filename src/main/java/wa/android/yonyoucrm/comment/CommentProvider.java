/*
 * Builds and sends comment requests (list, delete, save) to the server servlet and reports each
 * outcome to the handler. Each public method creates one request with one common action named by a
 * constant. It adds its parameters, files the action under componentid and posts it to the server
 * address plus the servlet path. onRequested later walks the actions filed under that same id. It
 * sends message 1 with error text, 2 with a CommentListVO, and 3 or 4 with an empty string after a
 * delete or a save.
 */
package wa.android.yonyoucrm.comment;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.GpsInfoVO;

/**
 * Comments Data access class
 */
public class CommentProvider extends WAVORequester {
	/**
	 * These names are also the actiontype values that onRequested matches responses against.
	 */
	public static final String GETCOMMENTLIST = "getCommentList";
	public static final String DELCOMMENT = "delComment";
	public static final String SAVECOMMENT = "saveComment";
	/**
	 * Used both when filing each action and when reading the actions back in onRequested.
	 */
	private String componentid = "WA00049";
	
	public CommentProvider(BaseActivity content, Handler _handler) {
		super(content, _handler, 100);
	}
	
	/**********************************************************
	 * Public Methods
	 **********************************************************/
	/**
	 * Get comments
	 *
	 * @param id
	 * @param funinfo
	 */
	public void getCommentList(String id, FunInfoVO funinfo) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = null;
		actionVO = WAReqActionVO.createCommonActionVO(GETCOMMENTLIST);

		//id
		actionVO.addPar("id",id);

		//funinfo
		if (funinfo != null) {
			WAParameterExt listFuninfo = funinfo.getParams("funinfo");
			if (listFuninfo != null) {
				actionVO.addPar(listFuninfo);
			}
		}

		waRequestVO.addWAActionVO(componentid, actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * Delete Comment
	 *
	 * @param clientid
	 * @param id
	 * @param gpslocation
	 */
	public void delComment(String clientid, String id, GpsInfoVO gpslocation) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = null;
		actionVO = WAReqActionVO.createCommonActionVO(DELCOMMENT);

		//clientid
		actionVO.addPar("clientid",clientid);

		//id
		actionVO.addPar("id",id);

		//gpslocation
		if (gpslocation != null) {
			WAParameterExt listGpslocation = gpslocation.getParams("gpslocation");
			if (listGpslocation != null) {
				actionVO.addPar(listGpslocation);
			}
		}

		waRequestVO.addWAActionVO(componentid, actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * Save comment
	 *
	 * @param clientid
	 * @param id
	 * @param commentid
	 * @param comment
	 * @param score
	 * @param gpslocation
	 * @param funinfo
	 * @param paramitemlist
	 */
	public void saveComment(String clientid, String id, String commentid, String comment, String score, GpsInfoVO gpslocation, FunInfoVO funinfo, List<ParamItem> paramitemlist) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = null;
		actionVO = WAReqActionVO.createCommonActionVO(SAVECOMMENT);

		//clientid
		actionVO.addPar("clientid",clientid);

		//id
		actionVO.addPar("id",id);

		//commentid
		actionVO.addPar("commentid",commentid);

		//comment
		actionVO.addPar("comment",comment);

		//score
		actionVO.addPar("score",score);

		//gpslocation
		if (gpslocation != null) {
			WAParameterExt listGpslocation = gpslocation.getParams("gpslocation");
			if (listGpslocation != null) {
				actionVO.addPar(listGpslocation);
			}
		}

		//funinfo
		if (funinfo != null) {
			WAParameterExt listFuninfo = funinfo.getParams("funinfo");
			if (listFuninfo != null) {
				actionVO.addPar(listFuninfo);
			}
		}

        //paramitemlist
        if (paramitemlist != null) {
            // The whole list is packed into one list-valued parameter named "paramitemlist".
            WAParameterExt listParamitem = ParamItem.getListParams("paramitemlist", paramitemlist);
            if (listParamitem != null) {
                actionVO.addPar(listParamitem);
            }
        }

		waRequestVO.addWAActionVO(componentid, actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		Map<String, Object> commentlistMap;
		String actiontype;
		Map<String, Object> returnlist;
		CommentListVO commentListVO;
		// Reads back only the actions filed under componentid; each carries its own response in
		// resActionVO.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentid).actionList;
		if (listAction != null) {
			for (WAReqActionVO action : listAction) {
				try {
					WAResActionVO waResActionVO = action.resActionVO;
					actiontype = waResActionVO.actiontype;
					// Flag 0 is success. Only the first response struct and its first return value
					// are read, cast to a map.
					if (waResActionVO.flag == 0) {

						WAResStructVO structVO = waResActionVO.responseList.get(0);
						returnlist = (Map<String, Object>) structVO.returnValue.get(0);

						if (actiontype.equals(GETCOMMENTLIST)) {
							// Reads the "commenlist" entry, and setAttribute then looks for
							// "comment" inside it. If that entry is absent, the message still
							// carries a CommentListVO whose list is null.
							commentlistMap = (Map<String, Object>) returnlist.get("commenlist");
							commentListVO = new CommentListVO();
							commentListVO.setAttribute(commentlistMap);
							handler.obtainMessage(2, commentListVO).sendToTarget();
						} else if (actiontype.equals(DELCOMMENT)) {
							handler.obtainMessage(3, "").sendToTarget();
						} else if (actiontype.equals(SAVECOMMENT)) {
							// An unknown actiontype sends no message.
							handler.obtainMessage(4, "").sendToTarget();
						}
					} else {
						// A nonzero flag sends message 1 with the server's desc, or with the
						// requestFailed text when desc is null.
						handler.obtainMessage(1,
                                waResActionVO.desc == null ? context.getResources().getString(R.string.requestFailed)
                                        : waResActionVO.desc).sendToTarget();
					}
				} catch (Exception e) {
					// Any exception in one action, such as a missing response, a failed cast or a
					// null actiontype, becomes message 1 with request_exception text, and the loop
					// goes on to the next action.
					handler.obtainMessage(1,context.getResources().getString(R.string.request_exception)).sendToTarget();
				}
			}
		}
	}
}
