/*
 * Shows stock quantities of one material for a chosen day, as one group per organization with
 * available, on-hand, expected-in and expected-out amounts. onCreate builds a Handler, then
 * initView sets up the progress dialog, date picker and buttons, and initData picks the material
 * id and requests today's counts through the provider, which is given that Handler. The Handler
 * dispatches on msg.what: code 0 rebuilds the panel through updateUI, while -10, 9 and 10 show a
 * toast. Each date picked repeats the request through chageDate.
 */
package wa.android.crm.inquire.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.inquire.data.InvCntListVO;
import wa.android.crm.inquire.data.InvCntVO;
import wa.android.crm.inquire.data.InvItemVO;
import wa.android.crm.inquire.dataprovider.InvDetailProvider;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.salesorder.R;

public class InvDetailActivity extends BaseActivity implements View.OnClickListener {
	private Handler handler;
	private TextView dateTxt;
	private View noDataView;
	private ProgressDialog progressDlg;
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	private ScrollView detailContentscrollView;
	private ImageButton dateBtn;
	private DatePickerDialog datePickerDialog;
	private Button backBtn;
	private final String TAG = InvDetailActivity.class.getSimpleName();
	private TextView dateTextView;
	private String dateString = "";
	private String invid = "";
	List<InvCntVO> cntList = new ArrayList<InvCntVO>();
	
	WAPanelView detailView;
	InvDetailProvider detailProvider;
	private InvItemVO invItem;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inv_detail);
		// Every handled code dismisses the progress dialog that chageDate showed. Only -10
		// switches to the no-data panel, so after codes 9 and 10 the previous content stays
		// visible.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -10:
					toastMsg(getResources().getString(R.string.network_error));
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					progressDlg.dismiss();
					break;
					
				// Code 9 reads an ExceptionEncapsulationVO under the "exception" key and shows
				// only the first entry of its message list. Code 10 uses the "flagexception" key
				// and the flag message list instead.
				case 9:
					Map map9 = (Map) msg.obj;
					ExceptionEncapsulationVO ex9 = (ExceptionEncapsulationVO) map9
							.get("exception");
					toastMsg(ex9.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 10:
					Map flagmap = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) flagmap
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;

				default:
					break;
				}
			}
		};
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		calendar = Calendar.getInstance(TimeZone.getDefault());
		// initView must run before initData, because initData ends in chageDate, which writes to
		// dateTxt and shows progressDlg.
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		invItem = (InvItemVO) intent.getSerializableExtra("invItem");
		// With a serialized item, the id comes from it and showInvInfo later adds its code, name
		// and unit. Without one, only the "cmaterialvid" string extra is used and no material
		// header is shown.
		if(invItem != null)
		{
			invid = invItem.getInvid();
		}else
		{
			invid = intent.getStringExtra("cmaterialvid");
		}
		
		// The provider has to exist before chageDate below issues the first request.
		detailProvider = new InvDetailProvider(this, handler);
		// The first query uses today's date in the yyyy-MM-dd form the picker also produces.
		chageDate(dateFormat.format(new Date()));
	}

	private void initView() {
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		dateTxt = (TextView) this.findViewById(R.id.invDetail_date);
		datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month = "";
						String day = "";
						// monthOfYear is zero-based, so values below 9 are months 1 to 9 and get a
						// leading zero. For example, 8 becomes "09" and 9 becomes "10", and
						// dayOfMonth 5 becomes "05".
						if (monthOfYear < 9) {
							month = "0" + (monthOfYear + 1);
						} else {
							month = "" + (monthOfYear + 1);
						}

						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = "" + dayOfMonth;
						}
						chageDate(year + "-" + month + "-" + day);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		detailContentscrollView = (ScrollView) this
				.findViewById(R.id.invDetail_detailContentScrollView);
		dateBtn = (ImageButton) this.findViewById(R.id.invDetail_dateBtn);
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button both opens and closes the picker.
				if (datePickerDialog.isShowing()) {
					datePickerDialog.dismiss();
				} else {
					datePickerDialog.show();
				}
			}
		});
		backBtn = (Button) this.findViewById(R.id.invDetail_backBtn);
		noDataView=this.findViewById(R.id.invDetail_nodataPanel);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		detailView = new WAPanelView(this);
	}

	/**
	 * Stores the date, shows it, fires the request and blocks input with the non-cancelable dialog
	 * until the Handler dismisses it.
	 */
	private void chageDate(String dateStr) {
		dateString = dateStr;
		dateTxt.setText(dateStr);
		detailProvider.getInvCnt(invid, dateStr);
		progressDlg.show();
	}

	protected void updateUI(Map map) {
		InvCntListVO invCntListVO = (InvCntListVO)map.get("invCntList");
		cntList = invCntListVO.getCntList();
		// A null or empty list shows the no-data panel instead of any groups.
		if(cntList != null && cntList.size() > 0)
		{
			showDataView();
			// Clears the groups of an earlier date so repeated queries do not stack on the shared
			// panel.
			detailView.removeAllViews();
			// Called before the loop so the material header group sits above the organization
			// groups.
			showInvInfo();
			for(InvCntVO cntVO:cntList)
			{
				WAGroupView groupView = new WAGroupView(this);
				groupView.setTitle(cntVO.getOrgname(), true);
				NameValueView natpnumView = new NameValueView(this);
				natpnumView.setValue(getResources().getString(R.string.availablenum), cntVO.getNatpnum());
				groupView.addRow(natpnumView);
				NameValueView onhandnumView = new NameValueView(this);
				onhandnumView.setValue(getResources().getString(R.string.handnum), cntVO.getNonhandnum());
				groupView.addRow(onhandnumView);
				NameValueView preinnumView = new NameValueView(this);
				preinnumView.setValue(getResources().getString(R.string.innum), cntVO.getNpreinnum());
				groupView.addRow(preinnumView);
				NameValueView preoutnumView = new NameValueView(this);
				preoutnumView.setValue(getResources().getString(R.string.outnum), cntVO.getNpreoutnum());
				groupView.addRow(preoutnumView);
				// The side margins are raw pixels, while the top margin is converted from 10 dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(groupView.getLayoutParams());
			    params.setMargins(15, dpToPx(10), 15, 5);
			    groupView.setLayoutParams(params);
			    detailView.addGroup(groupView);
			}
		}else
		{
			showNoDataView();
		}
	}
	/**
	 * Truncates toward zero. For example, at density 1.5, 10 dp gives 15 px, and at density 1.33
	 * it gives 13 px.
	 */
	public int dpToPx(int dp) { 
		   float density = getResources().getDisplayMetrics().density; 
		   return (int)(dp*density); 
	}
	private void showInvInfo() {
		Log.i(TAG, "updateUI");
		if (invItem!=null) {
			WAGroupView groupView = new WAGroupView(this);

			NameValueView invcodeView = new NameValueView(this);
			invcodeView.setValue(getResources().getString(R.string.materialcode),
					invItem.getInvcode());
			groupView.addRow(invcodeView);
			
			NameValueView invnameView = new NameValueView(this);
			invnameView.setValue(getResources().getString(R.string.materialname),
					invItem.getInvname());
			groupView.addRow(invnameView);
			
			NameValueView unitView = new NameValueView(this);
			unitView.setValue(getResources().getString(R.string.unitname),
					invItem.getUnitname());
			groupView.addRow(unitView);
			
			this.detailView.addGroup(groupView);
		}
		// A ScrollView holds a single child, and the same detailView is re-added on every update,
		// so the old child is removed first.
		this.detailContentscrollView.removeAllViews();
		this.detailContentscrollView.addView(detailView);
		
	}

	/**
	 * This panel and the scroll view are toggled as a pair, so exactly one of them is visible.
	 */
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);
	}
	private void showDataView() {
		noDataView.setVisibility(View.GONE);
		detailContentscrollView.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu for this screen and returns true so it is displayed.
		getMenuInflater().inflate(R.menu.inv_cnt_detail, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
	}

}
