/*
 * Shows a pageable, searchable list of one object type, lets the user tick several rows, and
 * submits the ticked ids as "add" links to the record named by the incoming "id" extra. onCreate
 * reads the extras, builds the views and installs the Handler that is passed to every provider,
 * then starts the first load of objects and schemes. Providers answer by message code: 0 list
 * data, 1 sub-types, 4 and 5 errors that still carry list data, 7 submit done, -10 no data. A
 * selection is kept both as a flag on each MajorObjectVO and in the ids list, and the add button
 * label shows the count. Creating a new object goes through a sub-type choice to a form, and a
 * successful return from it reloads the list.
 */
package wa.android.crm.object.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.commonform.data.SchemeVO;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.customer.adapter.RelateSelectAdapter;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.ObjectListProvider;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.crm.object.dataprovider.SubmitSelectObjProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

/**
 * 链接客户/商机/联系人
 */
public class RelateSelectObjList extends ObjectListActivity {
	private BaseAdapter adapter;
	/**
	 * Rows shown by the adapter; cleared on a reload from offset 1 and appended to for later
	 * pages.
	 */
	protected List<MajorObjectVO> referList = new ArrayList<MajorObjectVO>();
	private List<SchemeVO> schemelist = new ArrayList<SchemeVO>();
	/**
	 * Start offset sent to the server, not a page number: 1 on every reload and raised by 25 on
	 * each load-more, giving 1, 26, 51 and so on.
	 */
	private int pageCount = 1;
	/**
	 * Id of the chosen query scheme, empty for none; cleared again after each list reply by
	 * storeSchemeList and by switchSearchMode.
	 */
	private String queryID = "";
	private String titleStr;
	private String mainid;
	private String initActionType;
	private FunInfoVO funInfo;
	/**
	 * Ids of the ticked rows without duplicates; updateList never touches it, so it outlives
	 * reloads of referList.
	 */
	private List<String> ids;
	/**
	 * Type name used for the template and sub-type requests, set from the numeric objectType by
	 * clickAddBtn.
	 */
	protected String objecttype;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relateselect_objectlist);
		// 获取从Activity A中Intent传递的参数信息
		Intent intent = getIntent();
		objectType = intent.getStringExtra("objectType");
		mainid = intent.getStringExtra("id");
		// Falls back from the stored contact info to the "funinfo" extra and then to an empty
		// FunInfoVO, so funInfo is non-null from here on.
		funInfo = Constants.getContactInfo(this);
		if (funInfo == null)
			funInfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
		if (funInfo == null)
			funInfo = new FunInfoVO();
		titleStr = funInfo.getName();
		ids = new ArrayList<String>();

		initView();
		initViewByObjectType();

		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					// 获取主对象数据
					Map map = (Map) msg.obj;
					updateList(map);
					storeSchemeList(map);
					listViewComplete();
					break;
				case 7:
					// Submit finished; the screen closes with result code 1.
					progressDlg.dismiss();
					submitsuccess();
					break;
				case -10:
					showNoDataView();
					listViewComplete();
					break;
				case 1:
			          // Sub-type list for the new-object flow requested by clickAddBtn.
			          Map map1 = (Map) msg.obj;
			          updateSubType(map1);
			          progressDlg.dismiss();
			          break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					// Flag exception: the first flag message is shown, then any list data in the
					// same map is still applied.
					ExceptionEncapsulationVO flagEx = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(flagEx.getFlagmessageList().get(0));
					updateList(mapforflag);
					listViewComplete();
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					// Error reply: the first message is shown and the map is still passed to
					// updateList, which shows the no-data view on an empty first page.
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					listViewComplete();
					break;
				default:
					break;
				}
			}

			// Ends the refresh animation, redraws the rows, scrolls to the position equal to the
			// current offset (26 after one load-more) and closes the progress dialog.
			private void listViewComplete() {
				staffListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				staffListView.setSelection(pageCount);
				if (progressDlg.isShowing())
					progressDlg.dismiss();
			}
		};
		// Must run after the handler is assigned, because the providers it creates take the
		// handler at construction.
		initMajorObjListView();
	}
	
	private void submitsuccess() {
		// Result code 1 tells the caller the links were saved.
		setResult(1);
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		addButton.setBackgroundResource(0);
		// Label is the "sure" text followed by the count in parentheses, for example "(0)" at
		// start; the item click listener rewrites it after every toggle.
		addButton.setText(getString(com.galnovex.utils.R.string.sure)+"("+ids.size()+")");
		addButton.setTextColor(Color.parseColor("#33aaff"));
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends every collected id with action "add" against mainid; the reply arrives as
				// message 7. With nothing selected only a hint is shown.
				if (ids.size() > 0) {
					progressDlg.show();
					SubmitSelectObjProvider submitProvider = new SubmitSelectObjProvider(
							RelateSelectObjList.this, handler);
					submitProvider.submitSelectObjList(ids, "add", mainid);
				} else {
					toastMsg(getString(R.string.selectObject));
				}
			}
		});
		addButton.setVisibility(View.VISIBLE);
		searchpanel.setVisibility(View.VISIBLE);
	}

	protected void initViewByObjectType() {

		titleText.setText(titleStr);
		adapter = new RelateSelectAdapter(this, referList);

	}

	/**
	 * Attaches the adapter, shows progress, requests the first objects and schemes without
	 * condition, and installs the row toggle listener.
	 */
	protected void initMajorObjListView() {
		staffListView.setAdapter(adapter);
		progressDlg.show();
		ObjectListProvider provider = new ObjectListProvider(this, handler,
				objectType, funInfo);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 销毁当前页
				finish();
			}
		});
		initHistoryListView();
		// 第一次下拉listview，刷新数据且查询条件清空
		queryID = "";
		provider.getObjectandSchemeList("", queryID);

		staffListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long id) {
						// The row id indexes referList; the flag and the ids list change together,
						// so tapping one row twice goes 0 → 1 → 0 on the button label.
						if (referList.get((int) id).getIsSelected()) {
							referList.get((int) id).setIsSelected(false);
							ids.remove(referList.get((int) id).getId());
							adapter.notifyDataSetChanged();
						} else {
							referList.get((int) id).setIsSelected(true);
							// The contains check keeps ids unique when a row is ticked again after
							// a reload showed it unticked.
							if (!ids.contains(referList.get((int) id).getId()))
								ids.add(referList.get((int) id).getId());
							adapter.notifyDataSetChanged();
						}
						addButton.setText(getString(com.galnovex.utils.R.string.sure)+"("+ids.size()+")");
					}

				});
	}

	@Override
	protected void clickDuplicateCheckButton() {
	}

	/**
	 * Tapping a history entry searches with that text from offset 1; the last entry (index count -
	 * 1) clears the condition instead. Either way the search box then shows the condition used.
	 */
	private void initHistoryListView() {
		histryListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 显示员工列表
						showStaffListview();
						if (((int) arg3) < (listadapter.getCount() - 1)) {
							condition = listadapter.getItem((int) arg3);
							progressDlg.show();
							pageCount = 1;
							ObjectListProvider provider = new ObjectListProvider(
									RelateSelectObjList.this, handler,
									objectType, funInfo);
							provider.getObjectList(condition, queryID, ""
									+ pageCount);

						} else {
							// 历史快捷查询项清空时，直接点击清空查询条件进行查询
							condition = "";
							progressDlg.show();
							pageCount = 1;
							ObjectListProvider provider = new ObjectListProvider(
									RelateSelectObjList.this, handler,
									objectType, funInfo);
							provider.getObjectList(condition, queryID, ""
									+ pageCount);
						}
						searchEditText.setText(condition);
					}
				});
	}

	/**
	 * A non-empty reply replaces referList on offset 1 or is appended otherwise; fewer than 25
	 * rows, the load-more step, turns load-more off, so a first reply of 10 rows allows no further
	 * paging. An empty reply on offset 1 clears the list and shows the no-data view, and an empty
	 * later page keeps the rows and stops paging.
	 */
	private void updateList(Map map) {
		MajorObjectList objectList = null;
		objectList = (MajorObjectList) map.get("formlistdata");
		if ((objectList != null)
				&& (objectList.getMajorObjectVOList() != null)
				&& (objectList.getMajorObjectVOList().size() != 0)) {
			// Re-attaches the adapter and refresh listener on every non-empty reply.
			initData();
			List<MajorObjectVO> newList = objectList.getMajorObjectVOList();
			if (pageCount == 1) {
				referList.clear();
			}
			referList.addAll(newList);
			if (newList.size() < 25) {
				staffListView.setCanLoad(false);
			} else {
				staffListView.setCanLoad(true);
			}
			if (staffListView.getVisibility() != View.VISIBLE) {
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}
		} else if (pageCount == 1) {
			referList.clear();
			showNoDataView();
		} else if (referList.size() == 0) {
			showNoDataView();
		} else {
			staffListView.setCanLoad(false);
		}
	}

	/**
	 * Pull-down reloads from offset 1; load-more raises the offset by 25 and asks for the next
	 * slice with the same condition and scheme.
	 */
	private void initData() {
		staffListView.setAdapter(adapter);
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				ObjectListProvider provider = new ObjectListProvider(
						RelateSelectObjList.this, handler, objectType, funInfo);
				pageCount = 1;
				provider.getObjectList(condition, queryID, "" + pageCount);
			}

			@Override
			public void onDownRefresh() {
				pageCount = pageCount + 25;
				ObjectListProvider provider = new ObjectListProvider(
						RelateSelectObjList.this, handler, objectType, funInfo);
				provider.getObjectList(condition, queryID, "" + pageCount);
			}
		});

	}


	private void storeSchemeList(Map map) {
		queryID = "";
	}

	@Override
	protected void searchOnKeyListener() {
		// Keyboard search restarts from offset 1 with the current condition and scheme.
		progressDlg.show();
		pageCount = 1;
		ObjectListProvider provider = new ObjectListProvider(this, handler,
				objectType, funInfo);
		provider.getObjectList(condition, queryID, "" + pageCount);
	}

    /**
     * With no sub-types only a toast is shown; with exactly one its id is used directly; with
     * several the user picks a name from a dialog. Each path that sets a sub-type then opens the
     * new-object form.
     */
    private void updateSubType(Map map)
    {
      SubBnsTypeListVO subTypeListVO = (SubBnsTypeListVO)map.get("subbnstypelist");

      if ((subTypeListVO == null) || (subTypeListVO.getList() == null) || (subTypeListVO.getList().size() <= 0)) {
        toastMsg(getString(
          R.string.getNoBusinessType));
        return;
      }

      List list = subTypeListVO.getList();
      int size = list.size();
      if (size == 1)
      {
    	  String subbnstype=((SubBnsTypeVO)list.get(0)).getId();
    	  funInfo.setSubbnstype(subbnstype);
		  addObject();
      }
      else
      {
        String[] arr = new String[size];

        for (int i = 0; i < size; i++)
        {
          arr[i] = 
            ((SubBnsTypeVO)list.get(i))
            .getName();
        }

        new AlertDialog.Builder(this).setTitle(
          R.string.pub_obj_subbnstype)
          .setItems(arr, 
          new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
        	  String subbnstype=((SubBnsTypeVO)list.get(which)).getId();
        	  funInfo.setSubbnstype(subbnstype);
				  addObject();
            }
          })
          .setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null)
          .show();
      }
    }

	@Override
	protected void clickAddBtn() {
        // Maps objectType 1 to 6 to a type name and init action; Integer.valueOf throws
        // NumberFormatException for a non-numeric objectType.
        switch (Integer.valueOf(objectType).intValue())
        {
        case 1:
          objecttype = "Customer";
          this.initActionType = "getCustomerObjectInitData";
          break;
        case 2:
          objecttype = "Lead";
          initActionType = "getLeadObjectInitData";
          break;
        case 3:
          objecttype = "Contact";
          initActionType = "getContactorOInit";
          break;
        case 4:
          objecttype = "Bnsopportunity";
          this.initActionType = "getBOObjectInitData";
          break;
        case 5:
          objecttype = "Action";
          this.initActionType = "getActionObjectInitData";
          break;
        case 6:
          objecttype = "CForm";
          this.initActionType = "getCFormInitData";
        }

        // Types 5 and 6 skip the sub-type lookup and go straight to the form with an empty
        // sub-type; other types request sub-types, answered as message 1.
        if ((Integer.valueOf(objectType).intValue() == 5) || (Integer.valueOf(objectType).intValue() == 6))
        {
          funInfo.setSubbnstype("");
          addObject();
        } else {
          progressDlg.show();
          SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this, this.handler);
          subProvider.getSubBnsType(funInfo.getOrgid(), funInfo.getFuncode(), funInfo.getBnstype(), funInfo.getWinid(), objecttype);
        }
	}
  
    /**
     * Builds a template with two actions, getTemplate for objecttype and the init action with an
     * empty id, then opens the form in create mode with request code 8.
     */
    private void addObject(){
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO templateAction = new TemplateActionVO();
        templateAction.setActionType("getTemplate");
        templateAction.setObjecttype(objecttype);
        templateAction.setFunInfo(funInfo);
        templatevo.addAction(templateAction);

        TemplateActionVO initAction = new TemplateActionVO();
        initAction.setFunInfo(funInfo);
        initAction.setId("");
        initAction.setActionType(this.initActionType);
        templatevo.addAction(initAction);

        Intent intent = new Intent();
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("isedit", false);
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectid", "");
        intent.setClass(this, CustomerNewFormActivity.class);
        startActivityForResult(intent, 8);
    }

	/**
	 * Lists the scheme names; picking one sets queryID, shows its name and reloads from offset 1.
	 * An empty schemelist only shows a hint.
	 */
	@Override
	protected void pickScheme() {

		if (schemelist.size() > 0) {
			ArrayList<String> strList = new ArrayList<String>();
			for (SchemeVO schemeVO : schemelist)
				strList.add(schemeVO.getName());
			String[] strArray = new String[strList.size()];
			strList.toArray(strArray);
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.pickScheme))
					.setItems(strArray,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									queryID = schemelist.get(which).getId();
									schemeShowText.setText(schemelist
											.get(which).getName());
									progressDlg.show();
									pageCount = 1;
									ObjectListProvider provider = new ObjectListProvider(
											RelateSelectObjList.this, handler,
											objectType, funInfo);
									provider.getObjectList(condition, queryID,
											"" + pageCount);

								}
							})
					.setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
		} else {
			toastMsg(getString(R.string.noSearchSuggestion));
		}
	}

	@Override
	protected void switchSearchMode(String type) {

		// Clears scheme, condition and offset without reloading; the type argument is not used.
		queryID = "";
		condition = "";
		pageCount = 1;
	}

	/**
	 * Deal with the key of back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first, non-repeated back press finishes the screen; false is returned in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1, whatever the request code, triggers a reload of objects and schemes
		// from offset 1 with the current condition and scheme.
		switch (resultCode) {
		case 1:
			// 从新建/编辑页面返回后刷新
			progressDlg.show();
			pageCount = 1;
			ObjectListProvider provider = new ObjectListProvider(this, handler,
					objectType, funInfo);
			provider.getObjectandSchemeList(condition, queryID);
			break;
		}
	}
}
