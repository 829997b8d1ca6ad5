/*
 * Shows nearby customers and leads as marks on a map fragment and lets the user open a record,
 * start navigation or dial its phone. Once the map has its first location fix, a
 * getSurroundProvider query with a radius of "1" is sent. Results come back through handleMessage
 * on the activity's own Handler and are turned into marks by showMarks. The title's right button
 * opens a dialog that re-queries with another radius. Tapping a mark fills a shared detail panel
 * whose click targets are rebound to that mark, and tapping the map hides the panel.
 */
package wa.android.crm.surround;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.customer.activity.CustomerDetailDetailActivity;
import wa.android.crm.lead.activity.LeadDetailActivity;
import wa.android.crm.map.AMapFragment;
import wa.android.crm.map.AbsMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.util.Constants;

public class SurroundActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,AbsMapFragment.MapClickListener{
	private FragmentManager fm;
	private AbsMapFragment aMapFragment;
	private GpsInfoVO gpsInfoVO;
	private Handler handler;
	/**
	 * The mark whose data the detail panel currently shows; a second tap on the same mark while
	 * the panel is visible hides the panel instead of refilling it.
	 */
	private BaseMark nowMark;
	private View markDetail;
	private TextView toHere;
	private TextView phone;
	private TextView markName;
	private TextView markdex;
	/**
	 * Each holds two action names, sent as the "actiontype" extra to the customer or lead detail
	 * screen.
	 */
	private String[] customerTypes;
	private String[] leadTypes;
	private AlertDialog create;
	/**
	 * Single-element lists sent as the "funinfo" extra when opening a lead or customer record.
	 */
	private ArrayList<FunInfoVO> leadInfor;
	private ArrayList<FunInfoVO> customerInfor;
	/**
	 * An empty FunInfoVO, sent with every surround query.
	 */
	private FunInfoVO funinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        customerTypes = new String[] {null,null};
        leadTypes = new String[] {null,null};
        leadTypes[0]="getLeadObjectDetail";
        leadTypes[1]="getLeadRelateObjectList";
        customerTypes[0]="getCustomerObjectDetail";
        customerTypes[1]="getCustomerRelateObjectList";
        
        leadInfor=new ArrayList<FunInfoVO>();
        leadInfor.add(Constants.getLeadInfo(this));
        customerInfor=new ArrayList<FunInfoVO>();
        customerInfor.add(Constants.getCustomerInfo(this));
    	// The dialog cannot be cancelled and stays until handleMessage receives the first reply,
    	// which comes only after the map reports its first location.
    	progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);
		progress.show();
		funinfo=new FunInfoVO();
		
		setContentView(wa.android.yonyoucrm.R.layout.activity_surround);
		TextView title = (TextView)findViewById(R.id.common_title_crm_title);
		markDetail=findViewById(wa.android.yonyoucrm.R.id.markDetail);
		markName=(TextView) findViewById(wa.android.yonyoucrm.R.id.markname);
		markdex=(TextView) findViewById(wa.android.yonyoucrm.R.id.markdes);
		toHere=(TextView) findViewById(wa.android.yonyoucrm.R.id.toHere);
		phone=(TextView) findViewById(wa.android.yonyoucrm.R.id.phone);
		title.setText(wa.android.yonyoucrm.R.string.surround);
		View backBtn = findViewById(R.id.common_title_crm_bkbtn);

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setItems(wa.android.yonyoucrm.R.array.surround_distance, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getSurroundProvider provider = new getSurroundProvider(SurroundActivity.this, handler);
				// Maps the chosen item index to a radius: items 0 to 4 give "0.5", "1", "2", "5"
				// and "10", so which=3 sends "5". Any other index keeps "1".
				String distence = "1";
					switch (which) {
					case 0:
						distence = "0.5";
						break;
					case 1:
						distence = "1";
						break;
					case 2:
						distence = "2";
						break;
					case 3:
						distence = "5";
						break;
					case 4:
						distence = "10";
						break;
						
					}
				// Shown again for each re-query; handleMessage hides it when the reply arrives.
				progress.show();
				provider.getSurround(distence, "", gpsInfoVO,funinfo);
			}
		});
		create = ab.create();
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button button = (Button)findViewById(R.id.common_title_crm_rightbtn);
		button.setText(wa.android.yonyoucrm.R.string.surround_choose_range);
		button.setOnClickListener(this);
		fm = this.getFragmentManager();
		FragmentTransaction bt =fm.beginTransaction();
		aMapFragment = new AMapFragment();
		gpsInfoVO = new GpsInfoVO();
		// The map fragment gets this same GpsInfoVO instance, and the same instance is passed to
		// every getSurround call.
		aMapFragment.updateGpsInfo(gpsInfoVO);
		// Created before the first-location callback is registered, so the providers built in that
		// callback and in the dialog never receive a null handler.
		handler = new Handler(this);
		aMapFragment.postOnFirstLocationed(new Runnable() {
			
			@Override
			public void run() {
				getSurroundProvider provider = new getSurroundProvider(SurroundActivity.this, handler);
				String distence="1";
				provider.getSurround(distence, "", gpsInfoVO,funinfo);
			}
		});
		aMapFragment.setMapClickListener(this);
		
		bt.add(wa.android.yonyoucrm.R.id.stage, aMapFragment,"map");
		bt.commit();
	}


	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed for every message code. OK_ALL and connection failures need no other handling
		// here.
		progress.dismiss();
		switch (msg.what) {
		case getSurroundProvider.FAILED_SERVER_REFUSED:
			toastMsg((String)msg.obj);
			break;
		case getSurroundProvider.OK_SURROUND:
			// obj is the list produced by SurroundVO.decode in getSurroundProvider.onRequested.
			ArrayList<SurroundVO> surs = (ArrayList<SurroundVO>)msg.obj;
			showMarks(surs);
		}
		return true;
	}


	/**
	 * Builds one BaseMark per result, copying its coordinates and giving it a click listener that
	 * drives the detail panel. The whole list is handed to the map in one call.
	 */
	private void showMarks(ArrayList<SurroundVO> surs) {
		final ArrayList<BaseMark> marks = new ArrayList<BaseMark>();
		for(final SurroundVO sur:surs){
			final BaseMark mark = new BaseMark();
			marks.add(mark);
			mark.latitude = sur.getLatitude();
			mark.longitude = sur.getLongitude();
			mark.helevation = sur.getHelevation();
			mark.listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// If the panel is already showing this mark, the tap hides it. Otherwise the
					// panel is refilled and its listeners are rebound to this result.
					if(markDetail.getVisibility()==View.VISIBLE && nowMark == mark){
						markDetail.setVisibility(View.GONE);
					}else{
						nowMark = mark;
						markDetail.setVisibility(View.VISIBLE);
						markName.setText(sur.getName());
						markdex.setText(getResources().getString(wa.android.yonyoucrm.R.string.surround_tele)+(sur.getTel()==null?"":sur.getTel()));
						// The panel and its two buttons are shared by all marks, so their
						// listeners are replaced on every selection to point at the chosen result.
						markDetail.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// Type "0" opens the customer detail screen. Any other type opens
								// the lead detail screen.
								if(sur.getType().equals("0")){
									intent.setClass(SurroundActivity.this, CustomerDetailDetailActivity.class);
									intent.putExtra("actiontype", customerTypes);
									intent.putExtra("objectType", "1");
									intent.putExtra("onlylook", true);
									intent.putExtra("isFunl", true);
									intent.putExtra("titleStr", Constants.getCustomerInfo(SurroundActivity.this).getName());
									intent.putExtra("funinfo", customerInfor);
								}else{
									intent.setClass(SurroundActivity.this, LeadDetailActivity.class);
									intent.putExtra("actiontype", leadTypes);
									intent.putExtra("objectType", "2");
									intent.putExtra("isFunl", true);
									intent.putExtra("onlylook", true);
									intent.putExtra("titleStr", Constants.getLeadInfo(SurroundActivity.this).getName());
									intent.putExtra("funinfo", leadInfor);
								}
								intent.putExtra("name", sur.getName());
								intent.putExtra("id", sur.getId());
								startActivity(intent);
							}
						});
					    toHere.setOnClickListener(new View.OnClickListener() {

					        public void onClick(View v) {
					            // 标准的取地图api
					            Uri mUri = Uri.parse("geo:0,0?q="+sur.getLatitude()+","+sur.getLongitude()+"("+sur.getName()+")");
					            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
					            // 检测地图应用是否可用
					            if (mIntent.resolveActivity(getPackageManager()) != null) {
					                startActivity(mIntent);
					            }
					        }
					    });
					    phone.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// A result without a phone number makes this button do nothing.
								// The panel then shows only the label.
								if(sur.getTel()!=null){
									Intent intentAction = new Intent(Intent.ACTION_DIAL); 
									intentAction.setData(Uri.parse("tel:"+sur.getTel()));
									if (intentAction.resolveActivity(getPackageManager()) != null) {
										startActivity(intentAction);
									}
								}
							}
						});
						
					}
				}
			};
			// Customer marks get markColor 1. Lead marks keep the BaseMark default.
			if(sur.getType().equals(0+"")){
				mark.markColor=1;
			}
		}
		aMapFragment.addMarks(marks);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the title's right button is handled here, and it opens the radius dialog.
		case R.id.common_title_crm_rightbtn:
			create.show();
		default:
			break;
		}
	}


	@Override
	public void onMapClick(double lantitude, double longitude) {
		// Any tap on the map outside a mark hides the detail panel.
		markDetail.setVisibility(View.GONE);
	}
}
