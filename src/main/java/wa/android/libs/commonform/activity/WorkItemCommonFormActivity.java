/*
 * Runs the generic work-item form on component WA00049. getData fetches the template through
 * rl_funInfo, using the object name as the business type. submit sends the form as
 * "saveWorkItemData" through CFSaveDataRequester. On success the saved id is returned to the
 * caller with result code 22.
 */
package wa.android.libs.commonform.activity;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.CFSaveDataRequester;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.dataprovider.BaseTempInitDataProvider;

public class WorkItemCommonFormActivity extends VisitCommonFormBaseActivity {
	/**
	 * Filled in getData; submit falls back to objectname when it is null or empty.
	 */
	private String sub_type;

	@Override
	public void getData() {
		objectname = getIntent().getStringExtra("objectname");
		sub_type = getIntent().getStringExtra("sub_type");
		baseProvider = new BaseTempInitDataProvider(this, handler, rl_funInfo,
				"WA00049");

		// The object name "BNSOportunity" is sent as "Bnsopportunity"; every other name is passed
		// as it is.
		if ("BNSOportunity".equals(objectname)) {
			baseProvider.getTemplateAndInit_rl("getTemplate",
					"getWorkItemInitData", "Bnsopportunity", id_2, funInfo);
		} else {
			baseProvider.getTemplateAndInit_rl("getTemplate",
					"getWorkItemInitData", objectname, id_2, funInfo);
		}
	}

	@Override
	public void submit() {
		if (sub_type == null || "".equals(sub_type)) {
			sub_type = objectname;
		}
		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		progressDlg.show(false);
		CFSaveDataRequester requester = new CFSaveDataRequester(
				WorkItemCommonFormActivity.this, "WA00049", handler);
		CFSaveDataVO data = commonForm.getSubmitData(childid);
		if (data != null) {
			data.setActionType("saveWorkItemData");
			// Object type "6" uses requestCForm, which also receives rl_funInfo; every other type
			// uses request.
			if (!objectType.equals("6")) {
				requester.request(data, id_2, sub_type, getGpsInfo(), clientId,
						funInfo);
			} else {
				requester.requestCForm(data, id_2, sub_type, getGpsInfo(),
						clientId, funInfo, rl_funInfo);
			}
		} else {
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
	public void setmSubmitActiontype() {
		mSubmitActiontype = "submitFomula";

	}

	@Override
	public void setAddressActiontype() {

	}

	@Override
	public void setmCompomentId() {
		mCompomentId = "WA00049";
	}

	@Override
	protected void saveSucess(Map<?, ?> map) {
		super.saveSucess(map);
		Intent intent = new Intent();
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		intent.putExtra("clickposition",
				getIntent().getIntExtra("clickposition", -1));
		intent.putExtra("type", getIntent().getStringExtra("itemtype"));
		// Takes the id from saveformdata when present, otherwise from saverelatedata.
		if (map.get("saveformdata") != null) {
			intent.putExtra("id",
					((SaveCFVOSuc) map.get("saveformdata")).getId());
		} else {
			intent.putExtra("id",
					((SaveCFVOSuc) map.get("saverelatedata")).getId());
		}
		// Code 22 with the positions, item type and id goes back to the caller; it replaces the
		// RESULT_OK the base class set earlier.
		this.setResult(22, intent);
		finish();
	}

}
