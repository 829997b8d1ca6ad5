/*
 * Turns a list of reference descriptions into one grouped request parameter and reads the batch
 * answer into a BatchRelatedValue. The action type is fixed at construction and reused for every
 * request from this instance. getBatchReferRelatedValues passes this object as the callback, so
 * onRequested reads the reply. toParList is static and depends only on its argument.
 */
package wa.android.libs.commonform.dataprovider;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.BatchRelatedValue;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.ReferToItemVO;

/**
 * Asks the server for the values that chosen references give to their related fields
 * ("referitemlist": item key, refer-to, chosen pk and the related paths of each reference).
 * The answer ("batchrelatedvalue") goes to the handler as message 0 under "batchrelatedvalue";
 * 4 an answer could not be read ("exception"), 5 the server refused ("flagexception").
 */
public class BReferRelatedProvider extends WAVORequester {
	public static final int OK = 0;
	public static final int PART_ACTION_FAILED = 4;
	public static final int FLAG_PART_ACTION_FAILED = 5;
	private final String actionType;

	public BReferRelatedProvider(BaseActivity context, String componentId, String actionType, Handler handler) {
		super(context, handler, 100);
		this.compomentId = componentId;
		this.actionType = actionType;
	}

	public void getBatchReferRelatedValues(List<ReferToItemVO> referToItemList) {
		WAReqActionVO action = WAReqActionVO.createCommonActionVO(actionType);
		// All references go into one group named "referitemlist", so a single request covers every
		// reference in the list.
		action.addPar(WAParameterExt.newWAParameterGroup("referitemlist", toParList(referToItemList)));
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, compomentId, action, this);
	}

	/** Each reference: item key, refer-to, chosen pk and the related paths wanted. */
	public static WAParValueList toParList(List<? extends ReferToItemVO> referToItemList) {
		WAParValueList list = new WAParValueList();
		// A null input gives an empty list. Null entries are skipped, so the result can be shorter
		// than the input.
		if (referToItemList == null) {
			return list;
		}
		for (ReferToItemVO refer : referToItemList) {
			if (refer == null) {
				continue;
			}
			// A reference without paths still gets an empty path list. Example: itemkey k, referto
			// r, pkvalue p and paths [x, y] give one item with those three fields and a
			// relatedpathlist of two strings.
			WAParValueList paths = new WAParValueList();
			if (refer.getRelatedpathlist() != null) {
				for (String path : refer.getRelatedpathlist()) {
					paths.addString(path);
				}
			}
			WAParValueVO item = new WAParValueVO();
			item.addField("itemkey", refer.getItemkey());
			item.addField("referto", refer.getReferto());
			item.addField("pkvalue", refer.getPkvalue());
			item.addField("relatedpathlist", paths);
			list.addItem(item);
		}
		return list;
	}

	@Override
	public void onRequested(WARequestVO vo) {
		sendAnswer(vo, compomentId, "batchrelatedvalue", new AnswerReader() {
			@Override
			public Object read(String actionType, Map data) {
				BatchRelatedValue value = new BatchRelatedValue();
				// Reads the "batchrelatedvalue" map from the answer; when that key is absent,
				// setAttributes receives null.
				value.setAttributes((Map) data.get("batchrelatedvalue"));
				return value;
			}
		}, new ExceptionEncapsulationVO(), new ExceptionEncapsulationVO(), true);
	}
}
