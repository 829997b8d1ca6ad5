/*
 * Drives a form screen for adding or editing a visit-type record. It reads launch extras, asks a
 * template provider for the form template with customer id and visit date parameters, and renders
 * it through the inherited common form. One Handler receives every asynchronous result, keyed by
 * message code, from the template provider, the save requester and the submit provider, and routes
 * each to UI updates, toasts or finishing with a result. Submitting collects the form data,
 * attaches either a manually picked GPS fix or the current one, and sends it with fixed parameters
 * prepared in initData. Back navigation always goes through a confirm dialog.
 */
package wa.android.yonyoucrm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.CommonFormLayout;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveDataRequester;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.dataprovider.TemplateVOProvider;
import wa.android.crm.customer.activity.AttendMapActivity;
import wa.android.crm.customer.dataprovider.SubmitObjectActionProvider;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.yonyoucrm.R;

public class AddVisitActivity extends CommonFormActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Request code used by checkGPSLocation and matched in onActivityResult to recognise the map
	 * picker's reply.
	 */
	private static final int REQUEST_CODE_MAP = 101;
	protected String titleStr;
	/**
	 * Component passed in by the caller; it goes with every template request, and its first action
	 * supplies funInfo.
	 */
	private TemplateComponentVO templatevo;
	private String titlename;
	private TemplateVOProvider provider;
	/**
	 * Extra parameters for the template request, filled once in initData with customer id and
	 * visit date; requestAgain resends the same list.
	 */
	private List<ParamItem> paramItemList = new ArrayList<ParamItem>();
	/**
	 * Fixed save parameters built in initData and reused by both the submit button and the submit
	 * choice in the back dialog.
	 */
	private SaveParaData saveParaData;
	/**
	 * Created lazily on the first qualifying location update and reused for later reverse
	 * geocodes.
	 */
	private GeocodeSearch geocodeSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is assigned before the provider and any requester are built, since they post
		// their results to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Progress is hidden for every message code, including codes the switch does not
				// list.
				hideProgress();
				switch (msg.what) {
				case 48:
					progressDlg.dismiss();
					// The id returned by the save is kept in objectid so either dialog choice can
					// use it: submit for approval hands it to dosubmit, just save returns it to
					// the caller with result code 1.
					Map<?, ?> mapid = (Map<?, ?>)msg.obj;
					SaveCFVOSuc data = (SaveCFVOSuc)mapid.get("saveformdata");
					if(data != null){
						objectid = data.getId();
					}
					new AlertDialog.Builder(AddVisitActivity.this)
					.setTitle(getString(R.string.tip))
					.setMessage((String)mapid.get("desc"))
					.setPositiveButton(getString(R.string.submit_approval),new  DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which){
							dialog.dismiss();
							dosubmit();
						}
					}).setNegativeButton(getString(R.string.just_save),new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which){
							dialog.dismiss();
							Intent i = new Intent();
							i.putExtra("objectid", objectid);
							setResult(1, i);
							finish();
						}
					}).show();
					// no break: continues into case 0
				case 0:
					// Reference-field updates arrive as a map that the inherited updateReferTo
					// consumes.
					Map<?, ?> map = (Map<?, ?>) msg.obj;
					updateReferTo(map);
					progressDlg.dismiss();
					break;
				case 2:
					Map<?, ?> map1 = (Map<?, ?>) msg.obj;
					saveSucess(map1);
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(getResources()
							.getString(R.string.network_error));
					// The progress dialog is dismissed here only for a new record whose objectType
					// is neither "10" nor "10010".
					if (!"10".equals(objectType)
							&& !String.valueOf(10010)
									.equals(objectType) && !isedit)
						progressDlg.dismiss();
					break;
				case 3:
					// Template delivered by the provider; updateUI renders it or shows the empty
					// view when it is null.
					templateVO = (TemplateVO) msg.obj;
					updateUI();
					progressDlg.dismiss();
					break;
				case 4:
					Map<?, ?> mapforerror = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					// Each server message is toasted in order before reference fields are
					// refreshed from the same map.
					if (ex.getMessageList() != null
							&& ex.getMessageList().size() > 0) {
						for (int i = 0; i < ex.getMessageList().size(); i++) {
							toastMsg(ex.getMessageList().get(i));
						}
					}
					updateReferTo(mapforerror);
					progressDlg.dismiss();
					break;
				case 5:
					Map<?, ?> mapforflag = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					if (exflge.getFlagmessageList() != null
							&& exflge.getFlagmessageList().size() > 0) {
						for (int i = 0; i < exflge.getFlagmessageList().size(); i++) {
							toastMsg(exflge.getFlagmessageList().get(i));
						}
					}
					// When a flag error arrives before any template has loaded, the empty-data
					// view replaces the form.
					if (templateVO == null) {
						showNODataView();
					}
					progressDlg.dismiss();
					break;
				case 6:
					Map<?, ?> fomulamap = (Map<?, ?>) msg.obj;
					updateFomulaItem(fomulamap);
					progressDlg.dismiss();
					break;
				case 7:
					Map<?, ?> map2 = (Map<?, ?>) msg.obj;
					updateCell(map2);
					progressDlg.dismiss();
					break;
				case 8:
					Map<?, ?> flag = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO flag1 = (ExceptionEncapsulationVO) flag
							.get("flagexception");
					// Only the first flag message is shown.
					toastMsg(flag1.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 9:
					// Re-issues the template request with the same component and parameter list;
					// progress is left to that request.
					requestAgain();
					break;
				case 11:
					Map<?, ?> error = (Map<?, ?>) msg.obj;
					ExceptionEncapsulationVO error1 = (ExceptionEncapsulationVO) error
							.get("exception");
					toastMsg(error1.getMessageList().get(0));
					progressDlg.dismiss();
					break;

				case 15:
					Map<?, ?> gpsmap = (Map<?, ?>) msg.obj;
					checkGpsInMap(gpsmap);
					progressDlg.dismiss();
					break;
				case 17:
					Map<?,?> map17=(Map<?, ?>) msg.obj;
					deleteCell(map17);
					progressDlg.dismiss();
					break;
				}
			}
		};

		// Views and the submit listener are set up first, and the provider must exist before
		// initData calls request2 on it.
		initViews();
		addSubmitListener();
		provider = new TemplateVOProvider(this, handler);
		initData();
	}
	/**
	 * Sends the approval action for the id stored from the save reply, attaching current GPS info;
	 * the reply comes back through the same handler.
	 */
	private void dosubmit(){
		showProgress(false);
		SubmitObjectActionProvider submit = new SubmitObjectActionProvider(this, handler);
		submit.submitObjectAction(clientId, objectType, "approval", objectid, getGpsInfo(), funInfo);
	}
	@Override
	public void updateUI() {

		elementViewFactory = new ElementViewFactory(this);

		if (templateVO == null) {
			showNODataView();
		} else {
			// Edit mode and the sub-table flag are set on the form before initContent builds its
			// content.
			commonForm.setEdit(isedit);
			commonForm.ishavesub = ishavesub;
			List<ElementDataVO> elementDataVOs = templateVO.getHeaderList()
					.get(0).getElements();
			for (ElementDataVO vo : elementDataVOs) {
			}

			commonForm.initContent(templateVO, elementViewFactory);
			// The button bar becomes visible only once a template has been rendered.
			findViewById(R.id.cf_btns).setVisibility(View.VISIBLE);
		}

	}

	protected void checkGpsInMap(Map<?, ?> map) {

	}

	private void updateFomulaItem(Map<?, ?> fomulamap) {

	}

	private void requestAgain() {
		// Uses the same component and parameter list as the first request in initData.
		provider.request2(templatevo, null, paramItemList);

	}

	@Override
	protected void initData() {
		// Manual GPS fields start empty, so submit falls back to the current location until the
		// map picker returns a fix with a longitude.
		manualGpsInfo.setHelevation("");
		manualGpsInfo.setJlongitude("");
		manualGpsInfo.setWlatitude("");
		Intent intent = getIntent();
		isedit = intent.getBooleanExtra("isedit", false);
		objectType = intent.getStringExtra("objectType");
		titleStr = intent.getStringExtra("titleStr");
		objectid = intent.getStringExtra("objectid");
		templatevo = (TemplateComponentVO) intent
				.getSerializableExtra("templatevo");
		// Two parameters go with the template request, customerid and dvisitdate, both taken from
		// extras; a missing extra gives a null value.
		ParamItem item = new ParamItem();
		item.setId("customerid");
		item.setValue(getIntent().getStringExtra("customerid"));
		ParamItem item1 = new ParamItem();
		item1.setId("dvisitdate");
		item1.setValue(getIntent().getStringExtra("date"));
		paramItemList.add(item);
		paramItemList.add(item1);
		provider.request2(templatevo, null, paramItemList);

		if (templatevo != null) {
			// funInfo comes from the first action of the component; with no component passed it
			// keeps whatever value it already had, and that value is what saveParaData stores.
			funInfo = templatevo.getActionList().get(0).getFunInfo();
		}
		ishavesub = intent.getBooleanExtra("ishavesub", false);
		isdelete = intent.getBooleanExtra("isdelete", true);
		// The title is the edit or new prefix string followed by titleStr, chosen by isedit.
		titlename = getTitleName(objectType, isedit);
		title.setText(titlename);
		// Save parameters: action type submitTempScheduleData, client id "1", submit type "1", an
		// empty main id and a one-item list holding funInfo.
		saveParaData = new SaveParaData();
		saveParaData.setActiontype("submitTempScheduleData");
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		saveParaData.setMainfuninfo(list);
		saveParaData.setMainid("");
		saveParaData.setSubmittype("1");
		// The toolbar back button opens the same confirm dialog as the hardware back key.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert(AddVisitActivity.this);

			}
		});
	}

	@Override
	protected void setLocation(Location location) {
		super.setLocation(location);
		// Only for objectType "5" while creating, the fix is reverse-geocoded within radius 1 in
		// the AMap coordinate system; the answer arrives in onRegeocodeSearched.
		if ("5".equals(objectType) 
				&& !isedit) {
			if (geocodeSearch == null) {
				geocodeSearch = new GeocodeSearch(this);
				geocodeSearch.setOnGeocodeSearchListener(this);
			}
			LatLonPoint loc = new LatLonPoint(location.getLatitude(),
					location.getLongitude());
			RegeocodeQuery regeocodeQuery = new RegeocodeQuery(loc, 1,
					GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(regeocodeQuery);
		}
	}
	private void addSubmitListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a form field still has focus, a tap only clears focus and hides the
				// keyboard and returns; the next tap with nothing focused submits.
				if (commonForm.getFocusedChild() != null) {
					commonForm.getFocusedChild().clearFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							commonForm.getWindowToken(), 0);

					return;
				}
				AddVisitActivity.this.submit(AddVisitActivity.this,
						saveParaData.getClientid(),
						saveParaData.getSubmittype(), saveParaData.getMainid(),
						saveParaData.getMainfuninfo(),
						saveParaData.getActiontype());
			}
		});
	}

	// 子保存
	@Override
	public void submit(BaseActivity context, String clientid,
			String submittype, String mainid, List<FunInfoVO> mainfuninfo,
			String actiontype) {
		// The child document id comes from the first body group when one exists, otherwise it
		// stays empty.
		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		progressDlg.show(false);

		CFSaveDataRequester requester = new CFSaveDataRequester(context,
				handler);
		CFSaveDataVO saveData = commonForm.getSubmitData(childid);
		// A null result from getSubmitData means nothing is sent.
		if (saveData != null) {
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			// A manual fix picked on the map is used when it has a longitude; otherwise the
			// current location is attached.
			if(!TextUtils.isEmpty(manualGpsInfo.getJlongitude())){
				saveData.addGPSInfo(manualGpsInfo);
			}else{
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);

			requester.request(saveData);
		} else {
			progressDlg.dismiss();// 输入错误时关闭进度条
		}
	}

	@Override
	protected void saveSucess(Map<?, ?> map) {
		super.saveSucess(map);
		// Stored tree-reference ids are cleared after every successful save.
		PreferencesUtil.delPreference(this,"TreeReferIds");
		SaveCFVOSuc data = (SaveCFVOSuc) map.get("saveformdata");
		if (data != null) {
			String objectid = data.getId();
			// Editing returns the saved id to the caller with result code 1.
			if (isedit) { // 修改
				Intent i = new Intent();
				i.putExtra("objectid", objectid);
				setResult(1, i);
				finish();
			} else { // 新增保存
				ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
				funinfoList.add(funInfo);
				Intent intent = new Intent();
				intent.putExtra("funinfo", funinfoList);
				intent.putExtra("id", objectid);
				intent.putExtra("title", titleStr);
				intent.putExtra("actiontype", "");
				intent.putExtra("objectType", objectType);

				// objectType must parse as an integer here. Types 1 and 3 finish with result code
				// 2, while 2, 4, 5, 6, 8, 9 and 10010 finish with result code 1, all carrying the
				// same extras and the list-screen class; any other type leaves the activity open.
				switch (Integer.valueOf(objectType)) {
				case 1:
				case 3:

					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(this,
							MajorObjectListActivity.class);
					this.setResult(2,
							intent);
					finish();

					break;
				case 2:
				case 4:
				case 5:
				case 6:
				case 9:
				case 10010:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(this, MajorObjectListActivity.class);
					setResult(1,
							intent);
					finish();
					break;
				case 8:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(this, MajorObjectListActivity.class);
					setResult(1,
							intent);
					finish();

					break;
				}
			}
		} else {
			// Without returned save data, the caller still gets result code 1, with no extras.
			setResult(1);
			finish();
		}
	}

	

	protected void addGPSUpdateBtn(CommonFormLayout detailView) {
		// The relocate button is added only for objectType "1" or "2". Sizes are in dp, so on a
		// density-2 screen the height is 96 px and the margins are 16 px.
		if (objectType.equals("1") || objectType.equals("2")) {
			Button button = new Button(this);
			button.setBackgroundResource(R.drawable.button_bk_blue);
			button.setText(R.string.relocated);
			button.setTextColor(Color.rgb(255, 255, 255));
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int) (48 * getResources().getDisplayMetrics().density));
			params.setMargins(
					(int) (8 * getResources().getDisplayMetrics().density),
					(int) (8 * getResources().getDisplayMetrics().density),
					(int) (8 * getResources().getDisplayMetrics().density),
					0);
			button.setLayoutParams(params);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkGPSLocation();
				}
			});
			detailView.addView(button);
		}
	}
	
	private void checkGPSLocation() {
		// Opens the map picker; the chosen location comes back in onActivityResult under
		// REQUEST_CODE_MAP.
		Intent intent = new Intent(this,AttendMapActivity.class);
		startActivityForResult(intent, REQUEST_CODE_MAP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_MAP:
			if(resultCode == RESULT_OK){
				GpsInfoVO location = (GpsInfoVO) data.getSerializableExtra("location");
				// An empty longitude from the picker counts as no usable fix, so the current GPS
				// info is used instead.
				if(TextUtils.isEmpty(location.getJlongitude())){
					manualGpsInfo = getGpsInfo();
				}else{
					manualGpsInfo = location;
				}
			}
			break;
		default:
			break;
		}
	}

	private boolean isMtiline(String objectType) {
		boolean is = false;
		// Returns true only for objectType 4, 5 or 6; a non-numeric type throws
		// NumberFormatException.
		switch (Integer.valueOf(objectType)) {
		case 4:
		case 5:
		case 6:
			is = true;
			break;
		}
		return is;
	}

	// 设置标题的值
	private String getTitleName(String objectType, boolean isedit) {

		String objListActionType = "";
		if (isedit) {

			objListActionType = getResources().getString(R.string.edit)
					+ titleStr;

		} else {

			objListActionType = getResources().getString(
					R.string.edit_order_title_new)
					+ titleStr;
		}

		return objListActionType;

	}
	private void alert(Activity activity) {
		// Offers three choices: the neutral button submits with saveParaData, the negative button
		// finishes with result code 544 and the launching intent, and the positive button only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.alter_title));
		builder.setNeutralButton(
				getResources().getString(R.string.submittijiao),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AddVisitActivity.this.submit(AddVisitActivity.this,
								saveParaData.getClientid(), 
								saveParaData.getSubmittype(),
								saveParaData.getMainid(), 
								saveParaData.getMainfuninfo(),
								saveParaData.getActiontype());
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.alter_confirm_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(544,
								getIntent());
						finish();
					}
				});

		builder.setPositiveButton(
				getResources().getString(R.string.alter_not_cancel),
				null);

		builder.create().show();
	}
	@Override
	public void onBackPressed() {
		alert(this);
	}
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 1000 writes the formatted address onto the current GPS info, which
		// later saves attach.
		if(rCode == 1000){
			getGpsInfo().setAddress(result.getRegeocodeAddress().getFormatAddress());
		}
	}
}
