/*
 * Drives a server-defined create or edit form for several CRM object types, which are keyed by the
 * numeric string objectType. onCreate installs one Handler that receives each provider reply by
 * message code, then runs initViews, addSubmitListener, the TemplateVOProvider constructor and
 * initData in that order. initData reads the launching Intent, fills saveParaData and requests the
 * template; when the template arrives (code 3), updateUI builds the form. Submit, save, delete and
 * leave all read the shared fields objectType, objectid, funInfo, isedit and saveParaData, and the
 * per-type lookups turn objectType into the action names sent to the server.
 */
package wa.android.crm.serviceorder.activity;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.CommonFormLayout;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.dataprovider.DelCFDataProvider;
import wa.android.crm.commonform.dataprovider.TemplateVOProvider;
import wa.android.crm.commonform.view.CFTextEditView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.customer.activity.AttendMapActivity;
import wa.android.crm.customer.dataprovider.SubmitObjectActionProvider;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Header;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

/**
 * Implements the geocode listener so that setLocation can register this activity as the receiver
 * of reverse-geocode results.
 */
public class ServiceOrderNewFormActivity extends CommonFormActivity implements
		GeocodeSearch.OnGeocodeSearchListener 
{

	/**
	 * Read from the "titleStr" extra; it prefixes the window title and travels as the "title"
	 * extra to the list screen.
	 */
	private String titleStr;
    /**
     * Component passed in the "templatevo" extra. It supplies funInfo from its first action and is
     * sent again on each template request, both the first one and a refresh (code 9).
     */
    private TemplateComponentVO templatevo;
    /**
     * Built once in initData. The submit button, the back dialog and delete all read its client
     * id, submit type, main id, fun info list and action type.
     */
    private SaveParaData saveParaData;
    /**
     * Must exist before initData runs, because initData sets ismutilline on it and calls request0.
     */
    private TemplateVOProvider provider;
    /**
     * Request code that lets onActivityResult tell the AttendMapActivity result apart from other
     * results.
     */
    private final static int REQUEST_CODE_MAP = 101;
    /**
     * Created lazily on the first location update for a new type "5" object, then reused for later
     * updates.
     */
    private GeocodeSearch geocodeSearch;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler= new Handler()
		{
			@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
			@Override
			public void handleMessage(Message msg) {
				ExceptionEncapsulationVO ex;
				// Most branches dismiss progressDlg after handling. Code 9 does not, because it
				// starts another request. A code not listed here does nothing and leaves the
				// dialog showing.
				switch (msg.what) {
				case -10://网络错误
					toastMsg(getResources().getString(R.string.net_error));
					progressDlg.dismiss();
					break;
				case 0://查找同属性信息
					Map<?,?> map2 = (Map<?,?>)msg.obj;
					updateReferTo(map2);
					progressDlg.dismiss();
					break;
				case 1://删除数据分支
					delSucess();
					progressDlg.dismiss();
					break;
				case 2://保存
					Map<?,?> map0 = (Map<?,?>)msg.obj;
					saveSucess(map0);
					progressDlg.dismiss();
					break;
				case 3://templateVO 分支
					// Stores the template in the inherited templateVO before building the form.
					// The relocate button is added only in edit mode, and addGPSUpdateBtn further
					// limits it to types 1 and 2.
					templateVO=(TemplateVO)msg.obj;
					updateUI();
	        		if(isedit)
	        		{
	        			addGPSUpdateBtn(commonForm);
	        		}
					progressDlg.dismiss();
					break;
				case 4://异常 分支
					Map<String, Object> mapforerror= (Map<String,Object>)msg.obj;
					ex= (ExceptionEncapsulationVO) mapforerror.get("exception");
					// Shows only the first message, so the reply must carry at least one. The same
					// map is then still handed to updateReferTo.
					toastMsg(ex.getMessageList().get(0));
					
	        			updateReferTo(mapforerror);
	        		
					progressDlg.dismiss();
					break;
				case 5://异常 为空分支
					// The "flagexception" variant: it toasts the first flag message and replaces
					// the form with the no-data view.
					Map<String, Object> mapforflag= (Map<String,Object>)msg.obj;
					ExceptionEncapsulationVO exflge= (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					String str=exflge.getFlagmessageList().get(0);
					toastMsg(str);
					
						showNODataView();
					progressDlg.dismiss();
					break;
				case 6://参照的公式项
					Map<?,?> fomulamap = (Map<?,?>)msg.obj;
					updateFomulaItem(fomulamap);
					progressDlg.dismiss();
					break;

				case 7://单个更新response
					Map<?,?> map7 = (Map<?,?>)msg.obj;
					updateCell(map7);
					progressDlg.dismiss();
					break;
				case 8://single cell 异常 为空分支
					// Single-cell flag error; unlike code 5 it keeps the form and only shows the
					// message.
					Map<?,?> flag = (Map<?,?>)msg.obj;
					ExceptionEncapsulationVO flag1= (ExceptionEncapsulationVO) flag.get("flagexception");
					toastMsg(flag1.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 9://刷新
					requestAgain();
					break;
				case 11://cell异常
					Map<?,?> error = (Map<?,?>)msg.obj;
					ExceptionEncapsulationVO error1= (ExceptionEncapsulationVO) error.get("exception");
					toastMsg(error1.getMessageList().get(0));
					progressDlg.dismiss();
					break;	
				case 15://获取附近地点
					Map<?,?> gpsmap = (Map<?,?>)msg.obj;
                    checkGpsInMap(gpsmap);
                    progressDlg.dismiss();
                    break; 
					
				case 17://删除CELL
					Map<?,?> map17 = (Map<?,?>)msg.obj;
					 deleteCell(map17);
					 progressDlg.dismiss();
					 break;
					 
				// Save succeeded on a path that offers approval. objectid changes only when
				// "saveformdata" is present, and the dialog text comes from the "desc" entry.
				case 48://保存返回结果，起始 +提交分支
					progressDlg.dismiss();
					Map<?,?> mapid = (Map<?,?>) msg.obj;
					SaveCFVOSuc data0 = (SaveCFVOSuc) mapid.get("saveformdata");
					if(data0!=null)
					{
					    objectid = data0.getId();	
					}
					
					new AlertDialog.Builder(ServiceOrderNewFormActivity.this)
					.setTitle(getString(com.galnovex.utils.R.string.tip)).setMessage((String)mapid.get("desc"))
					.setPositiveButton(getString(R.string.submit_approval), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Approval is sent for the objectid just stored above; its reply comes
							// back through this same handler.
							dosubmit();
						}
					})
					.setNegativeButton(getString(R.string.just_save), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent i = new Intent();
							i.putExtra("objectid", objectid);
							// Result code 1 with the saved id tells the caller to refresh, without
							// sending for approval.
							setResult(1, i);
							finish();
						}
					})
					.show();
					break;
				}
			}
		};
		// initViews must run first, because addSubmitListener and initData use submitButton,
		// backButton and title.
		initViews();
		addSubmitListener();
		provider = new TemplateVOProvider(this,handler);
		initData();
		
	}

	private void dosubmit() {
		showProgress(false);
        // Sends the "approval" action for the current objectid together with the device GPS info
        // and funInfo.
        SubmitObjectActionProvider submit = new SubmitObjectActionProvider(ServiceOrderNewFormActivity.this, handler);
        submit.submitObjectAction(clientId,objectType,"approval", objectid,
                V631BaseActivity.getGpsInfo(), funInfo);
		
	}

	protected void checkGpsInMap(Map<?, ?> gpsmap) {
		
	}

	private void updateFomulaItem(Map<?, ?> fomulamap) {
		
	}

	private void requestAgain() {
	// Refresh (code 9) requests the same template from the Intent again, passing null as the
	// second argument just as initData does.
	provider.request0(templatevo, null);		
	}

	private void delSucess() {
		// Runs after a delete reply (code 1) and reopens the object list for this objectType,
		// using the detail and related-list action pair from getActionType.
		Intent intent = new Intent();
		intent.putExtra("funInfo", funInfo);
		intent.putExtra("objectType", objectType);
		intent.putExtra("title", titleStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("actiontype", getActionType(objectType));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MajorObjectListActivity.class);
		// finish precedes startActivity. FLAG_ACTIVITY_CLEAR_TOP lets an existing list instance
		// lower in the task be reused, with the screens above it cleared.
		finish();
		startActivity(intent);//删除成功跳转
		
	}

	@Override
	protected void initData() {
		// The super call runs first so the base class state exists before manualGpsInfo is blanked
		// and the fields below are overwritten.
		super.initData();
		
		manualGpsInfo.setHelevation("");
		manualGpsInfo.setJlongitude("");
		manualGpsInfo.setWlatitude("");
		
		Intent intent =this.getIntent();
        isedit = intent.getBooleanExtra("isedit", false);
        // objectType must be a numeric string, because every switch here calls Integer.valueOf on
        // it; a null or non-numeric value throws.
        objectType = intent.getStringExtra("objectType");
        titleStr = intent.getStringExtra("titleStr");
        objectid = intent.getStringExtra("objectid");
        ishavesub = intent.getBooleanExtra("ishavesub", false);
        // titleStr is read first because getTitleName concatenates it. A missing extra would
        // produce the text "null" as the prefix.
        String titlename = getTitleName(objectType,isedit);
        title.setText(titlename);
		templatevo =(TemplateComponentVO)intent.getSerializableExtra("templatevo");
		if(templatevo!=null)
		{
		    funInfo =templatevo.getActionList().get(0).getFunInfo();
		}
		saveParaData = new SaveParaData();
		saveParaData.setActiontype(getSaveActionType(objectType));
		// The client id is fixed at "1" for save, submit and delete.
		saveParaData.setClientid("1");
		List<FunInfoVO> list = new ArrayList<FunInfoVO>();
		list.add(funInfo);
		saveParaData.setMainfuninfo(list);
		// Edit mode sends submit type "2" with the existing id, marks types 1 and 2 as special
		// edits and turns on multi-line for types 4 and 6. Create mode sends type "1" with an
		// empty main id.
		if(isedit)
		{
			switch (Integer.valueOf(objectType)) 
			{
			case 1:
				case 2:
				isSpecialIdit  =true;
				break;

			default:
				break;
			}
		   
			saveParaData.setMainid(objectid);
			saveParaData.setSubmittype("2");
			provider.ismutilline = isMtiline(objectType);
		}
		else
		{
			saveParaData.setMainid("");
			saveParaData.setSubmittype("1");
		}
		// Back goes through the same three-way dialog as the hardware back key, so unsaved input
		// is never dropped silently.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert(ServiceOrderNewFormActivity.this);
			}
		});
        // The reply arrives as code 3, or as code 4 or 5 on failure.
        provider.request0(templatevo,null);
	}

    public void setLocation(Location location)
    {
    	// The super call runs for every object type; the reverse geocode below runs only when a
    	// new activity object (type "5") is being created.
    	super.setLocation(location);    
    	
    	if("5".equals(objectType))//对于活动对象
    	{
    		if(!isedit)//如果是创建
    		{
    			if (geocodeSearch == null) {
        			geocodeSearch = new GeocodeSearch(this);
        			geocodeSearch.setOnGeocodeSearchListener(this);
        		}

    			 LatLonPoint loc = new LatLonPoint(location.getLatitude(), location.getLongitude());   			    		    	
    			 // Query uses a search radius of 1 and the "autonavi" coordinate type. The answer
    			 // arrives asynchronously in onRegeocodeSearched.
    			 RegeocodeQuery regeocodeQuery = new RegeocodeQuery(loc, 1f,"autonavi");
    			 geocodeSearch.getFromLocationAsyn(regeocodeQuery);  
    		}
    	}
    }
    
	private void addSubmitListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while a field holds focus only clears that focus and hides the keyboard.
				// Submitting needs a tap with no focused child.
				if (commonForm.getFocusedChild() != null) {
					commonForm.getFocusedChild().clearFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(commonForm.getWindowToken(), 0);
				} else {
					 submit(ServiceOrderNewFormActivity.this, saveParaData.getClientid(),
					            saveParaData.getSubmittype(), saveParaData.getMainid(),
					            saveParaData.getMainfuninfo(), saveParaData.getActiontype());
				}
			}
		});
	}//提交数据



	@Override
	protected void saveSucess(Map<?, ?> map)
	{
		// The super call runs first. If the reply carries no "saveformdata", the screen just
		// closes.
		super.saveSucess(map);
		SaveCFVOSuc data = (SaveCFVOSuc) map.get("saveformdata");
		if (data != null) {
			String objectid1 = data.getId();
			// Edit mode returns the saved id with result code 1 and closes.
			if (this.isedit) {
				Intent i = new Intent();
				i.putExtra("objectid", objectid1);
				setResult(1, i);
				finish();
			} else {
				List<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
				funinfoList.add(funInfo);
				Intent intent = new Intent();
				intent.putExtra("funinfo", (Serializable) funinfoList);
				intent.putExtra("id", objectid1);
				intent.putExtra("title", titleStr);
				intent.putExtra("actiontype", getActionType(objectType));
				intent.putExtra("objectType", objectType);
				// Create mode returns result data by type: types 1, 3 and 7 use code 2, and types
				// 2, 4, 5 and 6 use code 1. This Intent is only passed back as result data and is
				// not started here. Any other type leaves the screen open.
				switch (Integer.valueOf(objectType)) {
				case 1:
				case 3:// 联系人
				case 7:
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ServiceOrderNewFormActivity.this, MajorObjectListActivity.class);
					setResult(2, intent);
					this.finish();
					break;

				case 2:
				case 4:// 商机
				case 5:// 活动
				case 6:// 自定义
					intent.putExtra("funInfo", funInfo);
					intent.putExtra("objectType", objectType);
					intent.putExtra("title", titleStr);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(ServiceOrderNewFormActivity.this, MajorObjectListActivity.class);
					setResult(1, intent);
					this.finish();
					break;			
				default:
					break;
				}
			}
		} else {
			this.finish();
		}
		
	}


    /**
     * Returns a pair holding the detail action and the related-list action. For example, "7" gives
     * getSeviceOrderDetail and getServiceOrderRelateObjectList. A type outside 1 to 7 keeps two
     * empty strings.
     */
    private String[] getActionType(String objectType) {
        String objListActionType[] = new String[] { "", "" };
        
        switch (Integer.valueOf(objectType)) {
            case 1:
                objListActionType[0] = "getCustomerObjectDetail";
                objListActionType[1] = "getCustomerRelateObjectList";
                break;
            case 2:// 线索
                objListActionType[0] = "getLeadObjectDetail";
                objListActionType[1] = "getLeadRelateObjectList";
                break;
            case 3:// 联系人
                objListActionType[0] = "getContactorDetail";
                objListActionType[1] = "getContactorROList";
                break;
            case 4:// 商机
                objListActionType[0] = "getBOObjectDetail";
                objListActionType[1] = "getBORelateObjectList";
                break;
            case 5:// 活动
                objListActionType[0] = "getActionObjectDetail";
                objListActionType[1] = "getActionRelateObjectList";
                break;
            case 6:// 自定义
                objListActionType[0] = "getCFormDetail";
                objListActionType[1] = "getCFormRelateObjectList";
                break;                
            case 7://订单
            	objListActionType[0]="getSeviceOrderDetail";
            	objListActionType[1]="getServiceOrderRelateObjectList";
            	break;
        }
        return objListActionType;

    }
    
	 protected void addGPSUpdateBtn(CommonFormLayout detailView) {
	        // Only types "1" and "2" get the relocate button.
	        if (objectType.equals("1") || objectType.equals("2")
					) {
	            Button button = new Button(this);
	            button.setBackgroundResource(R.drawable.button_bk_blue);
	            button.setText(getString(R.string.relocated));
	            button.setTextColor(Color.rgb(255, 255, 255));
	            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
	            // Sizes are in dp, scaled by display density. At density 2.0 the button is 96 px
	            // tall, with margins of 16, 48 and 16 px and none at the bottom.
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    (int) (48 * getResources().getDisplayMetrics().density));
	            params.setMargins(
	                    (int) (8 * getResources().getDisplayMetrics().density),
	                    (int) (24 * getResources().getDisplayMetrics().density),
	                    (int) (8 * getResources().getDisplayMetrics().density), 0);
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
	        // Opens the map picker; its result is matched by REQUEST_CODE_MAP in onActivityResult.
	        Intent intent = new Intent(this, AttendMapActivity.class);
	        startActivityForResult(intent, REQUEST_CODE_MAP);
	    }
	 
		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // super runs for every request code, so results this class does not handle still reach
	        // the base class.
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
	            case REQUEST_CODE_MAP:
	                // A cancelled picker leaves manualGpsInfo as it was; only RESULT_OK reads the
	                // "location" extra.
	                if (resultCode == Activity.RESULT_OK) {
	                    Location location = data.getParcelableExtra("location");
	                    manualGpsInfo.setLocation(location);
	                }
	                break;
	        }
	    }
		
		  protected void addDelButton(CommonFormLayout detailView) {
		        // Type "4" gets no delete button and ishavedel stays untouched; every other type
		        // sets it and adds the button.
		        if(!objectType.equals("4"))//商机屏蔽删除按钮
				{
		        detailView.ishavedel = true;
		        Button button = new Button(this);
		        button.setBackgroundResource(0);
		        button.setTextColor(Color.rgb(255, 255, 255));
		        button.setBackgroundResource(R.drawable.button_bk_red);
		        button.setText(getString(com.galnovex.utils.R.string.delete));
		        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.MATCH_PARENT,
		                (int) (48 * getResources().getDisplayMetrics().density));
		        params.setMargins(
		                (int) (8 * getResources().getDisplayMetrics().density),
		                (int) (24 * getResources().getDisplayMetrics().density),
		                (int) (8 * getResources().getDisplayMetrics().density),
		                (int) (0 * getResources().getDisplayMetrics().density));
		        button.setLayoutParams(params);
		        button.setGravity(Gravity.CENTER);
		        button.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                AlertDialog.Builder builder = new AlertDialog.Builder(
		                		ServiceOrderNewFormActivity.this);
		                builder.setMessage(getString(R.string.isdelete));
		                // The confirming choice sits on the negative slot and cancel on the
		                // positive slot. The delete uses the main id from saveParaData, and a
		                // success reply (code 1) leads to delSucess.
		                builder.setNegativeButton(getString(R.string.ok),
		                        new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                                progressDlg.show();
		                                DelCFDataProvider delProvider = new DelCFDataProvider(
		                                		ServiceOrderNewFormActivity.this, handler);
		                                delProvider.delObject(getDelActionType(objectType), saveParaData
                                                        .getClientid(), saveParaData
		                                        .getMainid(), funInfo,
		                                        V631BaseActivity.getGpsInfo());
		                            }
		                        });
		                builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
		                builder.create().show();
		            }
		        });	        
		        detailView.addView(button);
				}
		    }

		/**
		 * Maps the type to the save action name, for example "5" to saveActionData. An unknown
		 * type yields an empty string.
		 */
		private String getSaveActionType(String objectType) {
			String objListActionType = "";
			switch (Integer.valueOf(objectType)) {
			case 1:
				objListActionType = "saveCustomerData";
				break;
			case 2:// 线索
				objListActionType = "saveLeadData";
				break;
			case 3:// 联系人
				objListActionType = "saveContactor";
				break;
			case 4:// 商机
				objListActionType = "saveBOData";
				break;
			case 5:// 活动
				objListActionType = "saveActionData";
				break;
			case 6:// 自定义
				objListActionType = "saveCFormData";
				break;	
			case 7:
				objListActionType = "saveSeviceOrderData";
				break;//订单
			}
			return objListActionType;
		}
		
		

		/**
		 * True only for types 4 and 6; initData reads it only in edit mode.
		 */
		private boolean isMtiline(String objectType) {//是否自定义多行
			boolean is = false;
			switch (Integer.valueOf(objectType)) 
			{ 
			case 4:// 商机
				is=true;
				break;
			case 6:// 自定义
				is = true;
				break;
			}
			return is;
		}		
		
	/**
	 * Maps the type to the delete action name used by the delete button; an unknown type yields an
	 * empty string.
	 */
	private String getDelActionType(String objectType) {//获取删除type
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType = "delCustomerObject";
			break;
		case 2:// 线索
			objListActionType = "delLeadObject";
			break;
		case 3:// 联系人
			objListActionType = "delContactor";
			break;
		case 4:// 商机
			objListActionType = "delBOObject";
			break;
		case 5:// 活动
			objListActionType = "delActionObject";
			break;
		case 6:// 自定义
			objListActionType = "delCFormObject";
			break;
		case 7://订单
			objListActionType = "delSeviceOrder";
			break;
		}
		return objListActionType;
	}
	
/**
 * isCopy receives isedit, so true appends the edit label and false appends the new-order label to
 * titleStr.
 */
private String getTitleName(String objectType,boolean isCopy)
{
	String objListActionType = "";
	if (isCopy) 
	{
		objListActionType = titleStr + getString(com.galnovex.utils.R.string.edit);
	} else 
	{
		objListActionType = titleStr + getString(R.string.edit_order_title_new);
	}
	return objListActionType;
}

	/**
	 * Three choices: the neutral one submits with saveParaData, the negative one closes without
	 * saving, and the positive one has no listener, so it only dismisses and keeps the form.
	 */
	private void alert(Activity c) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.alter_title));

		builder.setNeutralButton(getString(R.string.submittijiao), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			    submit(ServiceOrderNewFormActivity.this, saveParaData.getClientid(),
			            saveParaData.getSubmittype(), saveParaData.getMainid(),
			            saveParaData.getMainfuninfo(), saveParaData.getActiontype());
				
			}

		});
		builder.setNegativeButton(getString(R.string.alter_confirm_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setPositiveButton(getString(R.string.alter_not_cancel), null);
		builder.create().show();
	}
	
	/**
	 * The super method is not called, so back never closes the screen directly; it always shows
	 * the dialog.
	 */
	public void onBackPressed() {
		alert(this);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		// Only result code 1000 writes the formatted address into the GPS info; any other code
		// leaves it unchanged.
		if (arg1 == 1000) 
		{
			getGpsInfo().setAddress(arg0.getRegeocodeAddress().getFormatAddress());

		} 
	}
	
	 public void getCommonRefer(CFReferView referView) {
		// The contact field needs a customer first. Its picker is filtered by the customer id sent
		// in the "type" extra, along with the org id from funInfo.
		if(referView.getItemKey().equals("pk_contact_vname"))
		{
			String customerID = getCustomerID();
			if(!customerID.equals(""))
			{
				Intent i = new Intent(this, ServiceOrderReferValuesActivity.class);
		        ElementDataVO viewAttribute = referView.getViewAttribute();
		        i.putExtra("itemkey", referView.getItemKey());
		        i.putExtra("itemname", viewAttribute.getItemName());
		        i.putExtra("referto", viewAttribute.getReferTo());
		        i.putExtra("relatedpathlist", viewAttribute.getReferTo());
		        i.putExtra("orgid",funInfo.getOrgid());
		        i.putExtra("type",customerID);
		        if(referView.getRelatedItemList()!=null)
		        {
		            i.putExtra("hasrelated", "true");
		        }
		        // The view's id is the request code, so the returned value can be matched back to
		        // this refer view.
		        startActivityForResult(i,referView.getId());
			}
			else
			{
				toastMsg(getString(R.string.pselectCustomer));
			}
		}
		else
		{
			// Every other refer key falls back to the base class picker.
			super.getCommonRefer(referView);
		}
	}
	 private String getCustomerID()
	 {
		 // Searches only the direct children of the first header group, so at least one group must
		 // exist. It returns the text of the first CFTextEditView keyed "pk_account", or "" when
		 // none is found.
		 CommonFormGroupView groupView = commonForm.getHeaderGroupList().get(0);
		 
		 for(int i=0;i<groupView.getChildCount();i++)
		 {
			 if(groupView.getChildAt(i) instanceof CFTextEditView)
			 {
				 if(((CFTextEditView) groupView.getChildAt(i)).getItemKey().equals("pk_account"))
				 {
					 return ((CFTextEditView) groupView.getChildAt(i)).getEditTextStr();
				 }
			 }
		 }
		return "";
	 }

    public void updateUI() {
        if (templateVO == null) {
            showNODataView();
        } else {
        	// When editing a type "7" object, the customer field is locked before initContent, so
        	// the flag is already in the data the form builds its views from.
        	if(isedit&&objectType.equals("7"))
        	{
        		setCustomerInput();
        	}
            commonForm.setEdit(isedit);
            commonForm.ishavesub = this.ishavesub;
            commonForm
                    .initContent(templateVO, new ElementViewFactory(this));

			// Gathers every header element that has a default refer value and related items, first
			// from headerbound and then from each header group, and sends them in one batch
			// request only when at least one is found.
			List<ReferToItemVO> referToItemList = new ArrayList<ReferToItemVO>();
			List<ElementGroupVO4Header> listHeaderGroup = templateVO
					.getHeaderList();
			ElementGroupVO4Header headerbound = templateVO.getHeaderbound();
			if (headerbound != null) {
				List<ElementDataVO> elements = headerbound.getElements();
				setReferRelated(elements, referToItemList);
			}

			if(listHeaderGroup!=null&&listHeaderGroup.size()!=0)
			{
				for (ElementGroupVO4Header header : listHeaderGroup) 
				{
					if(header!=null)
					{
						List<ElementDataVO> elementList = header.getElements();
						setReferRelated(elementList, referToItemList);						
					}
				}
			}
			if (referToItemList.size() > 0) {
				getBReferRelated(null, true, referToItemList, null);
			}

        }
    }
    private void setCustomerInput()
    {
        // Walks every header group and element and assumes getHeaderList is non-null; each match
        // keyed "pk_account_vname" becomes non-editable.
        for (ElementGroupVO4Header elementgroup: templateVO.getHeaderList())
        {
            for(ElementDataVO elementDataVO :  elementgroup.getElements())
            {
                if(elementDataVO.getItemKey().equals("pk_account_vname"))
                {
                    elementDataVO.setEditable(false);

                }
            }
        }
    }

	private void setReferRelated(List<ElementDataVO> elementList,
			List<ReferToItemVO> referlist) {
		if (elementList != null) {
			for (ElementDataVO ele : elementList) 
			{
				if(ele.getItemType()!=null)
				{
					// An element qualifies only with type "refertype", a non-empty default PK and
					// at least one related item. For example, two related items give one
					// ReferToItemVO carrying two path strings.
					if(ele.getItemType().equals("refertype")&&ele.getDefaultReferPK()!=null&&!ele.getDefaultReferPK().equals(""))
					{
						List<RelatedItemVO> relatedItemList = ele.getRelatedItemList();
						if(relatedItemList != null && relatedItemList.size() > 0)
						{
							ReferToItemVO referToItem = new ReferToItemVO();
							referToItem.setItemkey(ele.getItemKey());
							referToItem.setReferto(ele.getReferTo());
							referToItem.setPkvalue(ele.getDefaultReferPK());
							List<String> list = new ArrayList<String>();
							for (RelatedItemVO related : relatedItemList) {
								list.add(related.getRelatedPathString());
							}
							referToItem.setRelatedpathlist(list);
							referlist.add(referToItem);
						}
					}
				}
				
			}
		}
	}

	
}
