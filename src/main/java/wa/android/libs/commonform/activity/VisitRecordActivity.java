/*
 * Runs the visit-record form on component WA00049. getData requests the template with the
 * "getVisitRecordInitData" action. submit sends the form values through SaveProvider as
 * "submitVisitRecordData". On success the visit status is pulled from the save reply and returned
 * to the caller with result code 22, together with the list positions and task id from the intent.
 */
package wa.android.libs.commonform.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.StorageVO;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.ItemCollectVO;
import wa.android.libs.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.dataprovider.BaseTempInitDataProvider;
import wa.android.libs.commonform.dataprovider.SaveProvider;

public class VisitRecordActivity extends VisitCommonFormBaseActivity {

	@Override
	public void getData() {

		baseProvider = new BaseTempInitDataProvider(this, handler, funInfo,
				"WA00049");
		// The type is set to "1" just before the request is sent.
		funInfo.setType("1");

		baseProvider.getTemplateAndInit("getTemplate", "getVisitRecordInitData",
				"Action", id_2);

	}

	@Override
	public void submit() {
		// The child document id comes from the first body group, and stays "" when there is no
		// template or body.
		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		progressDlg.show(false);
		SaveProvider submit = new SaveProvider(VisitRecordActivity.this,
				handler, mCompomentId, funInfo);
		CFSaveDataVO data = commonForm.getSubmitData(childid);
		// When getSubmitData returns null nothing is sent, and only the progress dialog is closed.
		if (data != null) {
			submit.submit("submitVisitRecordData", id_2, clientId,
					getGpsInfo(), data);
		} else {
			progressDlg.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate, so the intent's "title" replaces any title taken from a
		// draft.
		title.setText(getIntent().getStringExtra("title"));

	}

	@Override
	public void delete() {
	}

	@Override
	protected void saveSucess(Map<?, ?> map) {
		super.saveSucess(map);

		// Clearing storageVO here removes the draft once; the base class's own deleteVO after
		// saveSucess then sees null and skips.
		if (storageVO != null) {
			storageVO = null;
			LocalStorageUtil.deleteVO(VisitRecordActivity.this, dataItem);
		}

		SaveCFVOSuc saveformdata = (SaveCFVOSuc) map.get("saveformdata");
		// Stays "" when the reply has no saveformdata or no "visitstatus" item.
		String state = "";
		if (saveformdata != null) {
			List<ItemCollectVO> list = saveformdata.getList();
			if (list != null && list.size() > 0) {
				for (ItemCollectVO item : list) {
					if ("visitstatus".equals(item.getKey())) {
						state = item.getValue();
						break;
					}
				}
			}
		}

		Intent intent = new Intent();
		// Positions default to -1 when the caller passed none.
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		intent.putExtra("clickposition",
				getIntent().getIntExtra("clickposition", -1));
		intent.putExtra("state", state);
		intent.putExtra("type", "VisitAction");
		intent.putExtra("taskid", getIntent().getStringExtra("taskid"));
		this.setResult(22, intent);
		finish();

	}

	@Override
	public void setmBRVActiontype() {

	}

	@Override
	public void setmSubmitActiontype() {
		mBRVActiontype = "getBatchReferRelatedValues";

	}

	@Override
	public void setAddressActiontype() {

	}

	@Override
	public void tempsave() {

		// Same snapshot as the base tempsave, but stored without naming a target activity class.
		storageVO = new StorageVO();
		storageVO.setTemplate(templateVO);
		storageVO.setEventid(id_2);
		storageVO.setWorkitemname(objectname);
		storageVO.setObjecttype(objectType);
		storageVO.setIsedit(isedit);
		storageVO.setIshavesub(ishavesub);
		storageVO.setFunInfoVO(funInfo);
		storageVO.setRl_funInfo(rl_funInfo);
		storageVO.setGpsInfoVO(gpsInfo);
		commonForm.getStorageData(storageVO);
		List<String> descList;
		if (dataItem == null) {
			descList = new ArrayList<String>();
			descList.add(CacheUtils.getCurTime());
			descList.add(title.getText().toString());
			descList.add(getIntent().getStringExtra("cusname"));
		} else {
			descList = dataItem.getDescData();
		}
		String key = id_2 + "_" + objectname + "_" + funInfo.getFuncode();
		CacheUtils.storeDataWithoutCertain(this, storageVO, descList, key);
		finish();
	}

	@Override
	public void setmCompomentId() {
		mCompomentId = "WA00049";
	}

}
