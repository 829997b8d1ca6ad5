/*
 * Loads grouped name and value rows for an org id and a related item's parameters, and shows them
 * in a scroll view or, when nothing usable comes back, a no-data panel. onCreate makes the
 * main-thread handler, then initialViews builds the views and loading dialog. initData sets the
 * title, shows the dialog and starts the HSPRelateObjectProvider request. The handler dismisses
 * the dialog for each of its four reply codes and passes the reply map to updateUI, which rebuilds
 * the panel.
 */
package wa.android.crm.relatedobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.crm.object.data.HSPRelateObjectVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.data.ResultGroup;
import wa.android.crm.object.dataprovider.HSPRelateObjectProvider;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.data.ItemVO;
import wa.android.nc631.message.data.RowVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class HSPRelateObjectActivity extends V631BaseActivity{

	protected Handler handler;
	protected View noDataView;
	protected ScrollView scrollView;
	private TextView titleview;
	private Button backBtn;
	protected LoadingDialog progressDlg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(){

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Code -10 is a network failure and shows the no-data panel; 0 is a plain result.
				// Codes 5 and 4 carry the result map plus a flag or error VO; the first message of
				// that VO is toasted, and the map is still drawn.
				switch (msg.what) {
				case -10:
					toastMsg(getResources().getString(R.string.net_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 0:{
					Map map = (Map) msg.obj;
					updateUI(map);
					progressDlg.dismiss();
					break;
				}
				case 5:{
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateUI(mapforflag);
					progressDlg.dismiss();
					break;
				}
				case 4:{
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateUI(mapforerror);
					progressDlg.dismiss();
					break;
				}
				}
			}

		};
		
		initialViews();
		initData();
	}

	private void initialViews(){
		setContentView(R.layout.activity_hsprelateobject);
		
		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		titleview = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
		backBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		noDataView = findViewById(R.id.nodataPanel);
		backBtn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData(){
		Intent intent = getIntent();
		RelateShowItem item = (RelateShowItem) intent.getSerializableExtra("roitem");
		String relateType = intent.getStringExtra("relateType");
		String orgid = intent.getStringExtra("orgid");
		
		// All three known relate types use the item's name as title; any other type leaves the
		// title as laid out.
		if(relateType.equals("ChageHistory")){
			titleview.setText(item.getRelatename());
		}else if(relateType.equals("Stage")){
			titleview.setText(item.getRelatename());
		}else if(relateType.equals("Progress")){
			titleview.setText(item.getRelatename());
		}
		
		HSPRelateObjectProvider hspProvider = new HSPRelateObjectProvider(
				HSPRelateObjectActivity.this, handler);
		progressDlg.show();
		hspProvider.getHSPRelateObject(orgid,item.getParamitemlist());
	}
	
	/**
	 * Builds a fresh panel from the map's "hsprelateobjectlist" entry. A missing VO, a null group
	 * list or an empty one all end in the no-data panel, and the old scroll content stays in
	 * place.
	 */
	private void updateUI(Map map){
		HSPRelateObjectVO data1 = (HSPRelateObjectVO) map.get("hsprelateobjectlist");
		if(data1!=null){
			if(data1.getListgroup()!=null){
				WAPanelView detailView = new WAPanelView(this);
				List<ResultGroup> groups = data1.getListgroup();
				if(groups!=null&&groups.size()>0){
					showDataView();
					for (ResultGroup group : groups) {
						WAGroupView groupview = new WAGroupView(this);
						groupview.setTitle(group.getGroupname());
						groupview.getTitleView().setVisibility(View.VISIBLE);
						if (group != null) {
							List<RowVO> listrow = group.getListgroup();
							if (listrow != null && listrow.size() > 0) {
								for (RowVO row : listrow) {// 行
									NameValueView itemView = new NameValueView(this);
									String name = "";
									String value = "";
									// Each row scans its items. The item named "itemname" gives
									// the label and the one named "itemvalue" gives the value,
									// each from the first entry of its value list. For
									// itemname=[Owner] and itemvalue=[Sales], the row shows Owner
									// with Sales. A missing item leaves that side empty, and a
									// repeated one keeps the last.
									for (ItemVO vo : row.getItem()) {// 列
										if (null != vo.getName()
												&& vo.getName().equals("itemname")) {
											name = vo.getValue().get(0);

										} else if (null != vo.getName()
												&& vo.getName().equals("itemvalue")) {
											value = vo.getValue().get(0);
										}
									}
									itemView.setValue(name, value);
									groupview.addRow(itemView);
								}
								detailView.addGroup(groupview);
							} else {
								// A group whose row list is null or empty is still added, with its
								// title only.
								detailView.addGroupWithOutRow(groupview);
							}
						}
					}
					// The old content is removed first because a ScrollView may hold only one
					// child.
					scrollView.removeAllViews();
					scrollView.addView(detailView);
				}else {
					showNoDataView();
				}
				
			}else {
				showNoDataView();
			}
		}else {
			showNoDataView();
		}
	}
		
		
	/**
	 * showNoDataView and showDataView flip the two views so that exactly one is visible.
	 */
	protected void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}

	protected void showDataView() {
		noDataView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}
}
